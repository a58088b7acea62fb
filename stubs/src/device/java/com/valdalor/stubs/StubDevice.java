package com.valdalor.stubs;

import com.valdalor.proximity.NativeDevice;

/**
 * Stand-in for a device of the native Bluetooth layer, which can't be had here: a plain
 * NativeDevice that keeps its address and native handle. Tests, the example and the
 * neighbourhood use it as a discovered device.
 */
public class StubDevice extends NativeDevice {

	public void setAddress(String address) {
		this.address = address;
	}

	public void setRemote(Object remote) {
		this.remote = remote;
	}

	private Object remote;
}
