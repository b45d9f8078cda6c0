/*
 * Builds the invitation page shown first in the line guides: it inflates a layout, fills the
 * competition name, date and golf course from CompeSchemeInfo, and either shows the invitation
 * form at once or plays a timed sequence first. The sequence waits 3500 ms, swaps in the end
 * image, waits 300 ms more, then shows the form with a zoom-in and bounce and, for the login line
 * type, a tooltip beside the join button. The join button is made unclickable on construction and
 * clickable again only when the form is shown.
 */
package jp.co.bradetix.android.golf.score.activity.leadersboard.login;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import jp.co.bradetix.android.golf.score.activity.leadersboard.utils.CompeUtils;
import jp.co.bradetix.android.golf.score.entity.leadersboard.CompeSchemeInfo;
import jp.co.bradetix.android.golf.score.utils.Utilities;
import jp.co.bradetix.android.golf.smartgolfnavi.AppResources;

import pl.droidsonroids.gif.GifImageView;

public class InvitationGifView {
    private Context mContext;
    private View mViewContent;
    private int mViewType;
    private static final long MILLIS_IN_FUTURE = 3500;
    private static final long MILLIS_IN_FUTURE_LAST = 300;
    private static final long DURATION = 700;
    private static final long COUNTDOWN_INTERVAL = 1000;
    private CompeSchemeInfo mCompeSchemeInfo;
    private CompeLoginMakeView mCompeLoginMakeView;
    private View mButtonJoinView;
    private RelativeLayout mRlFormInvite;
    private GifImageView mGifIvShowAnimate;
    private boolean mIsShowAnimation;
    
    public InvitationGifView(Context context, int viewType,
            CompeSchemeInfo compeSchemeInfo,
            CompeLoginMakeView compeLoginMakeView,
            View buttonJoinView, boolean isShowAnimation) {
        this.mContext = context;
        this.mViewType = viewType;
        this.mCompeSchemeInfo = compeSchemeInfo;
        this.mCompeLoginMakeView = compeLoginMakeView;
        this.mButtonJoinView = buttonJoinView;
        this.mIsShowAnimation = isShowAnimation;
        // Disables the join button until visibleInviteView runs, so it cannot be pressed while the
        // animation plays.
        if (buttonJoinView != null) {
            buttonJoinView.setClickable(false);
        }
    }

    private void hiddenAnimation() {
        CountDownTimer timeCountDownMain = new CountDownTimer(1500, COUNTDOWN_INTERVAL) {
            public void onTick(long arg0) {
            }

            public void onFinish() {
                mGifIvShowAnimate.setVisibility(View.GONE);
            }
        };
        timeCountDownMain.start();
    }

    /**
     * Each field is set only when non-null, leaving the layout's default text otherwise; nothing
     * is filled when the scheme info is null.
     */
    private void initialData() {
        if (mCompeSchemeInfo == null) {
            return;
        }
        String competName = mCompeSchemeInfo.compeName;
        String date = mCompeSchemeInfo.date;
        String clubName = mCompeSchemeInfo.gcName;
        if (competName != null) {
            TextView tvCompeName = (TextView) 
                    mViewContent.findViewById(AppResources.ViewIds.text_compe_name);
            tvCompeName.setText(competName);
        }
        if (date != null) {
            TextView tvDate = (TextView) 
                    mViewContent.findViewById(AppResources.ViewIds.text_compe_date);
            tvDate.setText(date);
        }
        if (clubName != null) {
            TextView tvClubName = (TextView) 
                    mViewContent.findViewById(AppResources.ViewIds.text_gc_name);
            tvClubName.setText(clubName);
        }
    }

    private void initialViews() {
        mRlFormInvite = (RelativeLayout) mViewContent
                .findViewById(AppResources.ViewIds.layout_form_invite);
        mGifIvShowAnimate = (GifImageView) mViewContent
                .findViewById(AppResources.ViewIds.gif_show_animate);
        initialData();
        // Without animation the gif is hidden and the form shown immediately, which also
        // re-enables the join button and shows the next button.
        if (mIsShowAnimation) {
            showAnimate();
        } else {
            mGifIvShowAnimate.setVisibility(View.GONE);
            visibleInviteView();
        }
    }

    /**
     * Two chained timers: the outer finishes after MILLIS_IN_FUTURE (3500 ms) and the inner after
     * MILLIS_IN_FUTURE_LAST (300 ms), so the form appears about 3.8 s after getView; the ticks do
     * nothing.
     */
    private void runGifEnd() {
        CountDownTimer timeCountDownMain = new CountDownTimer(
                MILLIS_IN_FUTURE, COUNTDOWN_INTERVAL) {
            public void onTick(long arg0) {
            }

            public void onFinish() {
                mGifIvShowAnimate.setBackgroundResource(AppResources.DrawableIds.invite_gif_end);
                CountDownTimer timeCountDown = new CountDownTimer(
                        MILLIS_IN_FUTURE_LAST, COUNTDOWN_INTERVAL) {
                    public void onTick(long arg0) {
                    }

                    public void onFinish() {
                        visibleInviteView();
                        showInviteAnimation();
                        showPopupJoinButton();
                    }
                };
                timeCountDown.start();
            }
        };
        timeCountDownMain.start();
    }

    private void showAnimate() {
        runGifEnd();
    }

    private void showInviteAnimation() {
        Animation animationZoomIn = AnimationUtils.loadAnimation(mContext,
                AppResources.AnimationIds.zoom_in);
        mRlFormInvite.startAnimation(animationZoomIn);
        // The bounce runs for DURATION (700 ms) on the same layout the zoom-in was started on.
        YoYo.with(Techniques.Bounce).duration(DURATION)
                .playOn(mRlFormInvite);
    }
    
    private void showPopupJoinButton() {
        // The tooltip is only for the login line type with a join button set; the context is cast
        // to Activity, so it must be one.
        if (mButtonJoinView != null && mViewType == CompeLoginMakeView.LOGIN_LINE_VIEW_TYPE) {
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            PopupWindow popupToolTip = CompeUtils.getInstance().popupToolTip(
                    mContext, inflater, AppResources.LayoutIds.popup_tooltip_join,
                    false, false);
            int screenWidth = Utilities.getInstance().getScreenWidth((Activity) mContext);
            if (popupToolTip.isShowing() || ((Activity) mContext).isFinishing()) {
                return;
            }
            // Offsets the popup by the full screen width horizontally and 20 pixels upward from
            // the join button.
            popupToolTip.showAsDropDown(mButtonJoinView, screenWidth, -20);
        }
    }

    private void visibleInviteView() {
        mRlFormInvite.setVisibility(View.VISIBLE);
        
        mCompeLoginMakeView.showNextButton();
        
        if (mButtonJoinView != null) {
            mButtonJoinView.setClickable(true);
        }
    }

    /**
     * Entry point used by CompeLoginMakeView: inflates a new layout on each call and runs
     * initialViews, so any animation sequence starts from here.
     */
    public View getView() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        mViewContent = inflater.inflate(AppResources.LayoutIds.invitation_gif_view, null);
        initialViews();

        return mViewContent;
    }
}
