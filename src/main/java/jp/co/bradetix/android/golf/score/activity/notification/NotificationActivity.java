/*
 * Screen that lists news notices and opens whatever a tapped notice points to. onCreate builds the
 * views and, when the network is up, starts a loader. The loader's background step downloads the
 * notice XML, parses it into News items and passes them through NotificationUtil. onLoadFinished
 * copies the result into mListAll, refreshes the adapter and then fetches a banner with an
 * AsyncTask. Tapping a row marks it read in NotificationModel and sends its URL to the score-up
 * screen, gear ranking or the browser. A static flag and MainTabActivity's flag record whether the
 * screen is showing.
 */
package jp.co.bradetix.android.golf.score.activity.notification;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

import jp.co.fennevo.reserve.library.loader.BackgroundTask;
import jp.co.fennevo.reserve.library.loader.TaskLoader;
import jp.co.bradetix.android.golf.score.activity.BaseActivity;
import jp.co.bradetix.android.golf.score.activity.MainTabActivity;
import jp.co.bradetix.android.golf.score.activity.adapter.NotificationListAdapter;
import jp.co.bradetix.android.golf.score.activity.loader.LoaderConstants;
import jp.co.bradetix.android.golf.score.activity.scoreup.ScoreUpActivity;
import jp.co.bradetix.android.golf.score.activity.scoreup.utils.ScoreUpUtils;
import jp.co.bradetix.android.golf.score.dialog.DialogManager;
import jp.co.bradetix.android.golf.score.entity.BannerInfo;
import jp.co.bradetix.android.golf.score.entity.GolfCourseSorted;
import jp.co.bradetix.android.golf.score.entity.News;
import jp.co.bradetix.android.golf.score.listeners.OnItemClickListener;
import jp.co.bradetix.android.golf.score.model.NotificationModel;
import jp.co.bradetix.android.golf.score.model.SyncScoreModel;
import jp.co.bradetix.android.golf.score.sync.io.SyncWebService;
import jp.co.bradetix.android.golf.score.utils.ConfigURL;
import jp.co.bradetix.android.golf.score.utils.Constant;
import jp.co.bradetix.android.golf.score.utils.GearRankingUtils;
import jp.co.bradetix.android.golf.score.utils.Logger;
import jp.co.bradetix.android.golf.score.utils.Utilities;
import jp.co.bradetix.android.golf.score.view.HeaderView;
import jp.co.bradetix.android.golf.smartgolfnavi.ProgressDialogs;
import jp.co.bradetix.android.golf.smartgolfnavi.R;

public class NotificationActivity extends BaseActivity implements View.OnClickListener, LoaderManager.LoaderCallbacks<ArrayList<News>>, BackgroundTask<ArrayList<News>>, OnItemClickListener {

    public static final String NOTIFY_ACTION_BAR = "NOTIFY_ACTION_BAR";

    private BannerInfo mBannerInfo;
    private ImageView mImageViewBanner;
    /**
     * Static, so it reflects any instance. It is set true in onResume and cleared only in finish,
     * so it stays true while the screen is paused.
     */
    private static boolean sIsForeGround = false;

    private NotificationListAdapter mNotificationListAdapter;

    private boolean mIsFromActionBar;

    /**
     * Created in the constructor so initialViews can hand it to the adapter. Later updates change
     * its contents in place rather than replacing the list.
     */
    private ArrayList<News> mListAll;

    /**
     * Values of News.badge_flag; onItemClick writes READ.
     */
    public static final int READ = 0;
    public static final int UNREAD = 1;

    public NotificationActivity() {
        mListAll = new ArrayList<>();
    }

    private View.OnClickListener mOnBackClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onBackToTop();
        }
    };

    @Override
    public void finish() {
        setForeGround(false);
        super.finish();
    }

    /**
     * After the default back handling, onBackToTop also dismisses any loading dialog and finishes.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        onBackToTop();
    }

    /**
     * Shared by the header's back button and the system back key.
     */
    private void onBackToTop() {
        dismissProgressDialog();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android rejects window features requested after
        // the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.notification_activity);
        initialViews();

        // NirkheNotification sets this extra to true when its notification carries no URL.
        if (getIntent().getExtras() != null) {
            mIsFromActionBar = getIntent().getBooleanExtra(NOTIFY_ACTION_BAR, false);
        } else {
            mIsFromActionBar = false;
        }

        // Offline, no loader starts, the list stays empty and only an error dialog is shown.
        if (Utilities.isNetworkAvailable(this)) {
            onGetNewsTask();
        } else {
            mListAll.clear();

            DialogManager.showErrorDialog(this,
                    getString(R.string.error_title), getString(R.string.error_network_unavailable),
                    false);
        }

    }

    private void initialViews(){

        /* init Header */
        final String headerValue = getResources().
                getString(R.string.notification_header_title);
        initHeader(headerValue, true, false);

        /* set OnClick listener */
        HeaderView mHeaderView = (HeaderView) findViewById(R.id.header_view);
        mHeaderView.setLeftButtonOnClick(mOnBackClickListener);

        UltimateRecyclerView recyclerView = (UltimateRecyclerView) findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        mImageViewBanner = (ImageView) findViewById(R.id.banner_image);
        mImageViewBanner.setVisibility(View.GONE);
        mImageViewBanner.setOnClickListener(this);

        LinearLayout bannerLayout = (LinearLayout) findViewById(R.id.banner_layout);
        bannerLayout.setVisibility(View.GONE);

        mNotificationListAdapter = new NotificationListAdapter(this, mListAll, this);
        recyclerView.setAdapter(mNotificationListAdapter);
    }

    /**
     * If a loader with this id already exists, for example after a rotation, initLoader reuses it
     * and delivers its last result instead of downloading again. Otherwise onCreateLoader builds a
     * new one.
     */
    private void onGetNewsTask() {
        getSupportLoaderManager().
                initLoader(LoaderConstants.NOTIFICATION_ACTIVITY_GET_NEWS_TASK, null, this);
    }

    @Override
    public void onLoadFinished(
            Loader<ArrayList<News>> loader, ArrayList<News> data) {

        // A null result means the download or parse failed in handlerTaskInBackground, and an
        // empty one means there are no notices. Both end with the same error dialog and no banner
        // fetch.
        if (data == null || data.size() == 0) {
            dismissProgressDialog();
            DialogManager.showErrorDialog(this,
                    getString(R.string.error_title), getString(R.string.error_no_notification),
                    false);
            return;
        }

        int id = loader.getId();
        switch (id) {
            case LoaderConstants.NOTIFICATION_ACTIVITY_GET_NEWS_TASK:
                displayNotification(data);

                // The banner is fetched only after notices arrive, and only while the network is
                // still up.
                if (Utilities.isNetworkAvailable(this)) {
                    new GetBannerInfoTask().execute();
                }
                break;
            default:
                break;
        }
    }

    private void displayNotification(ArrayList<News> newsList) {
        dismissProgressDialog();

        // These checks matter only for other callers; from onLoadFinished the data is already
        // known to be non-empty.
        if (newsList == null || mListAll == null) {
            DialogManager.showErrorDialog(NotificationActivity.this,
                    getString(R.string.error_title), getString(R.string.error_no_notification),
                    false);
            return;
        }

        // Clear then addAll keeps the list object that initialViews passed to the adapter;
        // notifyDataSetChanged then asks the adapter to redraw.
        mListAll.clear();
        mListAll.addAll(newsList);
        if (mListAll.size() == 0) {
            DialogManager.showErrorDialog(NotificationActivity.this,
                    getString(R.string.error_title), getString(R.string.error_no_notification),
                    false);
        } else {
            mNotificationListAdapter.notifyDataSetChanged();
        }
    }

    private void dismissProgressDialog() {
        ProgressDialogs.dismissProgress(this);
    }

    private void showLoading() {
        ProgressDialogs.showProgress(this, R.string.loading_message);
    }

    @Override
    public void onLoaderReset(Loader<ArrayList<News>> loader) {

    }

    /**
     * Returns null for any argument.
     */
    @Override
    public ArrayList<News> handlerTaskInBackground(String param) {
        return null;
    }

    /**
     * Runs as the task of the TaskLoader made in onCreateLoader. It downloads the notice XML from
     * the notification URL and parses it with the handler from SyncScoreModel. It then returns
     * what NotificationUtil.loadNews makes of that list for TYPE_NOTIFICATION. A null at any step
     * is returned as null, which onLoadFinished reports as no notifications.
     */
    @Override
    public ArrayList<News> handlerTaskInBackground() {

        final SyncWebService instance = SyncWebService.getInstance();

        final String notifyUrl = ConfigURL.getInstance().getNotificationUrl();
        String maintainContent = instance.getMaintainContent(notifyUrl);

        if(maintainContent==null){
            return null;
        }

        ArrayList<News> newsArrayList = SyncScoreModel.getInstance().getNewsHandler(maintainContent).getNewsList();
        if (newsArrayList == null) {
            return null;
		}

        return NotificationUtil.loadNews(this, newsArrayList, NotificationModel.TYPE_NOTIFICATION);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Utilities.trackEvent(this, R.string.screen_name_notification, 0);
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    /**
     * The spinner appears before the loader exists and is dismissed in onLoadFinished or
     * displayNotification. Unknown ids get no loader and no spinner.
     */
    @Override
    public Loader<ArrayList<News>> onCreateLoader(final int id, final Bundle args) {

        switch (id) {
            case LoaderConstants.NOTIFICATION_ACTIVITY_GET_NEWS_TASK:
                showLoading();
                break;
            default:
                return null;
        }

        TaskLoader<ArrayList<News>> loader = new TaskLoader<ArrayList<News>>(this);
        loader.setTask(this);

        return loader;
    }

    /**
     * Runs on every return to the screen. It redraws the rows, tells MainTabActivity this screen
     * is showing, and clears pref_has_news with a synchronous commit.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mNotificationListAdapter.notifyDataSetChanged();
        MainTabActivity.setNoticeActivityIsForeGround(true);
        final SharedPreferences.Editor editor = Constant.getPrefsEditor(this);
        editor.putBoolean("pref_has_news",false);
        editor.commit();
        setForeGround(true);
    }

    @Override
    protected void onPause() {
        // Only MainTabActivity's flag is cleared here; sIsForeGround stays true until finish.
        super.onPause();
        MainTabActivity.setNoticeActivityIsForeGround(false);
    }

    public static boolean getIsForeGround() {
        return sIsForeGround;
    }

    public static void setForeGround(boolean isForeGround) {
        sIsForeGround = isForeGround;
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();

        // The banner opens its URL only after GetBannerInfoTask has set mBannerInfo with a
        // non-null bannerUrl.
        if (id == R.id.banner_image) {
            if (mBannerInfo != null && mBannerInfo.bannerUrl != null) {
                Utilities.openURL(this, mBannerInfo.bannerUrl);
            }
        }
    }

    @Override
    public void onItemClick(int position) {
        if (mListAll == null || mListAll.size() == 0) {
            return;
        }

        // Make flag READ
        NotificationModel notificationModel = new NotificationModel();
        // The read state is stored through NotificationModel. The saved list is searched for the
        // entry with the tapped row's badge_id, and that entry is set to READ and written back.
        // The row in mListAll is also set to READ, so the redraw below shows it. If no stored
        // entry matches, nothing is marked.
        ArrayList<News> notifyNewsList = notificationModel.getNotificationList(this, NotificationModel.TYPE_NOTIFICATION);
        if (notifyNewsList != null && notifyNewsList.size() > 0) {
            for (News notifyNews : notifyNewsList) {
                if (notifyNews.badge_id.equals(mListAll.get(position).badge_id)) {
                    notifyNews.badge_flag = READ;

                    mListAll.get(position).badge_flag = READ;
                    notificationModel.updateNotification(this, notifyNews);
                    break;
                }
            }
        }

        mNotificationListAdapter.notifyDataSetChanged();

        // Routing still happens when no stored entry matched; a row without a URL stops here,
        // after the redraw.
        String urlString = mListAll.get(position).url;
        if (urlString == null) {
            return;
        }

        // These are substring tests run in this order, so a URL containing both schemes opens the
        // score-up screen. A score-up URL without a tab name opens nothing.
        if (urlString.contains(ScoreUpUtils.SCORE_UP_SCHEME)) {
            String tabName = ScoreUpUtils.getTabName(urlString);
            if (tabName == null) {
                return;
            }

            Intent intent = new Intent(this, ScoreUpActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("SCORE_UP_TAB_NAME", tabName);
            startActivity(intent);
        } else if (urlString.contains(GearRankingUtils.GEAR_RANKING_SCHEME)) {
            GearRankingUtils.onClickedOpenGearRanking(this);
        } else {
            Utilities.openURL(this, urlString);
        }
    }

    /**
     * Fetches the banner XML in the background and parses it with SyncScoreModel. onPostExecute
     * runs on the UI thread, stores the result and decodes its bitmap file from disk.
     */
    private class GetBannerInfoTask extends AsyncTask<Void, BannerInfo, BannerInfo> {

        @Override
        protected BannerInfo doInBackground(Void... params) {
            SyncWebService instance = SyncWebService.getInstance();

            String bannerInfoUrl = ConfigURL.getInstance().getBannerInfoUrl();
            String xmlContent = instance.getMaintainContent(bannerInfoUrl);

            if(xmlContent==null){
                return null;
            }

            return SyncScoreModel.getInstance().getBannerInfoHandler(
                    xmlContent).getBannerInfo();
        }

        @Override
        protected void onPostExecute(BannerInfo result) {
            super.onPostExecute(result);
            mBannerInfo = result;
            // The image is shown only when notices are listed, banner info was parsed and the file
            // decodes. Decode failures, including OutOfMemoryError, are logged and leave the
            // banner hidden.
            if (mListAll.size() > 0 && mBannerInfo != null && mBannerInfo.bitmapFile != null) {
                try (FileInputStream fileInputStream = new FileInputStream(mBannerInfo.bitmapFile)) {
                    Bitmap bitmap = BitmapFactory.decodeStream(fileInputStream);
                    if (bitmap != null) {
                        mImageViewBanner.setVisibility(View.VISIBLE);
                        mImageViewBanner.setImageBitmap(bitmap);
                    }
                } catch (FileNotFoundException e) {
                    Logger.e("NotificationActivity", "Error:--" + e.toString());
                } catch (IOException e) {
                    Logger.e("NotificationActivity", "Error:--" + e.toString());
                } catch (OutOfMemoryError e) {
                    Logger.e("NotificationActivity", "Error:--" + e.toString());
                }
            }
        }
    }

    /**
     * The string and GolfCourseSorted variants of OnItemClickListener do nothing here; only
     * onItemClick(int) acts on a tap.
     */
    @Override
    public void onItemClick(String item, int position) {

    }

    @Override
    public void onItemClick(GolfCourseSorted item, int position) {
        
    }
}
