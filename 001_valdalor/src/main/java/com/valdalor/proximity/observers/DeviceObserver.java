/*
 * Callbacks a device makes to its observers when it enters or leaves range. propertyChanged
 * reports a change by property name, such as Device.RSSI.
 */
package com.valdalor.proximity.observers;

import com.valdalor.Device;
import com.valdalor.observer.Observer;

public interface DeviceObserver extends Observer {
	public void inRange(Device device);
	public void outOfRange(Device device);
	public void propertyChanged(Device device, String property);
}
