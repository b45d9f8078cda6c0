/*
 * Shows images from URLs in ImageViews, using a memory cache of cacheSize, a file cache and a
 * fixed thread pool. displayImage records each view's latest URL in a weak map, then either shows
 * a memory hit at once or queues a PhotosLoader. The loader decodes the cached file or downloads
 * it first, puts the result in memory, and posts a BitmapDisplayer to the UI thread. The loader
 * checks imageViewReused before and after the download, and the displayer checks it again, so a
 * view that was given another URL meanwhile never shows the old image.
 */
package jp.co.bradetix.android.golf.score.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import jp.co.bradetix.android.golf.score.entity.PhotoToLoad;

public class ImageDownloader {
	/**
	 * Weak keys let a view that is no longer referenced drop its entry; a later displayImage for
	 * the same view overwrites its URL.
	 */
	private Map<ImageView, String> mImageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());

	private BitmapCache mMemoryCache;
	private FileCache mFileCache;

	private ExecutorService mExecutorService;

	public ImageDownloader(Context context, int cacheSize) {
		mMemoryCache = new BitmapCache(cacheSize);
		mFileCache = new FileCache(context);
		// The number of worker threads is the ordinal of Constant.NUMBER.FIVE.
		mExecutorService = Executors.newFixedThreadPool(Constant.NUMBER.FIVE.ordinal());
	}

	private Bitmap decodeFile(File f) {

		try {
			BitmapFactory.Options o = new BitmapFactory.Options();

			o.inSampleSize = 1;
			o.inDither = false;
			o.inPurgeable = true;
			o.inInputShareable = true;
			o.inTempStorage = new byte[32 * 1024];

			FileInputStream stream = new FileInputStream(f);
			try {
				return BitmapFactory.decodeStream(stream, null, o);
			} finally {
				stream.close();
			}
		} catch (IOException e) {
			// A missing cache file throws FileNotFoundException, which lands here and returns
			// null, so getBitmap then downloads.
			return null;
		}
	}

	private Bitmap getBitmap(String url) {
		File file = mFileCache.getFile(url);

		Bitmap bitmap = decodeFile(file);
		if (bitmap != null) {
			return bitmap;
		}

		HttpURLConnection connection = null;
		InputStream is = null;
		OutputStream os = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(30000);
			connection.setReadTimeout(30000);
			connection.setInstanceFollowRedirects(true);
			connection.connect();

			is = connection.getInputStream();
			os = new FileOutputStream(file);

			int read = 0;
			byte[] bytes = new byte[1024];

			while ((read = is.read(bytes)) > 0) {
				os.write(bytes, 0, read);
			}

			// os is set to null only after a full copy, so the finally block deletes the file only
			// when the copy stopped partway, and a partial image never stays in the cache.
			os.close();
			os = null;
			is.close();
			is = null;

			bitmap = decodeFile(file);
			return bitmap;
		} catch (IOException e) {
			return null;
		} catch (OutOfMemoryError e) {
			return null;
		} finally {
			closeQuietly(is);
			if (os != null) {
				closeQuietly(os);
				file.delete();
			}
			if (connection != null) {
				connection.disconnect();
			}
		}

	}

	private static void closeQuietly(Closeable c) {
		if (c == null) return;
		try {
			c.close();
		} catch (IOException e) {
		}
	}

	private void queuePhoto(String url, ImageView imageView, ProgressBar progress) {
		PhotoToLoad p = new PhotoToLoad();

		p.url = url;
		p.imageView = imageView;
		p.progress = progress;

		mExecutorService.submit(new PhotosLoader(p));
	}

	public void clearFile() {
		if (mFileCache != null) {
			mFileCache.clear();
		}
	}

	public synchronized void clearMemoryCache() {
		if (mMemoryCache != null) {
			mMemoryCache.evictAll();
		}
	}

	public void displayImage(String url, ImageView imageView, ProgressBar progress) {
		if (url == null) return;
		// The view's URL is recorded before any cache check, so a load queued earlier for this
		// view will see the change and be dropped.
		mImageViews.put(imageView, url);

		Bitmap bitmap = mMemoryCache.get(url);

		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			progress.setVisibility(View.GONE);
		} else {
			// On a miss the old image is cleared to transparent, and the progress bar stays as it
			// is until BitmapDisplayer hides it.
			imageView.setImageResource(android.R.color.transparent);
			queuePhoto(url, imageView, progress);
		}
	}

	class PhotosLoader implements Runnable {
		private PhotoToLoad mPhotoToLoad;

		PhotosLoader(PhotoToLoad photoToLoad) {
			mPhotoToLoad = photoToLoad;
		}

		@Override
		public void run() {
			try {
				if (imageViewReused(mPhotoToLoad)) {
					return;
				}

				Bitmap bitmap = getBitmap(mPhotoToLoad.url);
				mMemoryCache.put(mPhotoToLoad.url, bitmap);

				// Checked again after the slow download, in case the view was given another URL
				// while it ran.
				if (imageViewReused(mPhotoToLoad)) {
					return;
				}

				BitmapDisplayer bitmapDisplayer = new BitmapDisplayer(bitmap, mPhotoToLoad);
				Activity a = (Activity) mPhotoToLoad.imageView.getContext();
				a.runOnUiThread(bitmapDisplayer);
			} catch (ActivityNotFoundException e) {
			}
		}
	}

	boolean imageViewReused(PhotoToLoad photoToLoad) {
		String tag = mImageViews.get(photoToLoad.imageView);
		// A missing entry also counts as reused, so a view whose entry is gone gets nothing.
		if (tag == null || !tag.equals(photoToLoad.url)) {
			return true;
		}
		return false;
	}

	class BitmapDisplayer implements Runnable {
		private Bitmap mBitmap;
		private PhotoToLoad mPhotoToLoad;

		public BitmapDisplayer(Bitmap bitmap, PhotoToLoad photoToLoad) {
			mBitmap = bitmap;
			mPhotoToLoad = photoToLoad;
		}

		@Override
		public void run() {
			if (imageViewReused(mPhotoToLoad)) return;

			// With a null bitmap the transparent placeholder stays and the progress bar stays
			// visible.
			if (mBitmap != null) {
				mPhotoToLoad.imageView.setImageBitmap(mBitmap);
				mPhotoToLoad.progress.setVisibility(View.GONE);
			}
		}
	}
}
