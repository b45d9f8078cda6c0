/*
 * Lists golf courses near a latitude and longitude passed in the extras, then handles a tap on one
 * of them. onCreate reads the extras and starts SearchNearByTask, which queries GolfCourseModel in
 * the background and installs the results through setListAdapter, which also fills mGcList. A tap,
 * blocked outside competition mode while a temporary score of type 1 or 5 exists, runs
 * CheckGolfCourseTask. That task looks up the course's maximum idx and its general info, stores
 * the info in mGCGeneral, and then either broadcasts the choice for competition creation or opens
 * Input2Activity. A RESULT_OK on request code 100 is passed up before this screen finishes.
 */
package jp.co.bradetix.android.golf.score.activity.input;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import java.util.ArrayList;

import jp.co.bradetix.android.golf.score.activity.BaseActivity;
import jp.co.bradetix.android.golf.score.activity.adapter.Input1GolfCourseNearByAdapter;
import jp.co.bradetix.android.golf.score.dialog.DialogManager;
import jp.co.bradetix.android.golf.score.entity.GolfCourseSorted;
import jp.co.bradetix.android.golf.score.entity.courseinfo.GCGeneral;
import jp.co.bradetix.android.golf.score.listeners.OnItemClickListener;
import jp.co.bradetix.android.golf.score.model.AstractScoreBankModel;
import jp.co.bradetix.android.golf.score.model.GolfCourseModel;
import jp.co.bradetix.android.golf.score.utils.Constant;
import jp.co.bradetix.android.golf.score.utils.Utilities;
import jp.co.bradetix.android.golf.score.view.HeaderView;
import jp.co.bradetix.android.golf.smartgolfnavi.AppResources;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.json.GdoGCGeneral;

public class Input1SearchGolfCourseNearBy extends BaseActivity implements OnItemClickListener {

    /**
     * Public extra keys that the launching screen uses for the search position; when they are
     * absent, both coordinates stay 0.0.
     */
    public static final String GEO_POINT_LATITUDE = "GEO_POINT_LATITUDE";
    public static final String GEO_POINT_LONGITUDE = "GEO_POINT_LONGITUDE";
    private boolean mIsFromCompe;
    /** The search position, from the GEO_POINT extras. */
    private double mLatitude;
    private double mLongitude;
    /**
     * Null until SearchNearByTask finishes; onItemClick reads rows from it by position, so it must
     * hold the list the adapter shows.
     */
    private ArrayList<GCGeneral> mGcList;
    private UltimateRecyclerView mUlRecycleView;
    private CheckGolfCourseTask mCheckGolfCourseTask;
    /** The course picked last, fetched by CheckGolfCourseTask and handed on with it. */
    private GdoGCGeneral mGCGeneral;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(AppResources.LayoutIds.input1_search_golf_course_nearby);
        initialViews();
        // Extras are read before the search starts, because SearchNearByTask reads mLatitude and
        // mLongitude in its background work.
        if (getIntent().getExtras() != null) {
            this.mIsFromCompe = this.getIntent().getExtras().getBoolean("START_FROM_COMPE");
            mLatitude = getIntent().getExtras().getDouble(GEO_POINT_LATITUDE);
            mLongitude = getIntent().getExtras().getDouble(GEO_POINT_LONGITUDE);
        }
        new SearchNearByTask().execute();
    }

    private void initialViews() {
        initHeader(getResources().getString(AppResources.StringIds.nearby_golf_course_title), true, false);
        ((HeaderView) findViewById(AppResources.ViewIds.header_view)).setLeftButtonOnClick(mOnBackClickListener);
        mUlRecycleView = (UltimateRecyclerView)findViewById(AppResources.ViewIds.nearby_course_list);
        mUlRecycleView.setLayoutManager(new LinearLayoutManager(this));
    }
    private android.view.View.OnClickListener mOnBackClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    public void setListAdapter(ArrayList<GCGeneral> golfCourseSortedList) {
        // Kept as a field so that a tap position can be mapped back to its GCGeneral.
        mGcList = golfCourseSortedList;
        Input1GolfCourseNearByAdapter adapterSearchCourse = new Input1GolfCourseNearByAdapter(this, golfCourseSortedList, this);
        mUlRecycleView.setAdapter(adapterSearchCourse);
        adapterSearchCourse.notifyDataSetChanged();
    }

    /**
     * Lists the course master's courses nearest the search position first.
     */
    private class SearchNearByTask extends AsyncTask<Void, Void, ArrayList<GCGeneral>> {
        @Override
        protected ArrayList<GCGeneral> doInBackground(Void... params) {
            return GolfCourseModel.searchCourseNearBy(Input1SearchGolfCourseNearBy.this, mLatitude, mLongitude);
        }

        @Override
        protected void onPostExecute(ArrayList<GCGeneral> courses) {
            setListAdapter(courses);
        }
    }

    @Override
    public void onItemClick(int position) {
        GCGeneral gc;
        if (mIsFromCompe) {
            gc = mGcList.get(position);
            // A null row is ignored without feedback.
            if (gc == null) {
                return;
            }
            startCheckGolfCourseTask(gc);
        } else {
            // a temporary score (type 1 or 5) must not exist before starting a new one
            if (AstractScoreBankModel.checkExistedTemp(this, 1) == false
                    && AstractScoreBankModel.checkExistedTemp(this, 5) == false) {
                gc = mGcList.get(position);
                if (gc == null) {
                    return;
                }
                startCheckGolfCourseTask(gc);
            } else {
                DialogManager.showErrorDialog(
                        Input1SearchGolfCourseNearBy.this,
                        getString(AppResources.StringIds.error_title),
                        getString(AppResources.StringIds.temp_score_exists_error),
                        false);
            }
        }
    }

    @Override
    public void onItemClick(String item, int position) {
    }

    @Override
    public void onItemClick(GolfCourseSorted item, int position) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            setResult(resultCode);
            finish();
        }
    }

    private void startCheckGolfCourseTask(GCGeneral gc) {
        // A new check starts only when none has run or the last one has finished, so a second tap
        // during a check is dropped, not queued.
        if (this.mCheckGolfCourseTask == null
                || this.mCheckGolfCourseTask.getStatus() == AsyncTask.Status.FINISHED) {
            mCheckGolfCourseTask = (CheckGolfCourseTask) new CheckGolfCourseTask()
                    .execute(gc);
        }
    }

    private void startInput2(GCGeneral gc) {
        Intent intent = new Intent(
                this,
                Input2Activity.class);
        intent.putExtra("SCORE_BANK_GC_ID_EXTRA", gc.gc_id);
        intent.putExtra("SCORE_BANK_GC_IDX_EXTRA", gc.idx);
        intent.putExtra("EXTRAS_GOLF_COURSE_NAME", gc.gc_name);
        intent.putExtra("SCORE_BANK_GOLF_GENERAL_EXTRA", mGCGeneral);
        startActivityForResult(intent, 100);
        // Sets the result now, so the caller receives RESULT_CODE_CLOSED_ALL whenever this screen
        // later finishes, unless onActivityResult replaces it with RESULT_OK first.
        setResult(Constant.RESULT_CODE_CLOSED_ALL);
    }

    @Override
    public void onStart() {
        super.onStart();
        Utilities.trackEvent(this, AppResources.StringIds.event_nearby_golf_course, 0);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private class CheckGolfCourseTask extends AsyncTask<GCGeneral, Void, GCGeneral> {
        @Override
        protected GCGeneral doInBackground(GCGeneral... params) {
            GCGeneral gc = params[0];
            // A non-positive gc_id or idx returns null, which onPostExecute turns into the
            // unavailable-course error dialog.
            if (gc.gc_id <= 0) return null;
            int idx = GolfCourseModel.getMaxIdx(Input1SearchGolfCourseNearBy.this, gc.gc_id);
            if (idx <= 0) return null;
            // Writes into the same object held in mGcList, so that row keeps the found idx; for
            // example, if getMaxIdx returns 3 for gc_id 1234, the row's idx becomes 3.
            gc.idx = idx;
            // Set here as a side effect, then read in onPostExecute and in startInput2 as the
            // general info for the chosen course.
            mGCGeneral = GolfCourseModel.getGdoGCGeneralByGcid(Input1SearchGolfCourseNearBy.this, gc.gc_id);
            return gc;
        }

        @Override
        protected void onPostExecute(final GCGeneral gc) {
            super.onPostExecute(gc);
            if (gc == null) {
                DialogManager.showErrorDialog(
                        Input1SearchGolfCourseNearBy.this,
                        getString(AppResources.StringIds.error_title),
                        getString(AppResources.StringIds.golf_course_unavailable_error),
                        false);
                return;
            }
            if (mIsFromCompe == true) {
                Intent intent = new Intent();
                intent.putExtra("SCORE_BANK_GC_ID_EXTRA", gc.gc_id);
                intent.putExtra("SCORE_BANK_GC_IDX_EXTRA", gc.idx);
                intent.putExtra("SCORE_BANK_GOLF_GENERAL_EXTRA", mGCGeneral);
                intent.setAction("COMPE_CREATE_BROAD_CAST_ACTION");
                // The package restriction limits delivery of the broadcast to receivers in this
                // app.
                intent.setPackage(getPackageName());
                sendBroadcast(intent);
                // Closes this screen with RESULT_CODE_CLOSED_ALL right after the broadcast, so no
                // score screen opens in competition mode.
                setResult(Constant.RESULT_CODE_CLOSED_ALL);
                finish();
            } else {
                startInput2(gc);
            }
        }
    }
}
