/*
 * Cycles an ImageView through three drawable frames on a timer, decoding each frame to a Bitmap
 * only when it is about to be shown. The constructor shows frame 0, and startAnimation posts
 * mRunnable with a delay. Each run draws mFrameNo and then reschedules itself for the next frame,
 * wrapping from the last frame back to 0. stopAnimation ends the loop by removing the pending
 * callback and clearing mIsRunning. Decoding retries once at half resolution after an
 * OutOfMemoryError.
 */
package jp.co.bradetix.android.golf.score.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import jp.co.bradetix.android.golf.smartgolfnavi.AppResources;

/**
 * ImageView でフレームアニメーションを表示するヘルパー
 * 
 */
public class SceneAnimation {
	public static final int STREAM = 32;
    public static final int STREAM_BUFFER = STREAM * 32;
	
	/**
	 * 定数：フレームの表示時間（ミリ秒）
	 */
	private static final int FOUR_HUNDRED = 400;
	private static final int SIX_HUNDRED = 600;
	/**
	 * 変数：isAnimationRun
	 */
    private boolean mIsRunning = false;
    /**
     * 変数：frameNo
     */
    private int mFrameNo;
    /**
     * 変数：duration
     */
    private int mDuration = FOUR_HUNDRED;
    /**
     * 変数：errorCount
     */
    private int mErrorCount = 0;
    /**
     * 変数：lastFrameNo
     */
    private int mLastFrameNo;
    /**
     * クラス：ImageView
     */
    private ImageView mImageView;

    /**
     * クラス：BitmapFactory.Options
     */
    private BitmapFactory.Options mOptions;
    /**
     * アニメーションのフレーム画像リソース
     */
    private final int[] mFrameRess = new int[] {
    		AppResources.DrawableIds.sceneFrame1,
    		AppResources.DrawableIds.sceneFrame2,
    		AppResources.DrawableIds.sceneFrame3
    };
    
	/**
	 * コンストラクター
	 * @param imageView
	 */
	public SceneAnimation(ImageView imageView) {
		mImageView = imageView;
		mLastFrameNo = mFrameRess.length - 1;
		mOptions = new BitmapFactory.Options();
		// These options are shared by every decode, so the sample size of 2 set after an
		// out-of-memory error stays in effect for all later frames.
		mOptions.inSampleSize = 1;
		mOptions.inDither = false;
		mOptions.inPurgeable = true;
		mOptions.inInputShareable = true;
		mOptions.inTempStorage = new byte[32768];
		mImageView.setImageBitmap(getBitmapFromResource(mFrameRess[0]));
	}

	/**
     * アニメション画面の画像データーを取得
     * 
     * @param res リソース ID
     * 
     * @return Bitmap
     */	
	private Bitmap getBitmapFromResource(int res) {
		Bitmap bitmap = null;
		try {
			bitmap = BitmapFactory.decodeResource(mImageView.getResources(), res, mOptions);
		} catch (OutOfMemoryError ex) {
			// サンプルサイズを落として一度だけリトライ
			mOptions.inSampleSize = 2;
			// Only the first failure retries; a second failure returns null and leaves the count
			// at 2, which the runnable checks before it draws the next frame.
			mErrorCount++;
			if (mErrorCount == 1) {
				bitmap = getBitmapFromResource(res);
			}
		}
		
		return bitmap;
	}

	/**
     * アニメションを表示
     * 
     * @param frameNo フレームNo
     *
     */	
	private void playConstant(int frameNo) {
		mFrameNo = frameNo;

		// The delay set here is how long the frame now on screen stays before frameNo replaces it:
		// with three frames, frame 1 stays 600 ms before frame 2 appears, while frames 0 and 2
		// stay 400 ms.
		if (frameNo == mLastFrameNo) {
			mDuration = SIX_HUNDRED;
		} else {
			mDuration = FOUR_HUNDRED;
		}
		
        mImageView.postDelayed(mRunnable, mDuration);
	}

    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            if (mIsRunning) {
            	if (mErrorCount < 2) {
                	mImageView.setImageBitmap(getBitmapFromResource(mFrameRess[mFrameNo]));
                	// Reset after each drawn frame so one failure does not carry into the next; at
                	// a count of 2 or more the runnable returns without rescheduling, and the
                	// animation halts.
                	mErrorCount = 0;
                	if (mFrameNo == mLastFrameNo) {
                    	playConstant(0);
                    } else {
                    	playConstant(mFrameNo + 1);
                    }
            	}
            }
        }
    };

    /**
     * アニメションの開始
     *
     */	
	public void startAnimation() {
		// Setting mIsRunning after the post still works because the runnable only executes after
		// the delay, on the view's thread.
		playConstant(1);
        mIsRunning = true;
	}

    /**
     * アニメションの停止
     *
     */	
	public void stopAnimation() {
		mImageView.removeCallbacks(mRunnable);
		mIsRunning = false;
	}
}
