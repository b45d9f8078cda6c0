/*
 * Drives green slope reader fragments from the device orientation. While the activity is resumed,
 * an OrientationSensor reports pitch and roll, and the listener passes them to every registered
 * GreenSlopeReaderFragment. The fragment list is rebuilt each time the window gains focus, using
 * tags "reader0" up to one less than the child count of reader_container, and hint animations then
 * start on those fragments.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.presentation;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import jp.co.bradetix.android.golf.smartgolfnavi.AppResources;
import jp.co.bradetix.android.golf.smartgolfnavi.OrientationSensor;
import jp.co.bradetix.android.golf.smartgolfnavi.presentation.fragment.GreenSlopeReaderFragment;

public class GreenSlopeReaderActivity extends BaseFragmentActivity {
	private static final String TAG = "GreenSlopeReaderActivity";
	
	private List<GreenSlopeReaderFragment> fragments = new ArrayList<>();
    private OrientationSensor slopeSensor = new OrientationSensor();
    /**
     * Reads the fragments list, which stays empty until the window first gains focus, so readings
     * that arrive earlier update nothing.
     */
    private OrientationSensor.OrientationListener orientationListener = new OrientationSensor.OrientationListener() {
        
        @Override
        public void onOrientationChanged(double pitch, double roll) {
            //垂直、水平でy,xを入れ替える
            for (GreenSlopeReaderFragment f : fragments) {
                // Roll goes in the first argument and pitch in the second.
                f.setSlope(roll, pitch);
            }
        }
    };
    
    private void findReaderFragments() {
        // フォーカス再取得時に同じフラグメントが重複して登録されないようにする
        fragments.clear();
        // The view children are only counted, and each index is matched to a fragment by tag. For
        // example, 3 children yield the fragments tagged reader0, reader1 and reader2.
        int childCount = ((ViewGroup) findViewById(AppResources.ViewIds.reader_container)).getChildCount();
        for (int i = 0; i < childCount; i++) {
            fragments.add((GreenSlopeReaderFragment) getSupportFragmentManager().findFragmentByTag("reader" + i));
        }
    }
    
	private void startHintAnimations() {
		for (GreenSlopeReaderFragment f : fragments ) {
			f.startHintAnimation();
		}
	}
    
    private void showSizedBitmap() {
        ImageView imageView = (ImageView) findViewById(AppResources.ViewIds.sized_image);
        Bitmap original = BitmapFactory.decodeResource(getResources(), AppResources.DrawableIds.green_slope_image);
        Bitmap fitted = Bitmap.createBitmap(original, 0, 0, imageView.getWidth(), imageView.getHeight());
        Toast.makeText(getApplicationContext(), "width=" + imageView.getWidth() + "height=" + imageView.getHeight(), Toast.LENGTH_LONG).show();
        imageView.setImageBitmap(fitted);
    }
 
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutIds.activity_green_slope_reader);
    }

    @Override
    protected void onPause() {
    	super.onPause();
    	// Stopping here pairs with the start in onResume, so the sensor is only registered while
    	// the activity is in the foreground.
    	slopeSensor.stop();
    }

    @Override
    protected void onResume() {
    	super.onResume();
    	slopeSensor.start(this, orientationListener);
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Only focus gains continue; each one rebuilds the list and restarts the hint animations.
        if(!hasFocus) return;
        
        findReaderFragments();
        startHintAnimations();
    }

}
