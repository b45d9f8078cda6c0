/*
 * Plays a short intro: five images shown one second apart, after which the login button appears
 * and the cancel button gets its look, one step per second. A single Runnable posted on a Handler
 * carries the step counter; changeImage starts it from onCreate, and onDestroy removes it. Either
 * button tracks the tap and then leaves for MainTabActivity; the login button also adds
 * LOGIN_DIALOG set to true.
 */
package jp.co.bradetix.android.golf.score.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import jp.co.bradetix.android.golf.score.utils.Utilities;
import jp.co.bradetix.android.golf.smartgolfnavi.AppResources;

public class InviteLoginActivity extends Activity implements View.OnClickListener {
    public static final String LOGIN_DIALOG = "LOGIN_DIALOG";
    private Button mBtnCancel;
    private Button mBtnLogin;
    private Handler mHandler;
    private ImageView mImgInviteLogin;
    private Runnable mRunnable;
    /**
     * Frames shown in order. The runnable's counter indexes this array from 0 to 4, so the array
     * must hold five entries.
     */
    private int[] mThumbIds = new int[]{AppResources.DrawableIds.img_invite_login_1, AppResources.DrawableIds.img_invite_login_2, AppResources.DrawableIds.img_invite_login_3, AppResources.DrawableIds.img_invite_login_4, AppResources.DrawableIds.img_invite_login_5};

    private void changeImage() {
        if (this.mHandler == null) {
            this.mHandler = new Handler();
        }
        // Timeline from the first post at 100 ms: the counter goes from -1 to 0 and shows frame 0,
        // then frames 1 to 4 appear at 1.1, 2.1, 3.1 and 4.1 s. At 5.1 s the login button is
        // styled and shown, at 6.1 s the cancel button is styled, and at 7.1 s the else branch
        // ends the chain without posting again.
        this.mRunnable = new Runnable() {
            int i = -1;

            @Override
            public void run() {
                if (this.i < 4) {
                    this.i++;
                    // The null check covers runs that happen after recycleBitmap has cleared this
                    // field.
                    if (InviteLoginActivity.this.mImgInviteLogin != null) {
                        InviteLoginActivity.this.mImgInviteLogin.setImageResource(InviteLoginActivity.this.mThumbIds[this.i]);
                    }
                    InviteLoginActivity.this.mHandler.postDelayed(this, 1000);
                } else if (this.i == 4) {
                    InviteLoginActivity.this.setLoginButtonBg();
                    InviteLoginActivity.this.mBtnLogin.setVisibility(View.VISIBLE);
                    InviteLoginActivity.this.mHandler.postDelayed(this, 1000);
                    this.i++;
                } else if (this.i == 5) {
                    InviteLoginActivity.this.setCancelButtonBg();
                    InviteLoginActivity.this.mHandler.postDelayed(this, 1000);
                    this.i++;
                } else {
                    InviteLoginActivity.this.mHandler.removeCallbacks(InviteLoginActivity.this.mRunnable);
                }
            }
        };
        this.mHandler.postDelayed(this.mRunnable, 100);
    }

    private void openMainTabActivity(boolean isLogin) {
        // Taps do nothing while either button has no background; setLoginButtonBg and
        // setCancelButtonBg set those backgrounds during the animation.
        if (this.mBtnLogin.getBackground() != null && this.mBtnCancel.getBackground() != null) {
            finish();
            Intent intent = new Intent();
            intent.setClass(this, MainTabActivity.class);
            if (isLogin) {
                // The extra is added only for the login path; cancel starts the same screen
                // without it.
                intent.putExtra(LOGIN_DIALOG, true);
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutIds.activity_invite_login);
        Utilities.getInstance().setStatusBarColor(this);
        this.mImgInviteLogin = (ImageView) findViewById(AppResources.ViewIds.img_invite_login);
        this.mBtnLogin = (Button) findViewById(AppResources.ViewIds.btn_invite_login);
        this.mBtnLogin.setOnClickListener(this);
        this.mBtnCancel = (Button) findViewById(AppResources.ViewIds.btn_invite_cancel);
        this.mBtnCancel.setOnClickListener(this);
        changeImage();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == AppResources.ViewIds.btn_invite_login) {
            Utilities.trackEvent(this, AppResources.StringIds.track_invite_login, 0);
            openMainTabActivity(true);
        } else if (id == AppResources.ViewIds.btn_invite_cancel) {
            Utilities.trackEvent(this, AppResources.StringIds.track_invite_cancel, 0);
            openMainTabActivity(false);
        }
    }

    @Override
    protected void onDestroy() {
        // Removing the pending runnable stops the chain from touching the views of a destroyed
        // activity.
        if (this.mHandler != null && this.mRunnable != null) {
            this.mHandler.removeCallbacks(this.mRunnable);
        }
        // Releasing the image runs before super.onDestroy and also sets the image field to null.
        recycleBitmap();
        super.onDestroy();
    }

    private void recycleBitmap() {
        if (this.mImgInviteLogin != null) {
            // The cast assumes the image view always holds a BitmapDrawable. The bitmap is shared
            // with the resource cache, so it is only detached from the view, never recycled.
            BitmapDrawable bmp = (BitmapDrawable) this.mImgInviteLogin.getDrawable();
            if (!(bmp == null || bmp.getBitmap() == null || bmp.getBitmap().isRecycled())) {
                this.mImgInviteLogin.setImageDrawable(null);
            }
            this.mImgInviteLogin = null;
        }
    }

    private void setLoginButtonBg() {
        this.mBtnLogin.setBackgroundResource(AppResources.DrawableIds.bg_invite_login);
        this.mBtnLogin.setText(AppResources.StringIds.invite_login);
    }

    private void setCancelButtonBg() {
        this.mBtnCancel.setBackgroundResource(AppResources.DrawableIds.bg_invite_cancel);
        this.mBtnCancel.setText(AppResources.StringIds.invite_cancel);
    }
}
