/*
 * Lets the user pick a golf club for a competition. A CourseSearchFragment supplies search
 * conditions, and onSearch opens GolfClubFindActivity for a result. An OK result carries a
 * SearchSession whose golf club id is looked up on a background AsyncTask. A found record is
 * broadcast within the app's package with its id, index and the record itself, and the screen
 * finishes either way.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.presentation;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import jp.co.bradetix.android.golf.smartgolfnavi.AppResources;
import jp.co.bradetix.android.golf.smartgolfnavi.frame.MyApplication;
import jp.co.bradetix.android.golf.smartgolfnavi.frame.NavigationHelper;
import jp.co.bradetix.android.golf.smartgolfnavi.grade.PlayMode;
import jp.co.bradetix.android.golf.smartgolfnavi.preference.UserPreferences;
import jp.co.bradetix.android.golf.smartgolfnavi.presentation.search.CourseSearchFragment;
import jp.co.bradetix.android.golf.smartgolfnavi.presentation.search.GolfClubFindActivity;
import jp.co.bradetix.android.golf.smartgolfnavi.presentation.search.SearchSession;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.SearchCondition;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.SmartGolfApi;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.WebApiV4Client;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.json.GdoGCGeneral;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.json.GdoGCGeneralList;

public class GDOSearchInCompeActivity extends BaseAppCompatActivity implements
        CourseSearchFragment.OnSearchConditionSelectedListener {

    public static final int REQUEST_GOLF_CLUB_FIND = 88;

    /**
     * Makes a blocking network call, so it is run from GolfClubLookupTask.doInBackground. It
     * returns null when the login state is not 3, when the list is null or empty, or when the
     * request throws.
     */
    private GdoGCGeneral getGdoGCGeneral(int gcId) {

        GdoGCGeneral gcGeneral = null;

        final UserPreferences userPreferences = new UserPreferences(this);
        final int loginState = userPreferences.getLoginState();

        // Only login state 3 sends the request. Any other state returns null without network
        // access.
        if (loginState == 3) {

            final SmartGolfApi api = new WebApiV4Client(userPreferences.getAccessId());

            try {

                GdoGCGeneralList generalList = api.getGdoGeneralListByCourse(gcId);

                if ((generalList != null)
                        && (generalList.gcs != null)
                        && (generalList.gcs.size() > 0)) {

                    // Only the first entry is used. From a list of three records, index 0 is
                    // returned.
                    gcGeneral = generalList.gcs.get(0);
                }

                String s = "receive: " + ((gcGeneral != null) ? (gcGeneral.gc_name) : null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return gcGeneral;
    }

    @Override
    public void onSearchReset() {
    }

    public boolean onBackRequested() {

        finish();

        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // -1 marks "no selection". It stays -1 when data is null, and then no lookup starts.
        int golfClubId = -1;

        // Any OK result is taken as a club selection, whatever the request code. Non-OK results go
        // to super, while an OK result returns early without reaching super.
        if (resultCode == RESULT_OK) {
            if (data != null) {
                SearchSession selection = new SearchSession();
                selection.restoreFrom(data.getExtras());
                golfClubId = selection.getGolfClub().id;
            }

            // The test is >= 0, so an id of 0 is still looked up.
            if (golfClubId >= 0) {
                new GolfClubLookupTask().execute(golfClubId);
            }
            return;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {

        /**
         * Android端末のBackキーが押された時
         */
        finish();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutIds.LAYOUT_COURSE_SEARCH);
        getSupportActionBar().setTitle(AppResources.StringIds.TITLE_COURSE_SEARCH);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The fragment is found in the layout inflated above, so setContentView must come first.
        final CourseSearchFragment fragment = (CourseSearchFragment)
                getSupportFragmentManager()
                        .findFragmentById(AppResources.ViewIds.FRAGMENT_COURSE_SEARCH);

        fragment.setSearchButtonBackground(AppResources.DrawableIds.ICON_SEARCH);
        fragment.setFavoriteButtonBackground(AppResources.DrawableIds.ICON_CLEAR);
    }

    @Override
    protected void onResume() {
        super.onResume();
        NavigationHelper.trackActivity(this);
    }

    @Override
    protected void onStart() {
        // Runs on every start: course tour mode is switched off and this screen is reported to
        // tracking.
        super.onStart();
        ((MyApplication) getApplication()).setCourseTourMode(false);
        ((MyApplication) getApplication()).trackScreen(AppResources.StringIds.SCREEN_COMPE_SEARCH);
    }

    @Override
    public void onSearch(SearchCondition criteria) {
        // Passes tournament play mode, this screen's title, the competition icon, a null argument
        // and the chosen criteria. The activity is started with request code 0.
        Bundle args = GolfClubFindActivity
                .createArguments(PlayMode.PLAY_MODE_TOURNAMENT,
                        getTitle().toString(),
                        AppResources.DrawableIds.ICON_COMPE,
                        null,
                        criteria);

        Intent intent = new Intent(this, GolfClubFindActivity.class);
        intent.putExtras(args);
        startActivityForResult(intent, 0);
    }

    /**
     * An inner class, so it can call the activity's getGdoGCGeneral. params[0] is the club id from
     * onActivityResult.
     */
    private class GolfClubLookupTask extends AsyncTask<Integer, Void, GdoGCGeneral> {

        @Override
        protected GdoGCGeneral doInBackground(Integer... params) {
            return getGdoGCGeneral(params[0]);
        }

        @Override
        protected void onPostExecute(GdoGCGeneral gdoGCGeneral) {
            super.onPostExecute(gdoGCGeneral);
            // A failed or empty lookup closes the screen without sending any broadcast.
            if (gdoGCGeneral == null) {
                finish();
                return;
            }
            Intent intent = new Intent();
            intent.putExtra("SCORE_BANK_GC_ID_EXTRA",
                    gdoGCGeneral.gc_id);
            intent.putExtra("SCORE_BANK_GC_IDX_EXTRA",
                    gdoGCGeneral.idx);
            intent.putExtra("SCORE_BANK_GOLF_GENERAL_EXTRA", gdoGCGeneral);
            intent.setAction("COMPE_CREATE_BROAD_CAST_ACTION");
            // setPackage limits delivery to receivers inside this app.
            intent.setPackage(getPackageName());
            sendBroadcast(intent);
            finish();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }
}
