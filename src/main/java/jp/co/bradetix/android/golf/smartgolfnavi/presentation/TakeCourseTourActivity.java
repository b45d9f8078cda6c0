/*
 * Entry screen for course tour. It hosts a CourseSearchFragment declared in the layout and styles
 * its search and favorite buttons in onCreate. Each onStart switches the application into course
 * tour mode and records the screen. A search from the fragment opens GolfClubFindActivity in
 * course tour mode, with StartPlayInPlayModeActivity as the screen to open for the chosen club.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.presentation;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ViewAnimator;

import androidx.core.app.NavUtils;

import jp.co.bradetix.android.golf.smartgolfnavi.AppResources;
import jp.co.bradetix.android.golf.smartgolfnavi.frame.MyApplication;
import jp.co.bradetix.android.golf.smartgolfnavi.frame.NavigationHelper;
import jp.co.bradetix.android.golf.smartgolfnavi.grade.PlayMode;
import jp.co.bradetix.android.golf.smartgolfnavi.presentation.search.CourseSearchFragment;
import jp.co.bradetix.android.golf.smartgolfnavi.presentation.search.GolfClubFindActivity;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.SearchCondition;

public class TakeCourseTourActivity extends BaseAppCompatActivity implements CourseSearchFragment.OnSearchConditionSelectedListener {
    private static final String TAG = "TakeCourseTourActivity";
    private ViewAnimator animator;

    @Override
    public void onBackPressed() {
        // Back goes to the declared parent activity through NavUtils instead of the default back
        // behavior.
        Intent upIntent = NavUtils.getParentActivityIntent(this);
        NavUtils.navigateUpTo(this, upIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(AppResources.LayoutIds.activityTakeCourseTour);
        getSupportActionBar().setLogo(AppResources.DrawableIds.courseTourTitle);

        // The fragment is found by id in the layout set just above, so it must be declared there
        // for this cast and the calls below to work.
        CourseSearchFragment fragment = (CourseSearchFragment) getSupportFragmentManager().findFragmentById(AppResources.ViewIds.courseSearchFragment);
        fragment.setSearchButtonBackground(AppResources.DrawableIds.courseSearchHeader);
        fragment.setFavoriteButtonBackground(AppResources.DrawableIds.courseSearchFooter);
    }

    @Override
    protected void onResume() {
        super.onResume();

        NavigationHelper.trackActivity(this);
    }

    @Override
    protected void onStart() {
        // Course tour mode is set on every start. Nothing in this class turns it off.
        super.onStart();

        ((MyApplication) getApplication()).setCourseTourMode(true);
        ((MyApplication) getApplication()).trackScreen(AppResources.StringIds.screenTakeCourseTour);
    }

    @Override
    public void onSearchReset() {
    }

    @Override
    public void onSearch(SearchCondition condition) {
        // The arguments pass the play mode, the current title, the tour icon, the search condition
        // and StartPlayInPlayModeActivity as the screen to open once a club is chosen.
        Bundle args = GolfClubFindActivity.createArguments(
                PlayMode.PLAY_MODE_COURSE_TOUR,
                getTitle().toString(),
                AppResources.DrawableIds.courseTourIcon, // コースツアー
                StartPlayInPlayModeActivity.class,
                condition
        );
        Intent intent = new Intent(this, GolfClubFindActivity.class);
        intent.putExtras(args);
        // Started with request code 0.
        startActivityForResult(intent, 0);
    }
}
