/*
 * Shows the signed-in user's badges in a three-column grid and opens a detail screen when a badge
 * is tapped. Loading goes through a loader: onGetData shows a progress dialog, drops any existing
 * badge-list loader and starts a new one. That loader is a TaskLoader with this activity as its
 * task, so handlerTaskInBackground fetches the badges, merges them into a default list and returns
 * it. onLoadFinished then binds that list or shows an error dialog. mTotalBadge is written by the
 * background method and read in onLoadFinished. mBadges, set there, is the list that onItemClick
 * indexes by grid position.
 */
package jp.co.bradetix.android.golf.score.activity.badge;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.GridLayoutManager;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import java.util.ArrayList;
import java.util.List;

import jp.co.fennevo.reserve.library.loader.BackgroundTask;
import jp.co.fennevo.reserve.library.loader.TaskLoader;
import jp.co.fennevo.reserve.library.webservice.HttpResponseEntity;
import jp.co.bradetix.android.golf.score.activity.BaseActivity;
import jp.co.bradetix.android.golf.score.activity.badge.adapter.BadgeListAdapter;
import jp.co.bradetix.android.golf.score.activity.badge.entity.Badge;
import jp.co.bradetix.android.golf.score.activity.badge.io.BadgeCommonHandler;
import jp.co.bradetix.android.golf.score.activity.badge.io.BadgeWebService;
import jp.co.bradetix.android.golf.score.activity.badge.io.ListBadgeHandler;
import jp.co.bradetix.android.golf.score.activity.badge.util.BadgeUtils;
import jp.co.bradetix.android.golf.score.activity.badge.util.ItemOffsetDecoration;
import jp.co.bradetix.android.golf.score.dialog.DialogManager;
import jp.co.bradetix.android.golf.score.entity.GolfCourseSorted;
import jp.co.bradetix.android.golf.score.listeners.OnItemClickListener;
import jp.co.bradetix.android.golf.score.utils.Utilities;
import jp.co.bradetix.android.golf.score.view.HeaderView;
import jp.co.bradetix.android.golf.smartgolfnavi.ProgressDialogs;
import jp.co.bradetix.android.golf.smartgolfnavi.R;
import account.SessionManager;
import jp.co.bradetix.android.golf.score.activity.loader.LoaderConstants;

public class ListBadgesActivity extends BaseActivity implements OnItemClickListener,
        LoaderManager.LoaderCallbacks<ArrayList<Badge>>, BackgroundTask<ArrayList<Badge>> {
    /**
     * Read only by waitAndClose; while true, that method sleeps and then finishes the activity.
     */
    public boolean backToTop = true;
    private static final int NUMBER_COLUMNS = 3;
    private List<Badge> mBadges;
    private TextView mTvTotalBadges;
    private UltimateRecyclerView mUlRecycleView;
    private BadgeListAdapter mBadgesAdapter;
    /**
     * Text for the total counter; it stays at its last value unless a response with status "1" and
     * a non-empty badge list replaces it.
     */
    private String mTotalBadge = "0";

    /**
     * Sets the title and turns the header's left button into a back button that finishes this
     * activity.
     */
    private void initHeaderView() {
        initHeader(getResources().getString(R.string.badge_list_title), true, false);
        ((HeaderView) findViewById(R.id.header_view)).setLeftButtonOnClick(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((HeaderView) findViewById(R.id.header_view)).setLeftBackGround(R.drawable.header_back_button);
    }

    private void initView() {
        mTvTotalBadges = findViewById(R.id.tv_total_badges);
        mUlRecycleView = findViewById(R.id.rv_badges);
        // Cells are laid out NUMBER_COLUMNS wide, with spacing taken from the badge_item_offset
        // dimension through ItemOffsetDecoration.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, NUMBER_COLUMNS);
        mUlRecycleView.setLayoutManager(gridLayoutManager);
        ItemOffsetDecoration item = new ItemOffsetDecoration(this, R.dimen.badge_item_offset);
        mUlRecycleView.addItemDecoration(item);
        findViewById(R.id.btn_badge_help).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BadgeUtils.startBadgeHelpPage(ListBadgesActivity.this);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_badges);
        initHeaderView();
        initView();
        BadgeUtils.setBadgeFirstStart(this, false);
        BadgeUtils.showBadgeLoginDialog(this);
        Utilities.trackEvent(this, R.string.track_event_badge_list, 0);
    }


    @Override
    public Loader<ArrayList<Badge>> onCreateLoader(int id, Bundle args) {
        // Only the badge-list id gets a loader; any other id returns null. setTask(this) makes
        // this activity's BackgroundTask methods the loader's work.
        if (id == LoaderConstants.BADGE_LIST_LOADER) {
            TaskLoader<ArrayList<Badge>> loader = new TaskLoader<>(this);
            loader.setTask(this);
            return loader;
        }
        return null;
    }

    @Override
    public void onLoadFinished(Loader<ArrayList<Badge>> loader, ArrayList<Badge> data) {
        // The spinner is dismissed and the content shown before the null check, so a failed load
        // still clears the progress and shows the layout behind the error dialog.
        onDismissProgress();
        findViewById(R.id.layout_badge_content).setVisibility(View.VISIBLE);
        if (data == null) {
            DialogManager.showErrorDialog(this, this.getString(R.string.badge_error_title),
                    this.getString(R.string.badge_error_message), true);
            return;
        }
        mBadges = data;
        // mTotalBadge was set by the same background run, so the counter matches this response.
        // For status "115" or an empty list it keeps its previous value, "0" at first.
        mTvTotalBadges.setText(mTotalBadge);
        // The adapter gets the same list object as mBadges, so a tapped cell's position indexes
        // the badge shown in it.
        mBadgesAdapter = new BadgeListAdapter(this, mBadges, this);
        mUlRecycleView.setAdapter(mBadgesAdapter);
    }

    @Override
    public void onLoaderReset(Loader<ArrayList<Badge>> loader) {

    }

    @Override
    public void onItemClick(int position) {
        // Taps do nothing until a non-empty list has loaded; when offline, a network error dialog
        // appears instead of navigation.
        if (mBadges != null && mBadges.size() != 0) {
            if (!Utilities.isNetworkAvailable(this)) {
                DialogManager.showErrorDialog(this, this.getString(R.string.network_error_title),
                        this.getString(R.string.network_error_message), false);
            } else {
                Badge badge = mBadges.get(position);
                Intent badgeIntent = new Intent(this, BadgeDetailActivity.class);

                // Each badge field travels as its own extra under the key strings below.
                badgeIntent.putExtra("BAGDE_ID_EXTRA", badge.mBadgeId);
                badgeIntent.putExtra("BAGDE_TYPE_EXTRA", badge.mBadgeType);
                badgeIntent.putExtra("BAGDE_REAL_EXTRA", badge.mBadgeReal);
                badgeIntent.putExtra("BAGDE_TARGET_EXTRA", badge.mBadgeTarget);
                badgeIntent.putExtra("BAGDE_IMAGE_EXTRA", badge.mBadgeImage);
                badgeIntent.putExtra("BAGDE_NAME_EXTRA", badge.mBadgeName);
                badgeIntent.putExtra("BAGDE_ARRANGE_EXTRA", badge.mBadgeArrange);

                // With CLEAR_TOP, an existing BadgeDetailActivity in the task is brought forward
                // with the activities above it removed, instead of a new copy being stacked.
                badgeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(badgeIntent);
                BadgeUtils.trackingBadge(this, badge.mBadgeType);
            }
        }
    }

    @Override
    public void onItemClick(String value, int position) {

    }

    /**
     * Blocks the calling thread for 1000 ms before finishing. If the sleep is interrupted, the
     * stack trace is printed and the activity still finishes.
     */
    public void waitAndClose() {
        if (backToTop) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            this.finish();
        }
    }

    @Override
    public void onItemClick(GolfCourseSorted golfCourse, int itemId) {

    }

    /**
     * This overload always returns null; the list is built by the no-argument one.
     */
    @Override
    public ArrayList<Badge> handlerTaskInBackground(String param) {
        return null;
    }

    /**
     * Every failure returns null: no token, no response, an invalid or expired token, or a status
     * other than "1" or "115". onLoadFinished turns null into the error dialog.
     */
    @Override
    public ArrayList<Badge> handlerTaskInBackground() {
        if (SessionManager.getInstance(this).getToken() == null)
            return null;

        String userId = SessionManager.getInstance(this).getUserId();
        HttpResponseEntity response = BadgeWebService.getInstance().getBadgesResult(this, userId);
        if (response == null)
            return null;

        ListBadgeHandler handler = BadgeCommonHandler.getInstance().getBadges(
                response.getResult());

        // The session is marked logged out before failing, so later screens see the user as signed
        // out.
        if (handler.isInvalidOrExpiredToken()) {
            SessionManager.getInstance(this).setLoggedIn(false);
            return null;
        }

        // The default list supplies every slot; badges from the server only replace the slots they
        // map to.
        ArrayList<Badge> badgesDefault = BadgeUtils.createDefaultList();

        // Status "115" gives the default list, sorted, without touching the total count.
        if ("115".equals(handler.getStatusCode())) {
            BadgeUtils.resortBadge(badgesDefault);
            return badgesDefault;
        }

        if (!"1".equals(handler.getStatusCode())) {
            return null;
        }

        ArrayList<Badge> badges = handler.getBadges();
        if (badges == null || badges.size() == 0) {
            BadgeUtils.resortBadge(badgesDefault);
            return badgesDefault;
        }

        mTotalBadge = handler.getTotalBadge();

        // Slot is type minus 1 below 3, type minus 2 from 3 to 12, and type minus 6 from 13. For
        // example, type 1 goes to slot 0, type 5 to 3 and type 13 to 7. When two badges map to one
        // slot, the later one in the response is kept.
        for (Badge badge : badges) {
            // Arrange is derived from the badge type
            badge.mBadgeArrange = BadgeUtils.getBadgeArrange(badge.mBadgeType);
            // Map the badge type to its slot in the default list
            int position;
            if (badge.mBadgeType >= 13) {
                position = badge.mBadgeType - 6;
            } else if (badge.mBadgeType < 3) {
                position = badge.mBadgeType - 1;
            } else {
                position = badge.mBadgeType - 2;
            }
            // Slots outside the default list are skipped, for example type 0 giving -1, so set
            // never throws IndexOutOfBoundsException.
            if (position < 0 || position >= badgesDefault.size()) {
                continue;
            }
            badgesDefault.set(position, badge);
        }
        BadgeUtils.resortBadge(badgesDefault);
        return badgesDefault;
    }

    /**
     * Destroying the loader first forces a fresh fetch. initLoader alone would reuse an existing
     * loader and deliver its cached result again.
     */
    public void onGetData() {
        showProgressDialog();
        onCancelGetData();
        getSupportLoaderManager().initLoader(LoaderConstants.BADGE_LIST_LOADER, null,
                this);
    }

    private void onCancelGetData() {
        getSupportLoaderManager().destroyLoader(LoaderConstants.BADGE_LIST_LOADER);
    }

    private void showProgressDialog() {
        ProgressDialogs.showProgress(this, R.string.progress_loading);
    }

    private void onDismissProgress() {
        ProgressDialogs.dismissProgress(this);
    }
}
