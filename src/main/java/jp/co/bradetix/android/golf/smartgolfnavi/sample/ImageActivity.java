/*
 * Activity with no title bar that shows one of three bundled images, picked by a type string the
 * caller puts into the launch intent under EXTRA_IMAGE_TYPE. onCreate inflates the layout, finds
 * the ImageView and gives it the result of decodeImage. A missing or unknown type yields null, and
 * the view is then left without an image.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.sample;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;

import jp.co.bradetix.android.golf.smartgolfnavi.AppResources;
import jp.co.bradetix.android.golf.smartgolfnavi.presentation.BaseFragmentActivity;

/**
 * 画像表示アクティビティ<br>
 */
public class ImageActivity extends BaseFragmentActivity {

    /**
     * Used as the prefix of the extra key, which is built when the class initialises, giving
     * "ImageActivity.imageType"; reassigning TAG later does not change that key.
     */
    public static String TAG = "ImageActivity";
    
    /** Intent.Extra.画像種類 */
    public static final String EXTRA_IMAGE_TYPE = TAG + ".imageType";
    
    /** 画像種類：予約 */
    public static final String TYPE_BOOKING = "booking";
    
    /** 画像種類：天気 */
    public static final String TYPE_WEATHER = "weather";
    
    /** 画像種類：交通情報 */
    public static final String TYPE_TRAFFIC = "traffic";

    /** 画像表示すImageView */
    private ImageView imageView;
    
    /**
     * 画像種別に応じたリソースのBitmapを作って返す
     * @param type 画像種別
     * @return 画像種別に応じてdecodeされたBitmap、該当なしの場合はnull
     */
    private Bitmap decodeImage(String type) {
        // Calling equals on the constant means a null type falls through to return null instead of
        // throwing.
        if (TYPE_BOOKING.equals(type)) {
            return BitmapFactory.decodeResource(getResources(), AppResources.DrawableIds.bookingImage);
        } else if (TYPE_WEATHER.equals(type)) {
            return BitmapFactory.decodeResource(getResources(), AppResources.DrawableIds.weatherImage);
        } else if (TYPE_TRAFFIC.equals(type)) {
            return BitmapFactory.decodeResource(getResources(), AppResources.DrawableIds.trafficImage);
        }
        return null;
    }
    
    /**
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(AppResources.LayoutIds.imageActivity);
        imageView = (ImageView) findViewById(AppResources.ViewIds.imageView);
        
        Intent intent = getIntent();
        // Without an intent the view keeps whatever the layout gives it.
        if (intent != null) {
            String type = intent.getStringExtra(EXTRA_IMAGE_TYPE);
            imageView.setImageBitmap(decodeImage(type));
        }
    }
}
