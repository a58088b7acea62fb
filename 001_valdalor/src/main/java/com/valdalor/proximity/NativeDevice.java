/*
 * Base device that keeps address, name, signal strength, class of device and last-seen time, and
 * tells registered DeviceObserver objects about changes. Each setter stores its value at once,
 * then schedules a task on the Scheduler that notifies observers, so notification runs when the
 * scheduler runs the task rather than inside the setter. onFound and onLost move the device
 * between in range and out of range, scheduling inRange or outOfRange callbacks followed by a
 * DISCOVERED or LOST property change. setScheduler must be called before any setter, onFound or
 * onLost, since scheduleTask uses the scheduler field directly.
 */
package com.valdalor.proximity;

import com.valdalor.Device;
import com.valdalor.ValdaLorDevice;
import com.valdalor.Logger;
import com.valdalor.LoggerFactory;
import com.valdalor.Scheduler;
import com.valdalor.Task;
import com.valdalor.observer.Observer;
import com.valdalor.observer.ObserverList;
import com.valdalor.proximity.observers.DeviceObserver;

/**
 * Base implementation of ValdaLorDevice for native layers
 */
public abstract class NativeDevice implements ValdaLorDevice {
	protected NativeDevice() {
		logger = LoggerFactory.getLogger(NativeDevice.class);
		logger.debug(TAG, "<ctor>()");
	}

	// ---------------------------------------------------- ValdaLorDevice

	public String getName() {
		return name;
	}

	public String getAddress() {
		logger.debug(TAG, "getAddress() => " + address);
		return address;
	}

	@Override
	public void setTimeout(long timeout) {
		logger.debug(TAG, "setTimeout(" + timeout + ")");
		m_timeout = new Long(timeout);
	}

	// ---------------------------------------------------- NativeDevice

	public void setScheduler(Scheduler scheduler) {
		logger.debug(TAG, "setScheduler(" + scheduler + ")");
		this.scheduler = scheduler;
	}

	public abstract void setRemote(Object remote);

	public void setRssi(int rssi) {
		logger.debug(TAG, "setRssi(" + rssi + ")");
		this.rssi = rssi;
		// The task name carries the address so scheduled work can be told apart per device.
		scheduleTask("SetRssi " + address, new Runnable() {
			public void run() { onPropertyChange(Device.RSSI); }
		});
	}

	public int getRssi() {
		logger.debug(TAG, "getRssi() => " + rssi);
		return rssi;
	}

	public void setCod(int cod) {
		logger.debug(TAG, "setCod(" + cod + ")");
		this.cod = cod;
		scheduleTask("setCod " + address, new Runnable() {
		       public void run() { onPropertyChange(Device.COD); }
		    });
	}

	public int getCod() {
		logger.debug(TAG, "getCod() => " + cod);
		return cod;
	}

	public void setName(String name) {
		logger.debug(TAG, "setName(" + name + ")");
		this.name = name;
		scheduleTask("setName " + address, new Runnable() {
	       public void run() { onPropertyChange(Device.FRIENDLY_NAME); }
	    });
	}

	public abstract void setAddress(String address);

	public boolean isOutOfRange() {
		return ! (isInRange());
	}

	/**
	 * In range only when lastSeen is set and lies within the timeout of now; the difference is
	 * absolute, so a future time also counts. Before any onFound, lastSeen is 0, delta equals the
	 * current time, and the device is out of range.
	 */
	public boolean isInRange() {
		long timeout = getTimeout();
        long now = System.currentTimeMillis();
        long ls = lastSeen == null ? 0 : lastSeen.longValue();
        long delta = Math.abs(ls-now);
		return lastSeen != null && delta < timeout;
	}

	public Long getTimeout() {
		return m_timeout;
	}

	public long lastSeen() {
		return lastSeen == null ? 0 : lastSeen.longValue();
	}

	
	
	/**
	 * Example: rssi -60 while in range gives 60, not below 45 but below 70, so NEAR_RANGE; -80
	 * gives FAR_RANGE; out of range always gives NOWHERE_NEAR_RANGE.
	 */
	public int getRangeValue() {
		int rangeValue = Device.NOWHERE_NEAR_RANGE;
		if(isInRange()) {
			if (Math.abs(getRssi()) < 45){
				rangeValue =Device. IMMEDIATE_RANGE;
			} else if (Math.abs(getRssi()) < 70) {
				rangeValue =Device. NEAR_RANGE;
			} else {
				rangeValue =Device. FAR_RANGE;
			}
		}

		return rangeValue;
	}


	/**
	 * Acts only once the timeout has passed; the return tells whether a lost notification was
	 * scheduled.
	 */
	public boolean onLost() {
		logger.debug(TAG, "onLost()");
		if (lastSeen != null && isOutOfRange()) {
			// Null makes isInRange false at once and stops later onLost calls from firing again
			// until onFound stamps a new time.
			lastSeen = null;
			scheduleTask("onLost " + address, 
				new Runnable() {
					public void run() {
						visitObservers(new ObserverList.Visitor() {
								public void visit(Observer o) {
									logger.debug(TAG, "onLost visit()");
									DeviceObserver observer = (DeviceObserver) o;
									observer.outOfRange(NativeDevice.this); } 
								});
						onPropertyChange(Device.LOST); 
					} 
				});
			return true;
		}
		return false;
	}
	
	
	
	public void onFound() {

		logger.debug(TAG, "onFound()");
		try {	
			// Observers hear only of the change from out of range to in range; while already in
			// range, a call just refreshes the time.
			if (!isInRange()) { // this is like a 'turns into offline to online transition'
				scheduleTask("onFound - inRange " + address, 
						new Runnable() {
							public void run() {
								visitObservers(new ObserverList.Visitor() {
										public void visit(Observer o) {
											logger.debug(TAG, "onFound visit()");
											DeviceObserver observer = (DeviceObserver) o;
											observer.inRange(NativeDevice.this); }
										});
								onPropertyChange(Device.DISCOVERED); }});
			}
		} finally {
			// Runs after the range check, so the check sees the previous time, and runs even if
			// scheduling throws.
			lastSeen = new Long(System.currentTimeMillis());
		}

	}

	/**
	 * Visits every observer on the calling thread; setters reach it through scheduled tasks.
	 */
	void onPropertyChange(final String property) {
		logger.debug(TAG, "onPropertyChange("+property+")");
		visitObservers(
			new ObserverList.Visitor() {
				public void visit(Observer o) {
					logger.debug(TAG, "onPropertyChange("+property+") visit()");
					DeviceObserver observer = (DeviceObserver) o;
					observer.propertyChanged(NativeDevice.this, property); } 
			});
		logger.trace(TAG, "onPropertyChange("+property+") finished");
	}

	protected void visitObservers(ObserverList.Visitor visitor) {
		logger.debug(TAG, "visitObservers("+visitor+")");
		// A null visitor is ignored.
		if (visitor != null) {
			this.list.visit(visitor);
		}
	}

	public boolean isObserving(DeviceObserver o) {
		return list.contains(o);
	}

	public void add(DeviceObserver observer) {
		logger.debug(TAG, "add("+observer+")");
		list.add(observer);
	}

	public void remove(DeviceObserver observer) {
		logger.debug(TAG, "remove("+observer+")");
		list.remove(observer);
	}

	public void clear() {
		logger.debug(TAG, "clear()");
		list.clear();
	}

	protected Task scheduleTask(String name, Runnable r) {
		return scheduler.scheduleTask(name, r);
	}

	/**
	 * Starts at 0, which isInRange treats as long ago; null means onLost has already run.
	 */
	protected Long lastSeen = new Long(0); // last seen in ms System.currentTimeMillis()
	protected String address;
	protected String name;
	protected int rssi;
	protected int cod;

	protected Logger logger;
	protected static final String TAG =
		"LIB/PRX/COR/" + LoggerFactory.getClassName(NativeDevice.class);

	protected ObserverList list = new ObserverList();

	/**
	 * 3*1000*60 = 180000 ms, three minutes, used as the default for m_timeout.
	 */
	protected static final long RANGE_TIMEOUT = 3*1000*60; // we're out of range if we cannot see it in this timeout
	protected Long m_timeout = new Long(RANGE_TIMEOUT);
	protected Scheduler scheduler;
}
