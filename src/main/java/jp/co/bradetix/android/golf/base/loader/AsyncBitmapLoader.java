/*
 * Loads a bitmap from a URL off the calling thread. loadBitmap wraps the work in a Runnable, hands
 * it to a TaskExecutor and returns a LatestValueDispatcher at once, and the worker fills that
 * dispatcher with the result later. The stream comes from the given ImageLoader and is decoded by
 * the caller's converter or, when none is given, by BitmapFactory.
 */
package jp.co.bradetix.android.golf.base.loader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;

import app.image.ImageLoader;

import jp.co.bradetix.android.golf.base.Converter;
import jp.co.bradetix.android.golf.base.async.LatestValueDispatcher;
import jp.co.bradetix.android.golf.base.async.TaskExecutor;

public class AsyncBitmapLoader implements BitmapLoader {
	private final TaskExecutor executor;

	public AsyncBitmapLoader() {
		this.executor = new TaskExecutor();
	}

	public AsyncBitmapLoader(ExecutorService executorService) {
		this.executor = new TaskExecutor(executorService);
	}

	private Runnable createDecodeTask(
		final ImageLoader imageLoader,
		final String url, 
		final Converter<Bitmap, InputStream> converter, 
		final LatestValueDispatcher<Bitmap> dispatcher) {
		return new Runnable() {
			@Override public void run() {
				InputStream input = imageLoader.openStream(url);
				Bitmap bitmap = null;
				// The stream is closed in the finally block whether decoding returns or throws. If
				// the converter or decoder throws, setValue is never reached and the dispatcher
				// gets no value.
				try {
					if (converter != null) {
						bitmap = converter.convert(input);
					} else {
						bitmap = BitmapFactory.decodeStream(input);
					}
				} finally {
					if (input != null) {
						try {
							input.close();
						} catch (IOException e) {
							// ignore
						}
					}
				}
				// A decode that fails by returning null is still dispatched, so listeners receive
				// null rather than nothing.
				dispatcher.setValue(bitmap);
			}
		};
	}

	@Override
	public LatestValueDispatcher<Bitmap> loadBitmap(ImageLoader imageLoader, String url) {
		return loadBitmap(imageLoader, url, null);
	}

	@Override
	public LatestValueDispatcher<Bitmap> loadBitmap(ImageLoader imageLoader, String url, Converter<Bitmap, InputStream> converter) {
		LatestValueDispatcher<Bitmap> dispatcher = new LatestValueDispatcher<Bitmap>();
		Runnable task = createDecodeTask(imageLoader, url, converter, dispatcher);
		executor.submitRunnable(task);
		return dispatcher;
	}

}
