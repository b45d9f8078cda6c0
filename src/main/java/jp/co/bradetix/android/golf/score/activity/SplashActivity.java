/*
 * Shows an animated splash screen, then sends the user on to the main tabs or to the invite login
 * screen. With a network connection, onCreate starts a loader whose background task opens the
 * database, fetches campaign and maintenance content and sorts the result into NO_CHANGE,
 * MAINTAINED or VERSION_UP. Without a connection it calls initComponent directly. initComponent
 * starts the GIF and mThread, which opens the database, waits two seconds and calls
 * openMainTabActivity. For MAINTAINED or VERSION_UP a dialog is shown instead and this path never
 * starts the thread.
 */
package jp.co.bradetix.android.golf.score.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import java.io.IOException;

import account.SessionManager;
import jp.co.fennevo.reserve.library.loader.BackgroundTask;
import jp.co.fennevo.reserve.library.loader.TaskLoader;
import jp.co.bradetix.android.golf.score.database.DatabaseHelper;
import jp.co.bradetix.android.golf.score.dialog.DialogManager;
import jp.co.bradetix.android.golf.score.entity.MaintainInfo;
import jp.co.bradetix.android.golf.score.model.ClubItemModel;
import jp.co.bradetix.android.golf.score.model.SyncScoreModel;
import jp.co.bradetix.android.golf.score.sync.io.SyncWebService;
import jp.co.bradetix.android.golf.score.utils.ConfigURL;
import jp.co.bradetix.android.golf.score.utils.Constant;
import jp.co.bradetix.android.golf.score.utils.PackageUtils;
import jp.co.bradetix.android.golf.score.utils.Utilities;
import jp.co.bradetix.android.golf.smartgolfnavi.R;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;
import jp.co.bradetix.android.golf.score.activity.loader.LoaderConstants;

public class SplashActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<Integer>, BackgroundTask<Integer>{

    public static final String PREF_FLAG_FIRST_INSTALL = "PREF_FLAG_FIRST_INSTALL";
    /**
     * Result codes of the maintenance check, passed from handlerTaskInBackground through the
     * loader to onGetMaintainFinish.
     */
    private static final int NO_CHANGE = 0;
    private static final int MAINTAINED = 1;
    private static final int VERSION_UP = 2;
    private static final int SLEEP_TIME = 2000;  // (2seconds)

    private GifImageView mImageViewSplash;
    private MaintainInfo mMaintainInfo;
    private GifDrawable mGifFromResource;		// hold the showing gif

    /**
     * Runs off the UI thread; the finally block calls openMainTabActivity even when the sleep is
     * interrupted, so navigation happens either way.
     */
    private Thread mThread = new Thread() {


        @Override
        public void run() {

            //open db
            DatabaseHelper.getReadableDatabase(SplashActivity.this);
            ClubItemModel.createClubItemTable(SplashActivity.this);
            try {
                Thread.sleep(SLEEP_TIME);
            } catch (InterruptedException e) {
                e.printStackTrace();
            } finally {
                openMainTabActivity();
            }
        };
    };

    private void onGetMaintainFinish(int result) {
        // Only NO_CHANGE continues to the normal splash and timer; the other codes lead to a
        // dialog below, with this activity passed as its listener.
        if (result == NO_CHANGE) {
            initComponent();
        }
        // Null when the service returned nothing, which is already the NO_CHANGE case handled
        // above.
        if (mMaintainInfo == null) return;
        if (!isFinishing()) {
            if (result == MAINTAINED) {
                DialogManager.showMaintainDialog(this, mMaintainInfo.title, mMaintainInfo.text,this);
            } else if (result == VERSION_UP) {
                DialogManager.showVersionUpDialog(this, mMaintainInfo.title, mMaintainInfo.text, mMaintainInfo.url,this);
            }
        }
    }

    private void onGetMaintainTask() {
        getSupportLoaderManager().initLoader(LoaderConstants.SPLASH_ACTIVITY_GET_MAINTAIN_TASK, null, this);
    }

    private void openMainTabActivity() {
        // The splash finishes before the next screen starts, so it is not left in the back stack.
        finish();
        Intent intent = new Intent();
        String savedVersionNameInPrefs = Constant.getPrefs(this).getString("VERSION_NAME", "0");

        // Takes this branch when compareVersionName returns true for the saved "VERSION_NAME"
        // (default "0"), or while the first-use flag is still at its default of true.
        if (Utilities.getInstance().compareVersionName(this, savedVersionNameInPrefs) // compare version name
                || Constant.getPrefs(this).getBoolean("PREF_FLAG_FIRST_USE", true)) {


            if (SessionManager.getInstance(this).getCurrentUser() != null) {	// if login - nothing to do
                intent.setClass(this, MainTabActivity.class);

            } else {
                // set PREF_FLAG_FIRST_USE to false
                SharedPreferences.Editor editor = Constant.getPrefsEditor(this);
                editor.putBoolean("PREF_FLAG_FIRST_USE", false);
                editor.putBoolean("CURRENT_INPUT_METHOD_IS_NUMBER", true); // relase number mode default

                editor.commit();
                intent.setClass(this, InviteLoginActivity.class);
            }

        } else {
            intent.setClass(this, MainTabActivity.class);
        }

        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Synchronized because it releases GIF memory that other code on this class also touches.
     */
    private synchronized void recycleBitmap() {
        if(mImageViewSplash != null) {

            GifDrawable currentDrawable = (GifDrawable) mImageViewSplash.getDrawable();
            if (currentDrawable != null && !currentDrawable.isRecycled()) { // view show another gif and gif not recycled yet;
                mGifFromResource.recycle();
            }
            // recycle current drawable

            if (mGifFromResource != null && !mGifFromResource.isRecycled()) {
                mGifFromResource.recycle();
            }
            // Clearing both references makes any later call a no-op.
            mImageViewSplash = null;
            mGifFromResource = null;
        }
    }

    private void resetSharedPreferences() {

        SharedPreferences settings = Constant.getPrefs(this);
        // Both dates are reset to -1 every time initComponent runs.
        settings.edit().putLong("sh_start_date", -1).apply();
        settings.edit().putLong("sh_end_date", -1).apply();
    }

    @Override
    public void finish(){

        // isFinishing() is still false on the first call, so the thread is interrupted and cleared
        // only once. Destroying the loader stops its result from being delivered after finishing.
        if (mThread != null && !isFinishing()) {
            mThread.interrupt();
            mThread = null;
        }
        getSupportLoaderManager().destroyLoader(LoaderConstants.SPLASH_ACTIVITY_GET_MAINTAIN_TASK);
        super.finish();
    }


    public void initComponent(){
        try {
            mGifFromResource = new GifDrawable(getResources(), R.drawable.splash);
            mGifFromResource.setSpeed(0.6f);
            if (!isFinishing()) {
                mImageViewSplash.setImageDrawable(mGifFromResource);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }



        // The flag defaults to true, so the first run writes false and later runs skip this block.
        if (Constant.getPrefs(this).getBoolean(PREF_FLAG_FIRST_INSTALL, true)) { // if not isntalled
            SharedPreferences.Editor editor = Constant.getPrefsEditor(this);
            editor.putBoolean(PREF_FLAG_FIRST_INSTALL, false);
            editor.commit();
        }



        if(mThread != null  && !isFinishing()){
            mThread.interrupt();
        }
        // mThread is null after finish has run, so the timer does not start once the activity is
        // closing.
        if(mThread != null){
            mThread.start();
        }
        resetSharedPreferences();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        mImageViewSplash = (GifImageView) findViewById(R.id.iv_splash);

        // When an existing task is brought to the front, this new instance closes at once without
        // showing anything.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        if (Utilities.isNetworkAvailable(this)) {
            onGetMaintainTask();
        } else {
            initComponent();

        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        recycleBitmap();
    }


    @Override
    public Loader<Integer> onCreateLoader(int id, Bundle bundle) {
        // Only the maintenance id gets a TaskLoader, which runs this activity's no-argument
        // handlerTaskInBackground; any other id returns null.
        switch (id) {
            case LoaderConstants.SPLASH_ACTIVITY_GET_MAINTAIN_TASK:
                TaskLoader<Integer> loader = new TaskLoader<Integer>(this);
                loader.setTask(this);
                return loader;
        }
        return null;

    }

    @Override
    public void onLoadFinished(Loader<Integer> loader, Integer data) {
        switch (loader.getId()) {
            case LoaderConstants.SPLASH_ACTIVITY_GET_MAINTAIN_TASK:
                onGetMaintainFinish(data);
                break;
        }
    }

    @Override
    public void onLoaderReset(Loader<Integer> loader) {

    }


    @Override
    public Integer handlerTaskInBackground(String params) {
        return null;
    }

    /**
     * Runs on the loader's background thread and sets mMaintainInfo for onGetMaintainFinish to
     * read on the UI thread.
     */
    @Override
    public Integer handlerTaskInBackground() {

        //Open DB;
        DatabaseHelper.getReadableDatabase(this);
        ClubItemModel.createClubItemTable(this);
        // The campaign request's return value is not used here; only the maintenance response is
        // parsed.
        SyncWebService.getInstance().getMaintainContent(ConfigURL.getInstance(
        ).getCampaignUrl());
        String jsonString = SyncWebService.getInstance().getMaintainContent(
                ConfigURL.getInstance().getMaintainUrl());
        // A missing response means NO_CHANGE, so the splash goes on as usual when the request
        // fails.
        if (jsonString == null) return NO_CHANGE;
        mMaintainInfo = SyncScoreModel.getInstance().getGetMaintainInfoHandler(jsonString).getMaintainInfo();
        // Maintenance info without a title is ignored.
        if (mMaintainInfo.title == null) return NO_CHANGE;

        String versionName = Utilities.getInstance().getAppVersion(this);
        // Takes the min version, the installed version and the max version. When it returns true,
        // a null url gives MAINTAINED, and a url gives VERSION_UP, whose dialog receives that url.
        boolean isMaintained = PackageUtils.conpareVersionName(mMaintainInfo.min, versionName, mMaintainInfo.max);
        if (isMaintained) {
            //If not exist url
            if (mMaintainInfo.url == null) {
                return MAINTAINED;
            }
            return VERSION_UP;
        }
        return NO_CHANGE;
    }


}
