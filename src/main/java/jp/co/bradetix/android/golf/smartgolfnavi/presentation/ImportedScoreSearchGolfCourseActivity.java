/*
 * Lets the user pick a golf club through the shared course search screen and then opens a
 * score-entry screen for that club. Search conditions from the embedded CourseSearchFragment go to
 * GolfClubFindActivity through onSearch. The chosen club comes back in onActivityResult, where it
 * is stored in searchSelection and its id starts GolfCourseSearchTask, which fetches course
 * details off the UI thread through getGdoGCGeneral. onPostExecute then opens
 * ImportedScoreInput2Activity when details were found, or ImportedScoreInput2FreeActivity when
 * they were not, passing the selection on and finishing this screen. The task's onPreExecute
 * creates the progressDialog field and onPostExecute dismisses it.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.presentation;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import jp.co.bradetix.android.golf.smartgolfnavi.R;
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

public class ImportedScoreSearchGolfCourseActivity extends BaseAppCompatActivity implements CourseSearchFragment.OnSearchConditionSelectedListener {
    /**
     * Holds a dialog only while a GolfCourseSearchTask is running, and is null otherwise.
     */
    private ProgressDialog progressDialog = null;
    /**
     * Set in onActivityResult before the task starts and read in the task's onPostExecute, which
     * forwards it as extras to the next screen.
     */
    private SearchSession searchSelection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imported_score_search_golf_course);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        CourseSearchFragment courseSearchFragment =
                (CourseSearchFragment) getSupportFragmentManager().findFragmentById(R.id.course_search_fragment);
        // Swaps in this flow's button images so the shared search fragment matches this screen.
        courseSearchFragment.setSearchButtonBackground(R.drawable.imported_score_search_image);
        courseSearchFragment.setFavoriteButtonBackground(R.drawable.imported_score_search_sub_image);
    }

    @Override
    public void onSearchReset() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        NavigationHelper.trackActivity(this);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Fragment listener callback that closes this screen and returns false.
     */
    public boolean onSearchBackPressed() {
        finish();
        return false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        MyApplication app = (MyApplication) getApplication();
        // Clears course tour mode on the application object each time this screen becomes visible.
        app.setCourseTourMode(false);
    }

    @Override
    public void onSearch(SearchCondition condition) {
        // Passes null as the fourth argument, where PlayInPrivateTopActivity passes
        // StartPlayInPlayModeActivity.class.
        Bundle b = GolfClubFindActivity.createArguments(PlayMode.PLAY_MODE_PERSONAL,
                getTitle().toString(),
                R.drawable.private_play_title,
                null, condition);
        Intent intent = new Intent(this, GolfClubFindActivity.class);
        intent.putExtras(b);
        // onActivityResult does not check request code 0, so any RESULT_OK result is treated as a
        // club choice.
        startActivityForResult(intent, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            // -1 means no club; it stays -1 when data is null, so the lookup is skipped and this
            // screen stays open.
            int golfClubId = -1;
            if (data != null) {
                searchSelection = new SearchSession();
                searchSelection.restoreFrom(data.getExtras());

                golfClubId = searchSelection.getGolfClub().id;

            }
            if (golfClubId >= 0) {
                new GolfCourseSearchTask().execute(golfClubId);
            }
        } else {
            // Non-OK results, such as the user backing out of the search, go to the base class and
            // nothing new is started.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Runs the course lookup off the UI thread; its single Integer parameter is the club id.
     */
    private class GolfCourseSearchTask extends AsyncTask<Integer, Void, GdoGCGeneral> {
        @Override
        protected GdoGCGeneral doInBackground(Integer... integers) {
            return getGdoGCGeneral(integers[0]);
        }

        @Override
        protected void onPostExecute(GdoGCGeneral result) {
            super.onPostExecute(result);

            Intent intent;

            // A non-null result means the server returned at least one course for the club.
            if (result != null) {
                intent = new Intent(ImportedScoreSearchGolfCourseActivity.this,
                        ImportedScoreInput2Activity.class);
                intent.putExtras(searchSelection.toBundle());

                // Sends the whole course-detail object, plus the house name as a separate extra.
                intent.putExtra("SCORE_BANK_GOLF_GENERAL_EXTRA", result);
                intent.putExtra("EXTRAS_GOLF_COURSE_NAME",
                        result.golfHouse.golfHouseName);
            } else {
                // When there is no course data (the lookup failed, the list was empty, or the
                // login state was not 3), falls back to the free-input score screen with only the
                // selection.
                intent = new Intent(ImportedScoreSearchGolfCourseActivity.this,
                        ImportedScoreInput2FreeActivity.class);
                intent.putExtras(searchSelection.toBundle());
            }
            startActivity(intent);
            finish();

            progressDialog.dismiss();
            progressDialog = null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(ImportedScoreSearchGolfCourseActivity.this);
            // The dialog can be closed neither by an outside touch nor by back, so the user waits
            // for the lookup to finish.
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage(getString(R.string.searching_golf_course));
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    /**
     * Called from doInBackground, so its network call runs off the UI thread. Returns null unless
     * the login state is 3 and the server list holds at least one course.
     */
    private GdoGCGeneral getGdoGCGeneral(final int gcId) {

        GdoGCGeneral gcGen = null;

        UserPreferences preferences = new UserPreferences(this);
        int loginState = preferences.getLoginState();

        // Any other login state skips the network call and returns null.
        if (loginState == 3) {
            SmartGolfApi webApi = new WebApiV4Client(preferences.getAccessId());
            try {
                GdoGCGeneralList list = webApi.getGdoGeneralListByCourse(gcId);
                // Only the first course is used; a club whose list holds three courses yields
                // gcs.get(0).
                if (list != null && list.gcs != null && list.gcs.size() > 0) {
                    gcGen = list.gcs.get(0);
                }
            } catch (Exception e) {
                // The exception is logged and swallowed, so the method returns null and the user
                // is sent to the free-input screen.
                e.printStackTrace();
            }
        }

        return gcGen;
    }
}
