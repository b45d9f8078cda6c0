package app.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

public class AssetImageLoader implements ImageLoader {
	public AssetImageLoader(Context context) {
		// Only the application context is kept, and only weakly, so the loader holds no activity;
		// once the reference is cleared, reads return null.
		contextRef = new WeakReference<Context>(context.getApplicationContext());
	}

	public static final String SCHEME_FILE = "file";
	public static final String ASSET_PREFIX = "android_asset/";
	private final WeakReference<Context> contextRef;

	/**
	 * 指定されたアセット名をアセットのパスとして返す
	 */
	public static String toAssetPath(String assetname) {
		return ASSET_PREFIX + assetname;
	}

	/**
	 * 指定されたアセット名をアセットのURIとして返す
	 */
	public static String toAssetUri(String assetname) {
		return SCHEME_FILE + ":///" + ASSET_PREFIX + assetname;
	}

	/**
	 * アセットのパスを返す
	 */
	public static String getAssetPrefix(Context context) {
		return ASSET_PREFIX;
	}

	@Override
	public String toUri(String resname) {
		return toAssetUri(resname);
	}

	@Override
	public InputStream openStream(String resname) {
		try {
			return openAsset(resname);
		} catch (Exception ex) {
			return null;
		}
	}

	private InputStream openAsset(String resname) throws IOException {
		Context context = contextRef.get();
		if (context == null)
			return null;
		// The AssetManager takes the bare name without the android_asset/ prefix that toPath and
		// toUri add.
		return context.getResources().getAssets().open(resname);
	}

	@Override
	public String toPath(String resname) {
		return toAssetPath(resname);
	}

	@Override
	public Bitmap decodeBitmap(String resname) {
		try {
			final InputStream is = openAsset(resname);
			try {
				return BitmapFactory.decodeStream(is);
			} finally {
				// openAsset returns null when the context is gone, so the close is guarded.
				if (is != null)
					is.close();
			}
		} catch (Exception ex) {
			return null;
		}
	}
}
