/*
 * Lets the user pick hidden holes for each course of a competition: it takes the competition
 * details and course data from the launching Intent and loads each course's hole list on a
 * background task. Each course's selection is stored as a comma-separated string of hole numbers.
 * The holes are shown as a flat list with a header row for each course. The re-random button makes
 * a new selection. The right header button returns the working list to the caller and closes. Back
 * and row clicks can restore either the first generated strings or the caller's own values. The
 * fields mCourseHiddens, mGCHoles and mListHiddenDefault are shared across all these paths.
 */
package jp.co.bradetix.android.golf.score.activity.leadersboard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import java.util.ArrayList;
import java.util.Random;

import jp.co.bradetix.android.golf.score.activity.BaseActivity;
import jp.co.bradetix.android.golf.score.activity.leadersboard.hidenholes.adapter.HiddenHoleAdapter;
import jp.co.bradetix.android.golf.score.activity.leadersboard.hidenholes.model.HoleHiddenModel;
import jp.co.bradetix.android.golf.score.activity.leadersboard.utils.CompeUtils;
import jp.co.bradetix.android.golf.score.entity.GolfCourseSorted;
import jp.co.bradetix.android.golf.score.entity.courseinfo.GCHole;
import jp.co.bradetix.android.golf.score.entity.leadersboard.CompeDetailInfo;
import jp.co.bradetix.android.golf.score.entity.leadersboard.CourseHiddenHole;
import jp.co.bradetix.android.golf.score.listeners.OnItemClickListener;
import jp.co.bradetix.android.golf.score.utils.Logger;
import jp.co.bradetix.android.golf.score.utils.Utilities;
import jp.co.bradetix.android.golf.score.view.HeaderView;
import jp.co.bradetix.android.golf.smartgolfnavi.AppResources;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.json.GdoGCGeneral;

public class CompeHiddenHolesActivity extends BaseActivity implements View.OnClickListener,OnItemClickListener {
    private UltimateRecyclerView mUlRecycleView;
    /**
     * Scratch lists refilled for each course in getHiddenByCourse, holding that course's holes
     * grouped by par with 1-based hole numbers.
     */
    private ArrayList<HoleHiddenModel> mHolePar3, mHolePar4, mHolePar5;
    /**
     * Display offsets used by parseHoleFromCompeInfo: second-course holes are numbered from 10,
     * and holes of the third and later courses from 19.
     */
    private static final int ONE_ROUND = 18;
    private static final int HALF_ROUND = 9;
    private static final int PAR_THREE = 3;
    private static final int PAR_FOUR = 4;
    private static final int PAR_FIVE = 5;
    /**
     * True until the first generation has run, or until the background task finds a course whose
     * hidden_holes is set; while true, generated strings are also recorded in mListHiddenDefault.
     */
    private boolean mIsFirstRamdom = true;
    private CompeDetailInfo mCompeDetailInfo;
    private GdoGCGeneral mGCGeneral;
    private ArrayList<ArrayList<GCHole>> mGCHoles;
    public static final String COMPE_COURSES_HIDDEN_HOLES = "COMPE_COURSES_HIDDEN_HOLES";
    /**
     * Working list returned to the caller; it is filled from clone() results of mCompeDetailInfo's
     * entries, and those entries are what onItemClick restores from.
     */
    private ArrayList<CourseHiddenHole> mCourseHiddens;
    /**
     * Written once per course by the background task, so whether the last course's hidden_holes is
     * null decides if holes are generated on load.
     */
    private boolean mReRandom;
    private ArrayList<Integer> mRandomPositions;
    /**
     * One string per course, recorded only during the first generation; it stays null if that
     * generation never ran, which the loops in onBack and onItemClick check for.
     */
    private ArrayList<String> mListHiddenDefault;

    /**
     * Must run before the background task, which reads mCompeDetailInfo, mCourseHiddens and
     * mGCGeneral; mCourseHiddens stays null when no detail info was passed.
     */
    private void getBundleData() {
        if (getIntent().getExtras() != null) {
            mCompeDetailInfo = getIntent().getExtras()
                    .getParcelable("COMPE_DETAIL_INFO_EXTRA");
            if (null != mCompeDetailInfo) {
                this.mCourseHiddens = new ArrayList<>();
                // Filling the working list from clone() results leaves mCompeDetailInfo's list as
                // the reference that onBack and onItemClick test and restore from.
                for (CourseHiddenHole courseHiddenHole : mCompeDetailInfo.mCourseHiddenHoles) {
                    mCourseHiddens.add((CourseHiddenHole) courseHiddenHole.clone());
                }
            }
            mGCGeneral = (GdoGCGeneral) getIntent().getExtras().getSerializable(
                    "SCORE_BANK_GOLF_GENERAL_EXTRA");
        }
    }

    /**
     * Entry i of _gcHoles is paired with entry i of mCourseHiddens; the background task builds one
     * hole list per course entry, so the sizes agree.
     */
    private void getHiddenByCourse(ArrayList<ArrayList<GCHole>> _gcHoles) {
        if (mIsFirstRamdom) {
            mListHiddenDefault =  new ArrayList<>();
        }
        for (int i = 0; i < _gcHoles.size(); i++) {
            mHolePar3 = new ArrayList<>();
            mHolePar4 = new ArrayList<>();
            mHolePar5 = new ArrayList<>();
            mRandomPositions =  new ArrayList<>();
            ArrayList<GCHole> gcHole = _gcHoles.get(i);
            // j is the 1-based hole number within the course; holes whose par is not 3, 4 or 5
            // join no group and so are never hidden.
            for (int j = 1; j <= gcHole.size(); j++) {
                int par = gcHole.get(j - 1).par_no;
                switch (par) {
                    case PAR_THREE:
                        HoleHiddenModel item = new HoleHiddenModel(j, PAR_THREE);
                        mHolePar3.add(item);
                        break;
                    case PAR_FOUR:
                        HoleHiddenModel item2 = new HoleHiddenModel(j, PAR_FOUR);
                        mHolePar4.add(item2);
                        break;
                    case PAR_FIVE:
                        HoleHiddenModel item3 = new HoleHiddenModel(j, PAR_FIVE);
                        mHolePar5.add(item3);
                        break;
                    default:
                        break;
                }
            }
            // Picks one par-3 hole, one par-5 hole and every par-4 hole but one; for example, 2
            // par-3, 5 par-4 and 2 par-5 holes give 6 hidden holes.
            getRandomByPosition();

            StringBuilder holeHiddenPosition = new StringBuilder();

            CompeUtils.getInstance().sortIndexHiddenHoles(mRandomPositions);

            for (Integer randomHole : mRandomPositions) {
                holeHiddenPosition.append(randomHole).append(",");
            }
            // Positions 2, 7 and 11 build "2,7,11,", which becomes "2,7,11" after the comma swap
            // and trim. An empty selection leaves the builder empty, and charAt(-1) throws, so
            // each course needs at least one chosen hole.
            if (holeHiddenPosition.charAt(holeHiddenPosition.length() - 1) == ',') {
                holeHiddenPosition.setCharAt(holeHiddenPosition.length() - 1, ' ');
            }
            //set hidden holes for every course
            mCourseHiddens.get(i).hidden_holes = holeHiddenPosition.toString().trim();
            // Only the first generation is recorded, so later re-randoms do not change the
            // defaults that onBack and onItemClick restore.
            if (mIsFirstRamdom) {
                Logger.e("HiddenHole", "mIsFirstRamdom--" + mIsFirstRamdom);
                mListHiddenDefault.add(holeHiddenPosition.toString().trim());
            }
        }
        if (mIsFirstRamdom) {
            mIsFirstRamdom = false;
        }
    }

    private void getRandomByPosition() {
        randomHoleByPar(mHolePar3);
        randomHoleByPar(mHolePar4);
        randomHoleByPar(mHolePar5);
    }

    /**
     * The right button stores the current working list as the result before finishing, so the most
     * recent selection is what the caller receives.
     */
    private void initHeaderAndListener() {
        this.initHeader(
                this.getResources().getString(AppResources.StringIds.hidden_holes_title),
                true, true);
        ((HeaderView) findViewById(AppResources.ViewIds.header_view)).setLeftButtonOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBack();
            }
        });
        ((HeaderView) findViewById(AppResources.ViewIds.header_view)).setLeftBackGround(AppResources.DrawableIds.header_left_button);
        ((HeaderView) findViewById(AppResources.ViewIds.header_view)).setRightButtonOnClick(new View.OnClickListener() {

            @Override
            @SuppressLint("LongLogTag")
            public void onClick(View view) {
                saveResults();
                CompeHiddenHolesActivity.this.finish();
            }
        });
        ((HeaderView) findViewById(AppResources.ViewIds.header_view)).setRightBackGround(AppResources.DrawableIds.header_right_button);
    }

    /**
     * A new adapter is built on each render, with this activity as the listener so that row clicks
     * reach onItemClick.
     */
    private void loadHiddenHoleAndListener(ArrayList<HoleHiddenModel> holeHiddenModels) {
        HiddenHoleAdapter adapter = new HiddenHoleAdapter(this, holeHiddenModels, this);
        mUlRecycleView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * When the caller's first course had no hidden holes, the working list is reset to the first
     * generated strings and stored as the result, so backing out returns that set rather than
     * later re-randoms. Otherwise no result is set here. super.onBackPressed is called because
     * this class's onBackPressed calls onBack and would recurse.
     */
    private void onBack() {

        String hidden_holes = mCompeDetailInfo.mCourseHiddenHoles.get(0).hidden_holes;
        if (hidden_holes == null || hidden_holes.length() == 0) {
            //set hidden holes for every course
            for (int j = 0; mListHiddenDefault != null && j < mListHiddenDefault.size(); j++) {
                mCourseHiddens.get(j).setHidden_holes(mListHiddenDefault.get(j));
            }
            saveResults();
        }
        super.onBackPressed();
    }

    /**
     * A null list means the task found no detail info, and nothing is rendered; with isRandom
     * false, the existing hidden_holes strings are shown unchanged.
     */
    private void onReRandom(ArrayList<ArrayList<GCHole>> _gcHoles, boolean isRandom) {
        if (_gcHoles != null) {
            if (isRandom) {
                getHiddenByCourse(_gcHoles);
            }
            loadHiddenHoleAndListener(parseHoleFromCompeInfo(_gcHoles));
        }
    }

    /**
     * For each course, adds a header row with the course name, then one row per hole, flagged
     * hidden when its 1-based number k appears in that course's hidden_holes string.
     */
    private ArrayList<HoleHiddenModel> parseHoleFromCompeInfo(ArrayList<ArrayList<GCHole>> _golfHoleInfo) {
        ArrayList<HoleHiddenModel> lstTotalHole = new ArrayList<>();

        for (int j = 0; j < mCourseHiddens.size(); j++) {
            CourseHiddenHole courseHidden = this.mCourseHiddens.get(j);
            String course_name = courseHidden.course_name;
            HoleHiddenModel item = new HoleHiddenModel(course_name, true);
            lstTotalHole.add(item);

            String supplyHole = mCourseHiddens.get(j).hidden_holes;

            ArrayList<Integer> lstHiddenHoles = new ArrayList<>();

            // A null or empty string parses to no hidden holes, so every row of that course is
            // shown as not hidden.
            if (null != supplyHole && supplyHole.length() != 0) {
                String[] arrHiddenHoles = supplyHole.split(",");
                for (String arrHiddenHole : arrHiddenHoles) {
                    lstHiddenHoles.add(Utilities.getInstance().tryParseInt(arrHiddenHole));
                }
            }

            for (int k = 1; k <= _golfHoleInfo.get(j).size(); k++) {
                int par = 0;
                GCHole holeInfo = _golfHoleInfo.get(j).get(k - 1);
                par = holeInfo.par_no;

                // The offset depends only on the course index: hole 3 of the second course is
                // shown as 12, and every course after the second uses 18.
                int _indexPosition = 0;
                if (j == 0) {
                    _indexPosition = 0;
                } else if (j == 1) {
                    _indexPosition = HALF_ROUND;
                } else {
                    _indexPosition = ONE_ROUND;
                }

                boolean isAdd = false;
                for (Integer lstHiddenHole : lstHiddenHoles) {
                    if (k == lstHiddenHole) {
                        HoleHiddenModel item2 = new HoleHiddenModel(_indexPosition + k, par, true);
                        lstTotalHole.add(item2);
                        isAdd = true;
                        break;
                    }
                }

                if (!isAdd) {
                    HoleHiddenModel item2 = new HoleHiddenModel(_indexPosition + k, par, false);
                    lstTotalHole.add(item2);
                }
            }
        }
        return lstTotalHole;
    }

    /**
     * An empty group returns at once, so a course with no par-5 holes hides no par-5 hole.
     * resultPosition is uniform over 0 to size-1 of the group.
     */
    private void randomHoleByPar(ArrayList<HoleHiddenModel> arrHole) {
        if (arrHole.isEmpty()) {
            return;
        }
        int min = 0;
        int max = arrHole.size() - 1;
        int _par = 0;

        Random r = new Random();
        // Each list holds one par, so the switch only chooses the rule. With 5 par-4 holes and
        // resultPosition 2, positions 0, 1, 3 and 4 are added; for par 3 or 5, only position 2
        // would be added.
        int resultPosition = r.nextInt(max - min + 1) + min;

        for (int i = 0; i < arrHole.size(); i++) {
            _par = arrHole.get(i).getPar();
            switch (_par) {
                case PAR_THREE:
                    if (resultPosition == i) {
                        // Hole numbers up to 9 are stored as they are, and larger ones are
                        // increased by one, so hole 10 is stored as 11.
                        if (arrHole.get(i).getIndex() <= 9) {
                            mRandomPositions.add(arrHole.get(i).getIndex());
                        } else {
                            mRandomPositions.add(arrHole.get(i).getIndex() + 1);
                        }
                    }
                    break;
                case PAR_FOUR:
                    if (resultPosition != i) {
                        if (arrHole.get(i).getIndex() <= 9) {
                            mRandomPositions.add(arrHole.get(i).getIndex());
                        } else {
                            mRandomPositions.add(arrHole.get(i).getIndex() + 1);
                        }
                    }
                    break;
                case PAR_FIVE:
                    if (resultPosition == i) {
                        if (arrHole.get(i).getIndex() <= 9) {
                            mRandomPositions.add(arrHole.get(i).getIndex());
                        } else {
                            mRandomPositions.add(arrHole.get(i).getIndex() + 1);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Sets the result without finishing; callers finish or go back afterwards. The caller reads
     * the list under COMPE_COURSES_HIDDEN_HOLES.
     */
    private void saveResults() {

        Intent intent = new Intent();

        intent.putExtra(COMPE_COURSES_HIDDEN_HOLES, mCourseHiddens);

        setResult(Activity.RESULT_OK, intent);
    }

    @Override
    public void onBackPressed() {
        onBack();
    }

    @Override
    public void onClick(View view) {
        // Uses the hole lists cached by the background task; until it completes, mGCHoles is null
        // and the click does nothing.
        if (view.getId() == AppResources.ViewIds.re_random_button) {
            onReRandom(mGCHoles, true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(AppResources.LayoutIds.activity_compe_hidden_holes);

        // Bundle data is read before the task starts, since doInBackground depends on it.
        getBundleData();

        initHeaderAndListener();

        mUlRecycleView = (UltimateRecyclerView) findViewById(AppResources.ViewIds.hidden_hole_list);
        mUlRecycleView.setLayoutManager(new LinearLayoutManager(this));

        findViewById(AppResources.ViewIds.re_random_button).setOnClickListener(this);

        // The argument is ignored; the task builds the hole lists from mCourseHiddens and
        // mGCGeneral itself.
        new GetGCHoleListAsyncTask().execute(new ArrayList[0]);

        Utilities.trackEvent(this,
                AppResources.StringIds.tracking_compe_hidden_holes,
                0);
    }
    private class GetGCHoleListAsyncTask extends AsyncTask<ArrayList<ArrayList<GCHole>>, Integer, ArrayList<ArrayList<GCHole>>> {

        @Override
        protected ArrayList<ArrayList<GCHole>> doInBackground(ArrayList<ArrayList<GCHole>>... arrayLists) {
            // A null result leaves the screen unrendered, since onReRandom ignores null.
            if (mCompeDetailInfo == null) {
                return null;
            }
            ArrayList<ArrayList<GCHole>> gcHoles = new ArrayList<>();
            for (int i = 0; i < mCourseHiddens.size(); i++) {
                int courseIdNo = mCourseHiddens.get(i).course_id_no;
                String inOut = mCourseHiddens.get(i).inout_type;

                // A course that already has a value, even an empty one, turns off first-generation
                // recording and sets mReRandom to false.
                if (null == mCourseHiddens.get(i).hidden_holes) {
                    mReRandom = true;
                } else {
                    mIsFirstRamdom = false;
                    mReRandom = false;
                }

                ArrayList<GCHole> hole = new ArrayList<>();
                // Each course gets its own list, filled from mGCGeneral by course id and in/out
                // type.
                hole.addAll(mGCGeneral.getGCHoleList(courseIdNo, inOut));
                gcHoles.add(hole);
            }
            return gcHoles;
        }

        @Override
        protected void onPostExecute(ArrayList<ArrayList<GCHole>> arrayLists) {
            super.onPostExecute(arrayLists);
            // Cached for later re-random clicks and for onItemClick, which redraw without
            // reloading.
            mGCHoles = arrayLists;
            onReRandom(arrayLists,mReRandom);
        }
    }

    /**
     * Required by OnItemClickListener; this screen responds only to position clicks.
     */
    @Override
    public void onItemClick(GolfCourseSorted item, int position) {

    }

    @Override
    public void onItemClick(String item, int position) {

    }

    /**
     * The position is only logged. Any row click discards re-randoms. It resets the working list
     * to the first generated strings when the caller's first course had no hidden holes, and
     * otherwise to fresh clones of the caller's entries. It then redraws the list.
     */
    @Override
    public void onItemClick(int position) {
        Logger.e("HiddenHoleActivity", "setOnItemClickListener--" + position);

        String hidden_holes = mCompeDetailInfo.mCourseHiddenHoles.get(0).hidden_holes;
        if (hidden_holes == null || hidden_holes.length() == 0) {
            //set hidden holes default  for every course
            for (int j = 0; mListHiddenDefault != null && j < mListHiddenDefault.size(); j++) {
                mCourseHiddens.get(j).setHidden_holes(mListHiddenDefault.get(j));
                Logger.e("HiddenHoleActivity", "setOnItemClickListener--mListHiddenDefault.get(j)");
            }
        } else {
            // clear() keeps the same list object, so every later use of mCourseHiddens sees the
            // restored entries.
            mCourseHiddens.clear();
            for (CourseHiddenHole courseHiddenHole : mCompeDetailInfo.mCourseHiddenHoles) {
                mCourseHiddens.add((CourseHiddenHole) courseHiddenHole.clone());
            }
            Logger.e("HiddenHoleActivity", "setOnItemClickListener--mCompeDetailInfo.mCourseHiddenHoles--");
        }
        loadHiddenHoleAndListener(parseHoleFromCompeInfo(this.mGCHoles));
    }
}
