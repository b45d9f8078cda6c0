/*
 * Prefecture list loader callbacks bound to one CourseSearchFragment. onCreateLoader returns a
 * PrefectureListLoader for the fragment's activity and the Bundle from the LoaderManager.
 * onLoadFinished saves a non-null PrefectureList in UserPreferences before posting
 * populatePrefectureSpinner to the fragment. No progress dialog is shown, and onLoaderReset does
 * nothing.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.presentation.search;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import jp.co.bradetix.android.golf.smartgolfnavi.loader.PrefectureListLoader;
import jp.co.bradetix.android.golf.smartgolfnavi.preference.UserPreferences;
import jp.co.bradetix.android.golf.smartgolfnavi.utils._Log;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.json.PrefectureList;

/**
 * 都道府県リストのローダを管理する。
 * ・ロード開始
 * ・ロード開始時の処理
 * ・ロード完了時の処理
 * ・ローダーリセット時の処理
 */
public class PrefectureLoaderCallbacks implements LoaderManager.LoaderCallbacks<PrefectureList> {
    private static final String TAG = "c";

    /**
     * Its activity is looked up again at each callback, both for the loader context and for the
     * preferences.
     */
    private CourseSearchFragment fragment;

    public PrefectureLoaderCallbacks(final CourseSearchFragment f) {
        fragment = f;
    }

    @Override
    public Loader<PrefectureList> onCreateLoader(final int id, final Bundle args) {
        FragmentActivity activity = fragment.getActivity();

        return new PrefectureListLoader(activity, args);
    }

    @Override
    public void onLoadFinished(final Loader<PrefectureList> loader, final PrefectureList data) {
        _Log.infoTagged(TAG, "onLoadFinished. data: " + data);
        // ロード処理終了

        final CourseSearchFragment f = fragment;
        final Context activity = f.getActivity();

        if (data != null) {
            // A null result skips the save; the spinner refresh is still posted.
            new UserPreferences(activity.getApplicationContext()).setPrefectureList(data.get());
        }

        // Fragment 側のメソッド呼び出し.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                // Runs from the handler after onLoadFinished returns.
                f.populatePrefectureSpinner();
            }
        });
    }

    @Override
    public void onLoaderReset(final Loader<PrefectureList> loader) {

    }
}
