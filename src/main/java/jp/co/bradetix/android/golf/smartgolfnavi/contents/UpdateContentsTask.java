/*
 * Downloads one course's content files in run() and reports each outcome only through Handler
 * messages: list error, file count, per-file progress, retries, copy start, copy error, and
 * success carrying the course contents. Files are fetched into the work directory and retried
 * after each failure until they arrive or the task is cancelled. They are then moved into the
 * destination. cancel(), called from another thread, aborts the HTTP client and wakes any retry
 * wait.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.contents;

import android.os.Handler;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import jp.co.bradetix.android.golf.base.FileUtils;
import jp.co.bradetix.android.golf.base.StreamUtils;
import jp.co.bradetix.android.golf.base.http.light.HttpClient2;
import jp.co.bradetix.android.golf.base.http.light.HttpClientFactory;
import jp.co.bradetix.android.golf.base.http.light.HttpMethod;
import jp.co.bradetix.android.golf.base.http.light.Request;
import jp.co.bradetix.android.golf.base.http.light.RequestBuilder;
import jp.co.bradetix.android.golf.base.http.light.Response2;
import jp.co.bradetix.android.golf.base.http.light.ResponseHandler2;
import jp.co.bradetix.android.golf.smartgolfnavi.utils._Log;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.SmartGolfApi;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.WebApiV4Client;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.json.GolfCourseContents;

public class UpdateContentsTask implements Runnable {
	private final static String LOG_TAG = "UpdateCotnentsTask";
	
	private final String userToken;
	private final int courseId;
	private final int versionCode;
	private final jp.co.bradetix.android.golf.smartgolfnavi.grade.PlayMode playMode;
	private final File destination;
	private final File workDirectory;
	
	private boolean running; // running(notify msg)
	private volatile boolean cancelled; // cancelled(don't want to notify msg)
	
	private final Object lock = new Object();
	private int retryDelay = 10 * 1000;
	private Handler handler;
	/**
	 * Message what codes are set by setHandler(); every message is dropped while handler is null.
	 */
	private int listErrorWhat, successWhat, fileCountWhat, downloadProgressWhat, retryProgressWhat, copyProgressWhat, copyErrorWhat;
	HttpClient2 httpClient;
	
	public UpdateContentsTask(String userToken, int courseId, int versionCode,
			jp.co.bradetix.android.golf.smartgolfnavi.grade.PlayMode playMode, File destination, File workDirectory) {
		this.userToken = userToken;
		this.courseId = courseId;
		this.versionCode = versionCode;
		this.playMode = playMode;
		this.destination = destination;
		this.workDirectory = workDirectory;

		checkDirectory(destination, "destination");
		checkDirectory(workDirectory, "work_directory");
		
		this.httpClient = HttpClientFactory.create();
	}
	
	static ResponseHandler2<File> createFileHandler(final File file) {
		return new ResponseHandler2<File>() {
			@Override
			public File handle(int statusCode, long contentLength, InputStream is) throws IOException {
				return StreamUtils.writeStreamToFile(file, is);
			}
		};
	}
	
	/**
	 * Names the local file after the last '/' of the URL. A URL with no '/', a null response or
	 * any exception gives null, which the caller retries.
	 */
	private File downloadFile(String url, File destDir) {
		int pos = url.lastIndexOf("/");
		if (pos < 0) {
			return null;
		}
		_Log.infoTagged(LOG_TAG, url + " -> " + destDir.getAbsolutePath());

		String name = url.substring(pos + 1, url.length());

		File localFile = new File(destDir, name);
		
		try {
			Request request = new RequestBuilder()
					.setUrl(url)
					.setMethod(HttpMethod.GET)
					.build();
			Response2<File> resp = httpClient.execute(request, createFileHandler(localFile));
			if (resp != null) {
				return resp.body;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Posts exactly one of list error, copy error or success, unless cancelled, in which case it
	 * returns with no message.
	 */
	private void downloadContents() {
		GolfCourseContents list = fetchContents();
		if (cancelled) {
			return;
		}
		
		if (list == null) {
			_Log.infoTagged(LOG_TAG, "list is null");
			notifyListError();
			return;
		}
		if (list.statusCode != 0) {
			_Log.infoTagged(LOG_TAG, "list status code is " + list.statusCode);
			notifyListError();
			return;
		}
		
		// An empty file list is still a success and is sent with the received contents.
		if (list.files == null || list.files.length == 0) {
			_Log.infoTagged(LOG_TAG, "list files is empty");
			notifySuccess(list);
			return;
		}

		notifyFileCount(list.files.length);
		
		List<File> downloadedFiles = new ArrayList<File>();
		int index = 0;
		for (String url : list.files) {
			++index;
			
			File f;
			// There is no retry limit: a failed file is retried every retryDelay until it exists,
			// so only cancel() ends a persistent failure.
			while(true) {
				f = downloadFile(url, workDirectory);
				if (cancelled) {
					return;
				}
				if (f != null && f.exists()) {
					break;
				}

				waitRetry(retryDelay);
				if (cancelled) {
					return;
				}
				_Log.infoTagged(LOG_TAG, "retry");

				notifyRetryProgress(index, list.files.length);
			}

			downloadedFiles.add(f);
			
			if (cancelled) {
				return;
			}
			notifyDownloadProgress(index, list.files.length);
		}

		// Moves start only after all downloads finish, so cancellation or a failed download leaves
		// the destination unchanged by this run.
		notifyCopyStarted();
		
		if (!destination.exists()) {
			destination.mkdirs();
		}
		for (File f : downloadedFiles) {
			File localFile = new File(destination, f.getName());
			// The first failed move posts the copy error and stops; files already moved stay in
			// the destination.
			if (!FileUtils.moveFile(f.getAbsolutePath(), localFile.getAbsolutePath(), true)) {
				notifyCopyError();
				return;
			}
			_Log.info(localFile.getAbsolutePath());
		}
		notifySuccess(list);
	}
	
	private void notifyListError() {
		sendMessage(listErrorWhat);
	}
	
	/**
	 * arg1 carries courseId and obj the contents, so the receiver can tell which course finished.
	 */
	private void notifySuccess(GolfCourseContents r) {
		if (null != handler) {
			handler.obtainMessage(successWhat, courseId, 0, r).sendToTarget();
		}
	}
	
	private void notifyCopyError() {
		sendMessage(copyErrorWhat);
	}
	
	private void notifyDownloadProgress(int index, int num) {
		sendMessageWithArgs(downloadProgressWhat, index, num);
	}
	
	private void notifyCopyStarted() {
		sendMessage(copyProgressWhat);
	}
	
	private void notifyRetryProgress(int index, int num) {
		sendMessageWithArgs(retryProgressWhat, index, num);
	}

	/**
	 * Swallows exceptions; null is then reported as a list error.
	 */
	private GolfCourseContents fetchContents() {
		SmartGolfApi api = new WebApiV4Client(userToken, httpClient);
		try {
			return api.getCourseContents(courseId, versionCode, playMode);
		} catch (Exception e) {
		}
		return null;
	}
	
	private void sendMessage(int what) {
		if (null != handler) {
			handler.obtainMessage(what).sendToTarget();
		}
	}
	
	private void sendMessageWithArgs(int what, int arg1, int arg2) {
		if (null != handler) {
			handler.obtainMessage(what, arg1, arg2).sendToTarget();
		}
	}

	private static void checkDirectory(File file, String name) {
		if (file == null) {
			throw new IllegalArgumentException(name + " is null.");
		}
		if (file.exists() && !file.isDirectory()) {
			throw new IllegalArgumentException(name + " is not directory.");
		}
		if (file.exists() && !file.canWrite()) {
			throw new IllegalArgumentException(name + " directory can not write.");
		}
		if (!file.exists()) {
			file.mkdirs();
		}
	}

	/**
	 * Waits up to millisec on lock; cancel() wakes it early, and an interrupt ends the wait
	 * silently.
	 */
	private void waitRetry(long millisec) {
		synchronized (lock) {
			try {
				lock.wait(millisec);
			} catch(InterruptedException e) {
			}
		}
	}
	
	@Override
	public void run() {
		// running is true only while run() executes, and setHandler() is ignored during that time.
		running = true;
		if (!cancelled) {
			downloadContents();
		}
		running = false;
	}

	/**
	 * Aborts the HTTP client so a blocking download returns early, then notifies lock. The flag is
	 * set first, so the woken loop sees it and stops.
	 */
	public void cancel() {
		cancelled = true;
		httpClient.abort();
		synchronized (lock) {
			lock.notify();
		}
	}
	
	/**
	 * Also true before run() has started, since running is still false.
	 */
	public boolean isFinished() {
		if (cancelled) {
			return true;
		}
		return !running;
	}

	/**
	 * arg1 is 0 and arg2 is the number of files in the list.
	 */
	void notifyFileCount(int num) {
		sendMessageWithArgs(fileCountWhat, 0, num);
	}
	
	/**
	 * Ignored while run() executes, so codes change only between runs.
	 */
	public void setHandler(Handler handler, int listErrorId,
			int fileCountId, int downloadProgressId, int retryProgressId,
			int copyProgressId, int copyErrorId, int successId) {
		if (!running) {
			this.handler = handler;
			listErrorWhat = listErrorId;
			fileCountWhat = fileCountId;
			downloadProgressWhat = downloadProgressId;
			retryProgressWhat = retryProgressId;
			copyProgressWhat = copyProgressId;
			copyErrorWhat = copyErrorId;
			successWhat = successId;
		}
	}

	/**
	 * Milliseconds between retries of one file; the default is 10 000.
	 */
	public void setRetryDelay(int delay) {
		this.retryDelay = delay;
	}
}
