/*
 * Loads the area list for an optional country from the web API off the main thread, and keeps the
 * last delivered list so a restarted loader can hand it back at once. onStartLoading redelivers
 * that cache and forces loadInBackground when there is none or content changed. loadInBackground
 * reads the user id and country id from the argument Bundle, and onReset cancels any running load
 * and drops the cache.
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
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.json.AreaList;

public class AreaListLoader extends AsyncTaskLoader<AreaList> {

    public static final String KEY_USER_ID = "userId";
    /**
     * Absent keys give an empty user id and a null country id, and the null is passed on to the
     * API as is.
     */
    public static final String KEY_COUNTRY_ID = "AreaListLoader_CountryId";

    private static final String TAG = AreaListLoader.class.getSimpleName();
    private AreaList areaList;
    private Bundle args;

    public AreaListLoader(Context context, Bundle args) {
        super(context);
        this.args = args;
    }

    @Override
    public void deliverResult(AreaList data) {
        _Log.info("deliverResult");
        // A result that arrives after reset is neither cached nor delivered.
        if (isReset()) {
            return;
        }
        areaList = data;
        super.deliverResult(data);
    }

    @Override
    public AreaList loadInBackground() {
        _Log.infoTagged(TAG, "loadInBackground()");
        String id = BundleValues.getStringOrDefault(args, KEY_USER_ID, "");
        Integer countryId = BundleValues.getIntegerOrDefault(args, KEY_COUNTRY_ID, null);

        SmartGolfApi api = new WebApiV4Client(id);
        AreaList result;
        try {
            result = api.getAreaList(countryId, new UserPreferences(getContext().getApplicationContext()));
        } catch (Exception e) {
            // Any exception from the request yields null, which is delivered like a normal result
            // and is not logged.
            result = null;
        }
        return result;
    }

    @Override
    public void onCanceled(AreaList data) {
        _Log.infoTagged(TAG, "onCanceled");
        super.onCanceled(data);
    }

    @Override
    protected void onReset() {
        _Log.infoTagged(TAG, "onReset");
        super.onReset();
        onStopLoading();
        if (areaList != null) {
            areaList = null;
        }
    }

    @Override
    protected void onStartLoading() {
        _Log.infoTagged(TAG, "onStartLoading");
        if (areaList != null) {
            deliverResult(areaList);
        }
        // A null cache, such as after a failed load, always triggers a new request on the next
        // start.
        if (takeContentChanged() || areaList == null) {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        _Log.infoTagged(TAG, "onStopLoading");
        cancelLoad();
    }
}
