package jp.co.bradetix.android.golf.wear;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import jp.co.bradetix.android.golf.wear.data.GolfClubInfo;

/**
 * Prepares what is sent to the watch, in one fixed work directory under the app's files:
 * {@code watch_send/data/} receives the golf club info file ({@value #INFO_FILE_NAME}) and a copy
 * of the course's contents directory, and {@code watch_send/}{@value #ZIP_FILE_NAME} is the zip of
 * {@code data/} that is sent. Instances on the same context share the directory.
 */
public class WatchSendFileManager {

    /** Progress of {@link #copyOriginalDirectory(File)}, reported on the main thread. */
    public interface Callback {
        void onCopyStart(int max);

        void onEachFileCopied(int count);
    }

    static final String WORK_DIRECTORY_NAME = "watch_send";
    static final String DATA_DIRECTORY_NAME = "data";
    static final String INFO_FILE_NAME = "golf_club_info.json";
    static final String ZIP_FILE_NAME = "golf_data.zip";

    private final File workDirectory;
    private final File dataDirectory;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Callback callback;
    private volatile boolean copyCanceled;

    public WatchSendFileManager(Context context) {
        workDirectory = new File(context.getFilesDir(), WORK_DIRECTORY_NAME);
        dataDirectory = new File(workDirectory, DATA_DIRECTORY_NAME);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /** Writes the serialised info into the work directory; false when it cannot be written. */
    public boolean makeGolfClubInfoFile(GolfClubInfo golfClubInfo) {
        if (!dataDirectory.isDirectory() && !dataDirectory.mkdirs()) {
            return false;
        }
        try (Writer writer = new OutputStreamWriter(
                new FileOutputStream(new File(dataDirectory, INFO_FILE_NAME)), "UTF-8")) {
            writer.write(GolfClubInfoSerializer.INSTANCE.serialize(golfClubInfo));
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Copies every file under directory into the work directory, keeping relative paths. False
     * when the directory is missing, a copy fails or {@link #cancelCopyFile()} was called.
     */
    public boolean copyOriginalDirectory(File directory) {
        copyCanceled = false;
        if (directory == null || !directory.isDirectory()) {
            return false;
        }
        List<File> files = new ArrayList<>();
        listFiles(directory, files);
        final int max = files.size();
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onCopyStart(max);
                }
            }
        });
        String basePath = directory.getAbsolutePath();
        for (int i = 0; i < max; i++) {
            if (copyCanceled) {
                return false;
            }
            File source = files.get(i);
            File target = new File(dataDirectory, source.getAbsolutePath().substring(basePath.length() + 1));
            if (!copyFile(source, target)) {
                return false;
            }
            final int count = i + 1;
            post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onEachFileCopied(count);
                    }
                }
            });
        }
        return !copyCanceled;
    }

    public void cancelCopyFile() {
        copyCanceled = true;
    }

    /** Zips the work directory's data into the file that is sent. */
    public boolean makeZipFile() {
        return dataDirectory.isDirectory() && ZipManager.INSTANCE.zip(dataDirectory, getSendData());
    }

    /** The zip file made by {@link #makeZipFile()}. */
    public File getSendData() {
        return new File(workDirectory, ZIP_FILE_NAME);
    }

    public void removeWorkDirectoryFiles() {
        deleteRecursive(workDirectory);
    }

    private void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    private static void listFiles(File directory, List<File> out) {
        File[] children = directory.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                listFiles(child, out);
            } else {
                out.add(child);
            }
        }
    }

    private static boolean copyFile(File source, File target) {
        File parent = target.getParentFile();
        if (!parent.isDirectory() && !parent.mkdirs()) {
            return false;
        }
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8 * 1024];
            int length;
            while ((length = in.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    private static void deleteRecursive(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursive(child);
            }
        }
        file.delete();
    }
}
