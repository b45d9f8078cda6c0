/*
 * Blocking scan that collects Bluetooth devices whose name equals targetName. call() waits for the
 * adapter to be on and stops any discovery in progress. It then registers a
 * DeviceDiscoveryReceiver and starts discovery. DiscoveryListener fills a list from the broadcasts
 * while runDiscovery polls every 100 ms until discovery finishes, times out, is cancelled or the
 * adapter turns off. With retryOnEmpty, a null or empty result gets exactly one more full scan
 * after waitForDisabled.
 */
package jp.co.bradetix.android.golf.base.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;

import jp.co.bradetix.android.golf.base.collections.Iterables;

import java.util.ArrayList;
import java.util.List;

public class BluetoothDeviceScanner extends BluetoothTask<List<BluetoothDevice>> {
	private static final String TAG2 = "f";

	public BluetoothDeviceScanner(Context context, String targetName) {
		this(context, targetName, false);
	}

	public BluetoothDeviceScanner(Context context, String targetName, boolean isRetryOnEmpty) {
		this.context = context.getApplicationContext();
		this.targetName = targetName;
		this.retryOnEmpty = isRetryOnEmpty;
		// 60000 ms is 600 polls of 100 ms.
		timeoutMs = 60000;
	}

	private Context context;
	private String targetName;
	private boolean retryOnEmpty;
	private final long timeoutMs;
	private final DiscoveryListener discoveryListener = new DiscoveryListener();
	private final DeviceDiscoveryReceiver discoveryReceiver = new DeviceDiscoveryReceiver(discoveryListener);

	private List<BluetoothDevice> scanWhenReady() {
		if (!this.waitForEnabled(10000)) {
			return null;
		} else if (!this.cancelDiscoveryAndWait(10000)) {
			return null;
		}
		return runDiscovery();
	}

	private List<BluetoothDevice> runDiscovery() {
		discoveryListener.reset();
		context.registerReceiver(discoveryReceiver, DeviceDiscoveryReceiver.createFilter());
		adapter.startDiscovery();
		// Timeout and a normal finish leave terminated false and return the found list.
		boolean terminated = false;
		long elapsed = 0;

		while (!discoveryListener.isFinished()) {
			this.sleepInterruptibly(100);
			if (this.isCancelRequested()) {
				terminated = true;
				break;
			}
			// elapsed counts poll steps, not wall time, so work done inside the loop stretches the
			// real timeout.
			elapsed += 100;
			if (timeoutMs <= elapsed) {
				// On timeout, discovery is stopped and the devices found so far are returned.
				adapter.cancelDiscovery();
				break;
			}
			int state = adapter.getState();
			if (state == BluetoothAdapter.STATE_OFF || state == BluetoothAdapter.STATE_TURNING_OFF) {
				terminated = true;
				break;
			}
		}
		context.unregisterReceiver(discoveryReceiver);
		if (terminated) {
			/* cancelled, or the adapter is off or turning off */
			return null;
		}
		return discoveryListener.getFoundDevices();
	}

	private boolean cancelDiscoveryAndWait(long timeoutMillis) {
		int sleepMs = 100;

		// Once discovery was running, this sleeps the whole timeout in 100 ms steps (10000 ms is
		// 100 sleeps) rather than until discovery stops. It returns false only when a sleep fails.
		if (adapter.isDiscovering()) {
			adapter.cancelDiscovery();
			while (0 < timeoutMillis) {
				if (this.sleepInterruptibly(sleepMs)) {
					timeoutMillis -= sleepMs;
				} else {
					return false;
				}
			}
		}
		return true;
	}

	@Override
	public List<BluetoothDevice> call() {
		List<BluetoothDevice> result = this.scanWhenReady();
		
		// The retry happens only once and never after cancellation.
		if (!this.isCancelRequested() && this.retryOnEmpty) {
			if (result == null || result.isEmpty()) {
				this.waitForDisabled(10000);
				result = this.scanWhenReady();
			}
		}
		return result;
	}

	private class DiscoveryListener implements DeviceDiscoveryReceiver.DiscoveryListener {
		private final List<BluetoothDevice> foundDevices = new ArrayList<BluetoothDevice>();
		/**
		 * One matcher is reused, with its address field set before each use.
		 */
		private final AddressMatcher addressMatcher = new AddressMatcher();
		private volatile boolean finished;

		class AddressMatcher implements Iterables.Predicate<BluetoothDevice> {
			public String address;

			@Override
			public boolean test(BluetoothDevice target) {
				if (address == null || target == null) {
					return false;
				}
				return address.equals(target.getAddress());
			}
		}

		@Override
		public void onDeviceFound(BluetoothDevice device, short bondedState) {
			String name = device.getName();
			String address = device.getAddress();
			addressMatcher.address = address;
			// A nameless report for an address removes any earlier entry with that address.
			if (name == null) {
				Iterables.removeIf(foundDevices, addressMatcher);
			} else {
				new StringBuilder().append("find device : ").append(name).append(" ").append(address);
				if (name.equals(targetName)) {
					// Entries are deduplicated by address, so a device reported twice is kept
					// once.
					if (!Iterables.anyMatch(foundDevices, addressMatcher)) {
						foundDevices.add(device);
					}
				}
			}
		}

		public List<BluetoothDevice> getFoundDevices() {
			// A copy is returned, so later broadcasts do not change the caller's list.
			return new ArrayList<BluetoothDevice>(foundDevices);
		}

		@Override
		public void onDiscoveryStarted() {
			// A discovery-started broadcast also clears the results gathered so far.
			foundDevices.clear();
			finished = false;
		}

		@Override
		public void onDiscoveryFinished() {
			finished = true;
		}

		public void reset() {
			foundDevices.clear();
			finished = false;
		}

		public boolean isFinished() {
			return finished;
		}
	}
}
