/*
 * Works in two background steps. onCreate reads the search extras and starts SearchTask, which
 * queries the course model by keyword or by area, groups the results into section rows and hands
 * them to Input1SearchAdapter. A tap comes back through onItemClick, which checks for a temporary
 * score and then starts CheckGolfCourseTask to look up the course's idx and general data before
 * routing. The activity sets RESULT_CODE_CLOSED_ALL as soon as it routes, and finishes with
 * RESULT_OK once Input2Activity returns OK.
 */
package jp.co.bradetix.android.golf.score.activity.input;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import jp.co.bradetix.android.golf.score.activity.BaseActivity;
import jp.co.bradetix.android.golf.score.activity.adapter.Input1SearchAdapter;
import jp.co.bradetix.android.golf.score.dialog.DialogManager;
import jp.co.bradetix.android.golf.score.entity.courseinfo.GCGeneral;
import jp.co.bradetix.android.golf.score.model.AstractScoreBankModel;
import jp.co.bradetix.android.golf.score.model.GolfCourseModel;
import jp.co.bradetix.android.golf.score.utils.Constant;
import jp.co.bradetix.android.golf.smartgolfnavi.AppResources;
import jp.co.bradetix.android.golf.smartgolfnavi.R;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.json.GdoGCGeneral;

/**
 * Lists the courses of the course master that match a keyword (EXTRA_KEYWORD) or lie in one area
 * (EXTRA_AREA_CODE), under one section row per first kana character. Tapping a course checks it,
 * then either broadcasts it to the competition flow or opens Input2Activity.
 */
public class Input1SearchResultGolfCourseActivity extends BaseActivity {

    /**
     * Set from START_FROM_COMPE. It chooses the broadcast path over opening Input2Activity, and it
     * skips the temporary-score check.
     */
    private boolean mIsFromCompe;
    /**
     * When this is non-null, the search goes by name and the condition line shows the keyword;
     * otherwise the search uses mAreaCode.
     */
    private String mKeyword;
    private String mAreaCode;
    /**
     * Kept so that repeated taps cannot start a second check while one is running.
     */
    private CheckGolfCourseTask mCheckGolfCourseTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.input1_search_result_golf_course);
        // Stays null when there are no extras. The condition text is then cleared, and with both
        // mKeyword and mAreaCode null the search takes the area branch.
        String condition = null;
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mIsFromCompe = extras.getBoolean("START_FROM_COMPE");
            mKeyword = extras.getString("EXTRA_KEYWORD");
            mAreaCode = extras.getString("EXTRA_AREA_CODE");
            // The area path shows where the list comes from, as the area screen shows its region.
            condition = mKeyword != null ? mKeyword
                    : extras.getString("EXTRA_REGION_NAME") + " " + extras.getString("EXTRA_AREA_NAME");
        }
        initHeader(getString(AppResources.StringIds.search_golf_course_title), true, false)
                .setLeftButtonOnClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        ((TextView) findViewById(R.id.text_search_condition)).setText(condition);
        // Runs the course query off the main thread; the rows arrive in onPostExecute.
        new SearchTask().execute();
    }

    /**
     * Marks each course as a list item and puts a section row before each run of courses with the
     * same header; the headers go to sections. A course without kana gets its name as kana, because
     * the adapter shows the first kana character.
     */
    static ArrayList<GCGeneral> buildSectionList(ArrayList<GCGeneral> courses, ArrayList<String> sections) {
        ArrayList<GCGeneral> rows = new ArrayList<GCGeneral>();
        String header = null;
        for (GCGeneral gc : courses) {
            // Example: kana "" with name "ABC" becomes kana "ABC", and with no name either it
            // becomes a single space, so the kana is never empty.
            if (gc.name_kana == null || gc.name_kana.length() == 0) {
                gc.name_kana = gc.gc_name == null || gc.gc_name.length() == 0 ? " " : gc.gc_name;
            }
            gc.isListItem = true;
            // Headers are compared only with the previous row, so courses must arrive grouped. A
            // header that comes back after another one opens a second section with the same text.
            // The first course always opens a section, because equals(null) is false.
            if (!gc.getHeader().equals(header)) {
                header = gc.getHeader();
                // Section rows are GCGeneral objects made from the header text, while real courses
                // were marked isListItem above.
                rows.add(new GCGeneral(header, false));
                sections.add(header);
            }
            rows.add(gc);
        }
        return rows;
    }

    private class SearchTask extends AsyncTask<Void, Void, ArrayList<GCGeneral>> {
        /**
         * Filled in doInBackground and read in onPostExecute of the same run, so the sections
         * match the rows they were built with.
         */
        private final ArrayList<String> mSections = new ArrayList<String>();

        @Override
        protected ArrayList<GCGeneral> doInBackground(Void... params) {
            ArrayList<GCGeneral> courses = mKeyword != null
                    ? GolfCourseModel.searchCourseByName(Input1SearchResultGolfCourseActivity.this, mKeyword)
                    : GolfCourseModel.searchCourseByArea(Input1SearchResultGolfCourseActivity.this, mAreaCode);
            // A null result from the model stays null, so onPostExecute shows the same
            // empty-result dialog as for an empty list.
            return courses == null ? null : buildSectionList(courses, mSections);
        }

        @Override
        protected void onPostExecute(ArrayList<GCGeneral> rows) {
            // On this path no adapter is set, and the list stays empty behind the dialog.
            if (rows == null || rows.isEmpty()) {
                DialogManager.showErrorDialog(Input1SearchResultGolfCourseActivity.this,
                        getString(AppResources.StringIds.error_title),
                        getString(R.string.search_result_empty_error), false);
                return;
            }
            ((ListView) findViewById(R.id.list_search_result)).setAdapter(
                    new Input1SearchAdapter(Input1SearchResultGolfCourseActivity.this, rows, mSections));
        }
    }

    /**
     * Called by Input1SearchAdapter when a course row is tapped.
     */
    public void onItemClick(GCGeneral gc) {
        // Outside the competition flow a temporary score (type 1 or 5) must not exist.
        if (!mIsFromCompe && (AstractScoreBankModel.checkExistedTemp(this, 1)
                || AstractScoreBankModel.checkExistedTemp(this, 5))) {
            DialogManager.showErrorDialog(this, getString(AppResources.StringIds.error_title),
                    getString(AppResources.StringIds.temp_score_exists_error), false);
            return;
        }
        // A check starts only if none has run yet or the last one has finished; a tap during a
        // running check is ignored.
        if (mCheckGolfCourseTask == null || mCheckGolfCourseTask.getStatus() == AsyncTask.Status.FINISHED) {
            // execute returns the task itself, which is why the cast is needed.
            mCheckGolfCourseTask = (CheckGolfCourseTask) new CheckGolfCourseTask().execute(gc);
        }
    }

    private class CheckGolfCourseTask extends AsyncTask<GCGeneral, Void, GCGeneral> {
        private GdoGCGeneral mGCGeneral;

        @Override
        protected GCGeneral doInBackground(GCGeneral... params) {
            // Only the first parameter is read; onItemClick passes exactly one course.
            GCGeneral gc = params[0];
            // A course without a positive id, or later without a positive idx, returns null, and
            // onPostExecute then shows the unavailable dialog.
            if (gc.gc_id <= 0) return null;
            int idx = GolfCourseModel.getMaxIdx(Input1SearchResultGolfCourseActivity.this, gc.gc_id);
            if (idx <= 0) return null;
            gc.idx = idx;
            // Stored on the task, because the task's result carries only the course; onPostExecute
            // puts this value into the intent as it is, even if it is null.
            mGCGeneral = GolfCourseModel.getGdoGCGeneralByGcid(Input1SearchResultGolfCourseActivity.this, gc.gc_id);
            return gc;
        }

        @Override
        protected void onPostExecute(GCGeneral gc) {
            if (gc == null) {
                DialogManager.showErrorDialog(Input1SearchResultGolfCourseActivity.this,
                        getString(AppResources.StringIds.error_title),
                        getString(AppResources.StringIds.golf_course_unavailable_error), false);
                return;
            }
            // The competition path uses an action string and not a component, so setPackage below
            // keeps the broadcast inside this app.
            Intent intent = mIsFromCompe ? new Intent("COMPE_CREATE_BROAD_CAST_ACTION")
                    : new Intent(Input1SearchResultGolfCourseActivity.this, Input2Activity.class);
            intent.putExtra("SCORE_BANK_GC_ID_EXTRA", gc.gc_id);
            intent.putExtra("SCORE_BANK_GC_IDX_EXTRA", gc.idx);
            intent.putExtra("SCORE_BANK_GOLF_GENERAL_EXTRA", mGCGeneral);
            if (mIsFromCompe) {
                intent.setPackage(getPackageName());
                sendBroadcast(intent);
                // Tells the calling screen to close as well, and this screen finishes at once.
                setResult(Constant.RESULT_CODE_CLOSED_ALL);
                finish();
            } else {
                intent.putExtra("EXTRAS_GOLF_COURSE_NAME", gc.gc_name);
                // Request code 100 is matched in onActivityResult. The result is set now, so the
                // caller receives RESULT_CODE_CLOSED_ALL whenever this screen finishes, unless
                // onActivityResult replaces it.
                startActivityForResult(intent, 100);
                setResult(Constant.RESULT_CODE_CLOSED_ALL);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK from Input2Activity closes this screen; any other result leaves it open with
        // CLOSED_ALL still set.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            setResult(resultCode);
            finish();
        }
    }
}
