/*
 * Runs the golf navigation screen: a ViewPager of per-hole pages backed by a NavigationContext and
 * NavigationCache, with a popup menu, an orientation-sensor fragment and a location-service
 * fragment. Location fixes and sensor readings arrive on callbacks and are posted to a Handler. On
 * the handler's thread they update the shared NaviState and refresh the current page's
 * GreenNavigation, unless the pager is being dragged or settling. onStart builds the context and
 * cache once from the application's AppState. onResume then checks score-bank data, GPS and
 * permission before starting location updates and, the first time, restoring the last scored hole
 * or asking for a course. When launched with score-bank or competition extras, it also loads
 * front, back and third course slots, offers score input and offers a leader board.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.presentation.navigation;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NavUtils;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import geometry.IntPoint;
import geometry.IntRect;
import app.image.ImageLoader;
import geo.style.Marker;
import geo.style.Decoration;

import jp.co.bradetix.android.golf.base.collections.Iterables;
import jp.co.bradetix.android.golf.base.sensor.AngleFilter;
import jp.co.bradetix.android.golf.base.sensor.LowPassFilter;
import jp.co.bradetix.android.golf.base.sensor.OrientationSensorFragment;
import jp.co.bradetix.android.golf.base.sensor.SmoothingFilter;
import jp.co.bradetix.android.golf.base.sensor.VectorFilter;
import jp.co.bradetix.android.golf.score.activity.input.Input3Activity;
import jp.co.bradetix.android.golf.score.activity.input.Input4SummaryActivity;
import jp.co.bradetix.android.golf.score.activity.leadersboard.LeaderBoardTableActivity;
import jp.co.bradetix.android.golf.score.activity.leadersboard.utils.CompeUtils;
import jp.co.bradetix.android.golf.score.entity.AstractScoreBank;
import jp.co.bradetix.android.golf.score.entity.ScoreInputEntity;
import jp.co.bradetix.android.golf.score.entity.courseinfo.GolfCourseInout;
import jp.co.bradetix.android.golf.score.entity.leadersboard.CompeDetailInfo;
import jp.co.bradetix.android.golf.score.model.AstractScoreBankModel;
import jp.co.bradetix.android.golf.score.model.ScoreBankFreeModel;
import jp.co.bradetix.android.golf.score.model.ScoreInputModel;
import jp.co.bradetix.android.golf.score.utils.Constant;
import jp.co.bradetix.android.golf.score.utils.ScoreInputBundleKey;
import jp.co.bradetix.android.golf.smartgolfnavi.AppResources;
import jp.co.bradetix.android.golf.smartgolfnavi.data.Course;
import jp.co.bradetix.android.golf.smartgolfnavi.data.Hole;
import jp.co.bradetix.android.golf.smartgolfnavi.frame.AppState;
import jp.co.bradetix.android.golf.smartgolfnavi.frame.MyApplication;
import jp.co.bradetix.android.golf.smartgolfnavi.frame.NavigationHelper;
import jp.co.bradetix.android.golf.smartgolfnavi.frame.NaviState;
import jp.co.bradetix.android.golf.smartgolfnavi.grade.PlayMode;
import jp.co.bradetix.android.golf.smartgolfnavi.preference.UserPreferences;
import jp.co.bradetix.android.golf.smartgolfnavi.presentation.BaseFragmentActivity;
import jp.co.bradetix.android.golf.smartgolfnavi.presentation.GreenSlopeReaderActivity;
import jp.co.bradetix.android.golf.smartgolfnavi.presentation.PanoramaActivity;
import jp.co.bradetix.android.golf.smartgolfnavi.presentation.TopMenuActivity;
import jp.co.bradetix.android.golf.smartgolfnavi.presentation.menu.MenuFragment;
import jp.co.bradetix.android.golf.smartgolfnavi.service.NavigationServiceFragment;
import jp.co.bradetix.android.golf.smartgolfnavi.utils.ActivityViewHelper;
import jp.co.bradetix.android.golf.smartgolfnavi.utils.AppLauncher;
import jp.co.bradetix.android.golf.smartgolfnavi.utils.DialogHelper;
import jp.co.bradetix.android.golf.smartgolfnavi.utils._Log;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.WebApiV4Client;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.json.GdoCourse;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.json.GdoGCGeneral;

/*
 * ゴルフナビ画面
 */
public class _NavigationActivity extends BaseFragmentActivity implements
        HoleFragment.HoleCallback,
        AdviceGreenFragment.Callback2,
        MenuFragment.MenuCallback,
        OrientationSensorFragment.Callback2,
        NavigationServiceFragment.LocationCallback
{
    private static final String TAG = "_NavigationActivity";

    //	--------------------------------------------------
    private static boolean active;
    //	--------------------------------------------------

    public static boolean isActive() {
        // Static flag shared by all instances; onCreate sets it true at its end and onDestroy sets
        // it false, so it reports whether an instance exists between those calls.
        return active;
    }

    /**
     * Lets other code change the flag; the next onCreate or onDestroy overwrites it again.
     */
    public static void setActive(boolean active) {
        _NavigationActivity.active = active;
    }

    //	--------------------------------------------------
    static final int SCROLL_STATE_DRAGGING = 1;
    /**
     * Values match ViewPager's SCROLL_STATE_DRAGGING (1) and SCROLL_STATE_SETTLING (2);
     * isScrolling compares the last reported state against them.
     */
    static final int SCROLL_STATE_SETTLING = 2;

    ViewPager viewPager;

    /**
     * Holds the last dialog shown from this screen; each new dialog replaces the reference, so
     * onPause can dismiss only the latest one.
     */
    Dialog dialog;
    MenuFragment menuFragment;
    AdviceGreenFragment adviceGreenFragment;

    OrientationSensorFragment orientationSensorFragment;
    NavigationServiceFragment serviceFragment;

    HolePagerAdapter pagerAdapter;

    /**
     * These three are created in onStart only while navigationContext is still null; most methods
     * here dereference them, so they must not run before onStart.
     */
    NaviState naviState;
    NavigationContext navigationContext;
    NavigationCache navigationCache;

    /**
     * Last state passed to onPageScrollStateChanged; it stays 0 (idle) until the pager reports a
     * state.
     */
    int scrollState;
    /**
     * Set on the first resume that has GPS on and permission granted, so the last-hole restore or
     * course prompt happens once per activity instance.
     */
    boolean promptShown;
    //	--------------------------------------------------
    private CompeDetailInfo compeDetail;
    /**
     * Passed on to the leader board; read from the extras only when competition detail is present.
     */
    private String duplicateMember;
    private String duplicateMemberScores;

    /**
     * Computed in getDataFromBundle from the competition code and owner; stays 0 without
     * competition detail.
     */
    private int compeViewMode;

    //	--------------------------------------------------

    private GolfCourseInout frontCourseInout;
    /**
     * Course slots filled by loadCourseInout: front is required, back is optional, and third is
     * only looked up once back is found. restoreLastHole maps round-wide hole indexes 0-8, 9-17
     * and 18 upward onto them.
     */
    private GolfCourseInout backCourseInout;
    private GolfCourseInout thirdCourseInout;

    /**
     * Both helpers are given this activity in onCreate, before any dialog or view call goes
     * through them.
     */
    final DialogHelper dialogHelper = new DialogHelper();
    final ActivityViewHelper viewHelper = new ActivityViewHelper();

    //	--------------------------------------------

    // KDOレポート・スコア入力からのパラメータ

    private GdoGCGeneral gdoGeneral = null;
    /**
     * Score-input parameters read from the launching intent; openScoreInput writes the current
     * page into it and forwards it.
     */
    private ScoreInputBundleKey bundleKey = new ScoreInputBundleKey();

    //	---------------------------------------------
    private boolean scoreBankActive = false;
    /**
     * Makes the explanatory permission dialog appear only once; later calls go straight to the
     * system permission request.
     */
    private boolean permissionDialogShown = false;

    //	--------------------------------------------------

    final NavigationContext.ReadyListener readyListener = new NavigationContext.ReadyListener() {
        // スコアリングの停止ボタンを表示する
        private void showStopButton() {
            viewHelper.setClickable(AppResources.ViewIds.stopScoringButton, true);
            viewHelper.setVisible(AppResources.ViewIds.stopScoringButton, true);
        }
        // スコアリングの停止ボタンを非表示にする
        private void hideStopButton() {
            viewHelper.setClickable(AppResources.ViewIds.stopScoringButton, false);
            viewHelper.setVisible(AppResources.ViewIds.stopScoringButton, false);
        }

        // 停止ボタンだけを非アクティブにする
        private void disableStopButton() {
            // Keeps the button visible but not clickable while scoring runs.
            viewHelper.setClickable(AppResources.ViewIds.stopScoringButton, false);
            viewHelper.setVisible(AppResources.ViewIds.stopScoringButton, true);
        }

        // Called when scoring starts; it shows the in-progress text with the stop button visible
        // but inert.
        @Override
        public void onReady() {
            // スコアリングの停止ボタンを非活性にする
            disableStopButton();
            viewHelper.setText(AppResources.ViewIds.scoringStatusText, getString(AppResources.StringIds.scoringInProgress));
        }
        // On success the button is hidden and the page is redrawn from the new data. On failure
        // the button becomes clickable again, and its click calls navigationContext.startUpdate.
        @Override
        public void onFinished(boolean success) {
            if (success == true) {
                // スコアリングの停止ボタンを非表示にする
                hideStopButton();
                updateViews();
            } else {
                // スコアリングの停止ボタンを表示する
                showStopButton();
                viewHelper.setText(AppResources.ViewIds.scoringStatusText, getString(AppResources.StringIds.scoringFailed));
            }
        }
    };

    /**
     * Handles messages posted by onLocationChanged (what 1) and onOrientationChanged (what 2 and
     * MSG_CHECK_PAUSED). It returns true for these three codes and false for any other, leaving
     * those to the handler's default processing.
     */
    final Handler.Callback handlerCallback = new Handler.Callback() {
        // Per-instance flag that limits the paused alert to one showing, even when low
        // magnetometer accuracy keeps posting checks.
        private boolean dialogShown;

        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case 1: {
                    Object object = message.obj;

                    // A payload of the wrong type is dropped but still counts as handled.
                    if (object instanceof Location) {
                        onLocation((Location) object);
                    }
                    return true;
                }
                case 2: {
                    Object object = message.obj;

                    if (object instanceof OrientationData) {
                        // Math.toDegrees treats the azimuth as radians; for example, 1.5708
                        // becomes about 90 degrees.
                        float angle = (float) Math.toDegrees(((OrientationData) object).azimuth);
                        onAzimuth(angle);
                    }

                    return true;
                }
                case MSG_CHECK_PAUSED: {
                    // Alerts only while navigation is paused; a check while running does nothing
                    // and leaves the flag unset, so a later check can still alert.
                    if (naviState.isPaused() && !dialogShown) {
                        dialogShown = true;
                        dialog = dialogHelper.showAlert(
                                AppResources.StringIds.pausedAlertTitle,
                                AppResources.StringIds.pausedAlertMessage,
                                AppResources.StringIds.dialogClose
                        );
                    }
                    return true;
                }
                default: {
                    return false;
                }
            }
        }
    };

    /**
     * Wraps handlerCallback through MessageFilters.createActivityCallback for this activity; the
     * handler below dispatches only through that wrapper.
     */
    final jp.co.bradetix.android.golf.smartgolfnavi.presentation.Handler.FilteredCallback filteredCallback
            = jp.co.bradetix.android.golf.smartgolfnavi.presentation.Handler.MessageFilters.createActivityCallback(
            handlerCallback, this);

    /**
     * Created in a field initializer, so it binds to the looper of the thread constructing the
     * activity, the main thread. Sensor and location callbacks post here instead of touching views
     * directly.
     */
    final Handler handler = new Handler(filteredCallback);

    //----------------------------------------------------------------
    private boolean matchesSelectedCourse(GdoCourse course) {
        // A course matches when its course_id_no and inout_type equal those of any filled slot;
        // TextUtils.equals counts two null types as equal. With all three slots null nothing
        // matches.
        if (frontCourseInout != null
                && frontCourseInout.course_id_no == course.course_id_no
                && TextUtils.equals(frontCourseInout.inout_type, course.inout_type)) {
            return true;
        }

        if (backCourseInout != null
                && backCourseInout.course_id_no == course.course_id_no
                && TextUtils.equals(backCourseInout.inout_type, course.inout_type)) {
            return true;
        }

        if (thirdCourseInout != null
                && thirdCourseInout.course_id_no == course.course_id_no
                && TextUtils.equals(thirdCourseInout.inout_type, course.inout_type)) {
            return true;
        }

        return false;
    }

    //----------------------------------------------------------------

    private boolean isPointAtBottomEdge() {
        // True only when the green location's y equals bounds.top plus bounds.bottom; for example,
        // top 10 and bottom 200 match y 210.
        NavigationSource screen = navigationContext.getScreen();
        IntRect bounds = screen.getGreenBounds();
        IntPoint point = screen.getGreenLocation();

        return bounds.top + bounds.bottom == point.y;
    }

    private void openCompeLeaderBoard() {

        if (compeDetail == null) return;

        // Forwards the competition identifiers, view mode, duplicate-member data and general
        // course data, and marks the start as not coming from competition detail.
        Intent intent = new Intent(this, LeaderBoardTableActivity.class);

        intent.putExtra("SCORE_BANK_COMPE_CODE", compeDetail.compe_code);
        intent.putExtra("SCORE_BANK_GC_ID_EXTRA", compeDetail.gc_id);
        intent.putExtra("SCORE_BANK_GC_IDX_EXTRA", compeDetail.idx);
        intent.putExtra("SCORE_BANK_ROUND_DATE_EXTRA", compeDetail.play_date);
        intent.putExtra("SCORE_BANK_COMPE_OWNER", compeDetail.compe_owner);

        intent.putExtra("COMPE_VIEW_MODE", compeViewMode);
        intent.putExtra("START_FROM_COMPE_DETAIL", false);

        intent.putExtra("SCORE_BANK_DUPLICATE_MEMBER", duplicateMember);
        intent.putExtra("SCORE_BANK_DUPLICATE_MEMBER_SCORES", duplicateMemberScores);
        intent.putExtra("SCORE_BANK_GOLF_GENERAL_EXTRA", gdoGeneral);

        startActivity(intent);
    }

    private void openScoreInput() {
        // If the input screen is already in the task, the activities above it are closed instead
        // of a new one being stacked.
        Intent intent = new Intent(this, Input3Activity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // The pager page index within the selected course, not a round-wide hole number, is sent
        // as the current hole.
        int current = viewPager.getCurrentItem();
        bundleKey.mCurrentHole = current;
        intent.putExtras(bundleKey.toExtras());

        intent.putExtra("SCORE_BANK_GOLF_GENERAL_EXTRA", gdoGeneral);
        intent.putExtra("EXTRAS_FROM_NAVIGATION", true);

        Course course = navigationContext.getCourse();
        GdoCourse gdoCourse = null;
        String courseName = null;
        String inoutType = null;
        // The defaults -1 and null are sent when no course is selected or the selected course has
        // no entry in the general data.
        int courseId = -1;
        if (course != null) {
            gdoCourse = findGdoCourse(course.courseId);
            if (gdoCourse != null) {
                courseId = gdoCourse.course_id_no;
                courseName = gdoCourse.course_name;
                inoutType = gdoCourse.inout_type;
            }
        }


        intent.putExtra("SCORE_BANK_COURSE_ID_NO_EXTRA", courseId);
        intent.putExtra("SCORE_BANK_COURSE_NAME_EXTRA", courseName);
        intent.putExtra("SCORE_BANK_INOUT_TYPE_EXTRA", inoutType);

        // Request code 106 is matched in onActivityResult, which restores the page and course from
        // preferences.
        startActivityForResult(intent, 106);

    }

    //	--------------------------------------------------
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Code 0 is the fine-location request from requestFineLocation. A denial leaves the screen
        // through returnToTop. An empty result array changes nothing, and the next resume asks
        // again.
        switch (requestCode) {
            case 0: {
                if (grantResults != null) {
                    if (grantResults.length > 0) {
                        if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                            returnToTop();
                        }
                    }
                }
                return;
            }
        }
    }

    private static void startActivityOf(Context context, Class<? extends Activity> clazz) {
        Intent intent = new Intent(context, clazz);
        context.startActivity(intent);
    }

    /**
     * The location service is stopped before navigating, so updates end with the screen; the
     * target is the parent activity declared for this one.
     */
    private void returnToTop() {
        serviceFragment.stopLocationService();
        NavUtils.navigateUpTo(this, NavUtils.getParentActivityIntent(this));
    }

    //--------------------------------------------------
    //
    //	KDO用コースデータ取得
    //
    private boolean loadCourseInout() {
        // The slots are cleared first, so a load that fails partway keeps no course from an
        // earlier load.
        frontCourseInout = null;
        backCourseInout = null;
        thirdCourseInout = null;

        // Returns false only when the score bank the round depends on cannot be found or its front
        // course is missing from the course list, and
        // onResume then leaves the screen. Without general data, only bank type 5 needs a lookup.
        // Any other type succeeds with all three slots left null.
        if (gdoGeneral == null) {
            if (bundleKey.mScoreBankType != 5) {
                return true;
            }

            return ScoreBankFreeModel.getScoreBankFree(
                    this,
                    bundleKey.mGcId,
                    bundleKey.mRoundDate,
                    5
            ) != null;
        }

        // The type-1 bank supplies the front and back course ids for this club and round date; the
        // type-3 bank below supplies the third.
        AstractScoreBank scoreBank = AstractScoreBankModel.getScoreBank(
                this,
                gdoGeneral.gc_id,
                bundleKey.mRoundDate,
                1
        );

        if (scoreBank == null) {
            return false;
        }

        // With competition detail, CompeUtils narrows the course list using that detail before
        // positions are looked up, so a course outside the narrowed list counts as missing.
        ArrayList<GolfCourseInout> inoutList =
                compeDetail != null ?
                        CompeUtils.getInstance().getCompeGolfCourseInout(
                                gdoGeneral.getGolfCourseInoutList(), compeDetail
                        ) :
                        gdoGeneral.getGolfCourseInoutList();


        // The front course is required, so a missing front course position fails the load.
        int frontCoursePos = GolfCourseInout.getCoursePosition(
                inoutList,
                scoreBank.front_course_id_no,
                scoreBank.front_inout_type
        );
        if (frontCoursePos < 0) {
            return false;
        }
        frontCourseInout = inoutList.get(frontCoursePos);

        int backCoursePos =
                GolfCourseInout.getCoursePosition(inoutList, scoreBank.back_course_id_no, scoreBank.back_inout_type);
        // A missing back course is allowed; it skips the third-course lookup and leaves both slots
        // null.
        if (backCoursePos > -1) {
            backCourseInout = inoutList.get(backCoursePos);

            AstractScoreBank scoreBank1 = AstractScoreBankModel.getScoreBank(
                    this,
                    gdoGeneral.gc_id,
                    bundleKey.mRoundDate,
                    3
            );
            // A missing type-3 bank, or a third course not in the list, leaves the third slot null
            // without failing the load.
            if (scoreBank1 != null) {
                int trpCoursePos =
                        GolfCourseInout.getCoursePosition(inoutList, scoreBank1.course_id_no, scoreBank1.inout_type);
                if (trpCoursePos > -1) {
                    thirdCourseInout = inoutList.get(trpCoursePos);
                }
            }
        }

        return true;
    }


    //--------------------------------------------------
    //
    //	入力済みスコアから再開するホールを決める
    //
    //--------------------------------------------------
    private void restoreLastHole() {
        // Requires gdoGeneral, and onResume calls this only when it is set; it also expects
        // loadCourseInout to have filled the front slot. The input list is indexed by round-wide
        // hole, starting at 0.
        List<ScoreInputEntity> inputList = new ScoreInputModel(
                this,
                gdoGeneral.gc_id,
                bundleKey.mRoundDate,
                bundleKey.mTeeNo,
                bundleKey.mDbType,
                bundleKey.mScoreBankType,
                bundleKey.mInputMode,
                Input4SummaryActivity.getIsEdit()
        ).getInputList(gdoGeneral);

        // Walks back from the last hole to the latest complete one. For example, holes 0-5 scored
        // and the rest empty stops at 5 and then advances to 6. When nothing is scored, the walk
        // ends at -1, which is clamped to 0.
        int hole = inputList.size() - 1;
        while (hole >= 0) {
            ScoreInputEntity input = inputList.get(hole);
            // A hole counts as incomplete when any of these holds: the player's score is 0 or
            // less, putting is flagged but the putt count is negative, or a member slot has a name
            // but its score is 0 or less. memberScore[1..3] pair with member1..member3.
            if (
                    input.userScore <= 0
                            ||
                            input.patFlag == 1
                                    &&
                                    input.userPat < 0
                            ||
                            input.member1 != null
                                    &&
                                    input.member1.length() > 0
                                    &&
                                    input.memberScore[1] <= 0
                            ||
                            input.member2 != null
                                    &&
                                    input.member2.length() > 0
                                    &&
                                    input.memberScore[2] <= 0
                            ||
                            input.member3 != null
                                    &&
                                    input.member3.length() > 0
                                    &&
                                    input.memberScore[3] <= 0
            ) {
                hole -= 1;
            } else {
                // スコアの入力されたホールの次に進む（コースの最終ホールでは留まる）
                if ((hole != 8 || backCourseInout != null)
                        && (hole != 17 || thirdCourseInout != null)
                        && hole != 26) {
                    hole++;
                }

                break;
            }
        }   // while

        if (hole < 0) {
            hole = 0;
        }

        int courseID;
        String inoutType;

        // Holes 0-8 use the front slot, 9-17 the back slot, and 18 upward the third slot; for
        // example, hole 12 uses the back slot and becomes page 12 % 9 = 3.
        if (hole < 9) {
            courseID = frontCourseInout.course_id_no;
            inoutType = frontCourseInout.inout_type;
        }
        else if (hole < 18) {
            courseID = backCourseInout.course_id_no;
            inoutType = backCourseInout.inout_type;
        } else {
            courseID = thirdCourseInout.course_id_no;
            inoutType = thirdCourseInout.inout_type;
        }

        // Converts the slot's course_id_no and inout type into the id that indexOfCourse matches
        // against Course.courseId.
        courseID = gdoGeneral.findCourseIdByGdoCourseId(courseID, inoutType);

        List<Course> courses = navigationContext.getCourses();
        int index = indexOfCourse(courses, courseID);

        //	--------------------------------------------------

        if (navigationContext.selectCourse(index)) {
            reloadHoles();
        }

        int currentHole = hole % 9;
        // No smooth scroll, so the pager jumps straight to the restored page.
        viewPager.setCurrentItem(currentHole, false);
    }


    //  --------------------------------------------------

    private void showExitDialog() {
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                returnToTop();
            }
        };

        // Confirming leaves the screen through returnToTop; no listener is given for the second
        // button.
        dialog = dialogHelper.showConfirm(AppResources.StringIds.exitConfirmTitle, AppResources.StringIds.exitConfirmMessage, listener, null);
    }

    private void showPermissionDialog() {
        // The first call explains the request in a dialog and asks only after OK. Later calls,
        // such as each resume while permission is still denied, ask at once.
        if (permissionDialogShown) {
            requestFineLocation();
        } else {
            permissionDialogShown = true;
            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    requestFineLocation();
                }
            };

            dialog = dialogHelper.showAlertWithListener(
                    AppResources.StringIds.permissionTitle,
                    AppResources.StringIds.permissionMessage,
                    AppResources.StringIds.dialogOk,
                    listener
            );
        }
    }

    /**
     * The state always takes the new fix. The page refresh and distance text are skipped while the
     * pager is dragging or settling, so they catch up on the next fix after scrolling ends.
     */
    private void onLocation(Location location) {
        //-------------------------------------
        naviState.updateLocation(location);
        //-------------------------------------
        boolean scrolling = isScrolling();

        if (scrolling) {
            return;
        }

        int currentHole = viewPager.getCurrentItem();
        GreenNavigation navigation = navigationCache.getNavigation(currentHole);
        if (navigation != null) {
            navigation.refresh();
        }
        // A page whose navigation is not open shows an empty distance.
        String distanceText = navigation != null ? navigation.getDistanceText() : "";
        viewHelper.setText(AppResources.ViewIds.distanceText, distanceText);
    }


    //	--------------------------------------------------

    private void onAzimuth(float azimuth) {
        //-------------------------------------
        naviState.setHeading(azimuth);
        //-------------------------------------
        boolean scrolling = isScrolling();

        // Same pattern as onLocation: the heading is always stored and the redraw is skipped while
        // scrolling. Unlike onLocation, the distance text is not touched.
        if (scrolling) {
            return;
        }

        int currentHole = viewPager.getCurrentItem();
        GreenNavigation navigation = navigationCache.getNavigation(currentHole);
        if (navigation != null) {
            navigation.refresh();
        }
    }

    //	--------------------------------------------------

    private void stopNavigation() {
        // Calls startUpdate on the context, the same call the stop-scoring button makes. It is
        // reached from the menu and when onResume finds the context lacks permission.
        navigationContext.startUpdate();
    }

    //	--------------------------------------------------

    private void setPausedState(boolean paused) {
        // Stores the pause state, redraws the current page and enables the orientation sensor
        // exactly while paused; onResume reapplies the same rule.
        naviState.setPaused(paused);

        int currentHole = viewPager.getCurrentItem();
        GreenNavigation navigation = navigationCache.getNavigation(currentHole);
        if (navigation != null) {
            navigation.refresh();
        }

        orientationSensorFragment.setEnabled(paused);
    }

    /**
     * Posted on low magnetometer accuracy; this code is kept apart from codes 1 and 2, used for
     * location and orientation.
     */
    static final int MSG_CHECK_PAUSED = 10;

    //--------------------------------------------------

    private static class OrientationData {
        /**
         * Carries one sensor reading through the handler; only azimuth is read from it.
         */
        public float azimuth;
        public float pitch;
        public float roll;

        public OrientationData(float azimuth, float pitch, float roll) {
            this.azimuth = azimuth;
            this.pitch = pitch;
            this.roll = roll;
        }
    }
    //	--------------------------------------------------

    private void updateInfoPanel(boolean shown) {
        // The close button is always made visible. The info panel can be shown only while the
        // context is paused and is hidden otherwise, whatever was requested.
        adviceGreenFragment.setCloseButtonVisible(true);

        boolean paused = navigationContext.isPaused();

        if (paused) {
            adviceGreenFragment.setInfoPanelVisible(shown);
        } else {
            adviceGreenFragment.setInfoPanelVisible(false);
        }
    }

    private void updateBottomPanel(boolean shown) {
        // The bottom panel can likewise be shown only once the context reports finished.
        boolean completed = navigationContext.isFinished();

        if (completed) {
            adviceGreenFragment.setBottomPanelVisible(shown);
        } else {
            adviceGreenFragment.setBottomPanelVisible(false);
        }
    }

    //	--------------------------------------------------

    private boolean isScrolling() {
        return (scrollState == SCROLL_STATE_DRAGGING)
                || (scrollState == SCROLL_STATE_SETTLING);
    }

    //	--------------------------------------------------

    private void showCourseSelectDialog() {
        getCourseNames();

        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // With general data the list shows only courses matching the selected slots, so
                // the tapped position is mapped back to the full course list before selecting.
                int rawIndex = toRawCourseIndex(which);

                if (navigationContext.selectCourse(rawIndex)) {
                    reloadHoles();
                }
            }
        };

        dialog = dialogHelper.showListDialog(
                AppResources.StringIds.courseSelectTitle,
                getCourseNames(),
                listener
        );
    }

    @Override
    public void onMenuItemClicked(int id, boolean checked) {
        // The popup is dismissed before any action, including for the close item.
        menuFragment.dismissPopup();

        if (id == AppResources.ViewIds.menuClose) {
            // メニューを閉じるだけ
        } else if (id == AppResources.ViewIds.menuSelectCourse) {
            showCourseSelectDialog();
        } else if (id == AppResources.ViewIds.menuPause) {
            // checked is the item's new state and is used directly as the pause flag.
            setPausedState(checked);
        } else if (id == AppResources.ViewIds.menuGreenSlopeReader) {
            startActivityOf(this, GreenSlopeReaderActivity.class);
        } else if (id == AppResources.ViewIds.menuScoreInput) {
            // スコア入力ボタン
            openScoreInput();
        } else if (id == AppResources.ViewIds.menuHelp) {
            // The help URL comes from WebApiV4Client and opens in whatever app handles
            // ACTION_VIEW.
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(WebApiV4Client.getHelpUrl()));
            startActivity(i);
        } else if (id == AppResources.ViewIds.menuInfoPanel) {
            updateInfoPanel(checked);
        } else if (id == AppResources.ViewIds.menuBottomPanel) {
            updateBottomPanel(checked);
        } else if (id == AppResources.ViewIds.menuStopNavigation) {
            stopNavigation();
        } else if (id == AppResources.ViewIds.menuExit) {
            showExitDialog();
        }
    }

    //	--------------------------------------------------

    void handleMarkerSelected(int index) {
        // The marker index is not used; any marker tap flips the bottom panel, which still appears
        // only once navigation is finished.
        toggleBottomPanel();
    }

    //	--------------------------------------------------

    void openPanorama(int index) {
        // The index selects a panorama reference on the current hole, and that reference's
        // configIndex selects the decoration passed to the panorama screen. Each lookup falls back
        // to null, and any null stops without opening anything.
        int currentHole = viewPager.getCurrentItem();
        Hole holeData = navigationContext.getHole(currentHole);
        if (holeData == null) return;
        Marker panoramaRef = Iterables.listElementOr(holeData.whole.panoramaRefs, index, null);
        if (panoramaRef == null) return;
        Decoration targetSpot = Iterables.listElementOr(holeData.panorama.configurations, panoramaRef.configIndex, null);
        if (targetSpot == null) return;
        String golfWebRootUrl = holeData.panorama.holeFileName;
        Intent intent = new Intent(this, PanoramaActivity.class);
        PanoramaActivity.putPanoramaExtras(intent, golfWebRootUrl, targetSpot, 0);
        startActivity(intent);
    }

    private void switchGreen() {
        int hole = viewPager.getCurrentItem();

        // Switches the visible page only to its next green, then redraws.
        navigationContext.getShotOptions().switchGreen(hole);

        updateViews();
    }

    /**
     * Radar taps arrive here and flip the current pause state.
     */
    private void togglePause() {
        boolean paused = naviState.isPaused();

        setPausedState(!paused);
    }

    private void toggleInfoPanel() {
        boolean shown = adviceGreenFragment.isInfoPanelShown();

        updateInfoPanel(!shown);
    }

    private void toggleBottomPanel() {
        boolean shown = adviceGreenFragment.isBottomPanelShown();

        updateBottomPanel(!shown);
    }

    //	--------------------------------------------------

    private void updateViews() {
        // Redraws the header, guidance and distance for the current page; selecting a page also
        // selects its hole in the context through this method. A page whose hole data is not
        // loaded yet changes nothing.
        int currentPage = viewPager.getCurrentItem();

        Hole hole = navigationContext.getHole(currentPage);

        if (hole == null) return;

        navigationContext.selectHole(currentPage);

        // The displayed number adds the page to the course's first hole number; for example, first
        // hole 10 and page 2 show 12.
        int holeNumber = navigationContext.getFirstHoleNo() + currentPage;

        viewHelper.setText(AppResources.ViewIds.holeNumberText, String.valueOf(holeNumber));

        viewHelper.setText(AppResources.ViewIds.parText, String.valueOf(hole.par));

        NavigationContext.ShotOptions options = navigationContext.getShotOptions();

        // 新しいショットをできる状態ボタンを表示する。
        if (options.canSwitchGreen(currentPage)) {
            viewHelper.setVisible(AppResources.ViewIds.shotResetButton, true);

            // The flag image is on when the left green is selected for this page.
            boolean selected = options.isLeftGreen(currentPage, true);
            int drawableId = selected ? AppResources.DrawableIds.shotFlagOn : AppResources.DrawableIds.shotFlagOff;
            ImageView image = findViewById(AppResources.ViewIds.shotResetButton);
            image.setImageResource(drawableId);
        } else {
            viewHelper.setVisible(AppResources.ViewIds.shotResetButton, false);
        }


        MyApplication app = (MyApplication) getApplication();
        AppState state = app.getAppState();

        // The ready message is shown when AppState is enabled. Otherwise isPointAtBottomEdge
        // chooses between the edge message and the default message.
        if (!state.isEnabled()) {
            if (isPointAtBottomEdge()) {
                viewHelper.setText(AppResources.ViewIds.guideMessageText, getString(AppResources.StringIds.guideMessageAtEdge));
            } else {
                viewHelper.setText(AppResources.ViewIds.guideMessageText, getString(AppResources.StringIds.guideMessageDefault));
            }

        } else {
            viewHelper.setText(AppResources.ViewIds.guideMessageText, getString(AppResources.StringIds.guideMessageReady));
        }

        // The cache is updated for this page before its navigation is read, so the distance shown
        // reflects the update.
        navigationCache.update(currentPage);

        GreenNavigation navigation = navigationCache.getNavigation(currentPage);
        String distanceText = navigation != null ? navigation.getDistanceText() : "";
        viewHelper.setText(AppResources.ViewIds.distanceText, distanceText);
    }



    /**
     * Returns true when the GPS provider is on. Otherwise it shows an alert whose OK opens the
     * system location settings and returns false, so onResume skips the permission check and
     * location start. The cast means it must only be given this activity.
     */
    private static boolean checkGpsEnabled(final Activity activity) {
        //	--------------------------------------------------
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        boolean enabled = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (enabled) {
            return true;
        } else {
            DialogHelper dialogHelper = new DialogHelper(activity);
            //  OKボタンのイベント処理
            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    activity.startActivity(intent);
                }
            };
            ((_NavigationActivity) activity).dialog = dialogHelper.showAlertWithListener(AppResources.StringIds.gpsOffTitle,
                    AppResources.StringIds.gpsOffMessage,
                    AppResources.StringIds.dialogOk,
                    listener
            );
            return false;
        }
    }


    /**
     * The score-input keys are read from the launching intent's extras; the general data and
     * competition fields come from the given bundle. A null bundle leaves all of them unchanged.
     */
    private void getDataFromBundle(Bundle bundle) {
        if (bundle == null) return;

        bundleKey.fromExtras(this.getIntent().getExtras());
        gdoGeneral = (GdoGCGeneral) bundle.getSerializable("SCORE_BANK_GOLF_GENERAL_EXTRA");

        compeDetail = bundle.getParcelable("COMPE_DETAIL_INFO_EXTRA");

        if (compeDetail != null) {
            duplicateMember = bundle.getString("SCORE_BANK_DUPLICATE_MEMBER");
            duplicateMemberScores = bundle.getString("SCORE_BANK_DUPLICATE_MEMBER_SCORES");

            compeViewMode = CompeUtils.getInstance().getCompeMode(this,
                    compeDetail.compe_code, compeDetail.compe_owner);
        }

    }

    private void requestFineLocation() {
        // Asks only when the permission is not already granted; request code 0 is handled in
        // onRequestPermissionsResult.
        if (
                ContextCompat.checkSelfPermission(
                        this,
                        Manifest.permission.ACCESS_FINE_LOCATION
                )
                        != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(
                    this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    0
            );
        }
    }

    private boolean hasLocationPermission(Activity activity) {
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)
                        ==
                        PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Returns the position of the first course with this id, or courses.size() when none matches.
     * For example, ids [3, 7, 9] give 1 for id 7 and 3 for id 5. Callers pass the result straight
     * to selectCourse.
     */
    private int indexOfCourse(List<Course> courses, int courseId) {
        int index = 0;

        for (Course course : courses) {
            if (course.courseId == courseId) {
                break;
            }

            index += 1;
        }

        return index;
    }

    /**
     * Maps a position in the filtered name list back to the full course list by counting matching
     * courses. For example, with courses A, B and C where only A and C match, position 1 returns
     * 2. If no course reaches that position it returns the last raw index, or -1 for an empty
     * list; without general data the positions are already raw.
     */
    private int toRawCourseIndex(int index) {
        if (gdoGeneral != null) {
            int rawIndex = -1;
            int displayIndex = -1;

            for (Course course : navigationContext.getCourses()) {
                rawIndex += 1;
                GdoCourse gdoCourse = findGdoCourse(course.courseId);
                if (gdoCourse != null && matchesSelectedCourse(gdoCourse)) {
                    displayIndex += 1;
                }
                if (displayIndex == index) {
                    return rawIndex;
                }
            }

            return rawIndex;
        } else {
            return index;
        }
    }

    /**
     * Matches on course_id, not course_id_no, to link a navigation Course to its general-data
     * entry; returns null without general data or when no entry matches.
     */
    private GdoCourse findGdoCourse(int courseId) {
        if (gdoGeneral == null) {
            return null;
        }

        for (GdoCourse gdoCourse : gdoGeneral.getCourses()) {
            if (gdoCourse.course_id == courseId) {
                return gdoCourse;
            }
        }

        return null;
    }

    /**
     * With general data, lists only courses whose entry matches a selected slot, in the context's
     * order, so positions line up with toRawCourseIndex. Otherwise returns every name from the
     * context.
     */
    private List<String> getCourseNames() {
        if (gdoGeneral != null) {
            List<Course> courses = navigationContext.getCourses();
            List<String> names = new ArrayList<>();

            for (Course course : courses) {
                GdoCourse gdoCourse = findGdoCourse(course.courseId);
                if (gdoCourse != null && matchesSelectedCourse(gdoCourse)) {
                    names.add(course.name);
                }
            }

            return names;
        } else {
            return navigationContext.getCourseNames();
        }
    }

    /**
     * Shows the newly selected course's name, moves the pager to page 0, then sets the page count
     * from that course's holes.
     */
    private void reloadHoles() {
        viewHelper.setText(AppResources.ViewIds.courseNameText, navigationContext.getCourseName());

        viewPager.setCurrentItem(0);

        pagerAdapter.setPageCount(navigationContext.getHoles().size());
    }


    @Override
    public NavigationSource getPresentationFacade() {
        // Hole fragments get their screen data through this callback.
        return navigationContext.getScreen();
    }

    @Override
    public VectorFilter getOrientationFilter() {
        // Each call builds new filter instances: an AngleFilter over two LowPassFilter stages,
        // each with factor 0.9.
        return new AngleFilter(new LowPassFilter(0.9f), new LowPassFilter(0.9f));
    }

    @Override
    public void onOrientationChanged(float azimuth, float pitch, float roll, int accelAccuracy, int magAccuracy) {

        // A low magnetometer accuracy triggers the paused check.
        if (magAccuracy == SensorManager.SENSOR_STATUS_ACCURACY_LOW) {
            // The check is posted before the reading, so the handler processes it first.
            handler.obtainMessage(_NavigationActivity.MSG_CHECK_PAUSED).sendToTarget();
        }

        // Readings are handed to the handler rather than applied on the sensor callback.
        handler.obtainMessage(2, new OrientationData(azimuth, pitch, roll)).sendToTarget();
    }

    @Override
    public VectorFilter getAccelFilter() {
        return new SmoothingFilter(0.7f, 3);
    }

    @Override
    public void onRadarTouched() {
        togglePause();
    }

    @Override
    public VectorFilter getMagFilter() {
        return new SmoothingFilter(0.5f, 3);
    }

    /**
     * Sensor loss has no effect on this screen.
     */
    public void onSensorUnavailable() {
    }

    /**
     * Green taps are ignored.
     */
    @Override
    public void onGreenClicked() {
    }

    /**
     * Returns null before onStart has created the context.
     */
    @Override
    public ImageLoader getImageLoader() {
        if (navigationContext != null) {
            return navigationContext.getLoader();
        } else {
            return null;
        }
    }

    @Override
    public void onTargetSelected(int targetIndex) {
        openPanorama(targetIndex);
    }

    @Override
    public void onMarkerSelected(int markerIndex) {
        handleMarkerSelected(markerIndex);
    }

    //	--------------------------------------------

    @Override
    public NavigationState getGreenData(int pageIndex) {
        // Page data comes from the cache's openNavigation, the same call made when a hole fragment
        // registers and when the screen resumes.
        return navigationCache.openNavigation(pageIndex);
    }

    @Override
    public void onMapTouched(HoleFragment.TouchInfo info) {
        // Touches are only logged.
        _Log.info(
                "-------------------->>> onClickHold(screenX: " + info.x +
                        ", screenY: " + info.y + ", x: " + info.mapX +
                        ", y: " + info.mapY + ")"
        );
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Restores the page and course saved in preferences after score input. Both values go
        // through Integer.parseInt, so non-numeric text throws, and a course id of 0 or less keeps
        // the current course.
        if (requestCode == 106) {
            //  カレントページを復元する
            UserPreferences prefs = new UserPreferences(this);
            int hole = Integer.parseInt(prefs.getCurrentHole());
            int courseId = Integer.parseInt(prefs.getCurrentCourse());
            if (courseId > 0) {
                List<Course> courses = navigationContext.getCourses();
                int index = indexOfCourse(courses, courseId);
                if (navigationContext.selectCourse(index)) {
                    reloadHoles();
                }
            }

            // The page is set even when the course did not change.
            viewPager.setCurrentItem(hole, false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _Log.info("onCreate");

        // Must come before setContentView, as Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(AppResources.LayoutIds.activityNavigation);

        if (getIntent() != null) {
            getDataFromBundle(getIntent().getExtras());
        } else {
            getDataFromBundle(savedInstanceState);
        }

        // The helpers are bound before the click listeners and dialogs below use them.
        dialogHelper.setActivity(this);
        viewHelper.setActivity(this);

        viewHelper.setOnClickListener(AppResources.ViewIds.menuButton, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMenu();
            }
        });

        //  スコアリングの停止ボタン

        viewHelper.setOnClickListener(AppResources.ViewIds.stopScoringButton, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stop-scoring button calls startUpdate, the same call stopNavigation makes.
                navigationContext.startUpdate();
            }
        });

        //	--------------------------------------------------

        FragmentManager fragmentManager = getSupportFragmentManager();
        // The menu, sensor and location fragments have no view and are added under tags in one
        // commit. A recreated activity finds the restored ones by those tags instead.
        menuFragment = (MenuFragment) fragmentManager.findFragmentByTag("menu");
        orientationSensorFragment = (OrientationSensorFragment) fragmentManager.findFragmentByTag("orientation_sensor");
        serviceFragment = (NavigationServiceFragment) fragmentManager.findFragmentByTag("navi service");
        // The menu fragment alone decides whether all three are built, because all three are
        // committed in the same transaction.
        if (menuFragment == null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();

            menuFragment = MenuFragment.newInstanceWithAnimations(
                    AppResources.Menus.navigationMenu,
                    AppResources.ViewIds.menuButton,
                    AppResources.StyleIds.menuAnimation,
                    0
            );
            transaction.add(menuFragment, "menu");

            orientationSensorFragment = OrientationSensorFragment.newInstance(
                    SensorManager.SENSOR_DELAY_UI
            );

            transaction.add(orientationSensorFragment, "orientation_sensor");

            serviceFragment = new NavigationServiceFragment();
            Bundle args = new Bundle();
            // The location service runs in personal play mode.
            args.putInt("PlayMode", PlayMode.PLAY_MODE_PERSONAL.getCode());
            serviceFragment.setArguments(args);
            transaction.add(serviceFragment, "navi service");

            transaction.commit();
        }

        //	--------------------------------------------------

        adviceGreenFragment = (AdviceGreenFragment) fragmentManager.findFragmentById(AppResources.ViewIds.adviceGreenFragment);

        pagerAdapter = new HolePagerAdapter(fragmentManager, new HolePagerAdapter.FragmentProvider() {
            @Override
            public Fragment createFragment(int index) {
                return HoleFragment.newInstance(index);
            }

            @Override
            public void registerFragment(int index, Fragment fragment) {

                // Each hole page opens its navigation in the cache when it is created; only the
                // current page also redraws the header.
                if (fragment instanceof HoleFragment) {
                    navigationCache.openNavigation(index);

                    if (viewPager.getCurrentItem() == index) {
                        _Log.infoTagged("call_updateViewsOfCurrentPage", "selected " + index);
                        updateViews();
                    }
                }
            }
        });

        //	--------------------------------------------------

        viewPager = findViewById(AppResources.ViewIds.holePager);
        //--------------------------------------------------
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0, false);
        // The scroll state feeds isScrolling. Every selection, including a programmatic
        // setCurrentItem that changes the page, redraws through updateViews.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                scrollState = state;
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                _Log.infoTagged("call_updateViewsOfCurrentPage", "selected " + position);
                updateViews();
            }
        });

        //	--------------------------------------------------

        // スコア入力ボタン
        if (
                gdoGeneral != null
                        ||
                        bundleKey.mScoreBankType == 5
        ) {
            // Score input is offered with general data or a type-5 bank. loadCourseInout's result
            // is not checked here; onResume reloads and checks it.
            viewHelper.setVisibilityValue(AppResources.ViewIds.scoreInputButton, View.VISIBLE);
            viewHelper.setOnClickListener(AppResources.ViewIds.scoreInputButton, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openScoreInput();
                }
            });

            loadCourseInout();
            scoreBankActive = true;
        } else {
            viewHelper.setVisibilityValue(AppResources.ViewIds.scoreInputButton, View.GONE);
        }

        // 競プレインフォ
        if (compeDetail != null) {
            // The leader board button appears only with competition detail; onResume hides it
            // again when preferences hold no current competition code.
            viewHelper.setVisibilityValue(AppResources.ViewIds.leaderBoardButton, View.VISIBLE);

            viewHelper.setOnClickListener(AppResources.ViewIds.leaderBoardButton, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openCompeLeaderBoard();
                }
            });
        } else {
            viewHelper.setVisibilityValue(AppResources.ViewIds.leaderBoardButton, View.GONE);
        }

        final Activity activity = this;

        viewHelper.setOnClickListener(AppResources.ViewIds.greeinButton, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppLauncher.openGreein(activity);
            }
        });

        viewHelper.setOnClickListener(AppResources.ViewIds.shotResetButton, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchGreen();
            }
        });

        active = true;
    }

    //	--------------------------------------------------

    @Override
    protected void onDestroy() {
        // Pending loads are cancelled; the context is null if onStart never created it.
        super.onDestroy();
        _Log.info("onDestroy");

        if (navigationContext != null) {
            navigationContext.cancelLoads();
        }

        active = false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back asks for confirmation instead of leaving, and the menu key opens the popup;
            // other keys get the default handling.
            case KeyEvent.KEYCODE_BACK:
                showExitDialog();
                return true;
            case KeyEvent.KEYCODE_MENU:
                showMenu();
                return true;
        }

        return super.onKeyUp(keyCode, event);
    }

    private void showMenu() {
        menuFragment.showPopup();
    }

    @Override
    public void onLocationChanged(Location location) {
        // Posts the fix to the handler, so onLocation runs on the handler's thread.
        handler.obtainMessage(1, location).sendToTarget();
    }

    /**
     * Syncs each menu item whenever the menu asks. Pause is checked from NaviState. The info and
     * bottom panel items are visible only while paused or finished. Stop appears while running,
     * and score input only with an active score bank.
     */
    @Override
    public void registerItemListener(MenuFragment.ItemStateListener listener) {
        // 一時停止メニュー
        listener.setItemChecked(AppResources.ViewIds.menuPause, naviState.isPaused());

        // 情報パネルの表示
        listener.setItemVisible(AppResources.ViewIds.menuInfoPanel, navigationContext.isPaused());
        listener.setItemChecked(AppResources.ViewIds.menuInfoPanel, adviceGreenFragment.isInfoPanelShown());

        // 下部パネルの表示
        listener.setItemVisible(AppResources.ViewIds.menuBottomPanel, navigationContext.isFinished());
        listener.setItemChecked(AppResources.ViewIds.menuBottomPanel, adviceGreenFragment.isBottomPanelShown());

        // ナビの停止
        listener.setItemVisible(AppResources.ViewIds.menuStopNavigation, navigationContext.isRunning());
        // スコア入力
        listener.setItemVisible(AppResources.ViewIds.menuScoreInput, scoreBankActive);
    }

    @Override
    protected void onPause() {
        super.onPause();
        _Log.info("onPause");

        // The context is cleared on every pause. The cache is emptied only when the activity is
        // finishing, so a plain pause keeps the opened pages.
        if (navigationContext != null) {
            navigationContext.clear();
        }

        if (isFinishing()) {
            navigationCache.clearAll();
        }

        // An open dialog is dismissed so it does not outlive the activity's window.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    //	--------------------------------------------------

    @Override
    protected void onResume() {
        super.onResume();
        _Log.info("onResume");

        NavigationHelper.trackActivity(this);

        navigationContext.addListener(readyListener);

        // A failed course load leaves the screen before any other setup.
        if (scoreBankActive && !loadCourseInout()) {
            returnToTop();
            return;
        }

        // Without a stored competition code, the leader board is hidden and the code forwarded to
        // score input is cleared.
        String compeCode = Constant.getPrefs(this).getString("CURRENT_PLAYING_SCORE_BANK_COMPE_CODE", null);
        if (compeCode == null) {
            viewHelper.setVisibilityValue(AppResources.ViewIds.leaderBoardButton, View.GONE);
            bundleKey.mCompeCode = null;
        }

        // サーバスコア徴収実行中

        if (navigationContext.isLoading()) {
            // While scoring runs the stop button is shown, and its clickability keeps whatever the
            // ready listener last set.
            viewHelper.setVisible(AppResources.ViewIds.stopScoringButton, true);
            viewHelper.setText(AppResources.ViewIds.scoringStatusText, getString(AppResources.StringIds.scoringInProgress));
        } else {
            viewHelper.setVisible(AppResources.ViewIds.stopScoringButton, false);
        }

        if (!navigationContext.hasPermission()) {
            stopNavigation();
        }

        // An empty pager loads the selected course's holes; otherwise the current page is reopened
        // in the cache if its fragment exists.
        if (pagerAdapter.getCount() <= 0) {
            reloadHoles();
        } else {
            int item = viewPager.getCurrentItem();
            if (pagerAdapter.getFragment(item) != null) {
                navigationCache.openNavigation(item);
            }
        }

        // The sensor is enabled only while paused, the same rule setPausedState applies.
        orientationSensorFragment.setEnabled(naviState.isPaused());

        // Location starts only with GPS on and permission granted; otherwise the GPS alert or
        // permission dialog appears, and the next resume repeats the checks.
        boolean gpsEnabled = checkGpsEnabled(this);

        if (gpsEnabled) {
            boolean hasPermission = hasLocationPermission(this);

            if (hasPermission) {
                this.serviceFragment.startLocationService();

                if (!promptShown) {
                    promptShown = true;

                    // With general data the last scored hole is restored; otherwise the user picks
                    // a course from the dialog.
                    if (gdoGeneral != null) {
                        restoreLastHole();
                    } else {
                        showCourseSelectDialog();
                    }
                }
            } else {
                showPermissionDialog();
            }
        }
    }

    //	--------------------------------------------------

    @Override
    protected void onStart() {
        super.onStart();

        // Setup runs only on the first start; later starts only track the screens.
        if (navigationContext == null) {
            MyApplication app = (MyApplication) getApplication();
            AppState state = app.getAppState();
            adviceGreenFragment.applyCourseGrade(state.getGrade());

            // Without a started app state, the screen opens the top menu and finishes itself.
            if (!state.isStarted()) {
                startActivity(new Intent(this, TopMenuActivity.class));
                finish();
                return;
            }

            // naviState must be assigned before the cache, which is built from it together with
            // the context.
            naviState = state.getNaviState();
            //------------------------------------------------------------------------------
            navigationContext = NavigationPresenter2.create(this, state);
            //------------------------------------------------------------------------------
            navigationCache = NavigationCache.createStatic(navigationContext, naviState);

            // Starts on the first course; on resume, restoreLastHole or the course dialog may
            // change it.
            navigationContext.selectCourse(0);
            updateBottomPanel(navigationContext.isFinished());

            // Guide text is set here only when the state is not ready; updateViews sets it again
            // for each page.
            if (!state.isReady()) {
                if (isPointAtBottomEdge()) {
                    viewHelper.setText(AppResources.ViewIds.guideMessageText, getString(AppResources.StringIds.guideMessageAtEdge));
                } else {
                    viewHelper.setText(AppResources.ViewIds.guideMessageText, getString(AppResources.StringIds.guideMessageDefault));
                }
            }
        }

        ((MyApplication) getApplication()).trackScreen(AppResources.StringIds.screenNavigation);
        ((MyApplication) getApplication()).trackScreen(AppResources.StringIds.screenNavigationDetail);
    }

    //	--------------------------------------------------

    @Override
    protected void onStop() {
        super.onStop();
    }
}
