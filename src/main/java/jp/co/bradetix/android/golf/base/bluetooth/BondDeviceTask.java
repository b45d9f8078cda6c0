package jp.co.bradetix.android.golf.base.bluetooth;

import android.bluetooth.BluetoothDevice;

import java.lang.reflect.Method;

/**
 * Waits for a device to be bonded. Pairing is started through createBond only when that flag is set
 * and the device is unbonded.
 */
public class BondDeviceTask extends BluetoothTask<Boolean> {
	private static final String TAG = "n";
	private static final String CREATE_BOND_METHOD = "createBond";
	private BluetoothDevice device;
	private final boolean createBond;
	private final int timeoutMs;

	public BondDeviceTask(BluetoothDevice device, boolean createBond, int timeoutMs) {
		this.device = device;
		this.createBond = createBond;
		this.timeoutMs = timeoutMs;
	}

	@Override
	public Boolean call() {
		int bondState = device.getBondState();
		if (bondState == BluetoothDevice.BOND_BONDED) {
			return true;
		} else if (!this.waitForEnabled(2000)) {
			return false;
		}
		return waitForBond(timeoutMs, bondState == BluetoothDevice.BOND_NONE);
	}

	private boolean waitForBond(long timeoutMs, boolean unbonded) {
		if (unbonded && createBond) {
			invokeCreateBond();
		}

		while (0 < timeoutMs) {
			int bondState = device.getBondState();
			// BOND_NONE ends the wait early. An unbonded device with createBond false therefore
			// returns false on the first poll.
			if (bondState == BluetoothDevice.BOND_NONE) {
				break;
			}
			if (bondState == BluetoothDevice.BOND_BONDED) {
				return true;
			}
			sleepInterruptibly(pollIntervalMillis);
			if (this.isCancelRequested()) {
				return false;
			}
			// The timeout counts down by pollIntervalMillis per poll, not by elapsed time.
			timeoutMs -= pollIntervalMillis;
		}
		return false;
	}

	private boolean invokeCreateBond() {
		try {
			// createBond is found by reflection. Any failure is only logged and the wait goes
			// ahead.
			Method m = device.getClass().getMethod(CREATE_BOND_METHOD);
			m.invoke(device);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
