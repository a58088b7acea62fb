/*
 * Contract for the local radio adapter: it runs device inquiries, reports found and lost
 * addresses, looks up or creates device objects by address, pushes name, signal and class updates
 * to them, and reports its own identity and discoverability.
 */
package com.valdalor;

public interface LocalDeviceAdapter {
	
	public void onFound (String addr);
	public void onLost (String addr);
	public void setLocalDeviceEventAdapter (Object ctx);
	public Object startInquiry(int mode , Object ctx) ;
	public boolean stopInquiry (Object ctx) ;
	public ValdaLorDevice getDevice (String addr) ;
	public ValdaLorDevice getDevice (String addr, boolean reg);
	public ValdaLorDevice getDevice (String addr, Object ctx) ;
	public void updateName (String addr,String name);
	public void updateRssi (String addr,int rssi) ;
	public void updateCod (String addr,int cod);
	public String getAddress();
	public String getName() ;
	public int getCod();
	public boolean isDiscoverable();
	public boolean setDiscoverable();
	public boolean isEnabled();	
}
