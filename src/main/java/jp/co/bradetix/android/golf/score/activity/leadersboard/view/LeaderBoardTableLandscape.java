/*
 * Builds the landscape leaderboard table as nested LinearLayouts: one title row, then for each
 * member a player row and a hole-by-hole score row, plus a two-row header for each course. The
 * constructor picks the viewer's id, which is the session user, or the guest id when there is no
 * access token. initView then inflates the layout and turns the passed width into a size unit, and
 * init finds the five containers and calls createView to fill them. The parsed net-ranking flag
 * decides which columns appear in the title row and in each player row, so their widths have to
 * stay in step. Header taps store a preference in the activity and then call changeSort, which
 * calls the activity's onGetData(false).
 */
package jp.co.bradetix.android.golf.score.activity.leadersboard.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.List;

import account.SessionManager;
import jp.co.bradetix.android.golf.score.activity.leadersboard.LeaderBoardTableActivity;
import jp.co.bradetix.android.golf.score.activity.leadersboard.login.CompeGuestSession;
import jp.co.bradetix.android.golf.score.activity.leadersboard.utils.CompeUtils;
import jp.co.bradetix.android.golf.score.entity.leadersboard.CourseInfor;
import jp.co.bradetix.android.golf.score.entity.leadersboard.LeaderBoard;
import jp.co.bradetix.android.golf.score.entity.leadersboard.LeaderBoardMember;
import jp.co.bradetix.android.golf.score.utils.Utilities;
import jp.co.bradetix.android.golf.score.view.HeaderView;
import jp.co.bradetix.android.golf.smartgolfnavi.AppResources;

/**
 * Not a View itself; callers take the inflated root from getView and the header from
 * getHeaderView.
 */
public class LeaderBoardTableLandscape {
	private View mLeaderBoardView = null;
	private LinearLayout mLlTitle;
	private LinearLayout mLlScore;
	private LinearLayout mLlIndexHole;
	private LinearLayout mLlPar;
	private LinearLayout mLlScoreDetail;
	private LeaderBoardTableActivity mActivity;
	/**
	 * Holds the screen width passed in until initView divides it by SCREEN_RATE. After that it is
	 * the base unit that every cell width and height is multiplied from.
	 */
	private int mWidth;
	/**
	 * Half the height given to the constructor, and only handed on to LeaderBoardCourseView.
	 */
	private int mItemHeight;
	/**
	 * Three sevenths of mItemHeight with integer division, for example 500 * 3 / 7 = 214. It is
	 * only handed on to LeaderBoardCourseView.
	 */
	private int mFooterHeight;
	private LeaderBoard mLeaderBoard;
	private int mCellWidth;
	private int mCellWidthPlayer;
	private HeaderView mHeaderView;
	/**
	 * Always twice mCellScoreHeight, so a title cell spans two score rows. Course headers split it
	 * into a third and two thirds.
	 */
	private int mCellTitleHeight;
	private int mCellScoreHeight;
	/**
	 * Divides the screen width into 20 units that the multipliers below scale.
	 */
	private static final int SCREEN_RATE = 20;
	private static final int SEVEN = 7;
	private static final int THREE = 3;
	private static final int TEN = 10;
	/**
	 * Number of holes drawn for each course section, and the loop bound for the score cells of a
	 * course.
	 */
	private static final int TOTAL_AT_ROUND1 = 9;
	/**
	 * Multipliers applied to the width unit for a hole cell, a player-column cell and a row
	 * height.
	 */
	private static final double TABLE_CELL_WIDTH = 1.38;
	private static final double TABLE_CELL_WIDTH_PLAYER = 1.6;
	private static final double TABLE_HEIGHT = 0.98;

	private static final int WIDTH_GROSS = 50;
	private static final int WIDTH_SPECIAL = 20;
	/**
	 * Compared case-insensitively with each member id to mark the viewer's own row.
	 */
	private String mUserId;
	/**
	 * Written only by the score-toggle click handler, and passed straight to changeSort there.
	 */
	private boolean mIsGross;
	/**
	 * Created only when net ranking parses to 0; in the other layout it stays null.
	 */
	private ImageView mScoreChangeIconView;

	public LeaderBoardTableLandscape(LeaderBoardTableActivity activity,
			int width, int height, LeaderBoard leaderBoard) {
		this.mActivity = activity;
		this.mWidth = width;
		// Example: a height of 1000 gives an item height of 500 and a footer of 214.
		mItemHeight = height / 2;
		mFooterHeight = mItemHeight * THREE / SEVEN;
		mLeaderBoard = leaderBoard;
		mUserId = SessionManager.getInstance(mActivity).getUserId();
		// A missing access token is taken to mean a guest session, so the guest id is used to find
		// the viewer's row instead.
		if (SessionManager.getInstance(mActivity).getAccessToken() == null)
			mUserId = CompeGuestSession.getInstance(mActivity).getGuestId();
		// initView must run first: init needs the inflated root, and createView needs the cell
		// sizes computed there.
		initView();
		setLeaderBoardView();

	}

	/**
	 * Rows are added inside one loop over the members, so the i-th child of mLlScore and of
	 * mLlScoreDetail belong to the same member.
	 */
	private void createView() {
		int divideWidth = (int) mActivity.getResources().getDimension(
				AppResources.DimenIds.divide_width);
		int resultGrossHeaderWidth = (int) mActivity.getResources()
				.getDimension(AppResources.DimenIds.result_gross_header_width);

		// Same width as the rank cell in addPlayerDetailView, so the column lines up with the rows
		// below.
		IndexTableView indexTableView = new IndexTableView(mActivity, mCellWidthPlayer +  divideWidth, mCellTitleHeight,
				"Rank", IndexTableView.TABLE_TITLE_TYPE);
		mLlTitle.addView(indexTableView.createView(
				AppResources.DrawableIds.cell_bg_odd, 0));
		// A value of 0 selects the Rank, Player, score-toggle and HOLE layout; any other value
		// selects Rank, Player, GROSS, HDCP and NET.
		int netRanking = Utilities.getInstance().tryParseInt(
				mLeaderBoard.getNetRanking().trim());
		ImageView rankIconView = null;
		LinearLayout layoutImageRankingType = null;
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		layoutParams.gravity = Gravity.CENTER;
		if (netRanking == 0) {
			// Example with mCellWidthPlayer 153 and divideWidth 2: ((306 - 10) * 2) - 2 = 590.
			// addPlayerDetailView uses the same formula for the name cell.
			indexTableView = new IndexTableView(mActivity, ((mCellWidthPlayer * 2) - 10) * 2 - divideWidth, mCellTitleHeight,
					"Player", IndexTableView.TABLE_TITLE_TYPE);
			mLlTitle.addView(indexTableView.createView(
					AppResources.DrawableIds.cell_bg_odd, 0));
			mScoreChangeIconView = new ImageView(mActivity);
			LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			mScoreChangeIconView.setLayoutParams(iconParams);
			mScoreChangeIconView.setPadding(5, 5, 5, 5);
			String str = "";
			// Preference 1 titles the column GROSS with the gross icon; any other value titles it
			// SCORE with the to-par icon.
			if (mActivity.getPrefScoreChange() == 1) {
				str = "GROSS";
				mScoreChangeIconView
						.setImageResource(AppResources.DrawableIds.icon_gross_score);
			} else {
				str = "SCORE";
				mScoreChangeIconView
						.setImageResource(AppResources.DrawableIds.icon_score_par);
			}
			LinearLayout ln = new LinearLayout(mActivity);
			ln.setLayoutParams(layoutParams);
			ln.addView(mScoreChangeIconView, layoutParams);
			indexTableView = new IndexTableView(mActivity, (mCellWidthPlayer * 2) - divideWidth, mCellTitleHeight,
					str, IndexTableView.TABLE_TITLE_TYPE);
			View view = indexTableView.createTitleView(
					AppResources.DrawableIds.cell_bg_odd, ln);
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Flips the preference between 0 and 1. When it becomes 1, changeSort(false)
					// stores RANK_TYPE_GROSS; when it becomes 0, changeSort(true) stores
					// RANK_TYPE_NET.
					mActivity.setPrefScoreChange(mActivity.getPrefScoreChange() == 0 ? 1 : 0);
					if (mActivity.getPrefScoreChange() == 1) {
						mIsGross = false;
						mScoreChangeIconView
								.setImageResource(AppResources.DrawableIds.icon_gross_score);

					} else {
						mIsGross = true;
						mScoreChangeIconView
								.setImageResource(AppResources.DrawableIds.icon_score_par);

					}
					changeSort(mIsGross);
				}
			});
			mLlTitle.addView(view);
			indexTableView = new IndexTableView(mActivity, (mCellWidthPlayer * 2) - divideWidth*2, mCellTitleHeight,
					"HOLE", IndexTableView.TABLE_TITLE_TYPE);
			mLlTitle.addView(indexTableView.createView(
					AppResources.DrawableIds.cell_bg_odd, 0));
		} else {
			// Three player cells wide, which matches widthNameScore in addPlayerDetailView when
			// net ranking is 1.
			indexTableView = new IndexTableView(mActivity, mCellWidthPlayer * 3,
					mCellTitleHeight, "Player", IndexTableView.TABLE_TITLE_TYPE);
			mLlTitle.addView(indexTableView.createView(
					AppResources.DrawableIds.cell_bg_odd, 0));
			rankIconView = new ImageView(mActivity);
			LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			iconParams.gravity = Gravity.CENTER;
			rankIconView.setLayoutParams(iconParams);
			rankIconView.setPadding(5, 5, 5, 5);
			// The active icon marks the column the table is currently ranked by, and NET below
			// does the same for RANK_TYPE_NET.
			if (mActivity.getPrefRankType() == LeaderBoardTableActivity.RANK_TYPE_GROSS) {
				rankIconView.setImageResource(AppResources.DrawableIds.icon_sort_active);
			} else {
				rankIconView.setImageResource(AppResources.DrawableIds.icon_sort_inactive);
			}
			layoutImageRankingType = new LinearLayout(mActivity);
			layoutImageRankingType.setLayoutParams(layoutParams);
			layoutImageRankingType.addView(rankIconView, layoutParams);
			// GROSS, HDCP and NET each get mCellWidthPlayer plus resultGrossHeaderWidth, the same
			// widths as the matching player-row cells.
			indexTableView = new IndexTableView(mActivity, mCellWidthPlayer  + resultGrossHeaderWidth, mCellTitleHeight,
					"GROSS", IndexTableView.TABLE_TITLE_TYPE);
			View view = indexTableView.createTitleView(
					AppResources.DrawableIds.cell_bg_odd, layoutImageRankingType);
			// Tapping GROSS stores RANK_TYPE_GROSS; tapping NET stores RANK_TYPE_NET.
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					changeSort(false);
				}
			});
			mLlTitle.addView(view);
			indexTableView = new IndexTableView(mActivity, mCellWidthPlayer
					+ resultGrossHeaderWidth, mCellTitleHeight, "HDCP", IndexTableView.TABLE_TITLE_TYPE);
			mLlTitle.addView(indexTableView.createView(
					AppResources.DrawableIds.cell_bg_odd, 0));

			// A fresh ImageView is needed because an Android view cannot be added to a second
			// parent; only the layout params object is reused.
			rankIconView = new ImageView(mActivity);
			rankIconView.setLayoutParams(iconParams);
			rankIconView.setPadding(5, 5, 5, 5);
			if (mActivity.getPrefRankType() == LeaderBoardTableActivity.RANK_TYPE_NET) {
				rankIconView.setImageResource(AppResources.DrawableIds.icon_sort_active);
			} else {
				rankIconView.setImageResource(AppResources.DrawableIds.icon_sort_inactive);
			}
			
			layoutImageRankingType = new LinearLayout(mActivity);
			layoutImageRankingType.setLayoutParams(layoutParams);
			layoutImageRankingType.addView(rankIconView, layoutParams);
			
			indexTableView = new IndexTableView(mActivity, mCellWidthPlayer
					+ resultGrossHeaderWidth, mCellTitleHeight, "NET", IndexTableView.TABLE_TITLE_TYPE);
			view = indexTableView.createTitleView(
					AppResources.DrawableIds.cell_bg_odd, layoutImageRankingType);
			view.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					changeSort(true);
				}
			});
			mLlTitle.addView(view);
		}
		// A member that has no matching course still gets a score row of blank cells, so every
		// player row has a score row beside it.
		for (int i = 0; i < mLeaderBoard.getLeaderBoardMembers().size(); ++i) {
			addPlayerDetailView(i);
			addScoreDetailView(i);
		}

		// One header per course, in the same order that addScoreDetailView walks the courses, so
		// the header blocks sit above the matching score blocks.
		for (int i = 0; i < mLeaderBoard.getCourseInfors().size(); ++i) {
			addTableHeaderView(mLeaderBoard.getCourseInfors().get(i));
		}
	}

	@SuppressLint("InflateParams")
	private void initView() {
		LayoutInflater inflater = (LayoutInflater) mActivity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent; the caller attaches the root it gets from getView.
		mLeaderBoardView = inflater.inflate(AppResources.LayoutIds.leader_board_table_landscape, null);
		mHeaderView = (HeaderView) mLeaderBoardView
				.findViewById(AppResources.ViewIds.header_view);
		LeaderBoardCourseView leaderBoardCourseView = new LeaderBoardCourseView(
				mActivity, mLeaderBoardView, mLeaderBoard, mWidth, mItemHeight,
				mFooterHeight);
		// Gets the full screen width, because mWidth is divided into a unit only on the next line.
		leaderBoardCourseView.landscapeShowDuplicateView();
		// Example: a width of 1920 gives a unit of 96, a hole cell of (int) 132.48 = 132, a player
		// cell of (int) 153.6 = 153, a score row of (int) 94.08 = 94 and a title row of 188.
		mWidth = mWidth / SCREEN_RATE;
		mCellWidth = (int) (mWidth * TABLE_CELL_WIDTH);
		mCellWidthPlayer = (int) (mWidth * TABLE_CELL_WIDTH_PLAYER);
		mCellScoreHeight = (int) (mWidth * TABLE_HEIGHT);
		mCellTitleHeight =  mCellScoreHeight * 2 ;

	}

	private void setLeaderBoardView() {
		init();
	}

	/**
	 * Builds one member's summary row (rank, name, then either score and hole, or gross, handicap
	 * and net) and appends it to mLlScore.
	 */
	public void addPlayerDetailView(int index) {
		LinearLayout linearLayout = new LinearLayout(mActivity);
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		List<LeaderBoardMember> leaderBoardMembers = mLeaderBoard
				.getLeaderBoardMembers();
		LeaderBoardMember leaderBoardMember = leaderBoardMembers.get(index);
		String memberName = "";
		if (leaderBoardMember.getMemberName() != null)
			memberName = leaderBoardMember.getMemberName();
		String gross = "";
		String net = "";
		String ranks = "";
		String tempCurrentHole = "";
		// A current hole that parses to 0 leaves rank, hole, net, handicap and gross as empty
		// strings, so the row shows only the name.
		int currentHole = Utilities.getInstance().tryParseInt(
				leaderBoardMember.getCurrentHole());
		String hdcp = "";
		if (currentHole != 0) {
			ranks = "" + leaderBoardMember.getRanks();
			tempCurrentHole = leaderBoardMember.getCurrentHole();
			// Net is filled only under the Peoria rule with a non-null net. The else belongs to
			// the inner if: a net-ranking value other than "1" shows "0".
			if (leaderBoardMember.getNet() != null
					&& mLeaderBoard.getPeoriaRule().equalsIgnoreCase("1")
					&& Utilities.getInstance().tryParseInt(tempCurrentHole) != 0)
				if (mLeaderBoard.getNetRanking().equalsIgnoreCase("1"))
					net = leaderBoardMember.getNet();
				else
					net = "0";
			if (leaderBoardMember.getHdcp() != null)
				hdcp = leaderBoardMember.getHdcp();
			if (mLeaderBoard.isCompeHandicap()) {
				// With the competition handicap in use, it replaces the member's own handicap.
				hdcp = leaderBoardMember.getCompeHandicap();
			}
			if (leaderBoardMember.getGross() != null)
				gross = leaderBoardMember.getGross();
			// A finished round is shown as "F"
			if (Utilities.getInstance().tryParseInt(tempCurrentHole) == 18)
				tempCurrentHole = "F";
		}
		int netRanking = Utilities.getInstance().tryParseInt(
				mLeaderBoard.getNetRanking().trim());
		// Always false in this method; it is only passed on to the name cell builders.
		boolean isAttendedToComp = false;
		// A nonzero value switches the name cell to createMissingView.
		int isDuplicate = Utilities.getInstance().tryParseInt(
				leaderBoardMember.getIsDuplicate());

		IndexTableView indexTableView;
		int widthNameScore = 0;
		int divideWidth = (int) mActivity.getResources().getDimension(
				AppResources.DimenIds.divide_width);
		int resultGrossHeaderWidth = (int) mActivity.getResources()
				.getDimension(AppResources.DimenIds.result_gross_header_width);
		// Mirrors the Player header width in createView, so that names line up under it.
		if (netRanking == 1) {
			widthNameScore = mCellWidthPlayer * 3;
		} else {
			widthNameScore = ((mCellWidthPlayer * 2) - 10) * 2 - divideWidth;
		}
		
		int colorId;
		int colorText;
		int colorRankingText ;
		// Rows alternate background and text colours, starting with the even set at index 0.
		if (index % 2 == 0) {
			colorId = AppResources.DrawableIds.cell_bg_even;
			colorText = AppResources.DrawableIds.cell_text_even;
			colorRankingText =AppResources.DrawableIds.cell_ranking_even;
		} else {
			colorId = AppResources.DrawableIds.cell_bg_odd;
			colorText = AppResources.DrawableIds.cell_text_odd;
			colorRankingText =AppResources.DrawableIds.cell_ranking_odd;
		}

		indexTableView = new IndexTableView(mActivity,  mCellWidthPlayer + divideWidth,
				mCellScoreHeight, ranks, IndexTableView.TABLE_TITLE_TYPE);
		linearLayout.addView(indexTableView.createView(colorId, 0));

		// For any other member the second argument is false; for the viewer it is true. In the
		// duplicate case both branches build the same cell.
		if (!leaderBoardMember.getMemberId().equalsIgnoreCase(mUserId)) {

			if (isDuplicate == 0) {
				indexTableView = new IndexTableView(mActivity, widthNameScore,
						mCellScoreHeight, memberName, IndexTableView.NAME_TYPE);
				linearLayout.addView(indexTableView.createView(colorText,
						false, true, isAttendedToComp));
			} else {
				indexTableView = new IndexTableView(mActivity, widthNameScore,
						mCellScoreHeight, memberName, IndexTableView.NAME_TYPE);
				linearLayout.addView(indexTableView.createMissingView(
						colorText, true, true, isAttendedToComp));
			}

		} else {
			boolean isCompePlayer = true;
			if (isDuplicate == 0) {
				indexTableView = new IndexTableView(mActivity, widthNameScore,
						mCellScoreHeight, memberName, IndexTableView.NAME_TYPE);
				linearLayout.addView(indexTableView.createView(colorText,
						isCompePlayer, true, isAttendedToComp));
			} else {
				indexTableView = new IndexTableView(mActivity, widthNameScore,
						mCellScoreHeight, memberName, IndexTableView.NAME_TYPE);
				linearLayout.addView(indexTableView.createMissingView(
						colorText, true, true, isAttendedToComp));
			}

		}

		// Unranked layout: the score cell shows gross when the toggle preference is 1, otherwise
		// CompeUtils' total score, then the current hole or "F".
		if (netRanking == 0) {
			
			indexTableView = new IndexTableView(mActivity,
					((mCellWidthPlayer * 2) - divideWidth ),
					mCellScoreHeight, mActivity.getPrefScoreChange() == 1 ? leaderBoardMember
							.getGross() : CompeUtils.getInstance()
							.getTotalScore(leaderBoardMember), IndexTableView.NAME_TYPE);
			linearLayout.addView(indexTableView.createView(colorText,
					0));
			indexTableView = new IndexTableView(mActivity,
					((mCellWidthPlayer * 2) - divideWidth * 2 ),
					mCellScoreHeight, tempCurrentHole, IndexTableView.NAME_TYPE);
			linearLayout.addView(indexTableView.createView(colorText,
					0));
		} else {
			// Gross takes the ranking colour unless the rank type is NET, and the net cell below
			// does the opposite, so only the column being ranked is highlighted.
			indexTableView = new IndexTableView(mActivity,
					(mCellWidthPlayer + resultGrossHeaderWidth),
					mCellScoreHeight, gross, IndexTableView.NAME_TYPE);
			linearLayout.addView(indexTableView.createView(
					mActivity.getPrefRankType() == LeaderBoardTableActivity.RANK_TYPE_NET ? colorText
							: colorRankingText, 0));

			String compeHdcp = CompeUtils.getInstance().getRoundValue(hdcp);
			if (mLeaderBoard.isCompeHandicap()) {
				compeHdcp = leaderBoardMember.getCompeHandicap();
				// Example: gross "85" and competition handicap "12" give net "73". An empty gross,
				// for a member with no holes played, makes parseInt throw, so the handicap shows
				// "0" and net stays empty.
				try {
					net = String.valueOf(Integer.parseInt(gross) - Integer.parseInt(compeHdcp));
					"0".equals(compeHdcp);
				} catch (Exception e) {
					compeHdcp = "0";
					net = gross;
				}
			}
			indexTableView = new IndexTableView(mActivity,
					mCellWidthPlayer + resultGrossHeaderWidth,
					mCellScoreHeight, compeHdcp, IndexTableView.NAME_TYPE);
			linearLayout.addView(indexTableView.createView(
					colorText, 0));
			// Net passes through getRoundValue like the handicap, whether it came from the member
			// data or was computed above.
			indexTableView = new IndexTableView(mActivity,
					mCellWidthPlayer + resultGrossHeaderWidth,
					mCellScoreHeight, CompeUtils.getInstance()
							.getRoundValue(net), IndexTableView.NAME_TYPE);
			linearLayout.addView(indexTableView.createView(
					mActivity.getPrefRankType() == LeaderBoardTableActivity.RANK_TYPE_NET ? colorRankingText : colorText,
					0));
		}

		// Appended in the same loop step as the score row, which keeps both columns in member
		// order.
		mLlScore.addView(linearLayout);
	}

	/**
	 * Adds ten cells for each course in the leaderboard's course list: nine holes plus a total.
	 * The scores come from the member's front or back fields, picked by course name, and the row
	 * goes into mLlScoreDetail.
	 */
	public void addScoreDetailView(int index) {
		LinearLayout linearLayout = new LinearLayout(mActivity);
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		String strtemp;
		boolean isPlusOne = true;
		String[] hole = new String[0];
		String[] par = new String[0];
		String holeStr, parStr;
		IndexTableView indexTableView;
		List<CourseInfor> courseInfors = mLeaderBoard.getCourseInfors();
		String section1 = "";
		String section2 = "";

		LeaderBoardMember leaderBoardMember = mLeaderBoard
				.getLeaderBoardMembers().get(index);
		int netRanking = Utilities.getInstance().tryParseInt(
				mLeaderBoard.getNetRanking().trim());
		// Each course is matched by name, ignoring case, first against the member's front course
		// and then against the back course; a course matching neither gets blank cells.
		for (CourseInfor courseInfor : courseInfors) {
			section1 = leaderBoardMember.getFrontCourseName();
			section2 = leaderBoardMember.getBackCourseName();
			int courseTotal = 0;
			if (section1.equalsIgnoreCase(courseInfor.getCourseName())) {
				String playerscore = leaderBoardMember.getFrontScores();
				String playerpar = leaderBoardMember.getFrontPars();
				// Scores and pars are comma-separated strings. A null string leaves the array as
				// it was.
				if (playerscore != null)
					hole = playerscore.split(",");
				if (playerpar != null)
					par = playerpar.split(",");
				int playerParLength = 0;
				if (par != null) {
					playerParLength = par.length;
				}
				// Slots past the end of either array are treated as empty strings, so short data
				// still yields nine cells.
				for (int i = 0; i < TOTAL_AT_ROUND1; ++i) {
					int intHole = Utilities.getInstance().tryParseInt(
							hole.length > i ? hole[i] : "");
					// Negative placeholder values are left out of the course total.
					if (intHole >= 0) {
						courseTotal += intHole;
					}
					if (hole.length <= i || hole[i] == null) {
						holeStr = "";
					} else {
						holeStr = hole[i];
					}
					if (playerParLength <= i || par[i] == null) {
						parStr = "";
					} else {
						parStr = par[i];
					}
					int iPar = Utilities.getInstance().tryParseInt(parStr);
					int iHole = Utilities.getInstance().tryParseInt(holeStr);
					// -1 and -2 are placeholder scores, shown as "-" and "?"
					if (iHole == -1) {
						indexTableView = new IndexTableView(mActivity,
								mCellWidth, mCellScoreHeight, "-", IndexTableView.TABLE_SCORE_PUTT);
						linearLayout
								.addView(indexTableView.createScoreView(
										i,
										leaderBoardMember.getMemberId(),
										leaderBoardMember
												.getMemberName(),
										AppResources.DrawableIds.cell_text_even, 0, false, false,
										leaderBoardMember));
					} else if (iHole == -2) {
						indexTableView = new IndexTableView(mActivity,
								mCellWidth, mCellScoreHeight, "?", IndexTableView.TABLE_TITLE_TYPE);
						// The "?" cell is given i + 1, the 1-based hole number 1 to 9; the other
						// cells are given the raw index i.
						linearLayout
								.addView(indexTableView.createScoreView(
										i + 1,
										leaderBoardMember.getMemberId(),
										leaderBoardMember
												.getMemberName(),
										AppResources.DrawableIds.cell_current_hole, 0, isPlusOne, false,
										leaderBoardMember));
					} else {
						// Raw strokes are shown when unranked with preference 1, or when ranked by
						// gross; otherwise strokes minus par are shown. For example, 5 on a par 4
						// shows "1" and 3 shows "-1".
						if (netRanking == 0) {
							if (mActivity.getPrefScoreChange() == 1) {
								indexTableView = new IndexTableView(mActivity,
										mCellWidth, mCellScoreHeight, ""
												+ iHole, IndexTableView.TABLE_SCORE_PUTT);
								linearLayout
										.addView(indexTableView.createScoreView(
												i, leaderBoardMember
														.getMemberId(),
												leaderBoardMember
														.getMemberName(),
												AppResources.DrawableIds.cell_text_even, 0, false, true,
												leaderBoardMember));
							} else {
								indexTableView = new IndexTableView(mActivity,
										mCellWidth, mCellScoreHeight,
										(iHole - iPar) + "", IndexTableView.TABLE_SCORE_PUTT);
								linearLayout
										.addView(indexTableView.createScoreView(
												i, leaderBoardMember
														.getMemberId(),
												leaderBoardMember
														.getMemberName(),
												AppResources.DrawableIds.cell_text_even, 0, false, true,
												leaderBoardMember));
							}
						} else {
							if (mActivity.getPrefRankType() == LeaderBoardTableActivity.RANK_TYPE_GROSS) {

								indexTableView = new IndexTableView(mActivity,
										mCellWidth, mCellScoreHeight, "" + iHole,
										IndexTableView.TABLE_SCORE_PUTT);
								linearLayout.addView(indexTableView.createScoreView(i, leaderBoardMember.getMemberId(), leaderBoardMember.getMemberName(), AppResources.DrawableIds.cell_text_even, 0, false, true, leaderBoardMember));
							} else {
								indexTableView = new IndexTableView(mActivity,
										mCellWidth, mCellScoreHeight, ""
												+ (iHole - iPar), IndexTableView.TABLE_SCORE_PUTT);
								linearLayout
										.addView(indexTableView.createScoreView(
												i, leaderBoardMember
														.getMemberId(),
												leaderBoardMember
														.getMemberName(),
												AppResources.DrawableIds.cell_text_even, 0, false, true,
												leaderBoardMember));
							}

						}
					}
				}
				// The total cell follows the same mode: the summed strokes in gross modes,
				// otherwise CompeUtils.getTotal over the same score and par arrays.
				if (netRanking == 0) {
					if (mActivity.getPrefScoreChange() == 1)
						strtemp = "" + courseTotal;
					else
						strtemp = CompeUtils.getInstance().getTotal(hole, par,
								mLeaderBoard);

				} else {
					if (mActivity.getPrefRankType() == LeaderBoardTableActivity.RANK_TYPE_GROSS) {
						strtemp = "" + courseTotal;
					} else
						strtemp = CompeUtils.getInstance().getTotal(hole, par,
								mLeaderBoard);

				}

				indexTableView = new IndexTableView(mActivity, mCellWidth,
						mCellScoreHeight, strtemp, IndexTableView.NAME_TYPE);
				linearLayout.addView(
						indexTableView.createView(AppResources.DrawableIds.cell_text_even, 0));
			} else if (courseInfor.getCourseName().equalsIgnoreCase(section2)) {

				String playerscore = mLeaderBoard.getLeaderBoardMembers()
						.get(index).getBackScores();
				String playerpar = mLeaderBoard.getLeaderBoardMembers()
						.get(index).getBackPars();
				// The back branch clears both arrays before splitting, so a null string yields
				// empty cells rather than another course's values.
				hole = new String[0];
				par = new String[0];

				if (playerscore != null)
					hole = playerscore.split(",");
				if (playerpar != null)
					par = playerpar.split(",");
				int playerParLength = 0;
				if (par != null) {
					playerParLength = par.length;
				}
				for (int i = 0; i < TOTAL_AT_ROUND1; ++i) {
					int intHole = Utilities.getInstance().tryParseInt(
							hole.length > i ? hole[i] : "");
					if (intHole >= 0) {
						courseTotal += intHole;
					}
					if (hole.length <= i || hole[i] == null) {
						holeStr = "";
					} else {
						holeStr = hole[i];
					}
					if (playerParLength <= i || par[i] == null) {
						parStr = "";
					} else {
						parStr = par[i];
					}
					int iPar = Utilities.getInstance().tryParseInt(parStr);
					int iHole = Utilities.getInstance().tryParseInt(holeStr);

					if (iHole == -1) {
						indexTableView = new IndexTableView(mActivity,
								mCellWidth, mCellScoreHeight, "-", IndexTableView.TABLE_SCORE_PUTT);
						linearLayout
								.addView(indexTableView.createScoreView(
										i,
										leaderBoardMember.getMemberId(),
										leaderBoardMember
												.getMemberName(),
										AppResources.DrawableIds.cell_text_even, 0, false, false,
										leaderBoardMember));
					} else if (iHole == -2) {
						indexTableView = new IndexTableView(mActivity,
								mCellWidth, mCellScoreHeight, "?", IndexTableView.TABLE_TITLE_TYPE);
						// Adds 10 so the "?" cell reports back-nine holes as 10 to 18.
						linearLayout
								.addView(indexTableView.createScoreView(
										i + 10,
										leaderBoardMember.getMemberId(),
										leaderBoardMember
												.getMemberName(),
										AppResources.DrawableIds.cell_current_hole, 0, isPlusOne, false,
										leaderBoardMember));
					} else {
						if (netRanking == 0) {
							if (mActivity.getPrefScoreChange() == 1) {
								indexTableView = new IndexTableView(mActivity,
										mCellWidth, mCellScoreHeight,
										"" + iHole, IndexTableView.TABLE_SCORE_PUTT);
								linearLayout
										.addView(indexTableView.createScoreView(
												i, leaderBoardMember
														.getMemberId(),
												leaderBoardMember
														.getMemberName(),
												AppResources.DrawableIds.cell_text_even, 0, false, true,
												leaderBoardMember));
							} else {
								indexTableView = new IndexTableView(mActivity,
										mCellWidth, mCellScoreHeight, ""
												+ (iHole - iPar), IndexTableView.TABLE_SCORE_PUTT);
								linearLayout
										.addView(indexTableView.createScoreView(
												i, leaderBoardMember
														.getMemberId(),
												leaderBoardMember
														.getMemberName(),
												AppResources.DrawableIds.cell_text_even, 0, false, true,
												leaderBoardMember));
							}
						} else {
							if (mActivity.getPrefRankType() == LeaderBoardTableActivity.RANK_TYPE_GROSS) {
								indexTableView = new IndexTableView(mActivity,
										mCellWidth, mCellScoreHeight, "" + iHole,
										IndexTableView.TABLE_SCORE_PUTT);
								linearLayout.addView(indexTableView.createScoreView(i, leaderBoardMember.getMemberId(), leaderBoardMember.getMemberName(), AppResources.DrawableIds.cell_text_even, 0, false, true, leaderBoardMember));
							} else {
								indexTableView = new IndexTableView(mActivity,
										mCellWidth, mCellScoreHeight, ""
												+ (iHole - iPar), IndexTableView.TABLE_SCORE_PUTT);
								linearLayout
										.addView(indexTableView.createScoreView(
												i, leaderBoardMember
														.getMemberId(),
												leaderBoardMember
														.getMemberName(),
												AppResources.DrawableIds.cell_text_even, 0, false, true,
												leaderBoardMember));
							}

						}
					}
				}
				if (netRanking == 0) {
					if (mActivity.getPrefScoreChange() == 1)
						strtemp = "" + courseTotal;
					else
						strtemp = CompeUtils.getInstance().getTotal(hole, par,
								mLeaderBoard);
				} else {

					if (mActivity.getPrefRankType() == LeaderBoardTableActivity.RANK_TYPE_GROSS) {
						strtemp = "" + courseTotal;
					} else
						strtemp = CompeUtils.getInstance().getTotal(hole, par,
								mLeaderBoard);

				}

				indexTableView = new IndexTableView(mActivity, mCellWidth,
						mCellScoreHeight, strtemp, IndexTableView.NAME_TYPE);
				linearLayout.addView(
						indexTableView.createView(AppResources.DrawableIds.cell_text_even, 0));
			} else {
				// Keeps the row aligned with the course header's ten columns when the member did
				// not play this course.
				for (int j = 0; j < TOTAL_AT_ROUND1; ++j) {
					indexTableView = new IndexTableView(mActivity, mCellWidth,
							mCellScoreHeight, "", IndexTableView.TABLE_SCORE_PUTT);
					linearLayout.addView(indexTableView.createView(
							AppResources.ColorIds.empty_cell, 0));
				}
				indexTableView = new IndexTableView(mActivity, mCellWidth,
						mCellScoreHeight, "", IndexTableView.NAME_TYPE);
				linearLayout.addView(indexTableView.createView(
						AppResources.ColorIds.empty_cell, 0));
			}
		}
		mLlScoreDetail.addView(linearLayout);
	}

	/**
	 * Adds one course header: a row of hole numbers 1 to 9 plus a total label into mLlIndexHole,
	 * and a course-name row the width of those ten cells into mLlPar.
	 */
	public void addTableHeaderView(CourseInfor courseInfor) {
		LinearLayout linearLayout = new LinearLayout(mActivity);
		LinearLayout linearLayoutCount = new LinearLayout(mActivity);
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		linearLayoutCount.setOrientation(LinearLayout.HORIZONTAL);

		IndexTableView indexTableView;
		// Comma-separated hole numbers to mark as hidden.
		String[] array = courseInfor.getHiddenHole().split(",");
		boolean flagHidden;
		int totalWidth = 0;
		for (int j = 1; j <= TEN; ++j) {
			int holeCount = 0;
			flagHidden = false;

			// Hidden flags are only computed when the activity shows hidden holes. Empty entries
			// are skipped; for example "3,7" flags holes 3 and 7.
			if (mActivity.isShowHiddenHole()) {
				if (array.length == 0) {
					flagHidden = false;
				} else {
					for (String aArray : array) {
						if ((!aArray.equalsIgnoreCase("")) && j ==
								Utilities.getInstance().tryParseInt(aArray) ){
							flagHidden = true;
							break;
						}
					}
				}

			}
			if (j != TEN) {
				indexTableView = new IndexTableView(mActivity, mCellWidth,
						mCellTitleHeight / THREE, holeCount + j + "", IndexTableView.INDEX_TYPE);
				linearLayout.addView(indexTableView.createView(
						AppResources.DrawableIds.cell_hole_header, flagHidden ? 1 : 0));
			} else {
				// The tenth column is the total label and is never flagged as hidden.
				indexTableView = new IndexTableView(mActivity, mCellWidth,
						mCellTitleHeight / THREE,
						mActivity.getString(AppResources.StringIds.total_column_label), IndexTableView.TOTAL_TYPE);
				linearLayout.addView(indexTableView.createView(
						AppResources.DrawableIds.cell_hole_header, 0));
			}
			// After the loop this is ten hole cells wide, for example 10 * 132 = 1320.
			totalWidth += mCellWidth;
		}
		// The name row takes the rest of the title height. For example, 188 splits into a number
		// row of 62 and a name row of 188 - 62 = 126.
		indexTableView = new IndexTableView(mActivity, totalWidth,
				mCellTitleHeight - mCellTitleHeight / THREE, courseInfor.getCourseName(), IndexTableView.TABLE_TITLE_TYPE);
		linearLayoutCount.addView(indexTableView.createCourseHeaderView(
				AppResources.DrawableIds.cell_hole_header, 0));

		mLlIndexHole.addView(linearLayout);
		mLlPar.addView(linearLayoutCount);
	}

	/**
	 * True stores RANK_TYPE_NET and false stores RANK_TYPE_GROSS, then the activity's
	 * onGetData(false) is called.
	 */
	public void changeSort(boolean b) {
		mActivity.setPrefRankType(b ? LeaderBoardTableActivity.RANK_TYPE_NET : LeaderBoardTableActivity.RANK_TYPE_GROSS);
		mActivity.onGetData(false);
	}

	/**
	 * Needs the root from initView; the container lookups must come before createView, which adds
	 * rows to them.
	 */
	protected void init() {
		mLlTitle = (LinearLayout) mLeaderBoardView
				.findViewById(AppResources.ViewIds.ll_title);
		mLlScore = (LinearLayout) mLeaderBoardView
				.findViewById(AppResources.ViewIds.ll_score);
		mLlIndexHole = (LinearLayout) mLeaderBoardView
				.findViewById(AppResources.ViewIds.ll_index_hole);
		mLlPar = (LinearLayout) mLeaderBoardView
				.findViewById(AppResources.ViewIds.ll_par);
		mLlScoreDetail = (LinearLayout) mLeaderBoardView
				.findViewById(AppResources.ViewIds.ll_score_detail);
		createView();
	}

	public HeaderView getHeaderView() {
		return mHeaderView;
	}

	/**
	 * Returns the root inflated in initView, which holds every row built above.
	 */
	public View getView() {
		return mLeaderBoardView;
	}
}
