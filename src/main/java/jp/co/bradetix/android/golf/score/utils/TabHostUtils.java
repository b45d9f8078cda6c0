/*
 * Keeps one boolean in the app's shared preferences under START_FROM_TABHOST, accessed through a
 * single shared instance: setTabHost stores it and getTabHost reads it back, giving false until a
 * value has been saved.
 */
package jp.co.bradetix.android.golf.score.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class TabHostUtils {
  /* Start From Home */
  /** START_FROM_TABHOST */
  public static final String START_FROM_TABHOST = "START_FROM_TABHOST";
  public static final String SCORE_INPUT = "smartgolfnavi://reserve.fennevo.co.jp/Scoreinput";
  public static final String SCORE_LIST = "smartgolfnavi://reserve.fennevo.co.jp/Scorelist";
  public static final String SCORE_ANA =  "smartgolfnavi://reserve.fennevo.co.jp/ScoreAna";
  
  private static final TabHostUtils INSTANCE = new TabHostUtils();

  /**
   * Get instance of TabHostUtils.
   * 
   * @return TabHostUtils.
   */
  public static TabHostUtils getInstance() {
    return INSTANCE;
  }

  /**
   * @param context context
   * @return start from tab host
   */
  public boolean getTabHost(Context context) {
    SharedPreferences shared = Constant.getPrefs(context);
    return shared.getBoolean(START_FROM_TABHOST, false);
  }

  /**
   * @param context
   * @param status
   */
  public void setTabHost(Context context, boolean status) {
    SharedPreferences.Editor shared = Constant.getPrefsEditor(context);
    shared.putBoolean(START_FROM_TABHOST, status);
    // commit writes the change to storage before returning, so a later getTabHost sees the new
    // value.
    shared.commit();
  }
}
