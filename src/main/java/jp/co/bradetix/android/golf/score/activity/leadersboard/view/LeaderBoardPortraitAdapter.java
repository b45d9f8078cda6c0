/*
 * Renders a golf competition leaderboard in portrait as an expandable list: each group row is one
 * LeaderBoardMember with rank, name and score columns, and its single child shows that member's
 * hole-by-hole scores for holes 1–9 and 10–18, with a total for each half. Cell sizes are computed
 * once in the constructor from the screen width. mWidthItemGroupSpecial is set only inside
 * getGroupView and then read by the child-building methods, so child cells are sized from the most
 * recently built group row. Display choices such as raw score versus difference from par, the
 * gross or net highlight and hidden-hole marks are read from the hosting LeaderBoardTableActivity
 * on every call. getGroupView also enables or disables the hidden-hole and share buttons passed
 * in, and getChildView may show a one-time score tooltip and a duplicate-member tooltip using
 * shared preferences and the activity's popup state.
 */
package jp.co.bradetix.android.golf.score.activity.leadersboard.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import java.util.List;

import jp.co.bradetix.android.golf.score.activity.leadersboard.LeaderBoardTableActivity;
import jp.co.bradetix.android.golf.score.activity.leadersboard.login.CompeGuestSession;
import jp.co.bradetix.android.golf.score.activity.leadersboard.utils.CompeUtils;
import jp.co.bradetix.android.golf.score.entity.leadersboard.LeaderBoard;
import jp.co.bradetix.android.golf.score.entity.leadersboard.LeaderBoardMember;
import jp.co.bradetix.android.golf.score.utils.Constant;
import jp.co.bradetix.android.golf.score.utils.Utilities;
import jp.co.bradetix.android.golf.smartgolfnavi.AppResources.DimenIds;
import jp.co.bradetix.android.golf.smartgolfnavi.AppResources.DrawableIds;
import jp.co.bradetix.android.golf.smartgolfnavi.AppResources.LayoutIds;
import jp.co.bradetix.android.golf.smartgolfnavi.AppResources.StringIds;
import jp.co.bradetix.android.golf.smartgolfnavi.AppResources.ViewIds;

import account.SessionManager;

/**
 * getGroupView builds a new row on every call and ignores convertView; getChildView reuses
 * convertView but rebuilds all of its contents each time.
 */
public class LeaderBoardPortraitAdapter extends BaseExpandableListAdapter {

    private LeaderBoard mLeaderBoard;
    private LeaderBoardTableActivity mContext;
    /**
     * Total width in pixels from the caller; the last cell of a net-ranking group row and the
     * total column of each detail half take whatever width the other cells leave.
     */
    private int mWidth;
    private LayoutInflater mLayoutInflater = null;
    /**
     * Score-detail tooltip, created the first time a child is shown; the duplicate tooltip is held
     * back while this one is still showing.
     */
    private PopupWindow mPopupWindow = null;
    /**
     * Buttons toggled by getGroupView, but only when it builds the current user's row.
     */
    private LinearLayout mLlShowHiddenHole;
    private LinearLayout mLlShareCompe;

    /**
     * These four sizes are set once by initSizeViews and never change afterwards.
     */
    private int mGroupCellHeight;
    private int mGroupCellWidth;
    private int mChildCellHeight;
    private int mChildCellWidth;
    /**
     * Compared case-insensitively with each member id to find the current user's row.
     */
    private String mUserId;
    /**
     * Width of the leftmost column, equal to mGroupCellWidth minus groupCellExit, recomputed each
     * time getGroupView runs and 0 until then; child views use it for the course-name cell and the
     * total column.
     */
    private int mWidthItemGroupSpecial;
    /**
     * These three multipliers are applied to one twentieth of the width (SCREEN_RATE), truncated
     * by integer division first.
     */
    private final static double TABLE_CELL_WIDTH = 4.0;
    private final static double TABLE_HEIGHT = 2.0;
    private final static double CHILD_HEIGHT = 1.875;
    private final static int SCREEN_RATE = 20;
    /**
     * Detail hole columns are width / 12 wide, e.g. 90 px at width 1080.
     */
    private final static int TOTAL_COLUMN = 12;
    /**
     * Last hole of the front half and of the round; holes 1–9 and holes 10–18 each map to array
     * indexes 0–8.
     */
    private static final int TOTAL_AT_ROUND1 = 9;
    private static final int TOTAL_AT_ROUND2 = 18;

    public LeaderBoardPortraitAdapter(LeaderBoardTableActivity context, LeaderBoard leaderBoard, int width,
            LinearLayout llShowHiddenHole, LinearLayout llShareCompe) {
        this.mContext = context;
        this.mLeaderBoard = leaderBoard;
        this.mWidth = width;
        this.mLlShowHiddenHole = llShowHiddenHole;
        this.mLlShareCompe = llShareCompe;

        mLayoutInflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

        // The session user id is read first and replaced only when the session holds no login
        // info.
        mUserId = SessionManager.getInstance(this.mContext).getUserId();
        // Fall back to the guest id when nobody is logged in
        if (SessionManager.getInstance(this.mContext).getLoginInfo() == null) {
            mUserId = CompeGuestSession.getInstance(this.mContext).getGuestId();
        }
        // Sizes depend only on the width, so they stay fixed for the adapter's lifetime.
        this.initSizeViews(width);
    }

    /**
     * Fills one half of the detail from left to right: a course-name title cell twice the child
     * height, nine hole columns, then a total column. isFirstTime selects the front-half strings
     * and holes 1–9; otherwise it selects the back-half strings and holes 10–18. Par, score and
     * hidden-hole data all arrive as comma-separated strings.
     */
    private void initChildHoleIndex(LeaderBoardMember member, LeaderBoard leaderBoard, LinearLayout container, boolean isFirstTime){
        String[] arrPars = {};
        String[] arrHiddens = {};
        String[] arrScores = {};
        String holes = "";
        String score = "";
        String hiddens = "";
        String courseName = "";
        if (isFirstTime) {
            holes = member.getFrontPars();
            score = member.getFrontScores();
            hiddens = member.getFrontHiddens();
        } else {
            holes = member.getBackPars();
            score = member.getBackScores();
            hiddens = member.getBackHiddens();
        }
        // A blank par or score string leaves the array empty; initDetailView treats this the same
        // way as a one-element array, meaning no data.
        if (!"".equalsIgnoreCase(holes.trim())) {
            arrPars = holes.split(",");
        }
        // A blank hidden-hole string still splits into one empty element; initDetailView skips
        // empty entries, so no hole is marked.
        if (hiddens != null) {
            arrHiddens = hiddens.split(",");
        }
        if (!"".equalsIgnoreCase(score.trim())) {
            arrScores = score.split(",");
        }
        if (isFirstTime) {
            courseName = member.getFrontCourseName();
        } else {
            courseName = member.getBackCourseName();
        }
        // The title cell uses mWidthItemGroupSpecial, the same width as the rank cell of the group
        // row.
        container.addView(new IndexTableView(this.mContext, mWidthItemGroupSpecial, mChildCellHeight * 2, courseName, IndexTableView.TABLE_TITLE_TYPE).createView(
                DrawableIds.bgIndexCell, View.VISIBLE));
        if (isFirstTime) {
            for (int i = 1; i <= TOTAL_AT_ROUND1; i++) {
                container.addView(initDetailView(i, member.getMemberId(), member.getMemberName(), leaderBoard, arrHiddens, arrPars, arrScores,
                        member));
            }
            // Each half gets its own total, computed from the same arrays used for its nine
            // columns.
            container.addView(initDetailTotalView(arrScores, arrPars));
        } else {
            for (int i = TOTAL_AT_ROUND1 + 1; i <= TOTAL_AT_ROUND2; i++) {
                container.addView(initDetailView(i, member.getMemberId(), member.getMemberName(), leaderBoard, arrHiddens, arrPars, arrScores,
                        member));
            }
            container.addView(initDetailTotalView(arrScores, arrPars));
        }
    }
    
    /**
     * Wraps one half in a horizontal row inside a vertical layout and appends it to container;
     * getChildView calls this twice, so the front half sits above the back half.
     */
    private void initChildView(LinearLayout container, LeaderBoardMember member, LeaderBoard leaderBoard, boolean isFirstTime){
        LinearLayout linearLayoutChildItem = new LinearLayout(mContext);
        linearLayoutChildItem.setOrientation(LinearLayout.VERTICAL);
        LinearLayout linearLayoutContent = new LinearLayout(mContext);
        linearLayoutContent.setOrientation(LinearLayout.HORIZONTAL);
        initChildHoleIndex(member, leaderBoard, linearLayoutContent, isFirstTime);
        linearLayoutChildItem.addView(linearLayoutContent);
        container.addView(linearLayoutChildItem);
    }
    
    @Override
    @SuppressLint("InflateParams")
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(LayoutIds.leaderBoardChildItem, null);
        }

        LinearLayout llDetail = (LinearLayout) convertView.findViewById(ViewIds.llDetail);
        // Without this clear, every rebind of a recycled view would append another copy of both
        // halves and the legend.
        llDetail.removeAllViews();

        initChildView(llDetail, mLeaderBoard.getLeaderBoardMembers().get(groupPosition), mLeaderBoard, true);
        initChildView(llDetail, mLeaderBoard.getLeaderBoardMembers().get(groupPosition), mLeaderBoard, false);
        
        LinearLayout linearLayoutFourItemDetail = new LinearLayout(mContext);
        linearLayoutFourItemDetail.setOrientation(LinearLayout.HORIZONTAL);
        // The legend label is drawn only when hidden holes are shown; otherwise an empty cell of
        // the same height is built with the flag false.
        if (mContext.isShowHiddenHole()) {
            linearLayoutFourItemDetail.addView(new IndexTableView(mContext, mWidth, mChildCellHeight, ": 隠しホール", IndexTableView.NAME_TYPE)
                    .createView(DrawableIds.bgHiddenHoleLegend, true));
        } else {
            linearLayoutFourItemDetail.addView(new IndexTableView(mContext, mWidth, mChildCellHeight, "", IndexTableView.NAME_TYPE).createView(
                    DrawableIds.bgHiddenHoleLegend, false));
        }
        llDetail.addView(linearLayoutFourItemDetail);
        
        // A value of 0 means the score-detail tooltip has not been shown yet. The value is read
        // once here, so the duplicate check below still sees 0 in the same call, even after the
        // runnable stores 1.
        final int isShowTooltipScoreDetail = Constant.getPrefs(mContext).getInt("IS_SHOW_TOOLTIP_SCORE_DETAIL", 0);
        // The score detail tooltip is shown only once
        if((isShowTooltipScoreDetail == 0)){
            final View view = convertView;
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mPopupWindow = CompeUtils.getInstance().popupToolTip(mContext, mLayoutInflater, LayoutIds.tooltipScoreDetail, true, false);
                    int x = (int) mContext.getResources().getDimension(DimenIds.tooltipScoreDetailOffsetX);
                    int y = (int) mContext.getResources().getDimension(DimenIds.tooltipScoreDetailOffsetY);
                    // Offsets come from dimension resources and are applied relative to this child
                    // view.
                    mPopupWindow.showAsDropDown(view, x, y);
                    // Storing 1 makes later calls skip this block and lets the duplicate tooltip
                    // appear instead.
                    Constant.getPrefsEditor(mContext).putInt("IS_SHOW_TOOLTIP_SCORE_DETAIL", 1).commit();
                }
            });
        }
        // The duplicate flag is read with tryParseInt, the same way the group row reads this
        // field.
        final int isDuplicate = Utilities.getInstance().tryParseInt(mLeaderBoard.getLeaderBoardMembers().get(groupPosition).getIsDuplicate());
        // The duplicate tooltip appears only for a member with a duplicate flag of 1, only after
        // the score tooltip has already been seen, and only while no score tooltip is showing and
        // the activity is not refreshing data.
        if ((isDuplicate == 1) && (isShowTooltipScoreDetail == 1)
                && ((mPopupWindow == null || !mPopupWindow.isShowing()) && !mContext.isRefreshData())){
            final View view = convertView;
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    int x = (int) mContext.getResources().getDimension(DimenIds.tooltipDuplicateOffsetX);
                    int y = (int) mContext.getResources().getDimension(DimenIds.tooltipDuplicateOffsetY);
                    // Any earlier duplicate tooltip is dismissed and cleared first, so the
                    // activity holds at most one.
                    if(mContext.getPopupDuplicate() != null && mContext.getPopupDuplicate().isShowing()){
                        mContext.getPopupDuplicate().dismiss();
                        mContext.setPopupDuplicate(null);
                    }
                    // No new tooltip is shown while sharing or right after the show-hidden button
                    // was clicked; the click flag is then reset, so only the bind right after a
                    // click is suppressed.
                    if (!mContext.isSharing() && !mContext.isBtnShowHiddenClick()) {
                        mContext.setPopupDuplicate(CompeUtils.getInstance().popupToolTip(mContext, mLayoutInflater, LayoutIds.tooltipDuplicate, true, true));
                        mContext.getPopupDuplicate().showAsDropDown(view, x, y);
                    }
                    mContext.setIsBtnShowHiddenClick(false);
                }
            });
        }
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each member has exactly one detail block.
        return 1;
    }

    @Override
    public int getGroupCount() {
        return mLeaderBoard.getLeaderBoardMembers().size();
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        String rank = "";
        String name = "";
        String hdcp = "";
        String net = "";
        String gross = "";
        String currentHole = "";
        // Pixel dimensions used to trim and extend the cell widths below.
        int bagExit = (int) mContext.getResources().getDimension(DimenIds.groupCellExit);
        int bagGap = (int) mContext.getResources().getDimension(DimenIds.groupCellGap);
        int bagRank = (int) mContext.getResources().getDimension(DimenIds.groupRankExtra);
        
        int bagRankTempt = 0;
        int bagNetTempt = 0;

        LinearLayout linearLayoutGroupItem = new LinearLayout(mContext);
        linearLayoutGroupItem.setOrientation(LinearLayout.HORIZONTAL);

        mWidthItemGroupSpecial = mGroupCellWidth - bagExit;

        int bgTxt = DrawableIds.bgRankCellEven;
        int style = DrawableIds.bgCellEven;
        int highlightStyle = DrawableIds.bgCellEvenHighlight;
        // Rows alternate backgrounds by parity; the highlight variant marks the column matching
        // the chosen rank type.
        if (groupPosition % 2 == 0) {
            bgTxt = DrawableIds.bgRankCellEven;
            style = DrawableIds.bgCellEven;
            highlightStyle = DrawableIds.bgCellEvenHighlight;
        } else {
            bgTxt = DrawableIds.bgRankCellOdd;
            style = DrawableIds.bgCellOdd;
            highlightStyle = DrawableIds.bgCellOddHighlight;
        }

        LeaderBoardMember mem = mLeaderBoard.getLeaderBoardMembers().get(groupPosition);
        if (mem.getMemberName() != null) {
            name = mLeaderBoard.getLeaderBoardMembers().get(groupPosition).getMemberName();
        }
        // Rank, gross, net, handicap and current hole are filled only once the current hole parses
        // to a non-zero value; otherwise they keep their empty strings.
        if (Utilities.getInstance().tryParseInt(mem.getCurrentHole()) != 0) {
            rank = "" + mem.getRanks();
            currentHole = mem.getCurrentHole();
            if (mem.getNet() != null) {
                // Net comes from the member only under Peoria rule "1" with net ranking "1";
                // Peoria without net ranking shows "-", and in every other case net stays empty.
                if (mLeaderBoard.getPeoriaRule().equalsIgnoreCase("1")) {
                    if (Utilities.getInstance().tryParseInt(currentHole) != 0) {
                        if (mLeaderBoard.getNetRanking().equalsIgnoreCase("1")) {
                            net = mem.getNet();
                        } else {
                            net = "-";
                        }
                    }
                }
            }
            if (mem.getGross() != null) {
                gross = mem.getGross();
            }
            // Hole 18 is shown as "F": "18" becomes "F", while "12" stays as it is.
            if (Utilities.getInstance().tryParseInt(currentHole) == TOTAL_AT_ROUND2) {
                currentHole = "F";
            }
            if (mem.getHdcp() != null) {
                hdcp = mem.getHdcp();
            }
            // A competition handicap replaces the member's own handicap when the leaderboard uses
            // one.
            if (mLeaderBoard.isCompeHandicap()) {
                hdcp = mem.getCompeHandicap();
            }
        }
        // With group width 216, the rank cell is 216 - groupCellExit. plusHoleW and grossW are
        // each (432 - groupCellGap) / 2, and remainHoleW takes what is left of mWidth after the
        // other four widths.
        bagRankTempt = mGroupCellWidth - bagExit;
        // The name width used with net ranking on: one group width plus groupRankExtra minus
        // groupCellExit.
        bagNetTempt = (bagRank + mGroupCellWidth) - (bagExit);

        int plusHoleW = (mGroupCellWidth * 2 - bagGap) / 2;
        int grossW = (mGroupCellWidth * 2 - bagGap) / 2;
        // Because remainHoleW is the remainder, the five cells of a net-ranking row add up to
        // exactly mWidth.
        int remainHoleW = mWidth - (bagRankTempt + bagNetTempt + plusHoleW + grossW);

        linearLayoutGroupItem.addView(new IndexTableView(mContext, bagRankTempt, mGroupCellHeight, rank, IndexTableView.TABLE_TITLE_TYPE).createView(
                bgTxt, 0));

        String namerTempt = mem.getMemberId();
        int netRanking = Utilities.getInstance().tryParseInt(mLeaderBoard.getNetRanking().trim());

        // A non-zero duplicate flag switches the name cell to createMissingView.
        int n = Utilities.getInstance().tryParseInt(mem.getIsDuplicate());
        // Default name width for the two-score layout: two group widths plus groupRankExtra, minus
        // groupCellGap and twice groupCellExit.
        int tempWidth = (mGroupCellWidth * 2 + bagRank - bagGap) - (bagExit * 2);
        if (netRanking == 1) {
            tempWidth = bagNetTempt;
        }
        // Other members' rows pass false as the second flag unless the member is duplicated; the
        // current user's row passes true in both cases.
        if (!namerTempt.equalsIgnoreCase(mUserId)) {
            if (n == 0) {
                linearLayoutGroupItem.addView(new IndexTableView(mContext, tempWidth, mGroupCellHeight, name, IndexTableView.NAME_TYPE).createView(
                        style, false, false, isExpanded));
            } else {
                linearLayoutGroupItem.addView(new IndexTableView(mContext, tempWidth, mGroupCellHeight, name, IndexTableView.NAME_TYPE).createMissingView(
                        style, true, false, isExpanded));
            }
        } else {
            if (n == 0) {
                linearLayoutGroupItem.addView(new IndexTableView(mContext, tempWidth, mGroupCellHeight, name, IndexTableView.NAME_TYPE).createView(
                        style, true, false, isExpanded));
            } else {
                linearLayoutGroupItem.addView(new IndexTableView(mContext, tempWidth, mGroupCellHeight, name, IndexTableView.NAME_TYPE).createMissingView(
                        style, true, false, isExpanded));
            }
            // Hidden hole and share buttons are only enabled once the own round is finished
            if (Utilities.getInstance().tryParseInt(mem.getCurrentHole()) == 18) {
                mLlShowHiddenHole.setBackgroundResource(DrawableIds.bgButtonEnabled);
                mLlShowHiddenHole.setEnabled(true);
                mLlShareCompe.setBackgroundResource(DrawableIds.bgButtonEnabled);
                mLlShareCompe.setEnabled(true);
            } else {
                // Any other current-hole value disables both buttons.
                mLlShowHiddenHole.setBackgroundResource(DrawableIds.bgButtonDisabled);
                mLlShowHiddenHole.setEnabled(false);
                mLlShareCompe.setBackgroundResource(DrawableIds.bgButtonDisabled);
                mLlShareCompe.setEnabled(false);
            }
        }
        // Without net ranking, gross is the member's gross when the score-change preference is 1
        // and CompeUtils' total otherwise. It is followed by the current hole, and each of these
        // cells is a full group width.
        if (netRanking == 0) {
            if (mContext.getPrefScoreChange() == 1) {
                gross = mem.getGross();
            } else {
                gross = CompeUtils.getInstance().getTotalScore(mem);
            }
            linearLayoutGroupItem.addView(new IndexTableView(mContext, mGroupCellWidth, mGroupCellHeight, gross, IndexTableView.NAME_TYPE).createView(style, 0));
            linearLayoutGroupItem.addView(new IndexTableView(mContext, mGroupCellWidth, mGroupCellHeight, currentHole, IndexTableView.NAME_TYPE)
                    .createView(style, 0));
        } else {
            // Gross is highlighted unless net is the selected rank type; in that case the net cell
            // below gets the highlight.
            linearLayoutGroupItem.addView(new IndexTableView(mContext, plusHoleW, mGroupCellHeight, gross, IndexTableView.NAME_TYPE).createView(
                    (mContext.getPrefRankType() == LeaderBoardTableActivity.RANK_TYPE_NET) ? style : highlightStyle, 0));
            // The rounded handicap is kept only without a competition handicap; with one, it is
            // overwritten by the raw competition handicap.
            hdcp = CompeUtils.getInstance().getRoundValue(hdcp);
            if (mLeaderBoard.isCompeHandicap()) {
                hdcp = mem.getCompeHandicap();
                // A non-integer gross or handicap becomes "0" before the subtraction: gross 85
                // with handicap 12 gives net 73, while gross "-" with handicap 12 gives -12.
                try {
                    Integer.parseInt(gross);
                } catch (Exception e) {
                    gross = "0";
                }
                try {
                    Integer.parseInt(hdcp);
                } catch (Exception e) {
                    hdcp = "0";
                }
                try {
                    gross = String.valueOf(Integer.parseInt(gross) - Integer.parseInt(hdcp));
                } catch (Exception e) {
                    hdcp = "0";
                }
            } else {
                // Without a competition handicap, the net worked out above is reused; it is empty
                // for a member who has not started.
                gross = net;
            }
            linearLayoutGroupItem.addView(new IndexTableView(mContext, plusHoleW, mGroupCellHeight, hdcp, IndexTableView.NAME_TYPE).createView(style, 0));
            // Whatever value ended up in gross is passed through getRoundValue and shown in the
            // last cell.
            net = CompeUtils.getInstance().getRoundValue(gross);
            linearLayoutGroupItem.addView(new IndexTableView(mContext, remainHoleW, mGroupCellHeight, net, IndexTableView.NAME_TYPE).createView((mContext
                    .getPrefRankType() == LeaderBoardTableActivity.RANK_TYPE_NET) ? highlightStyle : style, 0));
        }
        return linearLayoutGroupItem;
    }

    /**
     * Width 1080 gives unit 1080 / 20 = 54, child height 101 (54 × 1.875 = 101.25, truncated),
     * child width 90, group height 108 and group width 216.
     */
    private void initSizeViews(int width) {
        mChildCellHeight = (int) ((width / SCREEN_RATE) * (CHILD_HEIGHT));

        mChildCellWidth = width / TOTAL_COLUMN;
        // mWidth equals width here because the constructor assigns it before calling this method.
        mGroupCellHeight = (int) ((mWidth / SCREEN_RATE) * TABLE_HEIGHT);
        mGroupCellWidth = (int) ((mWidth / SCREEN_RATE) * TABLE_CELL_WIDTH);

    }

    /**
     * Builds the total column for one half as a label cell over a value cell. Its width is what
     * nine hole columns and the course-name cell leave of mWidth, e.g. 1080 - (810 +
     * mWidthItemGroupSpecial).
     */
    private View initDetailTotalView(String[] scoreArray, String[] parArray) {
        LinearLayout ll = new LinearLayout(mContext);
        ll.setOrientation(LinearLayout.VERTICAL);

        int score = 0;
        String total = "";

        int w = mWidth - ((mChildCellWidth * 9) + mWidthItemGroupSpecial);

        // Unplayed holes are negative and not counted
        if (scoreArray != null) {
            for (String temp : scoreArray) {
                int parInt = Utilities.getInstance().tryParseInt(temp);
                if (parInt >= 0) {
                    score += parInt;
                }
            }
        }
        // The plain sum is used with net ranking 0 and score-change preference 1, or with net
        // ranking and the gross rank type; every other case uses CompeUtils.getTotal on the
        // scores, pars and leaderboard.
        if (Utilities.getInstance().tryParseInt(mLeaderBoard.getNetRanking().trim()) == 0) {
            if (mContext.getPrefScoreChange() == 1) {
                total = score + "";
            } else {
                total = CompeUtils.getInstance().getTotal(scoreArray, parArray, mLeaderBoard);
            }
        } else {
            if (mContext.getPrefRankType() == LeaderBoardTableActivity.RANK_TYPE_GROSS) {
                total = score + "";
            } else {
                total = CompeUtils.getInstance().getTotal(scoreArray, parArray, mLeaderBoard);
            }
        }
        ll.addView(new IndexTableView(mContext, w, mChildCellHeight, mContext.getString(StringIds.totalLabel), IndexTableView.TOTAL_TYPE).createView(
                DrawableIds.bgIndexCell, View.VISIBLE));
        ll.addView(new IndexTableView(mContext, w, mChildCellHeight, total, IndexTableView.NAME_TYPE).createView(DrawableIds.bgCellEven, 0));
        return ll;
    }

    /**
     * Builds one hole column: the hole-number header, marked when the hole is hidden, above a
     * score cell. A score of -1 shows "-", -2 shows "?", and any other score shows either the raw
     * score or score minus par.
     */
    private View initDetailView(int holeIndex, String memberId, String memberName, LeaderBoard leaderBoard, String[] arrHiddens, String[] arrPars,
            String[] arrScores, LeaderBoardMember member) {
        int show = 0;
        String parStr = "";
        String scoreStr = "";
        // Mark the hole when it is one of the hidden holes
        if (mContext.isShowHiddenHole() && arrHiddens.length != 0) {
            for (String temp : arrHiddens) {
                int holeItem = holeIndex;
                // Hidden holes are numbered 1–9 within each half, so back-nine hole 14 is compared
                // as 5.
                if (holeItem > 9) {
                    holeItem = holeItem - TOTAL_AT_ROUND1;
                }
                if (!temp.equalsIgnoreCase("")) {
                    if (holeItem == Utilities.getInstance().tryParseInt(temp)) {
                        show = 1;
                        break;
                    }
                }
            }
        }
        LinearLayout linearLayoutContent = new LinearLayout(mContext);
        linearLayoutContent.setOrientation(LinearLayout.VERTICAL);
        linearLayoutContent.addView(new IndexTableView(mContext, mChildCellWidth, mChildCellHeight, holeIndex + "", IndexTableView.TABLE_TITLE_TYPE)
                .createView(DrawableIds.bgIndexCell, show));
        // Holes 1–9 and holes 10–18 both map to indexes 0–8; e.g. hole 12 reads element 2.
        int index = holeIndex - 1;
        if (holeIndex > 9) {
            index = holeIndex - 10;
        }

        int score = -1;
        int par = -1;

        int parScoreGap = -1;

        // An array with one element or fewer counts as no scores, so score stays at -1 and the
        // cell shows "-".
        if (arrScores.length > 1) {
            scoreStr = arrScores[index];
            score = Utilities.getInstance().tryParseInt(scoreStr);
        }

        if (score == -1) {
            linearLayoutContent.addView(new IndexTableView(mContext, mChildCellWidth, mChildCellHeight, "-", IndexTableView.NAME_TYPE).createScoreView(
                    holeIndex, memberId, memberName, DrawableIds.bgCellEven, 0, false, false, member));
        } else if (score == -2) {
            linearLayoutContent.addView(new IndexTableView(mContext, mChildCellWidth, mChildCellHeight, "?", IndexTableView.NAME_TYPE).createScoreView(
                    holeIndex, memberId, memberName, DrawableIds.bgCellUnknownScore, 0, true, false, member));
        } else {
            if (arrPars.length > 1) {
                parStr = arrPars[index];
                par = Utilities.getInstance().tryParseInt(parStr);
            }

            // Difference from par, e.g. score 5 on par 4 gives 1.
            parScoreGap = score - par;

            // With net ranking 0, the cell shows the raw score when the score-change preference is
            // 1 and the difference otherwise. With net ranking, it shows the difference for the
            // net rank type and the raw score for any other type.
            if (Utilities.getInstance().tryParseInt(mLeaderBoard.getNetRanking().trim()) == 0) {
                if (mContext.getPrefScoreChange() == 1) {
                    scoreStr = score + "";
                    linearLayoutContent.addView(new IndexTableView(mContext, mChildCellWidth, mChildCellHeight, scoreStr, IndexTableView.NAME_TYPE)
                            .createScoreView(holeIndex, memberId, memberName, DrawableIds.bgCellEven, 0, false, true, member));
                } else {
                    scoreStr = parScoreGap + "";
                    linearLayoutContent.addView(new IndexTableView(mContext, mChildCellWidth, mChildCellHeight, scoreStr, IndexTableView.NAME_TYPE)
                            .createScoreView(holeIndex, memberId, memberName, DrawableIds.bgCellEven, 0, false, true, member));
                }
            } else {
                if (mContext.getPrefRankType() == LeaderBoardTableActivity.RANK_TYPE_NET) {
                    scoreStr = parScoreGap + "";
                    linearLayoutContent.addView(new IndexTableView(mContext, mChildCellWidth, mChildCellHeight, scoreStr, IndexTableView.NAME_TYPE)
                            .createScoreView(holeIndex, memberId, memberName, DrawableIds.bgCellEven, 0, false, true, member));
                } else {
                    scoreStr = score + "";
                    linearLayoutContent.addView(new IndexTableView(mContext, mChildCellWidth, mChildCellHeight, scoreStr, IndexTableView.NAME_TYPE)
                            .createScoreView(holeIndex, memberId, memberName, DrawableIds.bgCellEven, 0, false, true, member));
                }
            }
        }
        return linearLayoutContent;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, which matches hasStableIds returning false.
        return childPosition;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public List<LeaderBoardMember> getChild(int groupPosition, int childPosition) {
        // Returns the whole member list for any position, not a single child item.
        return mLeaderBoard.getLeaderBoardMembers();
    }

    @Override
    public LeaderBoardMember getGroup(int groupPosition) {
        return mLeaderBoard.getLeaderBoardMembers().get(groupPosition);
    }

}
