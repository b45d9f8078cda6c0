/*
 * Appends text or raw bytes to one file, opening and closing the stream on each write. The file
 * reference doubles as an on/off switch: it stays null when the directory cannot be made and is
 * set to null after any I/O error. From then on, writes are dropped and isWritable reports false.
 * The writing methods are synchronized on the instance.
 */
package jp.co.bradetix.android.golf.base.log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileLogger implements Logger2 {
	public static final String TAG = "c";
	public static final String NEWLINE = "\r\n";
	
	private File file;
	private final String path;

	public FileLogger(File root, String dirName, String fileName) {
		this(new File(root, dirName), fileName, false);
	}

	public FileLogger(File root, String dirName, String fileName, boolean delete) {
		this(new File(root, dirName), fileName, delete);
	}

	public FileLogger(File dir, String fileName) {
		this(dir, fileName, false);
	}

	public FileLogger(File dir, String fileName, boolean delete) {
		// The path is built before the directory check, so getPath returns it even when the logger
		// ends up with no file.
		this.path = String.format("%s/%s", dir.getAbsoluteFile(), fileName);
		if (!dir.exists() || !dir.isDirectory()) {
			if (!dir.mkdirs()) {
				return;
			}
		}
		file = new File(dir, fileName);
		if (delete) {
			try {
				// Truncates by deleting and recreating the file; a failure is printed and
				// construction still completes.
				file.delete();
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public synchronized void disable() {
		file = null;
	}

	@Override
	public String getPath() {
		return path;
	}

	@Override
	public synchronized boolean isWritable() {
		if (file == null) return false;
		if (file.exists()) {
			return file.canWrite() ? true : false;
		}
		// A missing file counts as writable because the append stream creates it.
		return true;
	}

	@Override
	public synchronized void write(String msg) {
		if (isWritable()) {
			// Encodes with the platform default charset.
			writeBytesToFile(msg.getBytes());
		}
	}

	@Override
	public synchronized void writeBytes(byte[] data) {
		if (data != null && data.length > 0 && isWritable()) {
			writeBytesToFile(data);
		}
	}

	@Override
	public void writeLine(String msg) {
		// Not synchronized itself, but write is, so the message and its line ending are appended
		// in one locked call.
		write(msg + NEWLINE);
	}

	private void writeBytesToFile(byte[] bytes) {
		if (file == null) {
			return;
		}
		FileOutputStream output;
		try {
			output = new FileOutputStream(file, true);
		} catch (FileNotFoundException e) {
			// Any failure to open, write or close sets file to null for good; nothing here turns
			// writing back on.
			disable();
			return;
		}
		try {
			output.write(bytes);
		} catch (IOException e) {
			disable();
		}
		try {
			output.close();
		} catch (IOException e) {
			disable();
		}
	}
}
