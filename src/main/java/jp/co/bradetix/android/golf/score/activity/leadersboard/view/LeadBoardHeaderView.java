/*
 * Builds the single header row of the leaderboard table and turns taps on its sortable cells into
 * a new ranking type and a data reload on the owning activity. The constructor calls initView,
 * which sizes the cells from the given width, calls initHeaderView and attaches the finished row
 * to the leaderboard_default_table layout. The cell sizes must therefore be set before the row is
 * built. The row takes one of two layouts, chosen by whether the leaderboard's net ranking parses
 * to 0: Rank, Player, a score-mode toggle and HOLE, or Rank, Player, GROSS, HDCP and NET. Every
 * tap handler ends in changeSort, which stores the rank type in the activity and asks it to fetch
 * data again.
 */
package jp.co.bradetix.android.golf.score.activity.leadersboard.view;

import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import jp.co.bradetix.android.golf.score.activity.leadersboard.LeaderBoardTableActivity;
import jp.co.bradetix.android.golf.score.entity.leadersboard.LeaderBoard;
import jp.co.bradetix.android.golf.score.utils.Utilities;
import jp.co.bradetix.android.golf.smartgolfnavi.R;

/**
 * リーダーボードテーブルヘッダー情報表示ビュー
 */
public class LeadBoardHeaderView {
    /** 幅デフォルト20分の1 */
    private static final int SCREEN_RATE = 20;
    /** テーブルの一行目の高さ(倍率) */
    private static final double TABLE_HEIGHT = 2;
    /** テーブルのセルの一個分の幅(倍率) */
    private static final double TABLE_CELL_WIDTH = 4;

    /** リーダーボードデータ */
    private LeaderBoard mLeaderBoard;
    /** 画面幅 */
    private int mScreenWidth;
    /** リーダーボードの最大幅 */
    private int mWidth;
    /** 親Activity */
    private LeaderBoardTableActivity mActivity;
    /** テーブルのセルの一個分の高さ */
    private int mCellHeight;
    /** テーブルのセルの一個分の幅 */
    private int mCellWidth;
    /** スコア表示切り替えボタン */
    private ImageView mScoreChangeIconView;
    /** スコア or スコア表示 */
    private boolean mIsGross;

    /**
     * コンストラクタ
     *
     * @param activity 親Activity
     * @param fragment ビュー
     * @param leaderBoard リーダーボードデータ
     * @param width リーダーボードの最大幅
     */
    public LeadBoardHeaderView(LeaderBoardTableActivity activity, View fragment, int width, LeaderBoard leaderBoard) {
        mActivity = activity;
        // mScreenWidth starts as the full width and is divided by SCREEN_RATE in initView, while
        // mWidth keeps the full width for the NET column's remainder; running initView a second
        // time would shrink the cells again.
        mScreenWidth = width;
        mWidth = width;
        mLeaderBoard = leaderBoard;
        // initView both sizes the cells and builds the row, so every field above must already be
        // set; mLeaderBoard in particular is read while choosing the layout.
        initView(fragment);
    }

    /**
     * テーブルヘッダー初期化
     *
     * @return テーブルヘッダー
     */
    private View initHeaderView() {
        // テーブルヘッダーを作成する
        LinearLayout headerView = new LinearLayout(mActivity);
        // Cells are laid out left to right in the order they are added below.
        headerView.setOrientation(LinearLayout.HORIZONTAL);

        // getDimension returns pixels, truncated to int here, so every width below is in pixels.
        int dpSide = (int) mActivity.getResources().getDimension(R.dimen.leaderboard_side_space);
        int dpBetwen = (int) mActivity.getResources().getDimension(R.dimen.leaderboard_between_space);
        int dpCount = (int) mActivity.getResources().getDimension(R.dimen.leaderboard_count_space);
        // 各セル幅を設定
        int rankWidth = mCellWidth - dpSide;
        // Example with a width of 1080, so mCellWidth 216, and sample spacings side 10, count 20,
        // between 10: rank gets 206, player 226, and gross and hdcp (432 - 10) / 2 = 211 each.
        int playerWidth = mCellWidth + dpCount - dpSide;
        int grossWidth = (mCellWidth * 2 - dpBetwen) / 2;
        int hdcpWidth = (mCellWidth * 2 - dpBetwen) / 2;
        // NET takes whatever width remains, so the five cells of the second layout add up to
        // exactly mWidth; with the numbers above it gets 1080 - 854 = 226.
        int netWidth = mWidth - (rankWidth + playerWidth + grossWidth + hdcpWidth);

        // Rank
        View rankView = new IndexTableView(mActivity, rankWidth, mCellHeight, "Rank", IndexTableView.TABLE_TITLE_TYPE)
                .createView(R.drawable.cell, 0);
        headerView.addView(rankView);

        // getNetRanking must not return null, since trim is called on it; a parsed value of 0
        // selects the score-toggle layout and any other value selects the GROSS/HDCP/NET layout.
        int rankType = Utilities.getInstance().tryParseInt(mLeaderBoard.getNetRanking().trim());
        // One match-parent, centred params object is shared by the image containers and by the
        // icons added into them.
        LinearLayout.LayoutParams imgParam = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        imgParam.gravity = Gravity.CENTER;

        if (rankType == 0) {
            // Player
            int nameWidth = (mCellWidth * 2 + dpCount - dpBetwen - (dpSide * 2));
            // Player widens to cover the room the other layout spends on extra columns: with the
            // sample numbers 432 + 20 - 10 - 20 = 422 pixels.
            View playerNameView = new IndexTableView(mActivity, nameWidth, mCellHeight, "Player", IndexTableView.TABLE_TITLE_TYPE)
                    .createView(R.drawable.cell, 0);
            headerView.addView(playerNameView);

            // GROSS
            mScoreChangeIconView = new ImageView(mActivity);
            // The toggle icon is kept in a field because the click handler swaps its image later.
            LinearLayout imgContainer = new LinearLayout(mActivity);
            imgContainer.setLayoutParams(imgParam);
            LinearLayout.LayoutParams imgIconParam = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mScoreChangeIconView.setLayoutParams(imgIconParam);
            mScoreChangeIconView.setPadding(5, 5, 5, 5);
            String scoreTitle;
            // The stored score-change preference sets the initial title and icon: 1 gives GROSS
            // with score_b, any other value gives SCORE with score_a.
            if (mActivity.getPrefScoreChange() == 1) {
                // 「グロススコア」表示に切り替え
                mScoreChangeIconView.setImageResource(R.drawable.score_b);
                scoreTitle = "GROSS";
            }
            else {
                // 「スコア」表示に切り替え
                mScoreChangeIconView.setImageResource(R.drawable.score_a);
                scoreTitle = "SCORE";
            }
            // Adding with imgParam replaces the wrap-content params set on the icon earlier, so it
            // is laid out match-parent and centred in its container.
            imgContainer.addView(mScoreChangeIconView, imgParam);
            View scoreView = new IndexTableView(mActivity, mCellWidth, mCellHeight, scoreTitle, IndexTableView.TABLE_TITLE_TYPE)
                    .createTitleView(R.drawable.cell, imgContainer);

            scoreView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // 表示フラグ取得
                    int prefFlg = mActivity.getPrefScoreChange();
                    // 表示フラグ切り替え（0→1、それ以外→0）
                    prefFlg = prefFlg == 0 ? 1 : 0;
                    mActivity.setPrefScoreChange(prefFlg);
                    // The preference is read back after being written and decides both icon and
                    // sort: a stored 1 sets mIsGross false, so changeSort(false) selects
                    // RANK_TYPE_GROSS; a stored 0 sets it true and selects RANK_TYPE_NET.
                    if (mActivity.getPrefScoreChange() == 1) {
                        // 「グロススコア」表示に切り替え
                        // ソート設定（0：GROSS、1：NET）
                        mIsGross = false;
                        mScoreChangeIconView.setImageResource(R.drawable.score_b);
                    } else {
                        // 「スコア」表示に切り替え
                        // ソート設定（0：GROSS、1：NET）
                        mIsGross = true;
                        mScoreChangeIconView.setImageResource(R.drawable.score_a);
                    }
                    changeSort(mIsGross);
                }
            });
            headerView.addView(scoreView);
            // HOLE is a plain title cell one cell wide with no click handler.
            View holeView = new IndexTableView(mActivity, mCellWidth, mCellHeight, "HOLE", IndexTableView.TABLE_TITLE_TYPE).createView(R.drawable.cell, 0);
            headerView.addView(holeView);
        } else {
            // Player
            View playerNameView = new IndexTableView(mActivity, playerWidth, mCellHeight, "Player", IndexTableView.TABLE_TITLE_TYPE)
                    .createView(R.drawable.cell, 0);
            headerView.addView(playerNameView);

            // GROSS
            LinearLayout grossImgContainer = new LinearLayout(mActivity);
            grossImgContainer.setLayoutParams(imgParam);

            ImageView grossImgView = new ImageView(mActivity);
            LinearLayout.LayoutParams imgIconParam = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            imgIconParam.gravity = Gravity.CENTER;
            grossImgView.setLayoutParams(imgIconParam);
            grossImgView.setPadding(5, 5, 5, 5);
            // The column that matches the stored rank type shows arrow_down and the other shows
            // arrow_up; these images are set only while the row is built, not in the tap handlers.
            if (mActivity.getPrefRankType() == LeaderBoardTableActivity.RANK_TYPE_GROSS) {
                grossImgView.setImageResource(R.drawable.arrow_down);
            } else {
                grossImgView.setImageResource(R.drawable.arrow_up);
            }
            grossImgContainer.addView(grossImgView, imgParam);
            View grossView = new IndexTableView(mActivity, grossWidth, mCellHeight, "GROSS", IndexTableView.TABLE_TITLE_TYPE)
                    .createTitleView(R.drawable.cell, grossImgContainer);
            headerView.addView(grossView);
            // Tapping GROSS logs an analytics event and then requests the gross ranking, even when
            // gross is already the current type.
            grossView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    Utilities.trackEvent(mActivity, R.string.ga_lb_leaderboard_gross, 0);
                    // ソート設定（0：GROSS、1：NET）
                    changeSort(false);
                }
            });

            // HDCP has no click handler, so it never changes the sort.
            View courseHdcpView = new IndexTableView(mActivity, hdcpWidth, mCellHeight, "HDCP", IndexTableView.TABLE_TITLE_TYPE)
                    .createView(R.drawable.cell, 0);
            headerView.addView(courseHdcpView);

            // Net
            LinearLayout netImgContainer = new LinearLayout(mActivity);
            netImgContainer.setLayoutParams(imgParam);
            ImageView netImgView = new ImageView(mActivity);
            // The same wrap-content params instance used for the GROSS icon is reused here.
            netImgView.setLayoutParams(imgIconParam);
            netImgView.setPadding(5, 5, 5, 5);
            if (mActivity.getPrefRankType() == LeaderBoardTableActivity.RANK_TYPE_NET) {
                netImgView.setImageResource(R.drawable.arrow_down);
            } else {
                netImgView.setImageResource(R.drawable.arrow_up);
            }
            netImgContainer.addView(netImgView, imgParam);
            View netView = new IndexTableView(mActivity, netWidth, mCellHeight, "NET", IndexTableView.TABLE_TITLE_TYPE)
                    .createTitleView(R.drawable.cell, netImgContainer);
            // Tapping NET logs its own event and passes true, which changeSort maps to
            // RANK_TYPE_NET.
            netView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    Utilities.trackEvent(mActivity, R.string.ga_lb_leaderboard_net, 0);
                    // ソート設定（0：GROSS、1：NET）
                    changeSort(true);
                }
            });
            headerView.addView(netView);
        }
        // The row is returned unattached; initView adds it to the table base.
        return headerView;
    }

    /**
     * テーブルの初期化
     *
     * @param fragment ビュー
     */
    private void initView(View fragment) {
        // テーブルの土台
        LinearLayout footerView = (LinearLayout)
                fragment.findViewById(R.id.leaderboard_default_table);
        // テーブルの幅や高さを設定
        mScreenWidth = (int) mScreenWidth / SCREEN_RATE;
        // Example: a width of 1080 gives a unit of 54, a cell height of 54 * 2 + 40 = 148 and a
        // cell width of 216; integer division drops any remainder. initHeaderView reads both
        // sizes, so it must run after these lines.
        mCellHeight = (int) (mScreenWidth * TABLE_HEIGHT) + 40;
        mCellWidth = (int) (mScreenWidth * TABLE_CELL_WIDTH);

        // ヘッダー初期化
        View viewHeader = initHeaderView();
        // The header row is appended after whatever the table base layout already contains.
        footerView.addView(viewHeader);
    }

    /**
     * スコア並び変え
     *
     * @param isNet NET順 or GROSS順 を示すフラグ
     */
    public void changeSort(boolean isNet) {
        // Any net popup open on the activity is dismissed and its reference cleared before the
        // reload, so it does not stay over the re-sorted table.
        if (mActivity.mPopupNetOn != null) {
            mActivity.mPopupNetOn.dismiss();
            mActivity.mPopupNetOn = null;
        }

        // true maps to RANK_TYPE_NET and false to RANK_TYPE_GROSS; this stored type is what
        // initHeaderView reads to place the arrows when a header is next built.
        mActivity.setPrefRankType(isNet ? LeaderBoardTableActivity.RANK_TYPE_NET : LeaderBoardTableActivity.RANK_TYPE_GROSS);
        // リーダーボードデータを取得する
        mActivity.onGetData(false);
    }

}
