/*
 * Reads and writes News rows for notification badges through DatabaseManager. The main path is
 * getNotificationList, which loads the rows of one badge_type and keeps those whose time window
 * and app-version range both pass, marking them as existing. As a side effect of reading, it
 * deletes the other rows from the database. The write helpers pass a row straight to
 * DatabaseManager and return its result, or -1 when the context is null.
 */
package jp.co.bradetix.android.golf.score.model;

import android.content.Context;

import java.util.ArrayList;

import jp.co.bradetix.android.golf.score.database.DatabaseManager;
import jp.co.bradetix.android.golf.score.entity.News;
import jp.co.bradetix.android.golf.score.utils.DateTimeUtils;
import jp.co.bradetix.android.golf.score.utils.PackageUtils;
import jp.co.bradetix.android.golf.score.utils.Utilities;

public class NotificationModel {

    public static final int TYPE_NOTIFICATION = 0;
    public static final int TYPE_TOP_NOTIFICATION = 1;
    public static final int TYPE_PRESENT = 2;

    /**
     * Returns null when context or badgeId is null. Otherwise it returns whatever the single-row
     * selection by badge_id yields.
     */
    public News getNotification(Context context, String badgeId) {
        News news = null;
        if (context != null && badgeId != null) {
            String whereClause = "badge_id=?";
            String[] whereArgs = new String[]{badgeId};
            news = (News) DatabaseManager.getSelectionItem(context, News.class, whereClause, whereArgs, null);
        }
        return news;
    }

    /**
     * Returns null when context is null or the query gives null. Otherwise it returns a new list,
     * possibly empty, of the rows that passed.
     */
    public ArrayList<News> getNotificationList(Context context, int badgeType) {
        if (context == null) {
            return null;
        }

        String whereClause = "badge_type=?";
        String[] whereArgs = new String[]{String.valueOf(badgeType)};

        ArrayList<News> listNotification = (ArrayList<News>) DatabaseManager.getSelectionList(context, News.class,
                whereClause, whereArgs, null);
        if (listNotification == null)
            return null;

        // The app version is read once and compared with each row's android_min and android_max.
        String appVersion = Utilities.getInstance().getAppVersion(context);
        ArrayList<News> listNews = new ArrayList<News>();
        for (int i = 0, size = listNotification.size(); i < size; i++) {
            News news = listNotification.get(i);
            boolean compareDate = DateTimeUtils.conpareTime(news.start_time, news.end_time);
            boolean compareVersion = PackageUtils.conpareVersionName(news.android_min, appVersion, news.android_max);
            // check date and exist notify before show.
            // Every valid row is kept: callers match stored rows by badge_id, and loadNews stores
            // again any row it does not find here. Only rows that fail the filter are deleted.
            if (compareVersion && compareDate) {
                // exist is set only on the returned objects; this method does not write it back to
                // the database.
                news.exist = true;
                listNews.add(news);
            } else {
                // The delete goes to the database, not to the already loaded list, so the loop's
                // indices and size stay valid.
                deleteNotification(context, news);
            }
        }

        return listNews;
    }

    public long updateNotification(Context context, News news) {
        long result = -1;
        if (context == null) {
            return result;
        }

        result = DatabaseManager.update(context, news);
        return result;
    }

    public long insertNotification(Context context, News news) {
        long result = -1;
        if (context == null) {
            return result;
        }
        result = DatabaseManager.insert(context, news);
        return result;
    }

    public long deleteNotification(Context context, News news) {
        long result = -1;
        if (context == null) {
            return result;
        }

        result = DatabaseManager.delete(context, news);
        return result;
    }
}
