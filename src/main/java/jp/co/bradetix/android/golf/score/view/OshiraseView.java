/*
 * Shows notification news in a RecyclerView, with a banner image that is hidden until set. The
 * context must be a FragmentActivity, and init() must run before the other methods because it
 * creates the views and the first adapter. setAdapter copies news into the shared mListAll and
 * installs an adapter in collapsed or expanded mode. Item taps either ask the ShowTopNotification
 * listener to expand the list, or clear the item's stored badge and open its url as a score-up
 * screen, the gear ranking or a web view. A loader with id 1 fetches news through SyncWebService
 * and filters the result into mCleanNewsList.
 */
package jp.co.bradetix.android.golf.score.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import jp.co.fennevo.reserve.library.loader.BackgroundTask;
import jp.co.fennevo.reserve.library.loader.TaskLoader;
import jp.co.bradetix.android.golf.score.activity.adapter.NotificationListOshiraseAdapter;
import jp.co.bradetix.android.golf.score.activity.scoreup.ScoreUpActivity;
import jp.co.bradetix.android.golf.score.activity.scoreup.utils.ScoreUpUtils;
import jp.co.bradetix.android.golf.score.activity.setting.GDOWebViewActivity;
import jp.co.bradetix.android.golf.score.entity.BannerInfo;
import jp.co.bradetix.android.golf.score.entity.GolfCourseSorted;
import jp.co.bradetix.android.golf.score.entity.News;
import jp.co.bradetix.android.golf.score.listeners.OnItemClickListener;
import jp.co.bradetix.android.golf.score.model.NotificationModel;
import jp.co.bradetix.android.golf.score.model.SyncScoreModel;
import jp.co.bradetix.android.golf.score.sync.io.SyncWebService;
import jp.co.bradetix.android.golf.score.utils.ConfigURL;
import jp.co.bradetix.android.golf.score.utils.GearRankingUtils;
import jp.co.bradetix.android.golf.smartgolfnavi.AppResources;
import jp.co.bradetix.android.golf.smartgolfnavi.frame.MyApplication;

public class OshiraseView extends LinearLayout implements BackgroundTask<ArrayList<News>>, View.OnClickListener,
        LoaderManager.LoaderCallbacks<ArrayList<News>>, OnItemClickListener {
    /**
     * Backing list for every adapter made here; setAdapter refills it in place, and onItemClick
     * reads it by adapter position.
     */
    private ArrayList<News> mListAll = new ArrayList<News>();
    private Context mContext;
    private RecyclerView mUlRecycleView;
    private int mItemLayoutInflate;
    /**
     * Receives expand requests and leave notices from onItemClick, which calls it without a null
     * check, so it must be set before any item is tapped.
     */
    private ShowTopNotification mClickToShow;
    /**
     * Each constructor casts the context, so a context that is not a FragmentActivity throws
     * ClassCastException at construction.
     */
    private FragmentActivity mActivity;
    /**
     * Null until the first load finishes with a non-empty result.
     */
    private ArrayList<News> mCleanNewsList;
    private BannerInfo mBannerInfo = null;
    private ImageView mImageViewBanner;

    /**
     * Decides what a tap on row 0 does: while true it only asks for expansion instead of opening
     * the item.
     */
    private boolean mIsCollapsed = true;
    /**
     * Modes for setItemLayoutInflate; setAdapter only tests for SMALL_ITEM_LIST, so any other
     * size, READ included, gives expanded mode with dividers.
     */
    public static final int READ = 0;
    public static final int SMALL_ITEM_LIST = 1;
    public static final int BIG_ITEM_LIST = 2;

    private NotificationListOshiraseAdapter mNotificationListAdapter;

    public OshiraseView(Context context) {
        super(context);
        mContext = context;
        mActivity = (FragmentActivity) mContext;
    }

    public OshiraseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mActivity = (FragmentActivity) mContext;
    }

    public OshiraseView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        mActivity = (FragmentActivity) mContext;
    }

    /**
     * Inflates oshirase_view with this layout as parent, wires the RecyclerView and banner, and
     * installs an adapter over the still-empty mListAll, so it should be called once before
     * setAdapter, setBanner or setItemLayoutInflate.
     */
    public void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(AppResources.LayoutIds.oshirase_view, this);
        mItemLayoutInflate = AppResources.LayoutIds.notification_item;
        mUlRecycleView = (RecyclerView) findViewById(AppResources.ViewIds.recycler_view);

        // LayoutManager is required for it to work
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        mUlRecycleView.setLayoutManager(linearLayoutManager);

        mImageViewBanner = (ImageView) findViewById(AppResources.ViewIds.banner_image);
        // Stays hidden until setBanner receives an image url.
        mImageViewBanner.setVisibility(View.GONE);
        mImageViewBanner.setOnClickListener(this);
        // don't forget instantiate an adapter
        mNotificationListAdapter = new NotificationListOshiraseAdapter(mContext, mListAll, this, mItemLayoutInflate);
        // need to add the adapter to the RecyclerView for the populating data
        mUlRecycleView.setAdapter(mNotificationListAdapter);
    }

    @Override
    public void onClick(View v) {
        // Banner taps open topBannerUrl with ACTION_VIEW; with no banner or no url the tap does
        // nothing.
        if (v.getId() == AppResources.ViewIds.banner_image) {
            if (mBannerInfo != null && mBannerInfo.topBannerUrl != null) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(mBannerInfo.topBannerUrl));
                mContext.startActivity(browserIntent);
            }
        }

    }

    /**
     * true asks the host to expand the list; false is sent just before a tapped item is opened.
     */
    public interface ShowTopNotification {
        void onClickToShow(boolean isShow);
    }

    public void setOnShowTopNotification(ShowTopNotification clickToShow) {
        mClickToShow = clickToShow;
    }

    /**
     * initLoader reuses a running loader with id 1 if one exists, otherwise onCreateLoader builds
     * it; results arrive in onLoadFinished.
     */
    private void onGetNewsTask() {
        mActivity.getSupportLoaderManager().initLoader(1, null, this);
    }

    @Override
    public ArrayList<News> handlerTaskInBackground(String loadMoreSessionId) {
        return null;
    }

    /**
     * This always replaces mCleanNewsList, so null or empty input leaves it empty. Only entries that
     * have both text and date are kept.
     */
    private void getCleanNewsList(ArrayList<News> listNews) {
        mCleanNewsList = new ArrayList<News>();
        if (listNews == null || listNews.size() == 0) {
            return;
        }
        for (News n : listNews) {
            if (n.text != null && n.date != null) {
                mCleanNewsList.add(n);
            }
        }

    }

    /**
     * Returns without change if listNews is null. Otherwise size picks the mode: SMALL_ITEM_LIST
     * gives no dividers and collapsed, and BIG_ITEM_LIST or any other value gives dividers and
     * expanded.
     */
    public void setAdapter(ArrayList<News> listNews, int size) {
        if (mContext == null)
            return;

        if (listNews == null || mListAll == null) {
            return;
        }

        mListAll.clear();
        mListAll.addAll(listNews);

        // An empty list keeps the current adapter, which already holds mListAll, so it redraws
        // empty and mIsCollapsed keeps its old value.
        if (mListAll.size() == 0) {
            mNotificationListAdapter.notifyDataSetChanged();
            return;
        }
        mItemLayoutInflate = AppResources.LayoutIds.notification_item;
        // Each non-empty call replaces the adapter; setItemLayoutInflate later adjusts whichever
        // adapter is current.
        mNotificationListAdapter = new NotificationListOshiraseAdapter(mContext, mListAll, this, mItemLayoutInflate);

        if (size == SMALL_ITEM_LIST) {
            mNotificationListAdapter.isShowDivide = false;
            mIsCollapsed = true;
        } else {
            mNotificationListAdapter.isShowDivide = true;
            mIsCollapsed = false;
        }

        mUlRecycleView.setAdapter(mNotificationListAdapter);

    }

    @Override
    public void onItemClick(int position) {
        // Taps on an empty list are ignored, so the mListAll.get calls below have an entry to
        // read.
        if (mListAll == null || mListAll.size() == 0) {
            return;
        }
        mNotificationListAdapter.notifyDataSetChanged();

        // For example, with the list collapsed, tapping row 0 only expands it; tapping row 2, or
        // row 0 while expanded, opens that item.
        if (position == 0 && mIsCollapsed) {
            mClickToShow.onClickToShow(true);

        } else {
            NotificationModel notificationModel = new NotificationModel();
            // Finds the stored copy of the tapped item by badge_id, clears badge_flag on it and on
            // the in-memory item, and writes back only the first match.
            ArrayList<News> listNewsDB = notificationModel.getNotificationList(mActivity, 1);
            if (listNewsDB != null) {
                for (News news : listNewsDB) {
                    if ((news.badge_id).equals(mListAll.get(position).badge_id)) {
                        news.badge_flag = 0;
                        mListAll.get(position).badge_flag = 0;

                        notificationModel.updateNotification(mActivity, news);
                        break;
                    }
                }
            }

            // The listener hears false even when the item has no url and nothing opens.
            mClickToShow.onClickToShow(false);
            String url = mListAll.get(position).url;
            if (null == url) {
                return;
            }
            // access score up screen
            if (url.contains("smartgolfnavi://deeplink.example/scoreup")) {
                String tabName = ScoreUpUtils.getTabName(url);
                if (null != tabName) {
                    Intent scoreUpIntent = new Intent(mActivity, ScoreUpActivity.class);
                    // With CLEAR_TOP, an existing ScoreUpActivity in the task is brought forward
                    // and the activities above it are closed.
                    scoreUpIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    scoreUpIntent.putExtra("SCORE_UP_TAB_NAME", tabName);
                    mActivity.startActivity(scoreUpIntent);
                }

            } else if (url.contains("smartgolfnavi://deeplink.example/ranking")) {
                GearRankingUtils.onClickedOpenGearRanking(mActivity);
            } else {
                // Any url that is neither deep link opens in GDOWebViewActivity with type 2 and a
                // title from the app's string resources.
                Intent notice = new Intent(mActivity, GDOWebViewActivity.class);
                notice.putExtra("WEB_VIEW_TYPE", 2);
                notice.putExtra("WEB_VIEW_URL", url);
                notice.putExtra("WEB_VIEW_TITLE",
                        MyApplication.getInstance().getString(AppResources.StringIds.web_view_title));
                mActivity.startActivity(notice);
            }
        }
    }

    @Override
    public Loader<ArrayList<News>> onCreateLoader(int id, Bundle args) {
        // Only id 1 gets a loader, with this view registered as its task; any other id returns
        // null.
        switch (id) {
        case 1:
            TaskLoader<ArrayList<News>> taskLoader = new TaskLoader<ArrayList<News>>(mActivity);
            taskLoader.setTask(this);
            return taskLoader;
        }
        return null;
    }

    @Override
    public ArrayList<News> handlerTaskInBackground() {
        // A null response gives null, which onLoadFinished ignores; otherwise the text is parsed
        // by SyncScoreModel's news handler.
        String result = SyncWebService.getInstance().getMaintainContent(ConfigURL.getInstance().getNotificationUrl());
        if (null == result) {
            return null;
        }
        return SyncScoreModel.getInstance().getNewsHandler(result).getNewsList();
    }

    /**
     * This overload and the String one do nothing; only the position-only onItemClick acts on
     * taps.
     */
    @Override
    public void onItemClick(GolfCourseSorted info, int position) {

    }

    @Override
    public void onItemClick(String obj, int position) {

    }

    @Override
    public void onLoadFinished(Loader<ArrayList<News>> loader, ArrayList<News> listNews) {
        switch (loader.getId()) {
        case 1:
            // A null or empty result leaves the previous mCleanNewsList in place.
            if (listNews != null && listNews.size() != 0) {
                getCleanNewsList(listNews);
            }
            break;

        default:
            break;
        }
    }

    @Override
    public void onLoaderReset(Loader<ArrayList<News>> loader) {

    }

    public void setBanner(BannerInfo bannerInfo) {
        // Stored even when null, so later banner taps see the cleared value.
        mBannerInfo = bannerInfo;

        if (mBannerInfo == null) {
            return;
        }
        // Banner is only ever shown here, never hidden, so a later call without an image url
        // leaves the previous image visible.
        if (mBannerInfo.topBannerImageUrl != null) {
            mImageViewBanner.setVisibility(VISIBLE);
            Glide.with(mContext).load(mBannerInfo.topBannerImageUrl).into(mImageViewBanner);
        }
    }

    /**
     * Switches the current adapter's mode without rebuilding it; does nothing while the list is
     * empty, and READ or an unknown value changes nothing.
     */
    public void setItemLayoutInflate(int status) {
        if (mListAll == null || mListAll.size() == 0) {
            return;
        }
        switch (status) {
        case READ:
            break;
        case SMALL_ITEM_LIST:
            mNotificationListAdapter.isShowDivide = false;
            mNotificationListAdapter.notifyDataSetChanged();
            mIsCollapsed = true;
            break;
        case BIG_ITEM_LIST:
            // Only the expanded mode reassigns the adapter's listener to this view.
            mNotificationListAdapter.mListener = this;
            mNotificationListAdapter.isShowDivide = true;
            mNotificationListAdapter.notifyDataSetChanged();
            mIsCollapsed = false;
            break;
        }
    }
}
