/*
 * Builds the portrait header of the leaderboard table from a single inflated layout. The
 * constructor stores the activity, leaderboard data and sizes, then calls initView, which hands
 * the inflated view to a LeaderBoardCourseView and a LeadBoardHeaderView. getView returns the top
 * LinearLayout found inside that layout, not the inflated root. hiddenDuplicateView forwards to
 * the course view only when its flag is true.
 */
package jp.co.bradetix.android.golf.score.activity.leadersboard.view;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import jp.co.bradetix.android.golf.score.activity.leadersboard.LeaderBoardTableActivity;
import jp.co.bradetix.android.golf.score.entity.leadersboard.LeaderBoard;
import jp.co.bradetix.android.golf.smartgolfnavi.R;

public class LeaderBoardPortraitHeaderView {
	
	/** 親Activity**/
	private LeaderBoardTableActivity mActivity;
	
	/** リーダーボードデータ**/
	private LeaderBoard mLeaderBoard;
	
	/** 画面幅**/
	private int mScreenWidth;
	
	private LinearLayout mParentView; 
	
	/** アイテムの高さ**/
	private int mItemHeight;
	
	/** フッターの高さ**/
	private int mFooterHeight;
	
	/** インフレータ**/
	private LayoutInflater mInflater;

	/** コースビュー**/
	private LeaderBoardCourseView mLeaderBoardCourseView;
	
	/**
	 * コンストラクタ
	 */
	public LeaderBoardPortraitHeaderView(LeaderBoardTableActivity activity, LeaderBoard leaderBoard, int screenWidth, int itemHeight, int footerHeight) {
		mActivity = activity;
		mLeaderBoard = leaderBoard;
		mScreenWidth = screenWidth;
		mItemHeight = itemHeight;
		mFooterHeight = footerHeight;
		mInflater = LayoutInflater.from(mActivity);
		initView();
	}
	
	/**
	 * ビューを初期化します。
	 */
	private void initView() {
		// Inflated with a null parent, so the view has no parent until a caller adds the layout
		// returned by getView.
		View view = mInflater.inflate(R.layout.leaderboard_table_portrait_header_view, null);
		mParentView = (LinearLayout) view.findViewById(R.id.llayout_leaderboard_table_portrait_header_top);
		// The course view is kept in a field so that hiddenDuplicateView can reach it later.
		mLeaderBoardCourseView = new LeaderBoardCourseView(mActivity, view, mLeaderBoard, mScreenWidth, mItemHeight, mFooterHeight);
		// The header view is not kept in a field; only the work its constructor does on the
		// inflated view remains.
		new LeadBoardHeaderView(mActivity, view, mScreenWidth, mLeaderBoard);
	}
	
	/**
	 * Passing false does nothing, so duplicates hidden by an earlier call are not shown again.
	 */
	public void hiddenDuplicateView(boolean hidden) {
		if (hidden) {
			mLeaderBoardCourseView.hiddenDuplicateView();
		}
	}
	
	public LinearLayout getView() {
		return mParentView;
	}
}
