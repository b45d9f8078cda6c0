/*
 * Shared do-nothing Logger2 reached through INSTANCE: it reports itself as not writable, returns
 * an empty path and discards everything written.
 */
package jp.co.bradetix.android.golf.base.log;

public final class NullLogger implements Logger2 {
	public static final String TAG = "e";
	public static final NullLogger INSTANCE = new NullLogger();

	private NullLogger() {
		// do nothing
	}

	@Override
	public boolean isWritable() {
		return false;
	}

	@Override
	public String getPath() {
		return "";
	}

	@Override
	public void write(String msg) {
		// do nothing
	}

	@Override
	public void writeBytes(byte[] data) {
		// do nothing
	}

	@Override
	public void writeLine(String msg) {
		// do nothing
	}
}
