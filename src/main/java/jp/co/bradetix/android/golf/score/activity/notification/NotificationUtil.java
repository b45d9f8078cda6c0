/*
 * Gathers score statistics from the local database and preferences into a NiftyPostInfo, keeps
 * simple preference flags, binds News items onto notification list rows, and filters and stores
 * incoming notifications. getNiftyScoreAnalysis reads ScoreBankAnalysis rows for the average and
 * best score, records the first reported total once in preferences, and counts rows in two score
 * tables for the round count. loadNews merges incoming News with stored ones from
 * NotificationModel, carrying over the read state. It then drops items outside the version or time
 * window, banner items and login-only items for guests, and inserts or updates each kept one.
 * bindOshiraseView picks the banner or plain layout and hands styling to fetchOnView.
 */
package jp.co.bradetix.android.golf.score.activity.notification;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.util.ArrayList;

import account.SessionManager;
import jp.co.bradetix.android.golf.score.activity.adapter.viewholders.NotificationViewHolder;
import jp.co.bradetix.android.golf.score.database.DatabaseHelper;
import jp.co.bradetix.android.golf.score.database.DatabaseManager;
import jp.co.bradetix.android.golf.score.entity.News;
import jp.co.bradetix.android.golf.score.entity.NiftyPostInfo;
import jp.co.bradetix.android.golf.score.entity.ScoreBank;
import jp.co.bradetix.android.golf.score.entity.ScoreBankAnalysis;
import jp.co.bradetix.android.golf.score.entity.ScoreBankFree;
import jp.co.bradetix.android.golf.score.model.NotificationModel;
import jp.co.bradetix.android.golf.score.utils.Constant;
import jp.co.bradetix.android.golf.score.utils.DateTimeUtils;
import jp.co.bradetix.android.golf.score.utils.Logger;
import jp.co.bradetix.android.golf.score.utils.PackageUtils;
import jp.co.bradetix.android.golf.score.utils.RToasterUtils;
import jp.co.bradetix.android.golf.score.utils.Utilities;
import jp.co.bradetix.android.golf.smartgolfnavi.AppResources;


/**
 * Holds static helpers only; the protected constructor blocks plain instantiation but still allows
 * subclassing.
 */
public class NotificationUtil {

    public static final String SENDER_ID = "YOUR_GCM_SENDER_ID";

    public static final String GDO_ID            = "gdo_id";
    public static final String GDO_HDCP          = "gdo_hdcp";
    private static final String FIRST_SCORE_DATE  = "first_score_date";
    private static final String FIRST_SCORE_TOTAL = "first_score_total";
    private static final String LAST_SCORE_DATE   = "last_score_date";
    private static final String LAST_SCORE_TOTAL  = "last_score_total";
    private static final String ALL_SCORE_AVG    = "all_score_avg";
    private static final String ALL_SCORE_TOTAL  = "all_score_total";
    private static final String BEST_SCORE       = "best_score";
    protected NotificationUtil() {
        // Exists only to defeat instantiation.
    }

    /**
     * Returns true only when Google Play services reports SUCCESS. Otherwise it logs whether the
     * error is user-recoverable or the device is unsupported, and returns false without showing
     * any resolution dialog.
     */
    private static boolean checkPlayServices(Context context) {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                Logger.e("NotificationUtil", "PLAY_SERVICES_RESOLUTION_REQUEST.");
            } else {
                Logger.e("NotificationUtil", "This device is not supported.");
            }
            return false;
        }

        return true;
    }

    /*
     * 各種データからnifty POST用のエンティティを取得
     */
    public static NiftyPostInfo getNiftyScoreAnalysis(Context context, int nowTotal) {
        // One timestamp feeds both the last-score date and, on the very first call, the
        // first-score date, so on that call both dates match.
        long now = System.currentTimeMillis();
        //過去のスコア情報を取得
        String orderBy = "round_date ASC";
        // Rows come oldest first, but order does not affect the sum or minimum computed below. A
        // null or empty result yields an average of "0.0" and a best score of 0.
        ArrayList<ScoreBankAnalysis> analysis = (ArrayList<ScoreBankAnalysis>) DatabaseManager.getSelectionList(context, ScoreBankAnalysis.class, null, null, orderBy);
        int bestScore = 0;
        float allScoreTotal = 0;
        NiftyPostInfo info = new NiftyPostInfo();
        // Fills the first-score fields from preferences, or from nowTotal and now on the first
        // call ever.
        setFirstTotalScore(context, nowTotal, now, info);
        info.lastScoreDate = DateTimeUtils.getNiftyDateyyyyMMdd(now);
        info.lastScoreTotal = nowTotal;
        if (analysis != null && analysis.size() != 0) {
            for (int i = 0, len = analysis.size(); i < len; i ++) {
                allScoreTotal += analysis.get(i).total_score;
                // In golf a lower total is better, so bestScore tracks the minimum, with 0 meaning
                // unset. For example, totals 92, 88 and 95 give 88.
                if (bestScore == 0 || bestScore > analysis.get(i).total_score) {
                    bestScore = analysis.get(i).total_score;
                }
            }
            //公開プレーの平均スコア
            allScoreTotal = allScoreTotal / analysis.size();
            info.allScoreAvg = getValueDecimal(allScoreTotal);
        } else {
            allScoreTotal = 0;
            info.allScoreAvg = getValueDecimal(allScoreTotal);
        }
        //ベストスコア
        info.bestScore = bestScore;
        //全ラウンド数
        info.allScoreTotal = getScoreCounter(context, ScoreBank.TABLE_NAME, "gc_id") + getScoreCounter(context, ScoreBankFree.TABLE_NAME, "score_no");
        // The round count is the ScoreBank row count plus the ScoreBankFree row count, so a table
        // whose query fails adds 0.
        return info;
    }

    /*
     * 小数点以下1桁までの文字列にする.
     */
    private static String getValueDecimal(float data) {
        String decimal = String.valueOf(data);
        // Cuts the float's string form one digit after the point. For example, 91.666664 becomes
        // "91.6" and 0.0 stays "0.0".
        return decimal.substring(0, decimal.indexOf(".") + 2);
    }
    /**
     * Counts rows by selecting one column over the whole table and reading the cursor count. A
     * null cursor or an SQLException yields 0.
     */
    private static int getScoreCounter(Context context, String tableName, String column) {
        try {
            Cursor cursor = DatabaseHelper.getReadableDatabase(context).query(tableName, new String[] { column }, null, null, null, null, null);
            if (cursor == null) {
                return 0;
            }
            int size = cursor.getCount();
            cursor.close();
            return size;
        } catch (android.database.SQLException e) {
            return 0;
        }
    }

    /*
     * 公開プレーの初回スコアをプリファレンスに保持、既にある場合は保存をしない.
     * ＠arg nowTotal : 現在の合計スコア
     */
    private static void setFirstTotalScore(Context context, final int nowTotal, final long now, NiftyPostInfo mInfo) {
        SharedPreferences mPref = Constant.getPrefs(context);
        // NIFTY_FIRST_SCORE defaults to true, so the first call stores now and nowTotal and clears
        // the flag, and later calls read the stored values back. apply() writes to disk
        // asynchronously, but the in-memory preferences already hold the new values for the next
        // call.
        if (mPref.getBoolean("NIFTY_FIRST_SCORE", true)) {
            mInfo.firstScoreDate = DateTimeUtils.getNiftyDateyyyyMMdd(now);
            mInfo.firstScoreTotal = nowTotal;
            SharedPreferences.Editor prefEditor = mPref.edit();
            prefEditor.putBoolean("NIFTY_FIRST_SCORE", false);
            prefEditor.putLong("NIFTY_FIRST_SCORE_DATE", now);
            prefEditor.putInt("NIFTY_FIRST_SCORE_TOTAL", nowTotal);
            prefEditor.apply();
        } else {
            mInfo.firstScoreDate = DateTimeUtils.getNiftyDateyyyyMMdd(mPref.getLong("NIFTY_FIRST_SCORE_DATE", 0));
            mInfo.firstScoreTotal = mPref.getInt("NIFTY_FIRST_SCORE_TOTAL", 0);
        }
    }

    /**
     * commit() writes synchronously, so the flag is persisted before this method returns.
     */
    public static void setStartFromNotifyFlag(Context context, boolean flag) {
        SharedPreferences.Editor editor = Constant.getPrefsEditor(context);
        editor.putBoolean("START_FROM_NOTIFICATION", flag);
        editor.commit();
    }

    /**
     * Defaults to false when the flag was never set.
     */
    public static boolean getStartFromNotifyFlag(Context context) {
        return Constant.getPrefs(context).getBoolean("START_FROM_NOTIFICATION", false);
    }

    /**
     * A non-null, non-empty banner shows the banner layout and hides the plain row, passing the
     * sequence, banner and mWvBanner to RToasterUtils.recommend. Otherwise only the plain row is
     * shown. Either way fetchOnView then styles the text.
     */
    public static void bindOshiraseView(final Context ctx, final NotificationViewHolder holder, final News news, boolean divide) {
        if (news.banner != null && !news.banner.equalsIgnoreCase("")) {
            holder.mRlBannerView.setVisibility(View.VISIBLE);
            holder.mRlNotiView.setVisibility(View.GONE);
            RToasterUtils.recommend(ctx, news.sequence, news.banner, holder.mWvBanner);
            fetchOnView(ctx, news, holder, true, divide);
        } else {
            holder.mRlNotiView.setVisibility(View.VISIBLE);
            holder.mRlBannerView.setVisibility(View.GONE);
            fetchOnView(ctx, news, holder, false, divide);
        }
    }

    /**
     * isBanner decides which set of holder views is written; the other set is left untouched. A
     * badge_flag equal to NotificationActivity.READ gives the read style, and any other value
     * gives the unread style.
     */
    public static void fetchOnView(Context ctx, News news, NotificationViewHolder holder, boolean isBanner, boolean divide) {
        int flag = news.badge_flag;
        if (!isBanner) {
            if (news.img != null && !news.img.equalsIgnoreCase("")) {
                Glide.with(ctx).load(news.img).into(holder.mIvPicture);
            } else {
                // Clearing a row that has no image stops any pending load and empties the view, so
                // a recycled holder does not keep the previous item's picture.
                Glide.clear(holder.mIvPicture);
            }
            if (flag == NotificationActivity.READ) {
                holder.mIvStatus.setVisibility(View.INVISIBLE);
                holder.mTvTitle.setTextColor(ctx.getResources().getColor(AppResources.Color2.textRead));
                holder.mTvDate.setTextColor(ctx.getResources().getColor(AppResources.Color2.textRead));
                holder.mIvArrow.setBackgroundResource(AppResources.DrawableIds.arrowRead);
            } else {
                holder.mIvStatus.setVisibility(View.VISIBLE);
                holder.mIvStatus.setBackgroundResource(AppResources.DrawableIds.badgeUnread);
                holder.mTvTitle.setTextColor(ctx.getResources().getColor(AppResources.Color2.textUnread));
                holder.mTvDate.setTextColor(ctx.getResources().getColor(AppResources.Color2.textUnread));
                holder.mIvArrow.setBackgroundResource(AppResources.DrawableIds.arrowUnread);
            }
            // divide shows the divider text and switches the row to the divided background.
            if (divide) {
                holder.mTvDivide.setVisibility(View.VISIBLE);
                holder.mRlNotiView.setBackgroundResource(AppResources.DrawableIds.notificationBgDivided);
            } else {
                holder.mTvDivide.setVisibility(View.INVISIBLE);
                holder.mRlNotiView.setBackgroundResource(AppResources.DrawableIds.notificationBg);
            }
            String date = "";
            // The date line becomes "category | date" when a category exists. For example,
            // category "Info" gives "Info | " followed by the date.
            if (news.category != null && !news.category.equalsIgnoreCase("")) {
                date = news.category + " | " + news.date;
            } else {
                date = news.date;
            }
            holder.mTvDate.setText(date);
            holder.mTvTitle.setText(news.text);
        } else {
            if (flag == NotificationActivity.READ) {
                // The banner branch resolves colors through ContextCompat.getColor, while the
                // plain branch uses Resources.getColor, both with the same color ids.
                holder.mTvBannerTitle.setTextColor(ContextCompat.getColor(ctx, AppResources.Color2.textRead));
                holder.mTvBannerDate.setTextColor(ContextCompat.getColor(ctx, AppResources.Color2.textRead));
            } else {
                holder.mTvBannerTitle.setTextColor(ContextCompat.getColor(ctx, AppResources.Color2.textUnread));
                holder.mTvBannerDate.setTextColor(ContextCompat.getColor(ctx, AppResources.Color2.textUnread));
            }
            String date = "";
            if (news.category != null && !news.category.equalsIgnoreCase("")) {
                date = news.category + " | " + news.date;
            } else {
                date = news.date;
            }
            holder.mTvBannerDate.setText(date);
            holder.mTvBannerTitle.setText(news.text);
        }
    }
    /*
     * load Notification
     */
    public static ArrayList<News> loadNews(Context context, ArrayList<News> newsList, int position) {
        // Returns null, not an empty list, when nothing arrives.
        if (newsList == null || newsList.size() == 0) return null;
        NotificationModel model = new NotificationModel();
        // Stored items of the same type (position) supply the read state, matched by badge_id.
        ArrayList<News> olds = model.getNotificationList(context, position);
        ArrayList<News> news = new ArrayList<>();
        String version = Utilities.getInstance().getAppVersion(context);
        for (News _news : newsList) {
            _news.exist = false;
            _news.badge_type = position;
            if (olds != null) {
                for (News old : olds) {
                    // A match copies the stored read flag and sets exist, so the item is updated
                    // rather than inserted. Incoming badge_id must be non-null because equals is
                    // called on it.
                    if (_news.badge_id.equals(old.badge_id)) {
                        _news.badge_flag = old.badge_flag;
                        _news.exist = true;
                        break;
                    }
                }
            }
            // Keeps an item only when PackageUtils.conpareVersionName(android_min, app version,
            // android_max) and DateTimeUtils.conpareTime(start_time, end_time) both return true.
            if (!(PackageUtils.conpareVersionName(_news.android_min, version, _news.android_max) && DateTimeUtils.conpareTime(_news.start_time, _news.end_time))) {
                continue;
            }
            // Any item whose banner is non-null, even an empty one, is left out of the result and
            // not stored.
            if (_news.banner != null) {
                continue;
            }
            if (!canDisplay(context, _news)) continue;
            news.add(_news);
            // Only kept items are written. Skipped ones still carry the changed exist and
            // badge_type fields in memory but are not persisted.
            if (!_news.exist){
                model.insertNotification(context, _news);
            }
            else
                model.updateNotification(context, _news);
        }
        return news;
    }

    public static boolean canDisplay(Context context, News news) {
        // Hides an item only when there is no signed-in user and login_required is 1.
        if (SessionManager.getInstance(context).getUser() == null && news.login_required == 1)
            return false;
        return true;
    }
    public static int getLocalUnreadCount(Context context) {
        NotificationModel model = new NotificationModel();
        int count = 0;
        // Counts the stored TYPE_NOTIFICATION items whose badge_flag equals UNREAD; other flag
        // values are not counted.
        ArrayList<News> news = model.getNotificationList(context, NotificationModel.TYPE_NOTIFICATION);
        if (news == null || news.size() == 0)
            return count;
        for (News _news : news) {
            if (_news.badge_flag == NotificationActivity.UNREAD)
                count += 1;
        }
        return count;
    }
    public static void postNiftyInfo(Context context, String gdo_id, Object obj){
    }
}
