/*
 * Golf club finder screen. onCreate reads the title, icon, play mode, next activity and a JSON
 * search condition from the extras, then onSearch restarts loader 0 with the user's access id. On
 * a result, loaderCallbacks refill clubs, rebuild the grade-filtered items and post showClubList;
 * on null data they send MSG_LOAD_ERROR, whose alert finishes the activity. onSearchReset fills
 * the same lists from HistoryStore. The list fragment reads items through a provider set in
 * onResume and cleared in onPause, and a confirmed pick is added to history and passed to
 * launchNextOrFinish.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.presentation.search;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import java.util.ArrayList;
import java.util.List;

import jp.co.bradetix.android.golf.smartgolfnavi.AppResources;
import jp.co.bradetix.android.golf.smartgolfnavi.HistoryStore;
import jp.co.bradetix.android.golf.smartgolfnavi.ProgressDialogs;
import jp.co.bradetix.android.golf.smartgolfnavi.frame.NavigationHelper;
import jp.co.bradetix.android.golf.smartgolfnavi.grade.PlayMode;
import jp.co.bradetix.android.golf.smartgolfnavi.loader.GolfClubInfoListLoader;
import jp.co.bradetix.android.golf.smartgolfnavi.presentation.BaseAppCompatActivity;
import jp.co.bradetix.android.golf.smartgolfnavi.preference.UserPreferences;
import jp.co.bradetix.android.golf.smartgolfnavi.utils.ActivityHelper;
import jp.co.bradetix.android.golf.smartgolfnavi.utils.DialogHelper;
import jp.co.bradetix.android.golf.smartgolfnavi.utils._Log;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.SearchCondition;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.json.GolfClubInfo;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.json.GolfClubInfoList;

public class GolfClubFindActivity
    extends BaseAppCompatActivity
    implements CourseSearchFragment.OnSearchConditionSelectedListener {
    private static final String TAG = GolfClubFindActivity.class.getSimpleName();

    /**
     * These keys are written by createArguments and read back in onCreate, so both sides must use
     * the same constants.
     */
    private static final String EXTRA_TITLE = "extra_title";
    private static final String EXTRA_TITLE_ICON = "extra_title_icon";
    private static final String EXTRA_PLAY_MODE = "extra_play_mode";
    private static final String EXTRA_NEXT_ACTIVITY = "extra_next_activity";
    private static final String EXTRA_COURSE_SEARCH_CONDITION = "extra_course_search_condition";

    static final boolean CLUB_SEARCH_ENABLED = true;

    /**
     * Message sent to handler when the loader delivers no data.
     */
    static final int MSG_LOAD_ERROR = 1;

    CourseSearchFragment searchFragment;
    /**
     * Decoded from the extras in onCreate. It stays null when the activity starts without extras,
     * and is then passed to onSearch as null.
     */
    SearchCondition searchCondition;
    GolfClubListFragment clubListFragment;

    PlayMode playMode;

    /**
     * Class name of the activity to open after a pick; null or empty means the club is returned to
     * the caller instead.
     */
    String nextActivityName;
    GolfClubItem selectedClub;
    /**
     * clubs holds the raw records so that a picked row can be matched back by id for history;
     * items holds the filtered rows the list shows. Both are final and refilled in place, so the
     * provider given to the list always sees their current contents.
     */
    final List<GolfClubInfo> clubs;
    final List<GolfClubItem> items;

    public GolfClubFindActivity() {
        searchCondition = null;

        clubs = new ArrayList<>();
        items = new ArrayList<>();
    }

    /**
     * Builds the extras that onCreate expects. The condition is stored as JSON and a null
     * nextActivity leaves its key out. playMode must not be null, because getCode() is called on
     * it.
     */
    public static Bundle createArguments(PlayMode playMode, String title, int titleIcon
        , Class<? extends Activity> nextActivity, SearchCondition searchCondition) {

        String encodedCondition = SearchCondition.toJson(searchCondition);

        Bundle args = new Bundle();
        args.putString(EXTRA_TITLE, title);
        args.putInt(EXTRA_TITLE_ICON, titleIcon);
        if (nextActivity != null) {
            args.putString(EXTRA_NEXT_ACTIVITY, nextActivity.getName());
        }
        args.putInt(EXTRA_PLAY_MODE, playMode.getCode());
        args.putString(EXTRA_COURSE_SEARCH_CONDITION, encodedCondition);
        return args;
    }

    /**
     * The extras come from SearchSession.createArgsWithMode. If a next activity name is set, that
     * activity is started and this one stays open; otherwise the extras go back as a RESULT_OK
     * result and this activity finishes.
     */
    void launchNextOrFinish() {
        if (selectedClub == null) {
            return;
        }

        Bundle args = SearchSession.createArgsWithMode(selectedClub, playMode);

        Intent intent = new Intent();
        intent.putExtras(args);

        // An empty name counts as none: with nextActivityName "" the result is returned instead of
        // an activity being started.
        if (nextActivityName != null && !nextActivityName.isEmpty()) {
            intent.setClassName(getPackageName(), nextActivityName);
            this.startActivity(intent);
        } else {
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    void showClubList() {
        replaceFragment(clubListFragment);
    }

    void replaceFragment(Fragment fragment) {
        FragmentTransaction tx = getSupportFragmentManager().beginTransaction();
        tx.replace(AppResources.ViewIds.fragmentContainer, fragment);
        // Unlike commit, commitAllowingStateLoss does not throw when it runs after the activity
        // state has been saved.
        tx.commitAllowingStateLoss();
    }

    void showLoadError() {
        String message = getResources().getString(AppResources.StringIds.loadErrorMessage);
        _Log.info(message);

        DialogHelper dialogHelper = new DialogHelper(this);
        dialogHelper.showAlertWithListener(AppResources.StringIds.loadErrorTitle
            , AppResources.StringIds.loadErrorMessage
            , AppResources.StringIds.loadErrorButton
            , new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, final int which) {
                    finish();
                }
            });
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onSearchReset() {
        // 履歴を読み込み.
        HistoryStore history = new HistoryStore(this);
        // Shows the stored history in place of search results, using the same lists and grade
        // filter as a loader result.
        List<GolfClubInfo> histories = history.getHistories();

        clubs.clear();
        items.clear();

        // With no history both lists stay empty, and the list fragment shows its empty hint text.
        if (histories != null) {
            clubs.addAll(histories);

            GolfClubItems.buildItems(clubs, items, new GradeFilter(playMode));
        }

        showClubList();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(AppResources.LayoutIds.activityGolfClubFind);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(AppResources.StringIds.golfClubFindTitle);

        final Intent intent = getIntent();
        final Bundle args = intent.getExtras();
        if (args != null) {
            String title = args.getString(EXTRA_TITLE);
            if (title != null) {
                getSupportActionBar().setTitle(title);
            }

            // A missing icon reads as 0, and only a positive id is set as the logo.
            int iconRes = args.getInt(EXTRA_TITLE_ICON, 0);
            if (iconRes > 0) {
                getSupportActionBar().setLogo(iconRes);
            }

            // A missing play mode reads as code 0, the same as when there are no extras at all.
            this.playMode = PlayMode.fromCode(args.getInt(EXTRA_PLAY_MODE, 0));

            this.nextActivityName = args.getString(EXTRA_NEXT_ACTIVITY);

            String encodedCondition = args.getString(EXTRA_COURSE_SEARCH_CONDITION);
            this.searchCondition = SearchCondition.fromJson(encodedCondition);
        } else {
            // No extras at all: read the play mode as code 0, like an absent extra.
            this.playMode = PlayMode.fromCode(0);
        }

        ActivityHelper.setHideKeyboardOnTouch(this);

        // New fragments are created on each onCreate. The list fragment is not on screen until
        // showClubList runs, after a load or a history reset.
        searchFragment = new CourseSearchFragment();
        clubListFragment = new GolfClubListFragment();

        onSearch(searchCondition);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // While paused, the list fragment has no provider or listener, so a pick confirmed then is
        // not delivered; onResume installs fresh ones.
        clubListFragment.setItemsProvider(null);
        clubListFragment.setSelectionListener(null);
    }

    @Override
    protected void onResume() {
        super.onResume();

        NavigationHelper.trackActivity(this);

        // Returns the live items list, not a copy, so a rebuilt list appears on the fragment's
        // next refresh.
        clubListFragment.setItemsProvider(new GolfClubListFragment.ItemsProvider() {
            @Override
            public List<GolfClubItem> getItems() {
                return items;
            }
        });
        clubListFragment.setSelectionListener(new GolfClubListFragment.SelectionListener() {
            @Override
            public void onClubSelected(GolfClubItem club) {
                // Must be set before the call, because launchNextOrFinish returns early when it is
                // null. The picked club goes to the front of the history.
                selectedClub = club;
                // Matches the row back to its raw record by id; each record with that id is added
                // to history.
                for (GolfClubInfo info : clubs) {
                    if (info.getGolfClubId() == club.id) {
                        new HistoryStore(GolfClubFindActivity.this).addHistory(info);
                    }
                }
                launchNextOrFinish();
            }
        });
    }

    /**
     * ゴルフ場リストの表示を更新する。
     *
     * @param condition 検索条件
     */
    @Override
    public void onSearch(SearchCondition condition) {
        UserPreferences prefs = new UserPreferences(this);
        // Without an access id nothing is loaded and no list is shown.
        if (!prefs.hasAccessId()) {
            return;
        }

        // ロード処理実行開始
        String encodedCondition = SearchCondition.toJson(condition);

        Bundle args = new Bundle();
        args.putString("userId", prefs.getAccessId());
        args.putInt("playmode", playMode.getCode());
        args.putString("courseSearchCondition", encodedCondition);
        // restartLoader replaces any loader with id 0, so each onSearch call that passes the
        // access id check leads to a fresh onCreateLoader call and a fresh load.
        getSupportLoaderManager().restartLoader(0, args,
            loaderCallbacks);
    }

    /**
     * Handles only MSG_LOAD_ERROR; other codes return false, so the handler's default handling
     * runs. The handler below is built on the thread that creates the activity.
     */
    final Handler.Callback handlerCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(final Message msg) {
            switch (msg.what) {
                case MSG_LOAD_ERROR:
                    showLoadError();
                    return true;
                default:
                    return false;
            }
        }
    };

    // コールバックを使うときの実装メソッドを持つ Handler を生成して、変数に保持しておきます
    final Handler handler = new Handler(handlerCallback);

    final LoaderManager.LoaderCallbacks<GolfClubInfoList> loaderCallbacks =
        new LoaderManager.LoaderCallbacks<GolfClubInfoList>() {
            @Override
            public Loader<GolfClubInfoList> onCreateLoader(final int id, final Bundle args) {
                // ロード処理開始
                ProgressDialogs.showProgress(GolfClubFindActivity.this
                    , AppResources.StringIds.loadingMessage);
                // The progress dialog shown here is dismissed at the start of onLoadFinished,
                // before the null check, so it also closes when a load fails.
                return new GolfClubInfoListLoader(GolfClubFindActivity.this, args);
            }

            @Override
            public void onLoadFinished(final Loader<GolfClubInfoList> loader
                , final GolfClubInfoList data) {
                _Log.infoTagged(TAG, "onLoadFinished. data: " + data);
                // ロード処理終了

                ProgressDialogs.dismissProgress(GolfClubFindActivity.this);

                // A null result keeps the previous clubs and items and reports the error through
                // the handler message.
                if (data == null) {
                    handler.sendEmptyMessage(MSG_LOAD_ERROR);
                    return;
                }

                // buildItems clears items itself, so only clubs needs clearing here.
                clubs.clear();
                clubs.addAll(data.get());

                GolfClubItems.buildItems(clubs, items, new GradeFilter(playMode));

                // Runs from the handler after onLoadFinished returns, not inside the callback.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        showClubList();
                    }
                });
            }

            @Override
            public void onLoaderReset(final Loader<GolfClubInfoList> loader) {
                // A reset only logs; clubs and items keep their last contents.
                _Log.infoTagged(TAG, "onLoaderReset.");
            }
        };
}
