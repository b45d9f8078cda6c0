/*
 * Sends analytics events and screen views for the analysis tabs, area and region selection, and
 * the signed-in user ID. Events go through Utilities, with category, action and label texts built
 * from string and array resources. trackingMetricId instead uses the app tracker from
 * MyApplication directly. Instances come from a lazily created singleton, but trackViewAnalysis is
 * static and needs none.
 */
package jp.co.bradetix.android.golf.score.utils;

import android.content.Context;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import jp.co.bradetix.android.golf.smartgolfnavi.AppResources;
import jp.co.bradetix.android.golf.smartgolfnavi.frame.MyApplication;

public class GATrackingUtils {

    /**
     * Created on the first getInstance call and reused afterwards. Because the constructor is
     * protected, code outside the package and its subclasses gets the object through getInstance.
     */
    private static GATrackingUtils sInstance = null;

    public static GATrackingUtils getInstance() {
        if (sInstance == null) {
            sInstance = new GATrackingUtils();
        }
        return sInstance;
    }

    protected GATrackingUtils() {
    }

    /**
     * GAトラッキングを送信。
     *
     * @param type 分析画面の種別
     */
    public static void trackViewAnalysis(Constant.TAB_ANALYSIS type) {
        // Maps each analysis tab to its event string resource. Any value without its own case
        // falls back to the average-score resource, exactly like SCORE_AV.
        int resId;
        switch (type) {
            case SCORE_AV: // アベレージスコア
                resId = AppResources.StringIds.ga_analysis_score_av;
                break;
            case SCORE_TR: // トレンドスコア
                resId = AppResources.StringIds.ga_analysis_score_tr;
                break;
            case PUTT_AV: // アベレージパット
                resId = AppResources.StringIds.ga_analysis_putt_av;
                break;
            case PUTT_TR:// トレンドパット
                resId = AppResources.StringIds.ga_analysis_putt_tr;
                break;
            case FW_KEEP_AV:// アベレージFW
                resId = AppResources.StringIds.ga_analysis_fw_keep_av;
                break;
            case FW_KEEP_TR:// トレンドFW
                resId = AppResources.StringIds.ga_analysis_fw_keep_tr;
                break;
            case FW_LEFT_TR:// トレンドFW(左)
                resId = AppResources.StringIds.ga_analysis_fw_left_tr;
                break;
            case FW_RIGHT_TR:// トレンドFW(右)
                resId = AppResources.StringIds.ga_analysis_fw_right_tr;
                break;
            case PAR_ON_AV:// アベレージオンPAR
                resId = AppResources.StringIds.ga_analysis_par_on_av;
                break;
            case PAR_ON_TR:// トレンドオンPAR
                resId = AppResources.StringIds.ga_analysis_par_on_tr;
                break;
            case BOGEY_ON_AV:// アベレージオンボギー
                resId = AppResources.StringIds.ga_analysis_bogey_on_av;
                break;
            case BOGEY_ON_TR:// トレンドオンボギー
                resId = AppResources.StringIds.ga_analysis_bogey_on_tr;
                break;
            case GDO_HDCP:// ハンディキャップ
                resId = AppResources.StringIds.ga_analysis_hdcp;
                break;
            default:
                resId = AppResources.StringIds.ga_analysis_score_av;
                break;
        }
        Utilities
                .trackEvent(MyApplication.getInstance(), resId, 0);
    }

    /**
     * GAトラッキングを送信
     *
     * @param category
     * @param eventAction
     * @param label
     */
    public void trackAction(String category, String eventAction, String label) {
        // The three texts are forwarded unchanged; only the action is logged.
        Utilities.getInstance().trackAction(category, eventAction, label);
        Logger.e("GATrackingUtils", "trackAction--eventAction--" + eventAction);
    }

    /**
     * エリア選択のGAトラッキングを送信
     *
     * @param context
     * @param categoryIndex
     * @param labelIndex
     */
    public void trackArea(Context context, int categoryIndex, int labelIndex) {
        // カテゴリ文字列配列
        String[] categoryArr = context.getResources().getStringArray(
                AppResources.ArrayIds.ga_regions);
        // カテゴリエリア
        String category = context.getString(AppResources.StringIds.ga_area_category);
        // categoryIndex indexes the ga_regions array and labelIndex indexes the ga_areas array. An
        // index past the end of either array throws ArrayIndexOutOfBoundsException before anything
        // is sent.
        String[] areaArr = context.getResources().getStringArray(
                AppResources.ArrayIds.ga_areas);
        String label = context.getString(AppResources.StringIds.ga_label_suffix);
        // For region R and area A, the category is R followed by the area-category text, the
        // action is A, and the label is A followed by ga_label_suffix.
        Utilities.getInstance().trackAction(
                categoryArr[categoryIndex] + category, areaArr[labelIndex],
                areaArr[labelIndex] + label);
        Logger.e("GATrackingUtils", "trackArea--category--" + categoryArr[categoryIndex] + category);
        Logger.e("GATrackingUtils", "trackArea--eventActions--" + areaArr[labelIndex]);
        Logger.e("GATrackingUtils", "trackArea--label--" + areaArr[labelIndex] + label);
    }

    /**
     * 地域選択のGAトラッキングを送信
     *
     * @param context
     * @param type
     */
    public void trackByRegion(Context context, int type) {
        // カテゴリ
        String category = context.getString(AppResources.StringIds.ga_region_category);
        String[] label = context.getResources().getStringArray(
                AppResources.ArrayIds.ga_regions);
        String str = context.getString(AppResources.StringIds.ga_label_suffix);
        // type indexes the same ga_regions array that trackArea uses for its categories. The
        // action is the region name, and the label is that name with ga_label_suffix appended.
        Utilities.getInstance().trackAction(category, label[type], label[type] + str);
        Logger.e("GATrackingUtils", "trackByRegion--category--" + category);
        Logger.e("GATrackingUtils", "trackByRegion--eventActions--" + label[type]);
        Logger.e("GATrackingUtils", "trackByRegion--label--" + label[type] + str);
    }

    /**
     * 計測IDとユーザーIDを送信する。
     *
     * @param userId
     */
    public void trackingMetricId(Context context, String userId) {
        Tracker t = MyApplication.getInstance().getTracker(
                MyApplication.TrackerType.APP_TRACKER);
        // The &uid field is set on the tracker itself, so later hits from this tracker also carry
        // the user ID.
        t.set("&uid", userId);
        // ScreenNameを送信
        t.setScreenName(context.getString(AppResources.StringIds.ga_metric_screen_name));
        // The screen view also sends the user ID as custom dimension 1.
        t.send(new HitBuilders.ScreenViewBuilder().setCustomDimension(1, userId).build());
    }

}
