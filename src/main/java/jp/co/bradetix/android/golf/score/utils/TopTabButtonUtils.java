/*
 * Holds top-screen helpers behind one shared instance: a boolean kept in shared preferences under
 * START_FROM_TOP_SCREEN, read with a false default and saved with commit, plus actions that open
 * the sync and present screens. Each action first checks network availability and, when offline,
 * shows the network error dialog instead of starting an activity. onClickedLoginAndSync records a
 * tracking view, then passes through onClickSettingGDOLogin to onMoveToSyncScreen, which starts
 * SyncActivity.
 */
package jp.co.bradetix.android.golf.score.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import jp.co.bradetix.android.golf.score.activity.PresentActivity;
import jp.co.bradetix.android.golf.score.dialog.DialogManager;
import jp.co.bradetix.android.golf.score.sync.activity.SyncActivity;
import jp.co.bradetix.android.golf.smartgolfnavi.AppResources;

public class TopTabButtonUtils {
  /* Start From Home */
  /** START_FROM_TOP_SCREEN */
  public static final String START_FROM_TOP_SCREEN = "START_FROM_TOP_SCREEN";
  public static final String MY_GDO_LOGIN_SCHEME = "smartgolfnavi://reserve.fennevo.co.jp/MygdoLogin";
  public static final String MY_GDO_LOGOUT_SCHEME = "smartgolfnavi://reserve.fennevo.co.jp/MygdoLogout";
  public static final String COMPE_LOGIN_SCHEME = "smartgolfnavi://reserve.fennevo.co.jp/CompeLogin";
  public static final String COMPE_LOGOUT_SCHEME = "smartgolfnavi://reserve.fennevo.co.jp/CompeLogout";
  public static final String SCORE_SYNC_SCHEME =
      "smartgolfnavi://reserve.fennevo.co.jp/Scoresync";
  public static final String PRESENT_SCHEME = "smartgolfnavi://reserve.fennevo.co.jp/Present";

  private static final TopTabButtonUtils INSTANCE = new TopTabButtonUtils();

  /**
   * Get instance of TopTabButtonUtils.
   * 
   * @return TopTabButtonUtils.
   */
  public static TopTabButtonUtils getInstance() {
    return INSTANCE;
  }

  /**
   * @param context context
   * @return start from top screen
   */
  public boolean getTopScreenButton(Context context) {
    SharedPreferences shared = Constant.getPrefs(context);
    return shared.getBoolean(START_FROM_TOP_SCREEN, false);
  }

  /**
   * @param context
   * @param status
   */
  public void setTopScreenButton(Context context, boolean status) {
    SharedPreferences.Editor shared = Constant.getPrefsEditor(context);
    shared.putBoolean(START_FROM_TOP_SCREEN, status);
    // commit writes synchronously, so getTopScreenButton sees the value immediately afterward.
    shared.commit();
  }
  
  
  /**
   * Move to SyncActivity. 
   * 
   * @param activity - current activity
   */
  public void onClickedLoginAndSync(Context activity) {
    // Tracking runs before any network check, so the view is recorded even when the sync screen
    // then fails to open for lack of network.
    Utilities.getInstance().trackView(activity.getApplicationContext().getString(
        AppResources.StringIds.trackLoginSyncScreen));
    onClickSettingGDOLogin(activity);
  }
  

  /**
   * on Click Setting GDO Login.
   * 
   * @param activity - current activity
   */
  private void onClickSettingGDOLogin(Context activity) {
    // Offline, the error dialog is shown here and onMoveToSyncScreen is not called.
    if (Utilities.isNetworkAvailable(activity)) {
      onMoveToSyncScreen(activity);
    } else {
      showErrorNetwork(activity);
    }
  }

  /**
   * on Move To Sync Screen.
   * 
   * @param activity - current activity
   */
  private void onMoveToSyncScreen(Context activity) {
    if (Utilities.isNetworkAvailable(activity)) {
      Intent intent = new Intent(activity, SyncActivity.class);
      intent.putExtra("FROM_ANALYSIS", false);
      intent.putExtra("USER_NOTE", true);
      activity.startActivity(intent);
      
    } else {
      showErrorNetwork(activity);
    }
  }
  
  /**
   * show Error Network Dialog
   * 
   * @param activity - current activity
   */
  private void showErrorNetwork(Context activity) {
    // A null context returns without showing anything; both message strings come from the
    // application context's resources.
    if (activity == null) {
      return;
    }

    DialogManager.showErrorDialog(
        activity,
        activity.getApplicationContext().getString(
            AppResources.StringIds.network_error_title),
        activity.getApplicationContext().getString(
            AppResources.StringIds.network_error_message), false);
  }

  /**
   * @param activity - current activity
   */
  public void openPresent(Context activity) {
    if (!Utilities.isNetworkAvailable(activity)) {
      showErrorNetwork(activity);
    } else {
      // The first-start flag is cleared before PresentActivity starts, so it is cleared only when
      // the network is available.
      PresentUtils.setPresentFirstStart(activity, false);
      final Intent intent = new Intent(activity, PresentActivity.class);
      activity.startActivity(intent);
    }
  }
}
