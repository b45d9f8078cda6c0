/*
 * Top menu screen. Because ENABLED is a constant true, onCreate immediately starts
 * TopMenuWebSiteActivity and finishes. An activity finished inside onCreate skips onStart and
 * onResume, so the back-key confirm, screen tracking and image binding below run only if ENABLED
 * is false. Images are bound in onStart and cleared in onStop, so they live only while the screen
 * is visible.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.presentation;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import jp.co.bradetix.android.golf.smartgolfnavi.AppResources;
import jp.co.bradetix.android.golf.smartgolfnavi.frame.MyApplication;
import jp.co.bradetix.android.golf.smartgolfnavi.frame.NavigationHelper;
import jp.co.bradetix.android.golf.smartgolfnavi.utils.DialogHelper;
import jp.co.bradetix.android.golf.smartgolfnavi.utils.ImageBinder;

@ActivityMarker
public class TopMenuActivity
        extends BaseAppCompatActivity {
    private ImageBinder imageBinder = new ImageBinder();
    private static final boolean ENABLED = true;

    /**
     * Shows a confirm dialog whose positive button finishes the activity. The negative action is
     * null, so declining just closes the dialog.
     */
    private void showExitConfirm() {
        DialogHelper helper = new DialogHelper(this);
        helper.showConfirm(AppResources.StringIds.exitConfirmTitle,
                AppResources.StringIds.exitConfirmMessage,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        finish();
                    }
                },
                null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (ENABLED) {
            startActivity(new Intent(this, TopMenuWebSiteActivity.class));
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Returns false without calling super, so the default back handling in
                // super.onKeyDown does not run for this key.
                showExitConfirm();
                return false;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        NavigationHelper.trackActivity(this);
    }

    @Override
    protected void onStart() {
        super.onStart();

        ((MyApplication) getApplication()).trackScreen(AppResources.StringIds.screenTopMenu);

        // Paired with clearImages in onStop, so images are bound only while the activity is
        // visible.
        imageBinder.bindImages(this);
    }

    @Override
    protected void onStop() {
        super.onStop();

        imageBinder.clearImages(this);
    }
}
