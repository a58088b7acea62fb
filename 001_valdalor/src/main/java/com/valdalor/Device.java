/*
 * Describes a remote device tracked for proximity: its address, class-of-device value, signal
 * strength and name, the observers it notifies, and whether it is in range, judged from when it
 * was last seen and a settable timeout.
 */
package com.valdalor;

import com.valdalor.proximity.observers.DeviceObserver;

public interface Device {

	// device range levels
	public static final int NOWHERE_NEAR_RANGE = 0;
	/**
	 * Range levels rise as the device gets closer, so callers can compare them numerically.
	 */
	public static final int FAR_RANGE = 1;
	public static final int NEAR_RANGE = 2;
	public static final int IMMEDIATE_RANGE = 3;

	/**
	 * Property keys handed to observers' propertyChanged.
	 */
	public static final String FRIENDLY_NAME = "name";
	public static final String SERVICE = "service";
	public static final String DISCOVERED = "discovered";
	public static final String LOST = "lost";

	public static final String RSSI = "rssi";
	public static final String COD = "cod";
	
	public String getAddress();
	
	public int getCod();
	
	public int getRssi();
	
	public String getName();

	public boolean isObserving(DeviceObserver observer);
	public void add(DeviceObserver observer);
	public void remove(DeviceObserver observer);
	public boolean isOutOfRange();
	public boolean isInRange();
	public void setTimeout(long timeout);
	public long lastSeen();
	public int getRangeValue();
}
