/*
 * Logger2 that writes to a file in a directory under the device's external storage root,
 * forwarding every call to a FileLogger built there.
 */
package jp.co.bradetix.android.golf.base.log;

import android.os.Environment;

import java.io.File;

public class ExternalFileLog implements Logger2 {
	/**
	 * Same CR LF line ending as FileLogger.
	 */
	public static final String NEWLINE = FileLogger.NEWLINE;
	
	private Logger2 delegate;

	public ExternalFileLog(String dirName, String fileName) {
		File root = Environment.getExternalStorageDirectory();
		this.delegate = new FileLogger(root, dirName, fileName);
	}

	/**
	 * With delete set to true, the file is removed and recreated empty at construction, so output
	 * starts fresh.
	 */
	public ExternalFileLog(String dirName, String fileName, boolean delete) {
		File root = Environment.getExternalStorageDirectory();
		this.delegate = new FileLogger(root, dirName, fileName, delete);
	}

	@Override
	public boolean isWritable() {
		return delegate.isWritable();
	}

	@Override
	public void write(String msg) {
		delegate.write(msg);
	}

	@Override
	public void writeBytes(byte[] data) {
		delegate.writeBytes(data);
	}

	@Override
	public void writeLine(String msg) {
		delegate.writeLine(msg);
	}

	@Override
	public String getPath() {
		return delegate.getPath();
	}
}
