/*
 * Downloads one course's content files and returns the outcome from call() as a DownloadResult.
 * call() runs downloadContents(), which asks the web API for the course's file list, fetches each
 * URL into the work directory with timed retries, and then moves every fetched file into the
 * destination. On success, data.xml is parsed from the destination and the course list is fetched.
 * Progress is posted as Handler messages whose what codes come from setHandler(), and cancel() may
 * be called from another thread to stop the run and wake a pending retry wait.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.contents;

import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import app.image.FileImageLoader;
import app.image.ImageLoader;
import jp.co.bradetix.android.golf.base.FileUtils;
import jp.co.bradetix.android.golf.base.StreamUtils;
import jp.co.bradetix.android.golf.base.http.light.HttpClient2;
import jp.co.bradetix.android.golf.base.http.light.HttpClientFactory;
import jp.co.bradetix.android.golf.base.http.light.HttpMethod;
import jp.co.bradetix.android.golf.base.http.light.Request;
import jp.co.bradetix.android.golf.base.http.light.RequestBuilder;
import jp.co.bradetix.android.golf.base.http.light.Response2;
import jp.co.bradetix.android.golf.base.http.light.ResponseHandler2;
import jp.co.bradetix.android.golf.manager.xml.ContentsXml;
import jp.co.bradetix.android.golf.manager.xml.CourseXmlParser;
import jp.co.bradetix.android.golf.manager.xml.XmlParseException;
import jp.co.bradetix.android.golf.smartgolfnavi.utils._Log;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.SmartGolfApi;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.WebApiV4Client;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.json.CourseList;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.json.GolfCourseContents;

import org.xmlpull.v1.XmlPullParserException;

public class ContentsDownloadTask implements Callable<ContentsDownloadTask.DownloadResult> {
	// 空き容量の下限 (MB)
	private static final long MIN_FREE_SPACE_MB = 1;

	// ステータス
	public static final int STATUS_OK = 1;
	/**
	 * Codes placed in DownloadResult.status; a cancelled run leaves the status at 0, which matches
	 * none of these constants.
	 */
	public static final int STATUS_LIST_ERROR = 11;
	public static final int STATUS_COPY_ERROR = 12;
	public static final int STATUS_PARSE_ERROR = 13;
	// 容量足りない
	public static final int STATUS_LOW_STORAGE = 14;
	
	/**
	 * archive is set only after a successful download; courseList is set only when data.xml also
	 * parses into xmlData.
	 */
	public static class DownloadResult {
		public int status;
		public int courseId;
		public ImageLoader archive;
		public ContentsXml xmlData;
		public CourseList courseList;
		public GolfCourseContents courseContents;
	}

	private final String userToken;
	private final int courseId;
	private final int versionCode;
	private final jp.co.bradetix.android.golf.smartgolfnavi.grade.PlayMode playMode;
	private final File destination;
	private final File workDirectory;
	
	private boolean running; // running(notify msg)
	/**
	 * Volatile because cancel() writes it from another thread while the download loop polls it
	 * after each blocking step.
	 */
	private volatile boolean cancelled; // cancelled(don't want to notify msg)
	
	/**
	 * Monitor for waitRetry(); cancel() notifies it so a pending wait ends at once instead of
	 * running the full delay.
	 */
	private final Object lock = new Object();
	private int retryDelay = 10 * 1000;
	private Handler handler;
	private int fileCountWhat, downloadProgressWhat, retryProgressWhat, copyProgressWhat, parseStartWhat;
	/**
	 * Written by downloadContents() and copied into the result by call(), which resets it to 0 at
	 * the start of each run.
	 */
	int resultStatus = 0;
	GolfCourseContents courseContents;
	
	HttpClient2 httpClient;
	
	public ContentsDownloadTask(String userToken, int courseId, int versionCode,
			jp.co.bradetix.android.golf.smartgolfnavi.grade.PlayMode playMode, File destination, File workDirectory) {
		this.userToken = userToken;
		this.courseId = courseId;
		this.versionCode = versionCode;
		this.playMode = playMode;
		this.destination = destination;
		this.workDirectory = workDirectory;

		// Bad directory arguments fail here with IllegalArgumentException, and missing directories
		// are created before any download.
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
	 * The local name is the text after the last '/', so "x/y/a.zip" gives a.zip in destDir. A URL
	 * with no '/', a null response or any exception yields null.
	 */
	private File downloadFile(String url, File destDir) {
		int pos = url.lastIndexOf("/");
		if (pos < 0) {
			return null;
		}
		_Log.info(url + " -> " + destDir.getAbsolutePath());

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
			_Log.warn("catch exception: " + e.toString());
		}
		return null;
	}

	/**
	 * Returns true when every listed file was fetched and moved, or when the list is empty. On
	 * failure it sets resultStatus and returns false; on cancellation it returns false without
	 * touching resultStatus.
	 */
	private boolean downloadContents() {
		courseContents = fetchContents();
		if (cancelled) {
			return false;
		}
		
		if (courseContents == null) {
			_Log.info("list is null");
			resultStatus = STATUS_LIST_ERROR;
			return false;
		}
		if (courseContents.statusCode != 0) {
			_Log.info("list status code is " + courseContents.statusCode);
			resultStatus = STATUS_LIST_ERROR;
			return false;
		}
		
		// An empty list counts as success with nothing to move, so call() still parses data.xml
		// from the existing destination.
		if (courseContents.files == null || courseContents.files.length == 0) {
			_Log.info("list files is empty");
			return true;
		}

		notifyFileCount(courseContents.files.length);
		
		List<File> downloadedFiles = new ArrayList<File>();
		int index = 0;

		for (String url : courseContents.files) {
			++index;

			File file;
			int retryCount = 0;
			// For a null result, 1 MB or less of free storage ends the run as STATUS_LOW_STORAGE.
			// Otherwise the sixth null attempt (retryCount 5) gives STATUS_LIST_ERROR after five
			// waits, about 50 s at the default 10 s delay.
			while(true) {
				file = downloadFile(url, workDirectory);
				if (cancelled) {
					return false;
				}

				if (null == file) {
					long freeMb = getFreeSpaceMb();
					if (freeMb <= MIN_FREE_SPACE_MB) {
						_Log.info("device storage low");
						resultStatus = STATUS_LOW_STORAGE;
						return false;
					}
					if (5 <= retryCount) {
						resultStatus = STATUS_LIST_ERROR;
						return false;
					}
				}

				// A non-null file that does not exist also leads to a wait and retry, but the
				// retry limit above is checked only for a null result.
				if (file != null && file.exists()) {
					break;
				}

				waitRetry(retryDelay);
				if (cancelled) {
					return false;
				}
				++retryCount;
				
				notifyRetryProgress(index, courseContents.files.length);
			}

			downloadedFiles.add(file);

			if (cancelled) {
				return false;
			}
			notifyDownloadProgress(index, courseContents.files.length);
		}

		// Moving starts only after every file is in the work directory, so a failed or cancelled
		// download changes nothing in the destination.
		notifyCopyStarted();

		if (!destination.exists()) {
			destination.mkdirs();
		}
		// Each file keeps its name in destination. The first failed move stops with
		// STATUS_COPY_ERROR, and files already moved stay in place.
		for (File f : downloadedFiles) {
			File localFile = new File(destination, f.getName());
			if (!FileUtils.moveFile(f.getAbsolutePath(), localFile.getAbsolutePath(), true)) {
				resultStatus = STATUS_COPY_ERROR;
				return false;
			}
			_Log.info(localFile.getAbsolutePath());
		}
		return true;
	}

	/**
	 * デバイス残りストレージ取得
	 * @return 残りサイズ M
	 */
	private long getFreeSpaceMb() {
		// Free space on the data partition in whole MB. For example, 1000 available blocks of 4096
		// bytes is 4,096,000 bytes, which integer division turns into 3.
		final String path = Environment.getDataDirectory().getAbsolutePath();
		StatFs statFs = new StatFs(path);
		
	    final long BYTES_PER_MB = 1024 * 1024;
	    final long available = statFs.getAvailableBlocksLong()
	            * statFs.getBlockSizeLong() / BYTES_PER_MB;
	    _Log.info("Free:" + available + "M");
	    return available;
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
	 * Failure gives a null course list, yet call() still sets STATUS_OK.
	 */
	private CourseList fetchCourseList() {
		SmartGolfApi api = new WebApiV4Client(userToken, httpClient);
		try {
			return api.getCourseList(courseId);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Exceptions become null, which downloadContents() reports as STATUS_LIST_ERROR.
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

	/**
	 * Rejects null, non-directory or unwritable paths, and creates a missing directory.
	 */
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
	 * Blocks for up to millisec; cancel() wakes it early, and an interrupt just ends the wait.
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
	public DownloadResult call() {
		// A task cancelled before it starts returns only courseId, with status 0.
		if (cancelled) {
			DownloadResult cancelledResult = new DownloadResult();
			cancelledResult.courseId = courseId;
			return cancelledResult;
		}
		running = true;
		resultStatus = 0;
		
		DownloadResult r = new DownloadResult();
		r.courseId = courseId;

		boolean success = downloadContents();
		r.status = resultStatus;
		r.courseContents = courseContents;
		
		// The download error code stands unless the download succeeded; in that case parsing
		// chooses STATUS_PARSE_ERROR or STATUS_OK.
		if (success) {
			r.archive = new FileImageLoader(destination);
			
			// data.xml を解析
			r.xmlData = parseContentsXml(r.archive);
			if (r.xmlData == null) {
				r.status = STATUS_PARSE_ERROR;
			} else {
				// コースリストを取得
				r.courseList = fetchCourseList();
				r.status = STATUS_OK;
			}
		}
		
		_Log.info("r.status:" + r.status);
		
		running = false;
		return r;
	}

	/**
	 * The flag is set before notifying, so a thread woken from waitRetry() sees it and returns. An
	 * HTTP request in progress runs to its end before the flag is checked.
	 */
	public void cancel() {
		cancelled = true;
		synchronized (lock) {
			lock.notify();
		}
	}
	
	/**
	 * Also true before call() starts, since running is still false.
	 */
	public boolean isFinished() {
		if (cancelled) {
			return true;
		}
		return !running;
	}

	/**
	 * Posts the parse-start message first. A missing data.xml stream or any parse or I/O exception
	 * gives null, and try-with-resources closes the stream in each case.
	 */
	ContentsXml parseContentsXml(ImageLoader imageOpener) {
		sendMessage(parseStartWhat);
		
		InputStream is = imageOpener.openStream("data.xml");
		if (is == null) {
			return null;
		}
		CourseXmlParser parser = new CourseXmlParser();
		try (InputStream in = is) {
			return parser.parse(in);
		} catch(FileNotFoundException e) {
			e.printStackTrace();
		} catch(XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlParseException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	void notifyFileCount(int num) {
		sendMessageWithArgs(fileCountWhat, 0, num);
	}
	
	/**
	 * Ignored while call() is running, so the handler and codes change only between runs.
	 */
	public void setHandler(Handler handler, int fileCountId,
			int downloadProgressId, int retryProgressId,
			int copyProgressId, int parsestartId) {
		if (!running) {
			this.handler = handler;
			fileCountWhat = fileCountId;
			downloadProgressWhat = downloadProgressId;
			retryProgressWhat = retryProgressId;
			copyProgressWhat = copyProgressId;
			parseStartWhat = parsestartId;
		}
	}

	public void setRetryDelay(int delay) {
		this.retryDelay = delay;
	}
}
