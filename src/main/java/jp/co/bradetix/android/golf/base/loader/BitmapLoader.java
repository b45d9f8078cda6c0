/*
 * Contract for fetching a bitmap by URL through an ImageLoader and returning a
 * LatestValueDispatcher that carries the result; the three-argument form lets the caller decode
 * the stream itself.
 */
package jp.co.bradetix.android.golf.base.loader;

import android.graphics.Bitmap;

import java.io.InputStream;

import app.image.ImageLoader;

import jp.co.bradetix.android.golf.base.Converter;
import jp.co.bradetix.android.golf.base.async.LatestValueDispatcher;

public interface BitmapLoader {

	LatestValueDispatcher<Bitmap> loadBitmap(ImageLoader imageLoader, String url);

	LatestValueDispatcher<Bitmap> loadBitmap(ImageLoader imageLoader, String url, Converter<Bitmap, InputStream> converter);
	
}
