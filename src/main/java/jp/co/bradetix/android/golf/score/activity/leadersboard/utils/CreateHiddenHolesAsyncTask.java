/*
 * Generates a hidden-hole list for each course of a competition, then passes the competition to
 * whichever of two screens was supplied. The constructor copies the course entries and
 * doInBackground loads each course's holes through the course data object. onPostExecute runs
 * getHiddenByCourse for the create screen only. That method groups each course's holes by par into
 * fields that randomHoleByPar reads to fill a shared position list. All four fields are rebuilt at
 * the start of every course, so the grouping must come before getRandomByPosition in each pass.
 */
package jp.co.bradetix.android.golf.score.activity.leadersboard.utils;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.Random;

import jp.co.bradetix.android.golf.score.activity.leadersboard.CompeCreateActivity;
import jp.co.bradetix.android.golf.score.activity.leadersboard.CompeDetailActivity;
import jp.co.bradetix.android.golf.score.activity.leadersboard.hidenholes.model.HoleHiddenModel;
import jp.co.bradetix.android.golf.score.entity.courseinfo.GCHole;
import jp.co.bradetix.android.golf.score.entity.leadersboard.CompeDetailInfo;
import jp.co.bradetix.android.golf.score.entity.leadersboard.CourseHiddenHole;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.json.GdoGCGeneral;

public class CreateHiddenHolesAsyncTask extends AsyncTask<ArrayList<GCHole>, Integer, Boolean> {
	private static final int PAR_THREE = 3;
	private static final int PAR_FOUR = 4;
	private static final int PAR_FIVE = 5;

	private Context mContext;
	private CompeDetailInfo mCompeDetailInfo;
	private CompeDetailActivity mCompeDetailActivity;
	private CompeCreateActivity mCompeCreateActivity;

	private ArrayList<Integer> mRandomPositions;
	private GdoGCGeneral mGCGeneral;
	private ArrayList<HoleHiddenModel> mPar3;
	private ArrayList<HoleHiddenModel> mPar4;
	private ArrayList<HoleHiddenModel> mPar5;
	private ArrayList<ArrayList<GCHole>> mGCHoles;
	private ArrayList<CourseHiddenHole> mCourseHiddens;

	public CreateHiddenHolesAsyncTask(Context context, int gcId, int idx, CompeDetailInfo compeDetailInfo, CompeCreateActivity compeCreateActivity, CompeDetailActivity compeDetailActivity, GdoGCGeneral gcGeneral) {
		mContext = context;
		// With no info, mCompeDetailInfo and mCourseHiddens stay null and doInBackground returns
		// false straight away.
		if (compeDetailInfo != null) {
			mCompeDetailInfo = compeDetailInfo;
			// The copy holds the same entry objects in the same order, so index i names one course
			// here, in the info's list and in mGCHoles.
			mCourseHiddens = new ArrayList<CourseHiddenHole>(mCompeDetailInfo.mCourseHiddenHoles.size());
			for (CourseHiddenHole item : mCompeDetailInfo.mCourseHiddenHoles) {
				mCourseHiddens.add(item);
			}
		}
		mCompeCreateActivity = compeCreateActivity;
		mCompeDetailActivity = compeDetailActivity;
		this.mGCGeneral = gcGeneral;
	}

	private void getHiddenByCourse(ArrayList<ArrayList<GCHole>> courses) {
		for (int i = 0; i< courses.size(); i++) {
			mPar3 = new ArrayList<HoleHiddenModel>();
			mPar4 = new ArrayList<HoleHiddenModel>();
			mPar5 = new ArrayList<HoleHiddenModel>();
			mRandomPositions = new ArrayList<Integer>();
			ArrayList<GCHole> holes = courses.get(i);
			// j is the hole's 1-based position in the course and becomes the stored value; a hole
			// whose par is not 3, 4 or 5 joins no list and is never picked.
			for (int j = 1; j <= holes.size(); j++) {
				int par_no = holes.get(j-1).par_no;
				switch (par_no) {
					case PAR_THREE:
						mPar3.add(new HoleHiddenModel(j, PAR_THREE));
						break;
					case PAR_FOUR:
						mPar4.add(new HoleHiddenModel(j, PAR_FOUR));
						break;
					case PAR_FIVE:
						mPar5.add(new HoleHiddenModel(j, PAR_FIVE));
						break;
				}
			}
			// Example: pars 4,3,5,4,4,3,4,5,4 give par lists {2,6}, {1,4,5,7,9} and {3,8}; one of
			// 2 or 6, four of the par-4 positions and one of 3 or 8 are kept, six positions in
			// all.
			getRandomByPosition();
			StringBuilder builder = new StringBuilder();
			// Before this call the positions are grouped by par: the par-3 pick first, then the
			// par-4 picks, then the par-5 pick.
			CompeUtils.getInstance().sortIndexHiddenHoles(mRandomPositions);
			for (Integer index : mRandomPositions) {
				builder.append(index);
				builder.append(",");
			}
			// xoa bo ky tu cuoi cua chuoi
			if (builder.charAt(builder.length() - 1) == ',') {
				builder.setCharAt(builder.length() - 1, ' ');
			}
			// gan lai danh sach hidden hole khi tao moi
			if (mCompeDetailInfo.mCourseHiddenHoles.get(i).hidden_holes == null)
				mCourseHiddens.get(i).hidden_holes = builder.toString().trim();
		}
		// Clearing first stops each entry appearing twice; because the entries are shared, the
		// info's list ends with the same objects in the same order, now carrying the new strings.
		mCompeDetailInfo.mCourseHiddenHoles.clear();
		mCompeDetailInfo.mCourseHiddenHoles.addAll(mCourseHiddens);
	}

	private void getRandomByPosition() {
		randomHoleByPar(mPar3);
		randomHoleByPar(mPar4);
		randomHoleByPar(mPar5);
	}

	/**
	 * indexRandom picks one entry: par 3 and par 5 keep only that entry, par 4 keeps all but it.
	 * Each list holds one par, so every entry takes the same branch. A position above 9 is stored
	 * one higher, so 10 becomes 11 while 9 stays 9.
	 */
	private void randomHoleByPar(ArrayList<HoleHiddenModel> list) {
		Random random = new Random();
		// An empty list would make nextInt throw, since its bound must be positive, so a par with
		// no holes adds no positions.
		if (list.isEmpty())
			return;
		int indexRandom = random.nextInt(list.size());
		for (int i = 0; i < list.size(); i++) {
			switch (list.get(i).getPar()) {
				case PAR_THREE: {
					if (indexRandom == i) {
						if (list.get(i).getIndex() <= 9)
							mRandomPositions.add(list.get(i).getIndex());
						else
							mRandomPositions.add(list.get(i).getIndex() + 1);
					}
				} break;
				case PAR_FOUR: {
					if (indexRandom != i) {
						if (list.get(i).getIndex() <= 9)
							mRandomPositions.add(list.get(i).getIndex());
						else
							mRandomPositions.add(list.get(i).getIndex() + 1);
					}
				} break;
				case PAR_FIVE: {
					if (indexRandom == i) {
						if (list.get(i).getIndex() <= 9)
							mRandomPositions.add(list.get(i).getIndex());
						else
							mRandomPositions.add(list.get(i).getIndex() + 1);
					}
				} break;
			}
		}
	}

	@Override
	protected Boolean doInBackground(ArrayList<GCHole>... params) {

		if (mCompeDetailInfo == null)
			return false;

		// Hole lists are added in entry order so mGCHoles.get(i) matches mCourseHiddens.get(i);
		// with no entries the result is false.
		mGCHoles = new ArrayList<ArrayList<GCHole>>();
		for (int i = 0; i < mCourseHiddens.size(); i++) {
			int courseId = mCourseHiddens.get(i).course_id_no;
			String inOut = mCourseHiddens.get(i).inout_type;
			ArrayList<GCHole> hole = new ArrayList<GCHole>();
			hole.addAll(mGCGeneral.getGCHoleList(courseId, inOut));
			mGCHoles.add(hole);
		}
		if (mGCHoles.size() == 0)
			return false;
		return true;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		// Only the create screen gets generated holes, and only while the first course has none;
		// the detail screen gets the info unchanged. A false result stops the check before the
		// list is read, so onCreateCompe may receive null info.
		if (mCompeCreateActivity != null) {
			// kiem tra danh sach hole hidden de khong ghi de them...
			if (result && mCompeDetailInfo.mCourseHiddenHoles.get(0).hidden_holes == null)
				getHiddenByCourse(mGCHoles);
			mCompeCreateActivity.onCreateCompe(mCompeDetailInfo);
		} else if (mCompeDetailActivity != null) {
			mCompeDetailActivity.onUpdateCompeTask(mCompeDetailInfo);
		}
	}
}
