/*
 * Entry screen for private play: it embeds the shared course search fragment with this mode's
 * button images and turns the chosen conditions into a club search. onSearch bundles the
 * conditions with personal play mode, the screen title, the logo and StartPlayInPlayModeActivity
 * as the follow-on screen, then opens GolfClubFindActivity. This screen does not handle a result
 * from that search. The back key returns to the declared parent activity, while the fragment's own
 * back callback only closes this screen.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.presentation;

import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.NavUtils;

import jp.co.bradetix.android.golf.smartgolfnavi.R;
import jp.co.bradetix.android.golf.smartgolfnavi.frame.MyApplication;
import jp.co.bradetix.android.golf.smartgolfnavi.frame.NavigationHelper;
import jp.co.bradetix.android.golf.smartgolfnavi.presentation.search.CourseSearchFragment;
import jp.co.bradetix.android.golf.smartgolfnavi.presentation.search.GolfClubFindActivity;
import jp.co.bradetix.android.golf.smartgolfnavi.grade.PlayMode;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.SearchCondition;

public class PlayInPrivateTopActivity extends BaseAppCompatActivity implements CourseSearchFragment.OnSearchConditionSelectedListener {
    private final static String TAG = PlayInPrivateTopActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_in_private_top);
        getSupportActionBar().setLogo(R.drawable.private_play_title);

        CourseSearchFragment courseSearchFragment =
                (CourseSearchFragment) getSupportFragmentManager().findFragmentById(R.id.course_search_fragment);
        // Swaps in this mode's button images so the shared search fragment matches private play.
        courseSearchFragment.setSearchButtonBackground(R.drawable.private_play_search_image);
        courseSearchFragment.setFavoriteButtonBackground(R.drawable.private_play_search_sub_image);
    }

    @Override
    public void onSearchReset() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        MyApplication app = (MyApplication) getApplication();
        // Clears course tour mode on every resume, so coming back to this screen resets it.
        app.setCourseTourMode(false);
        NavigationHelper.trackActivity(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        ((MyApplication) getApplication()).trackScreen(R.string.screen_play_in_private);

    }
    /**
     * Fragment listener callback that closes the screen without navigating up, returning false.
     */
    public boolean onSearchBackPressed() {
        finish();
        return false;
    }


    @Override
    public void onBackPressed() {
        // Navigates up to the parent activity declared for this screen rather than only finishing,
        // so the parent screen is shown.
        NavUtils.navigateUpTo(this,
                NavUtils.getParentActivityIntent(this));
    }

    @Override
    public void onSearch(SearchCondition condition) {
        Bundle b = GolfClubFindActivity.createArguments(PlayMode.PLAY_MODE_PERSONAL,
                getTitle().toString(),
                R.drawable.private_play_title,
                StartPlayInPlayModeActivity.class, condition);
        Intent intent = new Intent(this, GolfClubFindActivity.class);
        intent.putExtras(b);
        // This class does not override onActivityResult, so request code 0 and the search result
        // are not handled here.
        startActivityForResult(intent, 0);
    }
}
