/*
 * Country list loader callbacks bound to one CourseSearchFragment, which wrap the load in a
 * progress dialog. onCreateLoader posts showProgress and returns a CountryListLoader for the given
 * Bundle. onLoadFinished saves a non-null CountryList in UserPreferences, then posts a runnable
 * that dismisses the dialog and refills the country spinner. Both dialog calls use the fragment's
 * activity as it is when the callback runs.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.presentation.search;

import android.os.Bundle;
import android.os.Handler;

import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import jp.co.bradetix.android.golf.smartgolfnavi.AppResources;
import jp.co.bradetix.android.golf.smartgolfnavi.ProgressDialogs;
import jp.co.bradetix.android.golf.smartgolfnavi.loader.CountryListLoader;
import jp.co.bradetix.android.golf.smartgolfnavi.preference.UserPreferences;
import jp.co.bradetix.android.golf.smartgolfnavi.utils._Log;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.json.CountryList;

/**
 * 国リストのローダを管理する。
 * ・ロード開始
 * ・ロード開始時の処理
 * ・ロード完了時の処理
 * ・ローダーリセット時の処理
 */
public class CountryLoaderCallbacks implements LoaderManager.LoaderCallbacks<CountryList> {
    private static final String TAG = "b";

    private CourseSearchFragment fragment;

    public CountryLoaderCallbacks(final CourseSearchFragment f) {
        fragment = f;
    }

    @Override
    public void onLoadFinished(final Loader<CountryList> loader, final CountryList data) {
        _Log.infoTagged(TAG, "onLoadFinished. data: " + data);
        // ロード処理終了

        final CourseSearchFragment f = fragment;
        final FragmentActivity activity = f.getActivity();

        if (data != null) {
            // With null data the stored list stays as it was.
            new UserPreferences(activity.getApplicationContext()).setCountryList(data.get());
        }

        // Fragment 側のメソッド呼び出し.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                // Dismissed on every finish, whether data is null or not, which closes the dialog
                // posted from onCreateLoader.
                ProgressDialogs.dismissProgress(activity);

                f.populateCountrySpinner();
            }
        });
    }

    @Override
    public void onLoaderReset(final Loader<CountryList> loader) {
    }

    @Override
    public Loader<CountryList> onCreateLoader(final int id, final Bundle args) {
        final FragmentActivity activity = fragment.getActivity();

        // Posted, so the dialog appears when the message queue next runs, after onCreateLoader has
        // returned.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                // ロード処理開始
                ProgressDialogs.showProgress(activity, AppResources.StringIds.loadingMessage);
            }
        });

        return new CountryListLoader(activity, args);
    }
}
