package jp.co.bradetix.android.golf.base;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES10;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * ビットマップ (画像)をデコードする便利機能の提供。
 */
public class BitmapDecoder {

	/**
	 * scaleX, scaleY and sampleSize describe only the most recent decodeScaled call.
	 */
	private float scaleX;
	private float scaleY;
	private int sampleSize;
	/**
	 * -1 means the texture size has not been queried yet. It is fetched at most once per instance.
	 */
	private int maxTextureSize = -1;

	/**
	 * サンプルサイズを計算する。
	 * @param sample サンプルサイズ。
	 * @return サンプルサイズ。
	 */
	public static int computeSampleSize(int sample) {
		// Rounds up to a power of two: 5 -> 8, 4 -> 4, 0 -> 1. Negative input yields negative
		// powers, e.g. -3 -> -4.
		if (sample == 0) {
			return 1;
		}
		// 2 のべき乗の値を探す。
		int base = sample > 0 ? 1 : -1;
		int size = base;
		while (true) {
			if(sample == size) {
				break;
			}
			// 大きすぎないようにする。
			if ((sample / size) <= 0) {
				break;
			}
			size *= 2;
		}
		return size;
	}
	
	/**
	 * OpenGL の最大テクスチャーサイズを取得する。
	 * @return 最大テクスチャーサイズ。
	 */
	public static int getMaxTextureSize() {

		int[] maxSize = new int[1];
		// Needs a current GL context on this thread. maxSize starts at 0, so a call that writes
		// nothing yields 0, which callers treat as unknown.
		GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, maxSize, 0);
		
		return maxSize[0]; 
	}

	/**
	 * 最大値とアスペクト比を指定してデコードする。
	 * @param in 入力 ストリーム。
	 * @param maxWidth 最大の幅。
	 * @param maxHeight 最大の高さ。
	 * @return デコードされたビットマップ。
	 */
	public Bitmap decodeScaled(InputStream in, int maxWidth, int maxHeight) {

		if(in == null) return null;
		// Both decodes below read the same stream, so it is marked here and rewound between them.
		if(!in.markSupported()) in = new BufferedInputStream(in);
		in.mark(Integer.MAX_VALUE);
		
		// 縮小率を取得する。
		BitmapFactory.Options option = new BitmapFactory.Options();
		// Reads only the image dimensions, without allocating pixels.
		option.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(in, null, option);
		int imageWidth = option.outWidth;
		int imageHeight = option.outHeight;
		
		float widthScale = 0;
		float heightScale = 0;
		// A non-positive limit leaves that axis unconstrained (its ratio stays 0).
		if(maxWidth > 0) {
			widthScale = imageWidth / (float)maxWidth;
		}
		if(maxHeight > 0) {
			heightScale = imageHeight / (float)maxHeight;
		}
		// The larger ratio wins so that both axes fit. 4000x3000 within 1000x1000 gives 4 and 3 ->
		// 4, about 1000x750. A ratio of 1 or less means no subsampling and never upscaling.
		float scale = Math.max(widthScale, heightScale);
		if (1.0f < scale) {
			// e.g. 2.5 -> 3 -> sample 4.
			int sampleSize = (int) Math.ceil(scale);
			option.inSampleSize = computeSampleSize(sampleSize);
		}
		option.inJustDecodeBounds = false;
		option.inPurgeable = true;
		try {
			in.reset();
		} catch (IOException e) {
			return null;
		}

		Bitmap bitmap = BitmapFactory.decodeStream(in, null, option);

		if(bitmap != null) {
			// Actual size over original size, e.g. sample 4 from 4000 -> 1000 gives 0.25. A failed
			// decode sets both to 0.
			scaleX = bitmap.getWidth() / (float)imageWidth;
			scaleY = bitmap.getHeight() / (float)imageHeight;
		}else {
			scaleY = scaleX = 0;
		}
		
		// Stays at the option's default when no subsampling was requested.
		sampleSize = option.inSampleSize;
		
		return bitmap;
	}

	/**
	 * 最大値とアスペクト比を指定してデコードする。
	 * @param in 入力 ストリーム。
	 * @param height 最大の高さ。
	 * @return デコードされたビットマップ。
	 */
	public Bitmap decodeByHeight(InputStream in, int height) {
		
		if(in == null) return null;
		
		// A width of 0 leaves only the height as a constraint.
		return decodeScaled(in, 0, height);
	}

	/**
	 * width に合致するようにデコードする。height は幅に合わせて自動計算。
	 * 仕様は decodeScaled() と同じ。 
	 * @param in 入力 ストリーム。
	 * @param width 最大の幅。
	 * @return デコードされたビットマップ。
	 */
	public Bitmap decodeByWidth(InputStream in, int width) {

		if(in == null) return null;
		
		return decodeScaled(in, width, 0);	
	}

	/**
	 * OpenGL の最大テクスチャーサイズを取得できた場合はそれを幅と高さの上限としてデコードする。
	 * 取得できない場合は maxWidth と maxHeight を上限とする。仕様は decodeScaled() と同じ。
	 * @param in 入力 ストリーム。
	 * @param maxWidth 最大の幅。
	 * @param maxHeight 最大の高さ。
	 * @return デコードされたビットマップ。
	 */
	public Bitmap decodeWithinTextureLimit(InputStream in, int maxWidth, int maxHeight) {

		if(in == null) return null;
		
		if (maxTextureSize < 0) {
			maxTextureSize = getMaxTextureSize();
		}
		
		int maxTs = maxTextureSize;

		// A known texture size replaces both caller limits, so maxWidth and maxHeight apply only
		// when the size is unknown (<= 0).
		if (maxTs <= 0) {
			return decodeScaled(in, maxWidth, maxHeight);			
			
		} else {
			// テクスチャーの最大サイズを超えないように設定する。
			return decodeScaled(in, maxTs, maxTs);
		}
	}

	/**
	 * decodeWithinTextureLimit と同じだが、高さを指定する（幅は自動計算）。 
	 * @param in 入力 ストリーム。
	 * @param height 最大の高さ。
	 * @return デコードされたビットマップ。
	 */
	public Bitmap decodeWithinTextureLimitByHeight(InputStream in, int height) {
		
		if(in == null) return null;

		return decodeWithinTextureLimit(in, 0, height);	
	}

	/**
	 * decodeWithinTextureLimit と同じだが、幅を指定する（高さは自動計算）。 
	 * @param in 入力 ストリーム。
	 * @param width 最大の幅。
	 * @return デコードされたビットマップ。
	 */
	public Bitmap decodeWithinTextureLimitByWidth(InputStream in, int width) {

		if(in == null) return null;

		return decodeWithinTextureLimit(in, width, 0);	
	}

	/**
	 * @return 元のサイズと比べた X 座標方向のスケール。
	 */
	public float getScaleX() {
		return scaleX;
	}

	/**
	 * @return 元のサイズと比べた Y 座標方向のスケール。
	 */
	public float getScaleY() {
		return scaleY;
	}

	/**
	 * @return 使ったサンプルサイズ。
	 */
	public int getSampleSize() {
		return sampleSize;
	}
}
