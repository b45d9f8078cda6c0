/*
 * Searches golf clubs through the web API on a background thread. It uses a play mode and a
 * JSON-encoded search condition taken from the argument Bundle, and caches the last delivered
 * result. onStartLoading redelivers that cache and reloads when content changed or no result is
 * held. onStopLoading cancels the task, and onReset also drops the cache.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.loader;

import android.content.Context;
import android.os.Bundle;

import androidx.loader.content.AsyncTaskLoader;

import jp.co.bradetix.android.golf.smartgolfnavi.grade.PlayMode;
import jp.co.bradetix.android.golf.smartgolfnavi.utils.BundleValues;
import jp.co.bradetix.android.golf.smartgolfnavi.utils._Log;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.SearchCondition;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.SmartGolfApi;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.WebApiV4Client;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.json.GolfClubInfoList;

public class GolfClubInfoListLoader extends AsyncTaskLoader<GolfClubInfoList> {

    public static final String KEY_USER_ID = "userId";
    public static final String KEY_PREFECTURE = "prefecture";
    public static final String KEY_SEARCH_CONDITION = "courseSearchCondition";
    public static final String KEY_KEYWORD = "keyword";
    public static final String KEY_PLAY_MODE = "playmode";
    public static final String KEY_FAVORITE = "favorite";
    public static final String KEY_GROUP_ID = "groupId";

    private static final String TAG = "c";
    private GolfClubInfoList golfClubInfoList;
    private Bundle args;

    public GolfClubInfoListLoader(Context context, Bundle args) {
        super(context);
        this.args = args;
    }

    @Override
    public void deliverResult(GolfClubInfoList data) {
        _Log.info("deliverResult");
        // Drops results that arrive after reset instead of caching them again.
        if (isReset()) {
            return;
        }
        golfClubInfoList = data;
        super.deliverResult(data);
    }

    @Override
    public GolfClubInfoList loadInBackground() {
        _Log.infoTagged(TAG, "loadInBackground()");
        String id = BundleValues.getStringOrDefault(args, KEY_USER_ID, "");
        // Read with getInt directly, so a missing play mode gives code 0, which fromCode turns
        // into PLAY_MODE_UNKNOWN.
        int playModeCode = args.getInt(KEY_PLAY_MODE, 0);
        // The condition travels through the Bundle as a JSON string; when it is absent, an empty
        // string is handed to SearchCondition.fromJson.
        String searchConditionJson = BundleValues.getStringOrDefault(args, KEY_SEARCH_CONDITION, "");
        PlayMode playMode = PlayMode.fromCode(playModeCode);
        // Decoding happens before the try block, so an exception thrown here is not turned into a
        // null result.
        SearchCondition searchCondition = SearchCondition.fromJson(searchConditionJson);

        SmartGolfApi api = new WebApiV4Client(id);
        GolfClubInfoList result;
        try {
            result = api.getGolfClubInfoList(searchCondition, 0, playMode);
        } catch (Exception e) {
            // Failures of the search request itself come back as null, with nothing logged.
            result = null;
        }
        return result;
    }

    @Override
    public void onCanceled(GolfClubInfoList data) {
        _Log.infoTagged(TAG, "onCanceled");
        super.onCanceled(data);
    }

    @Override
    protected void onReset() {
        _Log.infoTagged(TAG, "onReset");
        super.onReset();
        onStopLoading();
        if (golfClubInfoList != null) {
            golfClubInfoList = null;
        }
    }

    @Override
    protected void onStartLoading() {
        _Log.infoTagged(TAG, "onStartLoading");
        if (golfClubInfoList != null) {
            deliverResult(golfClubInfoList);
        }
        // With the cache empty, including after a null result, every start issues a new search.
        if (takeContentChanged() || golfClubInfoList == null) {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        _Log.infoTagged(TAG, "onStopLoading");
        cancelLoad();
    }
}
