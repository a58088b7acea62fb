/*
 * Maps a radio to a row of the radios table through ORMLite annotations, storing address, name,
 * cod and an in-range flag. At run time it is paired with a live Device, found in the ValdaLor
 * neighbourhood by address. ensureRange copies both the device and its range state, but only when
 * a device is found. setupRadio sets only the device, possibly to null, and leaves the stored flag
 * as it was. hasDevice compares its argument with the attached device using equals.
 */
package com.valdalor.v1.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.valdalor.Device;
import com.valdalor.ValdaLorFactory;

/**
 * Persisted row for a radio, keyed by address. valdaLorDevice has no DatabaseField, so it is
 * not stored and must be reattached after loading, through ensureRange or setupRadio.
 */
@DatabaseTable(tableName = "radios")
public class Radio {
	
	// address of radio (same as device)
	@DatabaseField(id = true)
	private String address;
	
	// name of device
	@DatabaseField
	private String name;
	
	@DatabaseField
	private int cod;
	
	/**
	 * The persisted flag changes only through setInRange or ensureRange, so after loading it holds
	 * the last stored value.
	 */
	@DatabaseField
	private boolean inRange;
	
	/**
	 * Null right after loading from the table, so hasDevice returns false until a device is
	 * attached.
	 */
	private Device valdaLorDevice;
	
	public String getAddress() {
		return address;
	}
	
	public void setAddress(String address) {
		this.address = address;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getCod() {
		return cod;
	}

	public void setCod(int cod) {
		this.cod = cod;
	}

	public boolean getInRange() {
		return inRange;
	}

	public void setInRange(boolean inRange) {
		this.inRange = inRange;
	}

	public Device getValdaLorDevice() {
		return valdaLorDevice;
	}

	public void setValdaLorDevice(Device valdaLorDevice) {
		this.valdaLorDevice = valdaLorDevice;
	}

	/**
	 * Reads the stored flag, not the device, so the value can be out of date until ensureRange
	 * runs.
	 */
	public boolean isInRange() {
		return getInRange(); 
	}
	
	public boolean hasDevice(Device device) {
		return null != valdaLorDevice && valdaLorDevice.equals(device);
	}
	
	public void ensureRange() {
		// When the neighbourhood has no device for this address, nothing changes, and any earlier
		// device and flag are kept.
		Device device = ValdaLorFactory.getValdaLor().getNeighbourhood().get(getAddress());				
		if (null != device) {
			setValdaLorDevice(device);
			setInRange(device.isInRange());
		}		
	}
	
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("address=").append(this.address);
		sb.append(", ").append("name=").append(this.name);
		sb.append(", ").append("cod=").append(this.cod);				
		return sb.toString();
	}

	public static void setupRadio(Radio radio) {
		if (null != radio) {
			// Unlike ensureRange, a missing device here overwrites any earlier device with null,
			// and inRange is never updated.
			Device device = ValdaLorFactory.getValdaLor().getNeighbourhood().get(radio.getAddress());				
			radio.setValdaLorDevice(device);						
		}		
	}	

}
