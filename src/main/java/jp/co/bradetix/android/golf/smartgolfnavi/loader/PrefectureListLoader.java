/*
 * Loads the prefecture list, narrowed by optional country and area ids, from the web API on a
 * background thread, and caches the last list it delivers. onStartLoading hands back that cache
 * and forces a reload when there is none or content changed. loadInBackground pulls the ids and
 * the user id from the argument Bundle, and onReset cancels work and clears the cache.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.loader;

import android.content.Context;
import android.os.Bundle;

import androidx.loader.content.AsyncTaskLoader;

import jp.co.bradetix.android.golf.smartgolfnavi.preference.UserPreferences;
import jp.co.bradetix.android.golf.smartgolfnavi.utils.BundleValues;
import jp.co.bradetix.android.golf.smartgolfnavi.utils._Log;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.SmartGolfApi;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.WebApiV4Client;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.json.PrefectureList;

public class PrefectureListLoader extends AsyncTaskLoader<PrefectureList> {

    public static final String KEY_USER_ID = "userId";
    /**
     * Key names carry the class name as a prefix; either id may be left out, and it then reaches
     * the API as null.
     */
    public static final String KEY_COUNTRY_ID = "PrefectureListLoader_CountryId";
    public static final String KEY_AREA_ID = "PrefectureListLoader_AreaId";

    private static final String TAG = "d";
    private PrefectureList prefectureList;
    private Bundle args;

    public PrefectureListLoader(Context context, Bundle args) {
        super(context);
        this.args = args;
    }

    @Override
    public void deliverResult(PrefectureList data) {
        _Log.info("deliverResult");
        // Results landing after reset are ignored so the cache stays cleared.
        if (isReset()) {
            return;
        }
        prefectureList = data;
        super.deliverResult(data);
    }

    @Override
    public PrefectureList loadInBackground() {
        _Log.infoTagged(TAG, "loadInBackground()");
        String id = BundleValues.getStringOrDefault(args, KEY_USER_ID, "");
        Integer countryId = BundleValues.getIntegerOrDefault(args, KEY_COUNTRY_ID, null);
        Integer areaId = BundleValues.getIntegerOrDefault(args, KEY_AREA_ID, null);

        SmartGolfApi api = new WebApiV4Client(id);
        PrefectureList result;
        try {
            result = api.getPrefectureList(countryId, areaId, new UserPreferences(getContext().getApplicationContext()));
        } catch (Exception e) {
            // Unlike the other list loaders, the failure is logged before null is returned as the
            // result.
            _Log.infoTagged(TAG, "getPrefectureList failed: " + e);
            result = null;
        }
        return result;
    }

    @Override
    public void onCanceled(PrefectureList data) {
        _Log.infoTagged(TAG, "onCanceled");
        super.onCanceled(data);
    }

    @Override
    protected void onReset() {
        _Log.infoTagged(TAG, "onReset");
        super.onReset();
        onStopLoading();
        if (prefectureList != null) {
            prefectureList = null;
        }
    }

    @Override
    protected void onStartLoading() {
        _Log.infoTagged(TAG, "onStartLoading");
        if (prefectureList != null) {
            deliverResult(prefectureList);
        }
        // After a failed load the cache is null, so the next start always retries the request.
        if (takeContentChanged() || prefectureList == null) {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        _Log.infoTagged(TAG, "onStopLoading");
        cancelLoad();
    }
}
