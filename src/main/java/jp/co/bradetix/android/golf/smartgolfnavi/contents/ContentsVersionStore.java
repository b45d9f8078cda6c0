/*
 * Keeps each course's content directory under one base directory, named by course ID, and keeps
 * its installed version in SharedPreferences. The preferences file name is derived from the base
 * path, so "/a/b" gives "contents_ver_prefs__a_b". remove() clears both the version and the
 * directory.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.contents;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;

public class ContentsVersionStore {
	private final File directory;
	private final SharedPreferences prefs;

	public static final String PREFS_PREFIX = "contents_ver_prefs_";
	public static final String CONTENTS_DIR = "contents/";
	
	/**
	 * Deletes files, recurses into subdirectories, then deletes the directory itself once it is
	 * emptied. A path that does not exist is ignored.
	 */
	public static void deleteRecursive(File path) {
		if (!path.exists()) {
			return;
		}
		if (path.isFile()) {
			path.delete();
		} else if (path.isDirectory()) {
			File[] list = path.listFiles();
			if (list != null) {
				for (File e : list) {
					if (e.isFile()) {
						e.delete();
					} else if (e.isDirectory()) {
						deleteRecursive(e);
					}
				}
			}
			path.delete();
		}
	}
	
	public ContentsVersionStore(Context context) {
		this(context, new File(context.getFilesDir(), CONTENTS_DIR));
	}
	
	public ContentsVersionStore(Context context, File directory) {
		if (directory.exists() && !directory.isDirectory()) {
			throw new IllegalArgumentException("not directroy.");
		}
		if (directory.exists() && !directory.canWrite()) {
			throw new IllegalArgumentException("can not write directory.");
		}
		directory.mkdirs();

		String prefsName = (PREFS_PREFIX + directory.getAbsolutePath().replace('/', '_'));

		this.directory = directory;
		this.prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
	}

	public File getFile(int courseId) {
		return new File(directory, String.valueOf(courseId));
	}

	/**
	 * -1 means no version was ever stored for this course.
	 */
	public int getVersion(int courseId) {
		return prefs.getInt(String.valueOf(courseId), -1);
	}

	public void remove(int courseId) {
		String s = String.valueOf(courseId);
		if (prefs.contains(s)) {
			SharedPreferences.Editor e = prefs.edit();
			e.remove(s);
			e.commit();
		}
		
		deleteRecursive(getFile(courseId));
	}
	
	public void setVersion(int courseId, int version) {
		SharedPreferences.Editor e = prefs.edit();
		e.putInt(String.valueOf(courseId), version);
		e.commit();
	}
}
