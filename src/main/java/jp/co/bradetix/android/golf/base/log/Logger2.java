/*
 * Sink for log text and bytes that also reports its path and whether writing is possible.
 */
package jp.co.bradetix.android.golf.base.log;

public interface Logger2 {
	public abstract boolean isWritable();

	public abstract String getPath();

	public abstract void write(String msg);

	public abstract void writeBytes(byte[] data);

	public abstract void writeLine(String msg);
}
