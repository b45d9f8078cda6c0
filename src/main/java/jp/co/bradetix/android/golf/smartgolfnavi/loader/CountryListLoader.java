/*
 * Fetches the country list from the web API on a background thread for the user id in the argument
 * Bundle, and caches the last delivered list across stops and restarts. onStartLoading hands back
 * the cache and starts a fresh load only when content changed or nothing is cached. onStopLoading
 * and onReset cancel the running task, and onReset also discards the cache.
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
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.json.CountryList;

public class CountryListLoader extends AsyncTaskLoader<CountryList> {

    /**
     * When this key is absent, the client is built with an empty user id.
     */
    public static final String KEY_USER_ID = "userId";


    private static final String TAG = CountryListLoader.class.getSimpleName();
    private CountryList countryList;
    private Bundle args;

    public CountryListLoader(Context context, Bundle args) {
        super(context);
        this.args = args;
    }

    @Override
    public void deliverResult(CountryList data) {
        _Log.info("deliverResult");
        // Once reset, late results are discarded so the cleared cache stays empty.
        if (isReset()) {
            return;
        }
        countryList = data;
        super.deliverResult(data);
    }

    @Override
    public CountryList loadInBackground() {
        _Log.infoTagged(TAG, "loadInBackground()");
        String id = BundleValues.getStringOrDefault(args, KEY_USER_ID, "");

        SmartGolfApi api = new WebApiV4Client(id);
        CountryList result;
        try {
            result = api.getCountryList(new UserPreferences(getContext().getApplicationContext()));
        } catch (Exception e) {
            // Request failures are swallowed and reach the callbacks as a null list.
            result = null;
        }
        return result;
    }

    @Override
    public void onCanceled(CountryList data) {
        _Log.infoTagged(TAG, "onCanceled");
        super.onCanceled(data);
    }

    @Override
    protected void onReset() {
        _Log.infoTagged(TAG, "onReset");
        super.onReset();
        onStopLoading();
        if (countryList != null) {
            countryList = null;
        }
    }

    @Override
    protected void onStartLoading() {
        _Log.infoTagged(TAG, "onStartLoading");
        // Redelivering first lets a returning screen show the cached list at once, even when a
        // reload follows.
        if (countryList != null) {
            deliverResult(countryList);
        }
        if (takeContentChanged() || countryList == null) {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        _Log.infoTagged(TAG, "onStopLoading");
        cancelLoad();
    }
}
