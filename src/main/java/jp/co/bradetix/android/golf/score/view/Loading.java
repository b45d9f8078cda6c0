/*
 * Shows a modal loading dialog that plays a SceneAnimation on an image while it is shown and stops
 * the animation whenever the dialog closes. Touches outside the dialog do not close it.
 */
package jp.co.bradetix.android.golf.score.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;

import jp.co.bradetix.android.golf.score.utils.Logger;
import jp.co.bradetix.android.golf.score.utils.SceneAnimation;
import jp.co.bradetix.android.golf.smartgolfnavi.AppResources;

/**
 * loading view
 */
public class Loading extends Dialog {

    private ImageView mImageView;
    private SceneAnimation mSceneAnimation;

    /**
     * Loading
     *
     * @param context
     */
    public Loading(Context context) {
        super(context, AppResources.StyleIds.loadingDialogTheme);
    }

    /**
     * @see android.app.Dialog#dismiss()
     */
    @Override
    public void dismiss() {
        // The animation is stopped before the window goes away. An IllegalArgumentException from
        // super.dismiss, for example when the window is no longer attached, is logged instead of
        // thrown.
        if (mSceneAnimation != null) {
            mSceneAnimation.stopAnimation();
        }
        
        try {
            super.dismiss();
        }catch (IllegalArgumentException e){
            Logger.v("Loading", "DismissDialog - IllegalArgumentException");
        }

    }

    /**
     * @see android.app.Dialog#onBackPressed()
     */
    @Override
    public void onBackPressed() {
        // super.onBackPressed cancels only a cancelable dialog, so the explicit stop and dismiss
        // close the dialog on back in either case.
        super.onBackPressed();
        if (mSceneAnimation != null) {
            mSceneAnimation.stopAnimation();
        }
        dismiss();
    }

    /**
     * overwrite onCreate method.
     *
     * @see android.app.Dialog#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutIds.loadingLayout);
        setCanceledOnTouchOutside(false);
        mImageView = (ImageView) findViewById(AppResources.ViewIds.loadingImage);
        mSceneAnimation = new SceneAnimation(mImageView);
    }

    @Override
    public void show() {
        // super.show runs onCreate on the first show, so mSceneAnimation exists by the time it is
        // started.
        super.show();
        if (mSceneAnimation != null) {
            mSceneAnimation.startAnimation();
        }
    }
}
