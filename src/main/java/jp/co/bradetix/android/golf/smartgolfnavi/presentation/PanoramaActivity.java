/*
 * Shows a hole's panorama photo and a direction thumbnail, marking where the green lies, from
 * values passed in the intent. Callers fill the intent with putPanoramaExtras. onCreate reads the
 * values back through readIntentExtras and readPoint, where missing values become NaN or
 * Integer.MIN_VALUE so hasAllPoints can detect them. When every value is present, it loads both
 * images through the app's ImageLoader and decodes the panorama to fit the screen height. It then
 * scales the on-photo green point by the same factors and passes everything to PanoramaFragment,
 * whose reset callback closes the screen.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.presentation;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Window;

import java.io.IOException;
import java.io.InputStream;

import jp.co.bradetix.android.golf.base.BitmapDecoder;
import jp.co.bradetix.android.golf.base.collections.Iterables;
import jp.co.bradetix.android.golf.smartgolfnavi.R;
import jp.co.bradetix.android.golf.smartgolfnavi.ScreenUtils;
import jp.co.bradetix.android.golf.smartgolfnavi.frame.MyApplication;
import jp.co.bradetix.android.golf.smartgolfnavi.presentation.fragment.PanoramaFragment;

import app.image.ImageLoader;
import geo.style.Decoration;
import geometry.IntPoint;

public class PanoramaActivity extends BaseFragmentActivity {
	public static final String TAG= "PanoramaActivity";
	/**
	 * Extra keys shared by putPanoramaExtras and readIntentExtras; both sides must use the same
	 * names.
	 */
	public static final String KEY_THUMBNAIL_NAME = "ThumbneilName";
	public static final String KEY_PANORAMA_NAME = "PanoramaName";
	public static final String KEY_ANGLE_OF_VIEW = "AngleOfView";
	public static final String KEY_CAMERA_X = "CameraX";
	public static final String KEY_CAMERA_Y = "CameraY";
	public static final String KEY_GREEN_X = "GreenX";
	public static final String KEY_GREEN_Y = "GreenY";
	public static final String KEY_GREEN_ON_PHOTO_X= "GreenOnPhotoX";
	public static final String KEY_GREEN_ON_PHOTO_Y= "GreenOnPhotoY";
	private String thumbnailName;
	private String panoramaName;
	private float angleOfView;
	/**
	 * Final points filled in place by readPoint; the fragment receives these same objects.
	 */
	private final android.graphics.Point cameraPoint= new android.graphics.Point();
	private final android.graphics.Point greenPoint= new android.graphics.Point();
	private final android.graphics.Point greenOnPhotoPoint= new android.graphics.Point();
	private PanoramaFragment panoramaFragment;
	private Bitmap panoramaBitmap;
	private Bitmap directionBitmap;
	
	private void readIntentExtras(Intent intent) {
		thumbnailName= intent.getStringExtra(KEY_THUMBNAIL_NAME);
		panoramaName= intent.getStringExtra(KEY_PANORAMA_NAME);
		// NaN marks a missing angle, which hasAllPoints rejects.
		angleOfView= intent.getFloatExtra(KEY_ANGLE_OF_VIEW, Float.NaN);
		readPoint(cameraPoint, intent, KEY_CAMERA_X, KEY_CAMERA_Y);
		readPoint(greenPoint, intent, KEY_GREEN_X, KEY_GREEN_Y);
		readPoint(greenOnPhotoPoint, intent, KEY_GREEN_ON_PHOTO_X, KEY_GREEN_ON_PHOTO_Y);
	}
	
	/**
	 * Copies the photo's data into the intent, using screenIndex to choose which green entry to
	 * send. Returns false and leaves the intent untouched when intent or photo is null.
	 */
	public static boolean putPanoramaExtras(Intent intent, String thumbnailName, Decoration photo, int screenIndex) {
		if(intent == null || photo == null) {
			return false;
		}
		{
			final IntPoint defaultPoint= new IntPoint(0, 0);
			// If either list is too short for the index, both use index 0, so the two green points
			// come from the same entry; with two greens and index 2, index 0 is used.
			if(photo.greenCoordinates.size() <= screenIndex || photo.greenCoordinatesOnPhoto.size() <= screenIndex) {
				screenIndex= 0;
			}
			// elementAtOr gives the (0,0) default when the list has no element at the index, for
			// example when the list is empty.
			final IntPoint greenPoint= Iterables.elementAtOr(photo.greenCoordinates, screenIndex, defaultPoint);
			final IntPoint greenOnPhotoPoint= Iterables.elementAtOr(photo.greenCoordinatesOnPhoto, screenIndex, defaultPoint);
			intent.putExtra(KEY_THUMBNAIL_NAME, thumbnailName);
			intent.putExtra(KEY_PANORAMA_NAME, photo.photoFileName);
			intent.putExtra(KEY_ANGLE_OF_VIEW, photo.angleOfView);
			intent.putExtra(KEY_CAMERA_X, photo.cameraCoordinate.x);
			intent.putExtra(KEY_CAMERA_Y, photo.cameraCoordinate.y);
			intent.putExtra(KEY_GREEN_X, greenPoint.x);
			intent.putExtra(KEY_GREEN_Y, greenPoint.y);
			intent.putExtra(KEY_GREEN_ON_PHOTO_X, greenOnPhotoPoint.x);
			intent.putExtra(KEY_GREEN_ON_PHOTO_Y, greenOnPhotoPoint.y);
		}
		return true;
	}
	
	private void readPoint(final android.graphics.Point point, Intent intent, String keyX, String keyY) {
		// MIN_VALUE marks a missing coordinate, because putPanoramaExtras can send 0 as a real
		// default value.
		point.x= intent.getIntExtra(keyX, Integer.MIN_VALUE);
		point.y= intent.getIntExtra(keyY, Integer.MIN_VALUE);
	}
	
	/**
	 * True only when every extra arrived; a (0,0) fallback from putPanoramaExtras counts as
	 * present.
	 */
	private boolean hasAllPoints() {
		return thumbnailName != null 
				&& panoramaName != null
				&& !Float.isNaN(angleOfView)
				&& cameraPoint.x != Integer.MIN_VALUE
				&& cameraPoint.y != Integer.MIN_VALUE
				&& greenPoint.x != Integer.MIN_VALUE
				&& greenPoint.y != Integer.MIN_VALUE
				&& greenOnPhotoPoint.x != Integer.MIN_VALUE
				&& greenOnPhotoPoint.y != Integer.MIN_VALUE;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_panorama);
		readIntentExtras(getIntent());
		// 必須データをチェックする
		if(!hasAllPoints()) {
			return;
		}
		
		// 画像をロードする
		ImageLoader imageLoader= ((MyApplication)getApplication()).getAppState().getSettings();
		// Only the panorama is limited in size; the thumbnail is decoded as it is.
		directionBitmap= imageLoader.decodeBitmap(thumbnailName);
		InputStream panoramaStream= imageLoader.openStream(panoramaName);
		// If no stream opens, panoramaBitmap stays null and greenOnPhotoPoint keeps its unscaled
		// value.
		if(panoramaStream!= null) {
			android.graphics.Point screenSize= ScreenUtils.getScreenSize(this);
			BitmapDecoder bmpDecoder= new BitmapDecoder();
			try {
				// Decodes the image to fit the screen height within the texture limit; the decoder
				// records the scale factors it used.
				panoramaBitmap= bmpDecoder.decodeWithinTextureLimitByHeight(panoramaStream, screenSize.y);
			} finally {
				try {
					// The stream is closed even if decoding throws, and errors on close are
					// ignored.
					panoramaStream.close();
				} catch(IOException e) {
				}
			}
			if(panoramaBitmap != null) {
				float scaleX= bmpDecoder.getScaleX();
				float scaleY= bmpDecoder.getScaleY();

				// Maps the green from original photo pixels to decoded bitmap pixels: (2000, 800)
				// at scale 0.5 becomes (1000, 400), truncated toward zero.
				greenOnPhotoPoint.x= (int)(greenOnPhotoPoint.x * scaleX);
				greenOnPhotoPoint.y= (int)(greenOnPhotoPoint.y * scaleY);
			}
		}
		
		panoramaFragment= (PanoramaFragment)getSupportFragmentManager().findFragmentById(R.id.panorama_fragment);
		// Must come after the scaling above, because the fragment receives the same point objects.
		panoramaFragment.setPanoramaData(angleOfView, directionBitmap, greenPoint, cameraPoint, panoramaBitmap, greenOnPhotoPoint);
		panoramaFragment.setListener(new PanoramaFragment.PanoramaListener() {
			@Override
			public void onReset(){
				finish();
			}
		});
	}

	@Override
	protected void onPostResume() {
		super.onPostResume();
	}
}
