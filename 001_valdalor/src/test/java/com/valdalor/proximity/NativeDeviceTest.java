/*
 * Drives a StubDevice through discovery, property changes and loss, and records what a
 * DeviceObserver is told. Notifications run on the Scheduler's thread, so each check first waits,
 * through told(), for the queue to drain. JUnit builds a new instance per test, giving each test a
 * fresh device, scheduler and event list.
 */
package com.valdalor.proximity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.valdalor.Device;
import com.valdalor.Scheduler;
import com.valdalor.proximity.observers.DeviceObserver;
import com.valdalor.stubs.StubDevice;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class NativeDeviceTest {

	StubDevice device = new StubDevice();
	Scheduler scheduler = new Scheduler();
	List<String> events = new ArrayList<String>();
	DeviceObserver observer = new DeviceObserver() {
		public void inRange(Device d) { record("inRange", d); }
		public void outOfRange(Device d) { record("outOfRange", d); }
		public void propertyChanged(Device d, String property) { record(property, d); }
	};

	void record(String event, Device d) {
		// A callback is recorded only if it is for this device and arrives on the scheduler's
		// thread; a failed check stops its event from being recorded.
		assertTrue(d == device && Thread.currentThread().getName().equals("ValdaLor Scheduler"));
		events.add(event);
	}

	/** Waits for every task scheduled so far, then returns the events and forgets them. */
	List<String> told() throws Exception {
		// The scheduler runs tasks in order on one thread, so waiting on an empty task guarantees
		// that every notification queued before it has run.
		scheduler.scheduleTask("drain", new Runnable() { public void run() { } }).get();
		List<String> told = new ArrayList<String>(events);
		events.clear();
		return told;
	}

	@Before
	public void setUp() {
		device.setAddress("00:11:22:33:44:55");
		device.setScheduler(scheduler);
		device.add(observer);
	}

	@Test
	public void foundDeviceComesInRangeOnce() throws Exception {
		// A new device starts out of range.
		assertTrue(device.isOutOfRange());
		device.onFound();
		assertTrue(device.isInRange());
		// The first sighting reports inRange and then a change of the DISCOVERED property, in that
		// order.
		assertEquals(List.of("inRange", Device.DISCOVERED), told());
		device.onFound();
		// Being found again while already in range notifies nothing.
		assertEquals(List.of(), told());
	}

	@Test
	public void rangeValueFollowsRssiWhileInRange() {
		device.setRssi(-40);
		// While out of range, the range value ignores RSSI: -40 gives NOWHERE_NEAR_RANGE, yet the
		// same -40 gives IMMEDIATE_RANGE once the device is found.
		assertEquals(Device.NOWHERE_NEAR_RANGE, device.getRangeValue());
		device.onFound();
		assertEquals(Device.IMMEDIATE_RANGE, device.getRangeValue());
		device.setRssi(-50);
		// Weaker signals step down: -50 reads NEAR_RANGE and -80 reads FAR_RANGE.
		assertEquals(Device.NEAR_RANGE, device.getRangeValue());
		device.setRssi(-80);
		assertEquals(Device.FAR_RANGE, device.getRangeValue());
	}

	@Test
	public void settersStoreAndNotify() throws Exception {
		device.setRssi(-60);
		device.setName("door");
		device.setCod(7);
		// Each setter notifies its own property, in call order, even while the device is out of
		// range.
		assertEquals(List.of(Device.RSSI, Device.FRIENDLY_NAME, Device.COD), told());
		assertEquals(-60, device.getRssi());
		assertEquals("door", device.getName());
		assertEquals(7, device.getCod());
	}

	@Test
	public void lostOnceAfterTimeout() throws Exception {
		// With a 100 ms timeout, onLost returns false while the last sighting is newer than that,
		// and true once 150 ms have passed.
		device.setTimeout(100);
		device.onFound();
		told();
		assertFalse(device.onLost());
		Thread.sleep(150);
		assertTrue(device.onLost());
		// The loss reports outOfRange and then LOST. A second onLost returns false, and lastSeen
		// is back to 0.
		assertEquals(List.of("outOfRange", Device.LOST), told());
		assertFalse(device.onLost());
		assertEquals(0, device.lastSeen());
	}

	@Test
	public void removedObserverIsToldNothing() throws Exception {
		// After removal, the observer hears neither the sighting nor the RSSI change.
		device.remove(observer);
		assertFalse(device.isObserving(observer));
		device.onFound();
		device.setRssi(-40);
		assertEquals(List.of(), told());
	}
}
