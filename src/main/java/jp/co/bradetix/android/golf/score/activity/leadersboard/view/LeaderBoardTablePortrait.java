/*
 * Builds and runs the portrait leaderboard screen for a competition. It inflates a layout whose
 * expandable list shows one group per member, with a header view above and a footer of action
 * buttons below. It also keeps the owning activity's state for the expanded player, hidden holes
 * and sharing in step with the list. Pull-to-refresh asks the activity for new data and swaps in a
 * fresh adapter when the refresh finishes. Sharing runs in a fixed order: an option dialog records
 * the share type, the member list is trimmed and the screen reset to a plain state, the header and
 * rows are drawn into one bitmap on the main thread, a loader saves that bitmap to a file, and
 * onLoadFinished puts the full list and state back before handing the file to the chosen share
 * route. The refresh layout and progress dialog are held in static fields, so every instance
 * shares them.
 */
package jp.co.bradetix.android.golf.score.activity.leadersboard.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ShareCompat;
import androidx.core.content.FileProvider;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;

import account.SessionManager;
import shareimage.ImageSharer;
import sharetext.TextImageSharer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import jp.co.fennevo.reserve.library.loader.BackgroundTask;
import jp.co.fennevo.reserve.library.loader.TaskLoader;
import jp.co.fennevo.reserve.library.social.facebook.SimpleFacebook;
import jp.co.bradetix.android.golf.score.activity.ShareScoreCardActivity;
import jp.co.bradetix.android.golf.score.activity.leadersboard.CompeMembersActivity;
import jp.co.bradetix.android.golf.score.activity.leadersboard.LeaderBoardTableActivity;
import jp.co.bradetix.android.golf.score.activity.leadersboard.SelectCompeHandicapMemberActivity;
import jp.co.bradetix.android.golf.score.activity.leadersboard.login.CompeGuestSession;
import jp.co.bradetix.android.golf.score.activity.leadersboard.utils.CompeUtils;
import jp.co.bradetix.android.golf.score.activity.leadersboard.utils.LoadCompeDetailTask;
import jp.co.bradetix.android.golf.score.activity.loader.LoaderConstants;
import jp.co.bradetix.android.golf.score.dialog.DialogManager;
import jp.co.bradetix.android.golf.score.entity.leadersboard.LeaderBoard;
import jp.co.bradetix.android.golf.score.entity.leadersboard.LeaderBoardMember;
import jp.co.bradetix.android.golf.score.utils.BitmapUtils;
import jp.co.bradetix.android.golf.score.utils.Constant;
import jp.co.bradetix.android.golf.score.utils.Utilities;
import jp.co.bradetix.android.golf.score.view.HeaderView;
import jp.co.bradetix.android.golf.smartgolfnavi.AppResources;

/**
 * Acts as the click listener for the footer buttons, as the callbacks of the image-saving loader,
 * and as the BackgroundTask that loader runs. Because one object fills every role, the share type
 * and member list stored in onShareOptionClick are still there when the loader reports back.
 */
public class LeaderBoardTablePortrait implements View.OnClickListener, LoaderManager.LoaderCallbacks<String>,
        BackgroundTask {

    // Constants
    private static final int ON = 1;

    /**
     * Share type of the Facebook button. When the Facebook SDK is not supported, onLoadFinished
     * falls back to a system chooser for this type.
     */
    private static final int OFF = 0;

    /**
     * Share type of the score-card button, which opens ShareScoreCardActivity in onLoadFinished.
     */
    private static final int THREE = 3;

    /**
     * Number of members kept from the top of a shared list. It is also the x offset, in pixels, of
     * the hidden-hole tooltip.
     */
    private static final int TWENTY = 20;

    /**
     * Number of rows taken after the logged-in user's row when a long shared list is cut around
     * that user.
     */
    private static final int FIVE = 5;

    /**
     * Distance back from the user's one-based position to where the window before the user begins.
     * With 0-based rows this covers the five rows before the user plus the user's own row.
     */
    private static final int SIX = 6;

    private static final int FIST_TIME = 0;
    
    /**
     * A member whose current hole equals this value counts as having finished the round in
     * initLeaderBoardDetailBtn.
     */
    private static final int FINISHED = 18;
    
    private static final int TEN = 10;

    // Peoria
    private int mPeoria;

    // NetRanking
    private int mNetRanking;

    // Users scores
    private LeaderBoard mLeaderBoard;

    // Height of each item
    private int mItemHeight;

    // Height of footer
    private int mFooterHeight;

    // Type of share
    private int mType;

    // ShareDialog
    public ShareDialog shareDialog;

    /**
     * Image drawn from the list for sharing. It is set on the main thread in
     * createBitmapForSharing, saved by handlerTaskInBackground, and recycled in evictAll once a
     * file exists.
     */
    private Bitmap mShareImage;

    // LayoutInflater
    private LayoutInflater mLayoutInflater = null;

    // HeaderView of ListView
    private HeaderView mHeaderView;

    // View of LeaderBoard
    private View mLeaderBoardView = null;

    // ExpandableListView contains UsersScores
    private ExpandableListView mExpandListView;

    // Layouts in Footer
    private LinearLayout mLlShowHiddenHole;

    /**
     * Share button in the footer. It starts disabled and is also handed to the adapter.
     */
    private LinearLayout mLlShareCompe;

    /**
     * Compe detail button. The owner-only detail tooltip is anchored to it.
     */
    private LinearLayout mLlCompeDetail;

    // RelativeLayout
    private RelativeLayout mRlReloadView;

    // TextView in Footer of ListView
    private TextView mTvPeoria;

    // Width of screen device
    private int mWidth;

    // ID of user who create compe
    private String mCompeOwnerId;

    // Mode display of Compe
    private int mViewMode;

    // Id of the logged-in user, or of the guest when not logged in
    private String mUserId;

    // Header of the ListView
    private LeaderBoardPortraitHeaderView mLeaderBoardPortraitHeaderView;

    // ProgressDialog
    private static ProgressDialog sDialog;

    // Alert dialog show option share
    private Dialog mShareOptionDialog;

    /**
     * Last detail-loading task, kept so that a new one starts only after it has finished.
     */
    private LoadCompeDetailTask mLoadCompeDetailTask;

    /**
     * Owning activity. It holds the state that outlives this view: the expanded player, the
     * previous group, the hidden-hole and sharing flags, and the leaderboard reloaded by refresh.
     */
    private LeaderBoardTableActivity mActivity;

    /**
     * Set when sharing had to switch hidden holes off, so that onLoadFinished switches them back
     * on.
     */
    private boolean mIsResetToShowDefault = false;

    // Full member list kept while the share image is built
    private List<LeaderBoardMember> mAllMembers;

    /**
     * Adapter of the list. A new instance replaces it each time a refresh finishes.
     */
    private LeaderBoardPortraitAdapter mExpandAdapter;

    /**
     * Hidden-hole tooltip. It is created once in initView and set to null by dismissTooltip, after
     * which this instance cannot show it again.
     */
    private PopupWindow mPopupHiddenHoles;

    /**
     * This name and the duplicate score string below are only passed on to LoadCompeDetailTask.
     */
    private String mCompeDuplicateMemberName;

    private String mDuplicateScoreStr;

    /**
     * Static so that getMaterialRefreshLayout can reach it without an instance. Each new instance
     * overwrites it with its own layout.
     */
    private static MaterialRefreshLayout sRefreshLayout;
    
    /**
     * Text size of the share-image title, in scaled pixels as TextView.setTextSize takes it.
     */
    private static final int TEXT_VIEW_SIZE = 18;

    /**
     * Top and bottom padding of that title, in pixels.
     */
    private static final int TEXT_VIEW_PADDING = 20;
    
    /**
     * Constructor of LeaderBoardTablePortrait
     */
    public LeaderBoardTablePortrait(LeaderBoardTableActivity activity, int width, LeaderBoard leaderBoard, String competeOwnerId, int viewMode,
            String compeDuplicateMemberName, String duplicateScoreStr, ShareDialog shareDialog) {

        mActivity = activity;
        mLeaderBoard = leaderBoard;
        mWidth = width;
        mCompeOwnerId = competeOwnerId;
        mViewMode = viewMode;
        // Row and footer heights follow the width. For a width of 1080 pixels, rows are 1080*2/3 =
        // 720 and the footer is 720*3/10 = 216; integer division drops any fraction.
        mItemHeight = width * 2 / 3;
        mFooterHeight = mItemHeight * 3 / 10;

        // When no account is signed in, the guest id replaces the session user id, so member rows
        // are matched against whichever one applies.
        mUserId = SessionManager.getInstance(mActivity).getUserId();
        if (SessionManager.getInstance(mActivity).getAccount() == null) {
            mUserId = CompeGuestSession.getInstance(mActivity).getGuestId();
        }
        mCompeDuplicateMemberName = compeDuplicateMemberName;
        mDuplicateScoreStr = duplicateScoreStr;
        mLayoutInflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.shareDialog = shareDialog;

        // initView must run last because it reads fields set above, such as mLeaderBoard, mWidth,
        // mUserId and mCompeOwnerId.
        initView();
    }

    /**
     * Initialize views
     */
    @SuppressLint("InflateParams")
    private void initView() {
        // The tooltip popup is built once here; initHiddenHoleBtn only shows it.
        mPopupHiddenHoles = CompeUtils.getInstance().popupToolTip(mActivity, mLayoutInflater, AppResources.LayoutIds.tooltip_hidden_hole, false, false);
        LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The Peoria rule and net ranking arrive as strings. They are parsed to ints for the
        // checks in initView, initHiddenHoleBtn and initLeaderBoardDetailBtn.
        mPeoria = Utilities.getInstance().tryParseInt((mLeaderBoard.getPeoriaRule()));
        mNetRanking = Utilities.getInstance().tryParseInt(mLeaderBoard.getNetRanking());

        // Inflate layout for Main View
        mLeaderBoardView = inflater.inflate(AppResources.LayoutIds.leader_board_portrait, null);

        // HeaderView of the main view
        mHeaderView = (HeaderView) mLeaderBoardView.findViewById(AppResources.ViewIds.header_view);

        // The footer is inflated and wired before the adapter is created, so the adapter can be
        // given the footer's hidden-hole and share layouts.
        View footerView = inflater.inflate(AppResources.LayoutIds.leader_board_footer, null);
        initFooterView(footerView);

        mExpandListView = (ExpandableListView) mLeaderBoardView.findViewById(AppResources.ViewIds.expand_list_view);
        // The refresh layout must go into the static field before initRefreshUI runs, because
        // initRefreshUI configures it through that field.
        MaterialRefreshLayout layout= (MaterialRefreshLayout) mLeaderBoardView.findViewById(AppResources.ViewIds.refresh_layout);
        setMaterialRefreshLayout(layout);
        mRlReloadView = (RelativeLayout) mLeaderBoardView.findViewById(AppResources.ViewIds.rl_reload_view);
        
        initRefreshUI();

        // Header of the ListView
        mLeaderBoardPortraitHeaderView = new LeaderBoardPortraitHeaderView(mActivity, mLeaderBoard, mWidth, mItemHeight,
                mFooterHeight);
        // Set headerView
        mExpandListView.addHeaderView(mLeaderBoardPortraitHeaderView.getView());
        // Set footerView
        mExpandListView.addFooterView(footerView);

        mExpandAdapter = new LeaderBoardPortraitAdapter(mActivity, mLeaderBoard, mWidth, mLlShowHiddenHole, mLlShareCompe);
        mExpandListView.setAdapter(mExpandAdapter);

        // Re-expands the player whose name the activity remembers. The expand listener is
        // registered only further down, so this expansion does not update the activity's previous
        // item.
        restoreExpandPlayer(mExpandListView);
        mExpandAdapter.notifyDataSetChanged();

        // to hide the indicator icon
        mExpandListView.setGroupIndicator(null);
        // to keep only One group expanded at the time
        mExpandListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            public void onGroupExpand(int groupPosition) {
                // Collapsing the previous group runs the collapse listener, which sets the
                // previous item to -1 and clears the expanding player. Setting both after the
                // collapse keeps the new group's values instead of the cleared ones.
                if (groupPosition != mActivity.getPreviousItem()) {
                    mExpandListView.collapseGroup(mActivity.getPreviousItem());
                }
                mActivity.setPreviousItem(groupPosition);

                // Hide the duplicate view once its tooltip has been shown
                int isShowTooltipDuplicate = Constant.getPrefs(mActivity).getInt("IS_SHOW_TOOLTIP_DUPLICATE", 0);
                // Once the duplicate tooltip has been shown (preference value 1), expanding any
                // group hides the header's duplicate view.
                if (isShowTooltipDuplicate == 1) {
                    mLeaderBoardPortraitHeaderView.hiddenDuplicateView(true);
                }
                // Whether the main player is showing is decided by comparing the member id with
                // mUserId, ignoring case. The activity keeps the member's name as the expanding
                // player.
                boolean isShowingMainPlayer = mLeaderBoard.getLeaderBoardMembers().get(groupPosition).getMemberId()
                        .equalsIgnoreCase(mUserId);
                mActivity.setIsShowingMainPlayer(isShowingMainPlayer);
                mActivity.setExpandingPlayer(mLeaderBoard.getLeaderBoardMembers().get(groupPosition).getMemberName());
            }

        });

        // Listener for collapsing event
        mExpandListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {

            @Override
            public void onGroupCollapse(int groupPosition) {
                // A previous item of -1 and a null expanding player tell restoreExpandPlayer and
                // the expand listener that no group is open.
                mActivity.setExpandingPlayer(null);
                mActivity.setPreviousItem(-1);
            }
        });

        // A net ranking of 0 hides the hidden-hole button. initHiddenHoleBtn applies the same rule
        // later and also hides the button for handicap competitions.
        if (mNetRanking == 0) {
            mLeaderBoardView.findViewById(AppResources.ViewIds.ll_show_hidden_hole).setVisibility(View.GONE);
        } else {
            mLeaderBoardView.findViewById(AppResources.ViewIds.ll_show_hidden_hole).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Init a part of UI
     */
    private void initRefreshUI() {
        mExpandListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            
            @Override
            public void onScrollStateChanged(AbsListView arg0, int stateScroll) {
                
            }
            
            @Override
            public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
                // Any scroll event disables pull-to-refresh, and this class never turns it back
                // on.
                sRefreshLayout.setEnabled(false);
            }
        });
        
        // The spinner shown during a refresh gets no progress background and a single colour value
        // of 0.
        sRefreshLayout.setShowProgressBg(false);
        int [] colors={0};
        sRefreshLayout.setProgressColors(colors);
        sRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // A refresh first closes the activity's dialog and both tooltips and collapses
                // every group, so no popup or open row is left over data that is about to be
                // replaced. The reload overlay stays visible until onfinish.
                mActivity.dismissDialog();
                dismissTooltip();
                collpandAllItem(mLeaderBoard);
                mActivity.setIsRefreshData(true);
                mRlReloadView.setVisibility(View.VISIBLE);
                mActivity.onGetData(true);
            }

            @Override
            public void onfinish() {
                // onfinish takes the new leaderboard from the activity and builds a new adapter
                // over it, because the old adapter was built with the previous LeaderBoard object.
                mLeaderBoard = mActivity.getLeaderBoard();
                mExpandAdapter = new LeaderBoardPortraitAdapter(mActivity, mLeaderBoard, mWidth, mLlShowHiddenHole, mLlShareCompe);
                mExpandListView.setAdapter(mExpandAdapter);
                mExpandAdapter.notifyDataSetChanged();
                mRlReloadView.setVisibility(View.GONE);
                mActivity.setIsRefreshData(false);
            }
        });
    }

    /**
     * Get list members for sharing
     * 
     * @return list members for sharing
     */
    private List<LeaderBoardMember> getListMemberToShare(LeaderBoard leaderBoard) {
        // Returns null for a null leaderboard or an empty or null member list. In that case
        // onShareOptionClick shares the list unchanged.
        if (leaderBoard == null) {
            return null;
        }
        List<LeaderBoardMember> allListMembers = leaderBoard.getLeaderBoardMembers();
        if (allListMembers == null || allListMembers.size() == 0) {
            return null;
        }
        List<LeaderBoardMember> listMembersFilter = new ArrayList<LeaderBoardMember>();
        // index is the one-based position of the user's row, or 0 when no row matches. The loop
        // does not stop early, so if an id appears twice the last match wins.
        int index = 0;
        for (int i = 0; i < allListMembers.size(); i++) {
            if (allListMembers.get(i).getMemberId().equalsIgnoreCase(mUserId)) {
                index = i + 1;
            }
        }
        // A board of twenty members or fewer is shared whole.
        if (allListMembers.size() <= TWENTY) {
            listMembersFilter.addAll(allListMembers);
            return listMembersFilter;
        }

        // A user in the top twenty, or not on the board at all (index 0), gets just the first
        // twenty rows.
        if (index <= TWENTY) {
            for (int i = 0; i < TWENTY; i++) {
                listMembersFilter.add(allListMembers.get(i));
            }
            return listMembersFilter;
        }

        // For positions 21 to 25, the list runs from the top to five rows past the user, capped at
        // the list size. For example, index 23 on a 40-member board gives rows 0 to 27, which is
        // 28 members.
        if (index >= 21 && index <= 25) {
            int end = index + FIVE;

            if (allListMembers.size() >= end) {
                for (int i = 0; i < end; i++) {
                    listMembersFilter.add(allListMembers.get(i));
                }
            } else {
                for (int i = 0; i < allListMembers.size(); i++) {
                    listMembersFilter.add(allListMembers.get(i));
                }
            }
            return listMembersFilter;
        }

        // Further down, the share list joins three runs: rows 0 to 18, the five rows before the
        // user plus the user's own row, and up to five rows after. For index 40 on a 50-member
        // board that is rows 0-18, 34-39 and 40-44, 30 members in all; the rows in between are
        // left out.
        if (index > 25) {
            for (int i = 0; i < TWENTY - 1; i++) {
                listMembersFilter.add(allListMembers.get(i));
            }

            int indexBegin = index - SIX;
            for (int i = indexBegin; i < index; i++) {
                listMembersFilter.add(allListMembers.get(i));
            }

            int indexEnd = index + FIVE;

            // Near the bottom of the board fewer than five rows may follow. Index 48 of 50 adds
            // only rows 48 and 49.
            if (allListMembers.size() >= indexEnd) {
                for (int i = index; i < indexEnd; i++) {
                    listMembersFilter.add(allListMembers.get(i));
                }
            } else {
                for (int i = index; i < allListMembers.size(); i++) {
                    listMembersFilter.add(allListMembers.get(i));
                }
            }
        }
        return listMembersFilter;
    }

    /**
     * Initialize footer views
     * 
     * @param footerView
     *            Footer
     */
    private void initFooterView(View footerView) {
        LinearLayout llLeaderBoardMember = (LinearLayout) footerView.findViewById(AppResources.ViewIds.ll_compe_members);
        mLlShowHiddenHole = (LinearLayout) footerView.findViewById(AppResources.ViewIds.ll_show_hidden_hole);
        mLlShareCompe = (LinearLayout) footerView.findViewById(AppResources.ViewIds.ll_share_compe);
        mTvPeoria = (TextView) footerView.findViewById(AppResources.ViewIds.tv_peoria);
        mLlCompeDetail = (LinearLayout) footerView.findViewById(AppResources.ViewIds.ll_compe_detail);
        TextView tvComeDetail = (TextView) footerView.findViewById(AppResources.ViewIds.tv_compe_detail);

        // Only the competition owner, matched by user or guest id ignoring case, sees the owner
        // wording on the detail button.
        if (mCompeOwnerId != null && mCompeOwnerId.equalsIgnoreCase(mUserId)) {
            tvComeDetail.setText(mActivity.getResources().getString(AppResources.StringIds.compe_detail_owner));
        }

        // Only the members, detail and share buttons get their listeners here. The hidden-hole
        // button gets its listener in initHiddenHoleBtn.
        llLeaderBoardMember.setOnClickListener(this);
        mLlCompeDetail.setOnClickListener(this);
        mLlShareCompe.setOnClickListener(this);
        // The share button starts disabled even though its click listener is already set, and a
        // disabled view delivers no clicks.
        mLlShareCompe.setEnabled(false);
        // The label follows the activity's hidden-hole flag rather than a fixed default.
        if (!mActivity.isShowHiddenHole()) {
            mTvPeoria.setText(mActivity.getResources().getString(AppResources.StringIds.hidden_hole_off));
        } else {
            mTvPeoria.setText(mActivity.getResources().getString(AppResources.StringIds.hidden_hole_on));
        }
    }

    /**
     * Collapse all item in ListView
     * 
     * @param leaderBoard
     *            UsersScores
     */
    private void collpandAllItem(LeaderBoard leaderBoard) {
        // A null leaderboard does nothing. Every group index is collapsed, and collapsing an open
        // group runs the collapse listener, which clears the activity's expanding player.
        if (leaderBoard == null) {
            return;
        }
        List<LeaderBoardMember> listMembers = leaderBoard.getLeaderBoardMembers();
        for (int i = 0; i < listMembers.size(); i++) {
            mExpandListView.collapseGroup(i);
        }
    }

    /**
     * Expand the item of the logged-in player while hidden holes are shown
     * 
     * @param expandableListView
     *            ExpandableListView
     */
    private void expandWidthHidden(ExpandableListView expandableListView) {
        // Does nothing unless hidden holes are currently shown. onShowHiddenHoles calls it right
        // after switching them on.
        if (!mActivity.isShowHiddenHole()) {
            return;
        }
        List<LeaderBoardMember> leaderBoardMemberList = mLeaderBoard.getLeaderBoardMembers();
        for (int i = 0; i < leaderBoardMemberList.size(); i++) {
            // Item of the logged-in account
            if (leaderBoardMemberList.get(i).getMemberId().trim().equalsIgnoreCase(mUserId)) {
                boolean isItemExpander = true;
                if (!expandableListView.isGroupExpanded(i)) {
                    // The other groups are collapsed first, the button-click flag is set to false,
                    // and then the user's group is expanded, which also runs the expand listener.
                    collpandAllItem(mLeaderBoard);
                    isItemExpander = false;
                    mActivity.setIsBtnShowHiddenClick(isItemExpander);
                    expandableListView.expandGroup(i);
                } else {
                    // Show the position of expanded item
                    expandableListView.smoothScrollToPosition(i);
                }
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the view id across the four footer buttons. The members, share and detail
        // actions need a network connection; without one they show an error dialog instead.
        int id = v.getId();
        if (id == AppResources.ViewIds.ll_compe_members) {
            /** Tracker **/
            Utilities.trackEvent(mActivity, AppResources.StringIds.event_compe_members, 0);

            if (!Utilities.isNetworkAvailable(mActivity)) {
            	DialogManager.showErrorDialog(mActivity, mActivity.getString(AppResources.StringIds.network_error_title), mActivity
                        .getString(AppResources.StringIds.network_error_message), false);
                return;
            }
            Intent intent = new Intent(mActivity, CompeMembersActivity.class);
            // if compe is Handicap, will go to another member screen
            if ("0".equals(mLeaderBoard.getPeoriaRule())) {
                intent = new Intent(mActivity, SelectCompeHandicapMemberActivity.class);
            }
            // The target screen receives the compe code, the owner, the view mode and a flag
            // saying it was opened from the leaderboard. CLEAR_TOP clears any activities above an
            // existing instance of the target.
            intent.putExtra("SCORE_BANK_COMPE_CODE", mLeaderBoard.getCompeCode());
            intent.putExtra("SCORE_BANK_COMPE_OWNER", mCompeOwnerId);
            intent.putExtra("COMPE_VIEW_MODE", mViewMode);
            intent.putExtra("LOAD_FROM_LEADER_BOARD", true);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mActivity.startActivity(intent);
        } else if (id == AppResources.ViewIds.ll_show_hidden_hole) {
            /** Tracker **/
            Utilities.trackEvent(mActivity, AppResources.StringIds.event_hidden_hole, 0);

            onShowHiddenHoles();
        } else if (id == AppResources.ViewIds.ll_share_compe) {
            /** Tracker **/
            Utilities.trackEvent(mActivity, AppResources.StringIds.event_share_compe, 0);
            if (!Utilities.isNetworkAvailable(mActivity)) {
            	DialogManager.showErrorDialog(mActivity, mActivity.getString(AppResources.StringIds.network_error_title), mActivity
                        .getString(AppResources.StringIds.network_error_message), false);
                return;
            }
            shareCompeScore();
        } else if (id == AppResources.ViewIds.ll_compe_detail) {
            if (!Utilities.isNetworkAvailable(mActivity)) {
            	DialogManager.showErrorDialog(mActivity, mActivity.getString(AppResources.StringIds.network_error_title), mActivity
                        .getString(AppResources.StringIds.network_error_message), false);
                return;
            }

            // Loads the details in get-compe mode. A tap while an earlier load is still running is
            // ignored.
            onLoadCompeDetail(mLeaderBoard.getCompeCode(), LoadCompeDetailTask.MODE_GET_COMPE);
        }
    }

    /**
     * Load compe detail
     * 
     * @param compeCode
     *            compe code
     * @param requestType
     *            request type
     */
    private void onLoadCompeDetail(String compeCode, int requestType) {
        // A new task starts only when none exists or the last one has FINISHED. Otherwise the call
        // does nothing, so repeated taps do not queue duplicate loads.
        if (mLoadCompeDetailTask == null || mLoadCompeDetailTask.getStatus() == AsyncTask.Status.FINISHED) {
            mLoadCompeDetailTask = (LoadCompeDetailTask) new LoadCompeDetailTask(mActivity, requestType, false, LoadCompeDetailTask.START_FROM_LEADER_BOARD,
                    false, mCompeDuplicateMemberName, mDuplicateScoreStr).execute(compeCode);
        }
    }

    /**
     * Toggle showing the hidden holes.
     */
    private void onShowHiddenHoles() {
        boolean isFromHiddenBtn = true;
        // Marks the change as coming from the button before toggling. expandWidthHidden may then
        // set the flag back to false when it expands the user's group.
        mActivity.setIsBtnShowHiddenClick(isFromHiddenBtn);

        if (!mActivity.isShowHiddenHole()) {
            mActivity.setIsShowHiddenHole(true);
            mTvPeoria.setText(mActivity.getResources().getString(AppResources.StringIds.hidden_hole_on));
            // When loaded hidden holes, scroll automatically to the position of
            // player contains the hidden holes
            expandWidthHidden(mExpandListView);
        } else {
            mActivity.setIsShowHiddenHole(false);
            mTvPeoria.setText(mActivity.getResources().getString(AppResources.StringIds.hidden_hole_off));
        }
        // The adapter is notified in both branches so the rows redraw with or without hidden
        // holes.
        mExpandAdapter.notifyDataSetChanged();
    }

    /**
     * Share compe score
     */
    private void shareCompeScore() {
        // Sharing needs the list, because the share image is drawn from it.
        if (mExpandListView == null) {
            return;
        }
        createAlertShare();
    }

    /**
     * Set the type of share and create the image to be shared
     * 
     * @param type
     *            type of share
     */
    private void onShareOption(int type) {
        // The type is stored because onLoadFinished, which runs only after the loader, chooses the
        // share route from it.
        mType = type;
        createBitmapForSharing();

    }

    /**
     * Create alert for show the options of sharing.
     */
    private void createAlertShare() {
        // A new dialog is built on each call, so its listeners are attached fresh every time.
        intitAlertShare();
        if (mShareOptionDialog == null) {
            return;
        }

        // Button types are score card 3, Facebook 0, send 2 and other apps 1, matching the
        // branches in onLoadFinished.
        mShareOptionDialog.findViewById(AppResources.ViewIds.btn_share_score_card).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onShareOptionClick(THREE);
            }
        });
        mShareOptionDialog.findViewById(AppResources.ViewIds.btn_share_facebook).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onShareOptionClick(OFF);
            }
        });
        mShareOptionDialog.findViewById(AppResources.ViewIds.btn_share_send).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onShareOptionClick(2);
            }
        });
        // The app share button is hidden when no app takes a shared image.
        if (new Intent(Intent.ACTION_SEND).setType("image/png").resolveActivity(mActivity.getPackageManager()) != null) {
            mShareOptionDialog.findViewById(AppResources.ViewIds.btn_share_app).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    onShareOptionClick(ON);
                }
            });
        } else {
            mShareOptionDialog.findViewById(AppResources.ViewIds.btn_share_app).setVisibility(View.GONE);
        }
        mShareOptionDialog.findViewById(AppResources.ViewIds.btn_share_cancel).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (mShareOptionDialog != null) {
                    mShareOptionDialog.dismiss();
                }
            }
        });
        mShareOptionDialog.show();
    }

    private void dismisDiaLogShare() {
        if (mShareOptionDialog != null) {
            mShareOptionDialog.dismiss();
        }
    }

    /**
     * Init alert view
     */
    private void intitAlertShare() {
    	mShareOptionDialog = new Dialog(mActivity, AppResources.StyleIds.share_dialog);
    	mShareOptionDialog.setContentView(AppResources.LayoutIds.dialog_share_option);
        
        /** Config header dialog **/
        TextView tvTitleDialog = (TextView) mShareOptionDialog.findViewById(AppResources.ViewIds.tv_dialog_title);
        tvTitleDialog.setText(mActivity.getString(AppResources.StringIds.share_dialog_title));
        
        // Touches outside the dialog do not close it. The cancel button closes it, and
        // onShareOptionClick closes it when an option is picked.
        mShareOptionDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Prepare to share compe score
     * 
     * @param type
     *            type of share
     */
    private void onShareOptionClick(int type) {
        // Replaces the member list of mLeaderBoard with the trimmed share list while the image is
        // built; the full list is kept so onLoadFinished can put it back.
        mAllMembers = mLeaderBoard.getLeaderBoardMembers();
        // When trimming returns null, the full list stays in place and mAllMembers points to that
        // same list.
        List<LeaderBoardMember> shareMembers = getListMemberToShare(mLeaderBoard);
        if (shareMembers != null) {
            mLeaderBoard.setLeaderBoardMembers(shareMembers);
        }
        // The sharing flag stops initHiddenHoleBtn and initLeaderBoardDetailBtn from showing
        // tooltips while the image is made.
        mActivity.setIsSharing(true);
        // Hidden holes are switched off for the image, and mIsResetToShowDefault records that
        // onLoadFinished must switch them back on.
        if (mActivity.isShowHiddenHole()) {
            mActivity.setIsShowHiddenHole(false);
            mIsResetToShowDefault = true;
        }
        // An expanded group belonging to the user stays open in the image; any other expanded
        // group is collapsed.
        if (!mActivity.isShowingMainPlayer()) {
            collpandAllItem(mLeaderBoard);
        } else {
            restoreExpandPlayer(mExpandListView);
        }
        // The duplicate hint is hidden before drawing so that it does not appear in the image.
        mLeaderBoardPortraitHeaderView.hiddenDuplicateView(true);
        mExpandAdapter.notifyDataSetChanged();
        // All of the steps above must finish before onShareOption, because the image is drawn
        // straight away from the list as it now stands.
        dismisDiaLogShare();
        onShareOption(type);
    }

    /**
     * Create bitmap contain the list scores be shared.
     * 
     * @param expandableListView
     *            Expandable list view
     */
    private void createBitMapForMembersSharing(ExpandableListView expandableListView) {
        if (expandableListView == null) {
            return;
        }
        int height = 0;
        // getAdapter returns the list's wrapping adapter, whose count includes the one header view
        // and the one footer view added in initView.
        Adapter listAdapter = expandableListView.getAdapter();
        int count = listAdapter.getCount();
        List<Bitmap> listBitmaps = new ArrayList<Bitmap>();
        ViewGroup header = mLeaderBoardPortraitHeaderView.getView();

        // Header top
        Bitmap headerTopBitmap = createTempBitmap(header.getChildAt(0));
        if (headerTopBitmap != null) {
            height = height + headerTopBitmap.getHeight();
            listBitmaps.add(headerTopBitmap);
        }

        TextView textHeader = new TextView(mActivity);
        textHeader.setText(mActivity.getString(AppResources.StringIds.share_list_title));
        textHeader.setTextSize(TEXT_VIEW_SIZE);
        textHeader.setTextColor(mActivity.getResources().getColor(AppResources.Color2.share_title_text));
        textHeader.setBackgroundColor(mActivity.getResources().getColor(AppResources.Color2.share_title_background));
        textHeader.setPadding(0, TEXT_VIEW_PADDING, 0, TEXT_VIEW_PADDING);
        textHeader.setGravity(Gravity.CENTER);
        // The title is measured at the list's width with unbounded height and laid out by hand,
        // because it is never attached to a window.
        textHeader.measure(View.MeasureSpec.makeMeasureSpec(mExpandListView.getWidth(),
                View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(
                0, View.MeasureSpec.UNSPECIFIED));
        textHeader.layout(0, 0,
                textHeader.getMeasuredWidth(), textHeader.getMeasuredHeight());
        textHeader.setDrawingCacheEnabled(true);
        textHeader.buildDrawingCache();
        listBitmaps.add(textHeader.getDrawingCache());
        height = height + textHeader.getMeasuredHeight();
        
        // Header center
        Bitmap headerBottomBitmap = createTempBitmap(header.getChildAt(1));
        if (headerBottomBitmap != null) {
            height = height + headerBottomBitmap.getHeight();
            listBitmaps.add(headerBottomBitmap);
        }

        // Item scores
        LinearLayout itemExpand;
        // Positions run from 1 to count - 2, skipping position 0 (the header) and the last
        // position (the footer). With 25 shared members all collapsed, the count is 27 and rows 1
        // to 25 are drawn.
        int itemCount = count - 1;
        // Start=1;End=count - 1
        for (int i = 1; i < itemCount; i++) {
            // Each row view is created fresh from the adapter rather than taken from the screen,
            // so rows scrolled out of sight are still drawn.
            itemExpand = (LinearLayout) listAdapter.getView(i, null, expandableListView);
            measureView(itemExpand);
            // A copy of the drawing cache is kept because the cache itself belongs to the view.
            Bitmap itemBitmap = Bitmap.createBitmap(itemExpand.getDrawingCache());
            listBitmaps.add(itemBitmap);
            height = height + itemExpand.getMeasuredHeight();
        }

        // The final bitmap is as wide as the list's measured width and as tall as all the parts
        // added together.
        int listWidth = expandableListView.getMeasuredWidth();
        mShareImage = Bitmap.createBitmap(listWidth, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mShareImage);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(mShareImage, 0, 0, null);
        Paint paint = new Paint();
        int heightTmp = 0;
        // Each part is drawn at the running offset heightTmp and then recycled, so memory is
        // released as the image is built.
        for (int i = 0; i < listBitmaps.size(); i++) {
            Bitmap bitmap = listBitmaps.get(i);
            if (bitmap != null && !bitmap.isRecycled()) {
                canvas.drawBitmap(bitmap, 0, heightTmp, paint);
            }

            heightTmp = heightTmp + bitmap.getHeight();
            // Evict items in listAllbitmap
            BitmapUtils.recycleBitmap(bitmap);
        }
        // Evict items in listAllBitmap when finish
        listBitmaps.clear();
    }

    /**
     * Create a bitmap from the drawing cache of a view
     * 
     * @param view
     *            {@link View}
     * @return a copy of the drawing cache {@link Bitmap} of the view.
     */

    private Bitmap createTempBitmap(View view) {
        // Returns a copy of the view's drawing cache, or null when no cache could be built. The
        // callers skip a null part.
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache(true);
        Bitmap cache = view.getDrawingCache();
        return cache == null ? null : Bitmap.createBitmap(cache);
    }

    /**
     * Measures the view with no size limit on either axis, lays it out at its measured size, and
     * builds its drawing cache. Adapter rows need this because they are not attached to the list.
     */
    private void measureView(View view) {
        view.setDrawingCacheEnabled(true);
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache(true);
    }

    private void showProgressCompeScore() {
        // sDialog is static, so a dialog already showing from any instance blocks a second one.
        if ((sDialog != null && sDialog.isShowing()) || mActivity.isFinishing()) {
            return;
        }
        // runOnUiThread runs the block at once when called on the main thread, as it is on the
        // share click path, so sDialog is set before the drawing starts.
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                ProgressDialog temDi = new ProgressDialog(mActivity, AppResources.StyleIds.progress_dialog);
                temDi.setCanceledOnTouchOutside(false);
                temDi.setCancelable(false);
                temDi.setMessage(mActivity.getString(AppResources.StringIds.progress_message));
                temDi.show();
                temDi.setOnDismissListener(new DialogInterface.OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface arg0) {
						// Clearing the static reference when the dialog is dismissed lets the next
						// share show a new dialog.
						setProgressDialog(null);
					}
				});
                
                setProgressDialog(temDi);
            }
        });
    }

    /**
     * Create bitmap for sharing users scores.
     */
    private void createBitmapForSharing() {
        if (mActivity == null)
            return;
        // The old loader is destroyed first because initLoader reuses an existing loader with the
        // same id, which could hand back the previous result instead of saving the new image.
        destroyLoader();
        showProgressCompeScore();
        // The image is drawn from the list and header views here, on the main thread; the loader
        // only saves it. A failed drawing leaves no image, which onLoadFinished reports.
        try {
            createBitMapForMembersSharing(mExpandListView);
        } catch (NullPointerException e) {
            mShareImage = null;
        } catch (OutOfMemoryError e) {
            mShareImage = null;
        }
        // This object is the loader callback, so onCreateLoader builds a TaskLoader that runs
        // handlerTaskInBackground.
        mActivity.getSupportLoaderManager().initLoader(LoaderConstants.LEADER_BOARD_CREATE_BITMAP, null, this);
    }

    /**
     * Destroy loader.
     */
    private void destroyLoader() {
        // Called before each new share and again from evictAll once a share has been sent on its
        // way.
        mActivity.getSupportLoaderManager().destroyLoader(LoaderConstants.LEADER_BOARD_CREATE_BITMAP);
    }

    /**
     * Expand the player which is selected.
     * 
     * @param expandableListView
     *            ExpandableListView
     */
    private void restoreExpandPlayer(ExpandableListView expandableListView) {
        // Matches players by member name, trimmed and ignoring case, and expands the first match.
        // When no player is remembered, nothing changes.
        String expandingPlayer = mActivity.getExpandingPlayer();
        if (expandingPlayer != null) {
            List<LeaderBoardMember> leaderBoardMemberList = mLeaderBoard.getLeaderBoardMembers();
            for (int i = 0; i < leaderBoardMemberList.size(); i++) {
                // Item of the player who was expanded
                if (leaderBoardMemberList.get(i).getMemberName().trim().equalsIgnoreCase(expandingPlayer.trim())) {
                    expandableListView.expandGroup(i);
                    break;
                }
            }
            // Here the main-player flag compares the remembered name with the session user name,
            // whereas the expand listener compares member ids.
            mActivity.setIsShowingMainPlayer(mActivity.getExpandingPlayer().equalsIgnoreCase(SessionManager.getInstance(mActivity).getUserName()));
        }

    }

    /**
     * On Create Loader
     */
    @Override
    public Loader<String> onCreateLoader(int id, Bundle args) {
        // Only the bitmap loader id is handled; any other id returns null.
        TaskLoader<String> loader = null;
        switch (id) {
            case LoaderConstants.LEADER_BOARD_CREATE_BITMAP:
                loader = new TaskLoader<String>(mActivity);
                loader.setTask(this);
                break;
        }
        return loader;
    }

    @Override
    public Object handlerTaskInBackground(String param) {
        // The parameterised form of the task does no work and returns null.
        return null;
    }

    /**
     * Return string of image path
     */
    @Override
    public Object handlerTaskInBackground() {
        // Saves mShareImage as image_leaderboard.jpg through BitmapUtils and returns the saved
        // path as the loader's String result. A NullPointerException or OutOfMemoryError while
        // saving gives a null path instead.
        String imagePath = null;
        try {
            imagePath = BitmapUtils.saveFileToSdcard(mShareImage, "image_leaderboard.jpg", mActivity);
        } catch (NullPointerException e) {
            imagePath = null;
        } catch (OutOfMemoryError e) {
            imagePath = null;
        }
        return imagePath;
    }

    /**
     * Load finished
     * 
     * @see LoaderManager.LoaderCallbacks#onLoadFinished(Loader, Object)
     */
    @Override
    public void onLoadFinished(Loader<String> loader, final String imagePath) {
        // dismiss progress dialog
        if (sDialog != null) {
            // Closes the static progress dialog. Nulling sDialog here, as well as in the dismiss
            // listener, leaves it clear for the next share.
            sDialog.dismiss();
            sDialog = null;
        }
        // The full member list, hidden holes and the sharing flag are restored whether or not
        // the image was made.
        mLeaderBoard.setLeaderBoardMembers(mAllMembers);
        if (mIsResetToShowDefault) {
            mActivity.setIsShowHiddenHole(true);
            mIsResetToShowDefault = false;
        }
        mActivity.setIsSharing(false);
        mExpandAdapter.notifyDataSetChanged();

        // A null path ends the share with an error dialog, after the state has already been put
        // back.
        if (imagePath == null) {
        	DialogManager.showErrorDialog(mActivity, mActivity.getString(AppResources.StringIds.share_error_title), mActivity
                    .getString(AppResources.StringIds.share_error_message), false);
            return;
        }
        // Once the file is saved, evictAll recycles the in-memory image and removes the loader.
        // From here on only the path or the file is used.
        evictAll();
        Intent shareIntent = new Intent(mActivity, ShareScoreCardActivity.class);
        shareIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The score-card screen receives category 2 and, for type 3, a header text and the type.
        shareIntent.putExtra("SHARE_CATEGORY_EXTRA", 2);

        // Type 2 hands the path to TextImageSharer with empty text, and type 1 further down hands
        // it to ImageSharer.
        if (mType == 2) {
            TextImageSharer.shareImage(mActivity, imagePath, "");
        } else if (mType == THREE) {
            shareIntent.putExtra("SHARE_HEADER", mActivity.getString(AppResources.StringIds.share_header));
            shareIntent.putExtra("SHARE_TYPE", mType);
            mActivity.startActivity(shareIntent);
        } else if (mType == OFF) {
            // When the Facebook SDK is supported, the saved file is read back into a bitmap,
            // because evictAll has already recycled mShareImage, and it is shown through the
            // ShareDialog passed to the constructor.
            if(SimpleFacebook.isFacebookSupported(mActivity)) {
            	String path = BitmapUtils.getSaveFile("image_leaderboard.jpg", mActivity);
                Bitmap bitmap = BitmapUtils.getBitmapFromFile(path);
                SharePhoto photo = new SharePhoto.Builder()
                        .setBitmap(bitmap)
                        .build();
                SharePhotoContent content = new SharePhotoContent.Builder()
                        .addPhoto(photo)
                        .build();

                shareDialog.show(content);
            } else {
            	// Without Facebook support, the activity's shoudGetData flag is set to false and a
            	// system chooser shares the saved file.
            	mActivity.shoudGetData = false;
            	// path of the saved image
                String path = BitmapUtils.getSaveFile("image_leaderboard.jpg", mActivity);
                // create builder
                ShareCompat.IntentBuilder builder = ShareCompat.IntentBuilder.from(mActivity);
                builder.setChooserTitle(AppResources.StringIds.share_chooser_title);
                // Below API 24 a file Uri is used. From 24 on, the file is exposed through a
                // FileProvider whose authority is the package name plus .fileprovider, because the
                // platform rejects file Uris passed between apps from that level.
                if (Build.VERSION.SDK_INT < 24) {
                    builder.setStream(Uri.fromFile(new File(path)));
                } else {
                    Uri uri = FileProvider.getUriForFile(mActivity.getApplicationContext(), mActivity.getPackageName() + ".fileprovider", new File(path));
                    builder.setStream(uri);
                }
                builder.setType("image/png");
                builder.setText(mActivity.getString(AppResources.StringIds.share_text));
                builder.startChooser();
            }
        } else if (mType == ON) {
            ImageSharer.shareImage(mActivity, imagePath);
        }
    }
    
    /**
     * Nothing is done on reset, because evictAll and destroyLoader already release the image and
     * the loader.
     */
    @Override
    public void onLoaderReset(Loader<String> loader) {
    }

    /**
     * Clean layout be shared.
     */
    public void evictAll() {
        // Recycle the shared bitmap.
        BitmapUtils.recycleBitmap(mShareImage);
        // Destroying the loader after use means the next initLoader call starts a fresh save.
        destroyLoader();
    }

    /**
     * Get header
     * 
     * @return {@link HeaderView}
     */
    public HeaderView getHeaderView() {
        return mHeaderView;
    }

    /**
     * Get view
     * 
     * @return {@link View}
     */
    public View getView() {
        // The root view holding the header, the refresh layout and the list; it exists from the
        // constructor on.
        return mLeaderBoardView;
    }

    public void showHintSortScore() {
    }

    /**
     * Set enable or disable for hiddenhole button.
     */
    public void initHiddenHoleBtn() {
        // The button is hidden when net ranking is 0 or the competition uses handicap. Otherwise
        // it is shown, with this class as its click handler.
        if (mNetRanking == 0 || mLeaderBoard.isCompeHandicap()) {
            mLlShowHiddenHole.setVisibility(View.GONE);

        } else {
            mLlShowHiddenHole.setVisibility(View.VISIBLE);
            mLlShowHiddenHole.setOnClickListener(LeaderBoardTablePortrait.this);
            // The button is disabled right after its listener is set, and a disabled view delivers
            // no clicks.
            mLlShowHiddenHole.setEnabled(false);
            // get offset
            int y = mActivity.getResources().getInteger(AppResources.Integer.tooltip_hidden_hole_offset_y);
            // get IS_SHOW_TOOLTIP_HIDDEN_HOLE from shared preferences
            int isShowTooltipHiddenHole = Constant.getPrefs(mActivity)
                    .getInt("IS_SHOW_TOOLTIP_HIDDEN_HOLE", 0);

            // If shared preference = 0, pop up visible
            if (mPopupHiddenHoles != null && isShowTooltipHiddenHole == 0 && !mActivity.isSharing()) {
                // The tooltip is shown once, as recorded in preferences: the preference is set to
                // 1 right after. It is skipped while sharing, or after dismissTooltip has cleared
                // the popup.
                mPopupHiddenHoles.showAsDropDown(mLlShowHiddenHole, TWENTY, y);
                Constant.getPrefsEditor(mActivity).putInt("IS_SHOW_TOOLTIP_HIDDEN_HOLE", 1).commit();
            }
        }
    }

    /**
     * Set enable or disable for leaderboardDetail button.
     */
    public void initLeaderBoardDetailBtn() {
        // get current hole of user
        int currentHole = 0;
        // Finds the user's row by id and parses its current hole. currentHole stays 0 when the
        // user has no row.
        int memberLimit = mLeaderBoard.getLeaderBoardMembers().size();
        for (int i = 0; i < memberLimit; i++) {
            String memberId = mLeaderBoard.getLeaderBoardMembers().get(i).getMemberId();
            if (memberId.equalsIgnoreCase(mUserId)) {
                // FINISHED (18) as the current hole means the round is complete.
                currentHole = Utilities.getInstance().tryParseInt(mLeaderBoard.getLeaderBoardMembers().get(i).getCurrentHole());
                break;
            }
        }

        // Get IS_SHOW_TOOLTIP_LEADERBOARD_DETAIL from Shared Preferences
        int isShowTooltipLeaderboardDetail = Constant.getPrefs(mActivity)
                .getInt("IS_SHOW_TOOLTIP_LEADERBOARD_DETAIL", 0);

        // If Peoria rule = 1, net ranking = 0, finished 18 holes and the tooltip was not shown yet.
        if (mPeoria == 1 && mNetRanking == 0 && currentHole == FINISHED && !mActivity.isSharing()) {
            // The detail tooltip appears only for the owner, only once as recorded in preferences,
            // and only when the activity has no net popup open. It is stored on the activity so
            // that dismissTooltip can close it.
            if (isShowTooltipLeaderboardDetail == 0 && mCompeOwnerId != null && mCompeOwnerId.equalsIgnoreCase(mUserId)
                    && mActivity.mPopupNetOn == null) {
                int x = (int) mActivity.getResources().getDimension(AppResources.DimenIds.tooltip_compe_detail_x);
                int y = (int) mActivity.getResources().getDimension(AppResources.DimenIds.tooltip_compe_detail_y);
                mActivity.mPopupNetOn = CompeUtils.getInstance().popupToolTip(mActivity, mLayoutInflater,
                        AppResources.LayoutIds.tooltip_compe_detail, false, false);
                mActivity.mPopupNetOn.showAsDropDown(mLlCompeDetail, x, y);
                // save value in Preference
                Constant.getPrefsEditor(mActivity).putInt("IS_SHOW_TOOLTIP_LEADERBOARD_DETAIL", 1).commit();
            }
        }
    }

    /**
     * Dismiss tool tip
     */
    public void dismissTooltip() {
        // Both popups are dismissed and set to null. The hidden-hole popup is never rebuilt, while
        // initLeaderBoardDetailBtn can create a new net popup.
        if (mPopupHiddenHoles != null) {
            mPopupHiddenHoles.dismiss();
            mPopupHiddenHoles = null;
        }

        if (mActivity.mPopupNetOn != null) {
            mActivity.mPopupNetOn.dismiss();
            mActivity.mPopupNetOn = null;
        }
    }

    /**
     * @return the MaterialRefreshLayout
     */
    public static MaterialRefreshLayout getMaterialRefreshLayout() {
        // Gives static access to the refresh layout of the most recently built instance.
        return sRefreshLayout;
    }

    /**
     * @param materialRefreshLayout
     *            the MaterialRefreshLayout to set
     */
    private void setMaterialRefreshLayout(MaterialRefreshLayout materialRefreshLayout) {
        LeaderBoardTablePortrait.sRefreshLayout = materialRefreshLayout;
    }

    /**
     * Also called with null from the dismiss listener. The field is static, so every instance
     * shares it.
     */
    public static void setProgressDialog(ProgressDialog progressDialog) {
        LeaderBoardTablePortrait.sDialog = progressDialog;
    }

    /**
     * Returns the shared dialog, or null when none has been set or the last one was dismissed.
     */
    public static ProgressDialog getProgressDialog() {
        return sDialog;
    }
}
