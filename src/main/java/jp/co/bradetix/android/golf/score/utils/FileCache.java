/*
 * Keeps cached files in one flat directory: under "scorebanner" on external storage when it is
 * mounted, otherwise in the app's internal cache directory. Callers map a URL to a file path with
 * getFile, and can count or delete the directory's entries.
 */
package jp.co.bradetix.android.golf.score.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class FileCache {

    private File mCacheDir;

    public FileCache(Context context) {
        // Find the dir to save cached files
        String sdState = android.os.Environment.getExternalStorageState();
        if (sdState.equals(android.os.Environment.MEDIA_MOUNTED)) {
            File sdDir = android.os.Environment.getExternalStorageDirectory();
            mCacheDir = new File(sdDir, "scorebanner");
        } else {
            mCacheDir = context.getCacheDir();
        }
        if (!mCacheDir.exists()) {
            boolean is = mCacheDir.mkdirs();
            Logger.v("", "FileCache is=" + is);
        }
    }

    public void clear() {
        File[] files = mCacheDir.listFiles();
        if (files == null) {
            return;
        }
        boolean is = false;
        for (File f : files) {
            is = f.delete();
        }
        Logger.v("", "clear is=" + is);
    }

    /**
     * The name is the decimal String.hashCode of the URL, e.g. a hash of -12 gives file "-12";
     * distinct URLs with equal hashes share one file, and the file itself is not created here.
     */
    public File getFile(String url) {
        // Files are identified by the hashcode of the key.
        String filename = String.valueOf(url.hashCode());
        File f = new File(mCacheDir, filename);
        return f;

    }

    public int getSizeListFile() {
        File[] files = mCacheDir.listFiles();
        if (files == null) {
            return 0;
        }
        return files.length;
    }

}
