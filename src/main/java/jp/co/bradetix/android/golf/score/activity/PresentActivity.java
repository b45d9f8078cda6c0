/*
 * Shows a scrolling list of news entries downloaded from a configured page, and lets the user open
 * the link behind each entry. onCreate builds the list over mListAll and, when the network is up,
 * starts a loader whose task is this activity. The no-argument handlerTaskInBackground fetches and
 * parses the page and passes the entries through NotificationUtil.loadNews. onLoadFinished then
 * dismisses the progress dialog and refills mListAll, or shows an error dialog. A click marks the
 * matching stored notification as read and routes the URL to the score-up screen, the gear ranking
 * or a web view. onResume clears the "pref_has_news" flag.
 */
package jp.co.bradetix.android.golf.score.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import java.util.ArrayList;

import jp.co.fennevo.reserve.library.loader.BackgroundTask;
import jp.co.fennevo.reserve.library.loader.TaskLoader;
import jp.co.bradetix.android.golf.score.activity.adapter.NotificationListAdapter;
import jp.co.bradetix.android.golf.score.activity.notification.NotificationActivity;
import jp.co.bradetix.android.golf.score.activity.notification.NotificationUtil;
import jp.co.bradetix.android.golf.score.activity.scoreup.ScoreUpActivity;
import jp.co.bradetix.android.golf.score.activity.scoreup.utils.ScoreUpUtils;
import jp.co.bradetix.android.golf.score.activity.setting.GDOWebViewActivity;
import jp.co.bradetix.android.golf.score.dialog.DialogManager;
import jp.co.bradetix.android.golf.score.entity.GolfCourseSorted;
import jp.co.bradetix.android.golf.score.entity.News;
import jp.co.bradetix.android.golf.score.listeners.OnItemClickListener;
import jp.co.bradetix.android.golf.score.model.NotificationModel;
import jp.co.bradetix.android.golf.score.model.SyncScoreModel;
import jp.co.bradetix.android.golf.score.sync.io.SyncWebService;
import jp.co.bradetix.android.golf.score.utils.ConfigURL;
import jp.co.bradetix.android.golf.score.utils.Constant;
import jp.co.bradetix.android.golf.score.utils.GearRankingUtils;
import jp.co.bradetix.android.golf.score.utils.Utilities;
import jp.co.bradetix.android.golf.score.view.HeaderView;
import jp.co.bradetix.android.golf.smartgolfnavi.AppResources;
import jp.co.bradetix.android.golf.smartgolfnavi.AppResources.StringIds;
import jp.co.bradetix.android.golf.smartgolfnavi.AppResources.ViewIds;
import jp.co.bradetix.android.golf.smartgolfnavi.ProgressDialogs;
import jp.co.bradetix.android.golf.score.activity.loader.LoaderConstants;

public class PresentActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<ArrayList<News>>,
        BackgroundTask<ArrayList<News>>, OnItemClickListener {
    /**
     * The header back button and the system back key both go through onBackToTop, so the progress
     * dialog is dismissed before the screen closes.
     */
    private View.OnClickListener mOnBackClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            onBackToTop();
        }
    };

    private NotificationListAdapter mNotificationListAdapter;
    /**
     * The list is filled in place with clear/addAll and the adapter built in initialViews is then
     * notified; it stays empty when offline or when loading fails.
     */
    private ArrayList<News> mListAll = new ArrayList<News>();

    /**
     * Dismiss progess when finish task
     */
    private void dismissProgressDialog() {
        ProgressDialogs.dismissProgress(this);
    }

    /**
     * Initial views
     */
    private void initialViews() {
        initHeader(getResources().getString(StringIds.presentTitle), true, false);
        HeaderView headerView = (HeaderView) findViewById(ViewIds.header);
        headerView.setLeftButtonOnClick(mOnBackClickListener);

        UltimateRecyclerView mRecyclerView =
                (UltimateRecyclerView) findViewById(ViewIds.newsList);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Sort view is not used on this screen
        LinearLayout sortLL =
                (LinearLayout) findViewById(ViewIds.sortLayout);
        sortLL.setVisibility(View.GONE);

        // The activity itself is the click listener, so taps arrive in onItemClick(int).
        mNotificationListAdapter = new NotificationListAdapter(this, mListAll, this);
        mRecyclerView.setAdapter(mNotificationListAdapter);
    }

    /**
     * Back to top screen
     */
    private void onBackToTop() {
        dismissProgressDialog();
        finish();
    }

    /**
     * Start get news task
     */
    private void onGetNewsTask() {
        // The loader uses a fixed id, so if one with this id already exists, LoaderManager reuses
        // it and redelivers its result instead of calling onCreateLoader again.
        getSupportLoaderManager().initLoader(LoaderConstants.NOTIFICATION_ACTIVITY_GET_NEWS_TASK, null, this);
    }

    /**
     * Load finish show news
     */
    private void onLoadFinish(ArrayList<News> result) {
        dismissProgressDialog();

        // An empty list gets the same load-error dialog as a null result, and the adapter is only
        // notified when there is something to show.
        if (result != null && mListAll != null) {
            mListAll.clear();
            mListAll.addAll(result);
            if (mListAll.size() == 0) {
                DialogManager.showErrorDialog(
                        PresentActivity.this,
                        getString(StringIds.errorTitle),
                        getString(StringIds.newsLoadError), false);
            }
            else {
                mNotificationListAdapter.notifyDataSetChanged();
            }
        }
        else {
            DialogManager.showErrorDialog(
                    PresentActivity.this,
                    getString(StringIds.errorTitle),
                    getString(StringIds.newsLoadError), false);
        }
    }

    /**
     * Show loading
     */
    private void showLoading() {
        ProgressDialogs.showProgress(this, StringIds.loading);
    }

    @Override
    public void finish() {
        // The foreground flag is cleared on every way out, because both onBackToTop and the
        // framework end up here.
        setForeGround(false);
        super.finish();
    }

    @Override
    public ArrayList<News> handlerTaskInBackground(String param) {
        return null;
    }

    @Override
    public void onBackPressed() {
        onBackToTop();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This must run before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(AppResources.LayoutIds.activityPresent);

        initialViews();

        // When offline the loader is never started, so mListAll stays empty and item clicks return
        // at once.
        if (Utilities.isNetworkAvailable(this)) {
            onGetNewsTask();
        }
        else {
            mListAll.clear();
            DialogManager.showErrorDialog(
                    PresentActivity.this,
                    getString(StringIds.errorTitle),
                    getString(StringIds.networkUnavailable), false);
        }

        //Track event when on create finish
        Utilities.trackEvent(PresentActivity.this, StringIds.presentEvent, 0);
    }

    @Override
    public Loader<ArrayList<News>> onCreateLoader(int id, Bundle args) {
        switch (id) {
            // Only this id produces a loader; any other id returns null.
            case LoaderConstants.NOTIFICATION_ACTIVITY_GET_NEWS_TASK:
                // The progress dialog opened here is closed by onLoadFinish, the error branch of
                // onLoadFinished, or onBackToTop.
                showLoading();
                TaskLoader<ArrayList<News>> loader = new TaskLoader<ArrayList<News>>(this);
                // The activity is handed in as the BackgroundTask whose work the loader runs.
                loader.setTask(this);
                return loader;
        }
        return null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        MainTabActivity.setNoticeActivityIsForeGround(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws the rows each time the screen comes back, for example after a clicked entry
        // opened another screen.
        mNotificationListAdapter.notifyDataSetChanged();

        MainTabActivity.setNoticeActivityIsForeGround(true);

        SharedPreferences.Editor prefEdt = Constant.getPrefsEditor(PresentActivity.this);
        // Each visit clears the "has news" preference; commit writes it synchronously.
        prefEdt.putBoolean("pref_has_news", false);
        prefEdt.commit();

        setForeGround(true);
    }

    @Override
    public void onItemClick(GolfCourseSorted item, int postion) {
        // Do nothing
    }

    @Override
    public void onItemClick(int position) {

        // Guards the position lookups below when nothing was loaded.
        if (mListAll == null || mListAll.size() == 0) {
            return;
        }

        // Cancel news badge
        NotificationModel notificationModel = new NotificationModel();

        // This is the same type passed to NotificationUtil.loadNews, so stored and displayed
        // entries share badge ids. Only the first stored entry with the clicked badge_id is
        // cleared and saved. The displayed item is cleared too, so both copies agree.
        ArrayList<News> newsList = notificationModel.getNotificationList(
                PresentActivity.this, NotificationModel.TYPE_PRESENT);
        if (newsList != null) {
            for (int i = 0, iLong = newsList.size(); i < iLong; i++) {
                if (newsList.get(i).badge_id.equals(mListAll.get(position).badge_id)) {
                    News clickedNews = newsList.get(i);

                    clickedNews.badge_flag = NotificationActivity.READ;
                    // The displayed row is marked read only when a stored entry with the same
                    // badge_id exists; otherwise its flag is left as it was.
                    mListAll.get(position).badge_flag = NotificationActivity.READ;
                    // Update news list to notification manager
                    notificationModel.updateNotification(this, clickedNews);
                    break;
                }
            }
        }
        // Runs whether or not a stored match was found, so the row redraws in both cases.
        mNotificationListAdapter.notifyDataSetChanged();

        String url = mListAll.get(position).url;

        // With no URL the click only updates the badge state.
        if (url == null) return;

        // The checks use contains and run in this order, so a URL holding the score-up scheme goes
        // to the score-up screen even if it also holds the gear ranking scheme.
        if (url.contains(ScoreUpUtils.SCORE_UP_SCHEME)) {
            String tabName = ScoreUpUtils.getTabName(url);

            // If no tab name can be read from the URL, nothing is opened.
            if (tabName != null) {
                Intent scoreUpIntent = new Intent(PresentActivity.this, ScoreUpActivity.class);
                // CLEAR_TOP finishes any activities above an existing ScoreUpActivity in the task,
                // and that instance comes to the front.
                scoreUpIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                scoreUpIntent.putExtra("SCORE_UP_TAB_NAME", tabName);
                startActivity(scoreUpIntent);
            }
        } else if (url.contains(GearRankingUtils.GEAR_RANKING_SCHEME)) {
            GearRankingUtils.onClickedOpenGearRanking(PresentActivity.this);
        } else {
            // Any other URL opens in the in-app web view under this screen's title.
            Intent intentData = new Intent(PresentActivity.this, GDOWebViewActivity.class);
            intentData.putExtra("WEB_VIEW_TYPE", 2);
            intentData.putExtra("WEB_VIEW_TITLE",
                    getResources().getString(StringIds.presentTitle));
            intentData.putExtra("WEB_VIEW_URL", url);
            startActivity(intentData);
        }
    }

    @Override
    public void onItemClick(String name, int position) {
        // Do nothing
    }

    @Override
    public void onLoadFinished(Loader<ArrayList<News>> loader, ArrayList<News> result) {
        // A null or empty result is handled here before the id dispatch, so onLoadFinish only ever
        // receives a non-empty list.
        if (result == null || result.size() == 0) {
            dismissProgressDialog();
            DialogManager.showErrorDialog(
                    PresentActivity.this, getString(StringIds.errorTitle),
                    getString(StringIds.newsLoadError), false);
            return;
        }

        switch (loader.getId()) {
            case LoaderConstants.NOTIFICATION_ACTIVITY_GET_NEWS_TASK:
                onLoadFinish(result);
                break;
        }
    }

    @Override
    public void onLoaderReset(Loader<ArrayList<News>> loader) {
        // Do nothing
    }

    @Override
    public ArrayList<News> handlerTaskInBackground() {
        // A blocking fetch of the page from the configured URL; a null page ends the task with
        // null, which onLoadFinished turns into the load-error dialog.
        String html = SyncWebService.getInstance().getMaintainContent(
                ConfigURL.getInstance().getPresentUrl());
        if (html == null) return null;

        ArrayList<News> list = SyncScoreModel.getInstance().getNewsHandler(html).getNewsList();

        if (list == null) return null;

        // The list returned by loadNews, not the freshly parsed one, is what gets displayed and
        // later matched by badge_id in onItemClick.
        return NotificationUtil.loadNews(PresentActivity.this, list, NotificationModel.TYPE_PRESENT);
    }
}
