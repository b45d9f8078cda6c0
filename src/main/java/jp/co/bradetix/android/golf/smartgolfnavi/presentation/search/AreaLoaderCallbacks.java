/*
 * Area list loader callbacks bound to one CourseSearchFragment. onCreateLoader returns an
 * AreaListLoader for the fragment's activity and the Bundle given to the LoaderManager.
 * onLoadFinished stores a non-null AreaList in UserPreferences, then posts populateAreaSpinner to
 * the fragment, so the spinner refresh runs after the save. onLoaderReset does nothing.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.presentation.search;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import jp.co.bradetix.android.golf.smartgolfnavi.loader.AreaListLoader;
import jp.co.bradetix.android.golf.smartgolfnavi.preference.UserPreferences;
import jp.co.bradetix.android.golf.smartgolfnavi.utils._Log;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.json.AreaList;

/**
 * エリアリストのローダを管理する。
 * ・ロード開始
 * ・ロード開始時の処理
 * ・ロード完了時の処理
 * ・ローダーリセット時の処理
 *
 * 　LoaderManager に登録することを目的として、
 * 　LoaderCallbacks インタフェースを実装している。
 */
public class AreaLoaderCallbacks implements LoaderManager.LoaderCallbacks<AreaList> {
    private static final String TAG = "a";

    /**
     * getActivity() is called on this fragment at every callback rather than cached in a field.
     */
    private CourseSearchFragment fragment;

    public AreaLoaderCallbacks(final CourseSearchFragment f) {
        fragment = f;
    }

    @Override
    public Loader<AreaList> onCreateLoader(final int id, final Bundle args) {
        FragmentActivity activity = fragment.getActivity();

        return new AreaListLoader(activity, args);
    }

    @Override
    public void onLoadFinished(final Loader<AreaList> loader, final AreaList data) {
        _Log.infoTagged(TAG, "onLoadFinished. data: " + data);
        // ロード処理終了

        final CourseSearchFragment f = fragment;
        final Context activity = f.getActivity();

        if (data != null) {
            // A null result skips the save, but the spinner refresh is still posted.
            new UserPreferences(activity.getApplicationContext()).setAreaList(data.get());
        }

        // Fragment 側のメソッド呼び出し.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                f.populateAreaSpinner();
            }
        });
    }

    @Override
    public void onLoaderReset(final Loader<AreaList> loader) {
    }
}
