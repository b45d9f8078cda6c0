/*
 * Builds a watch-bound GolfClubInfo from the round state and a chosen golf club on a background
 * task, writes it out through WatchSendFileManager and tells a listener whether that worked. start
 * pairs the callable from createGolfClubInfoCallable with the callback from createResultCallback
 * in a CallableAsyncTask. isTaskRunning keeps a second run from starting and drops stale task
 * references, and cancel stops a running task and, once a file manager exists, empties its work
 * directory. fileManager is static and assigned on the background thread, so every instance shares
 * the one created last.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.watch;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import jp.co.bradetix.android.golf.base.Converter;
import jp.co.bradetix.android.golf.base.async.CallableAsyncTask;
import jp.co.bradetix.android.golf.smartgolfnavi.data.Course;
import jp.co.bradetix.android.golf.smartgolfnavi.frame.AppState;
import jp.co.bradetix.android.golf.smartgolfnavi.presentation.search.GolfClubItem;
import jp.co.bradetix.android.golf.wear.WatchSendFileManager;
import jp.co.bradetix.android.golf.wear.data.Advice;
import jp.co.bradetix.android.golf.wear.data.CourseMasterData;
import jp.co.bradetix.android.golf.wear.data.GolfClubInfo;
import jp.co.bradetix.android.golf.wear.data.PinPosition;
import jp.co.bradetix.android.golf.wear.data.TodaysCondition;

import cache.Cell;

public class GolfClubInfoSender {

    /**
     * タスクの実行に必要な情報
     */
    private Context context;
    private AppState roundData;
    private GolfClubItem searchData;
    private String title;

    /** 非同期処理*/
    private jp.co.bradetix.android.golf.base.async.CallableAsyncTask task;
    /** ファイル作成クラス */
    private static WatchSendFileManager fileManager;

    /**
     * Only stores the inputs; nothing is read from roundData or searchData until the task runs.
     */
    public GolfClubInfoSender(Context context, AppState roundData, GolfClubItem searchData, String title) {
        this.context = context;
        this.roundData = roundData;
        this.searchData = searchData;
        this.title = title;
    }

    /**
     * バックグラウンド処理[スマートウォッチ送信型GolfClubInfoの作成]の実行結果を受け取ってListener経由でコールバック
     * @param listener Nullable コールバックリスナー
     * @return バックグラウンド処理のコールバック
     */
    private CallableAsyncTask.ResultCallback<GolfClubInfo> createResultCallback(
            final Converter<Void, Boolean> listener) {
        return new CallableAsyncTask.ResultCallback<GolfClubInfo>() {
            @Override
            public void onResult(
                    GolfClubInfo golfClubInfo,
                    Exception ex) {
                // Dropped before the listener check, so the reference is released even when no
                // listener was passed.
                task = null;
                if (listener == null) {
                    return;
                }
                // Only a null result counts as failure; the ex argument is not looked at.
                if (golfClubInfo == null) {
                    // GolfClubInfo情報生成エラー
                    listener.convert(Boolean.FALSE);
                } else {
                    // 作成完了
                    listener.convert(Boolean.TRUE);
                }
            }
        };
    }

    /**
     * Static, so the callable reads everything through its parameters and never through instance
     * fields, apart from the shared static fileManager.
     */
    private static Callable<GolfClubInfo> createGolfClubInfoCallable(final Context context, final AppState roundData, final GolfClubItem searchData, final String title) {
        return new Callable<GolfClubInfo>() {
            @Override
            public GolfClubInfo call() throws Exception {
                /* 実行開始時点の試合データでAdviceリスト作成 */
                List<Advice> adviceList = new ArrayList<>();
                /* 実行開始時点の試合データでPinPositionリスト作成 */
                List<PinPosition> pinPositionList = new ArrayList<>();
                /* 実行開始時点の試合データでコースリスト作成 */
                List<CourseMasterData> courseList = new ArrayList<>();
                /* マスター情報からコース名を取得 */
                List<Course> courses = roundData.getDataProvider().courses;
                // The course count bounds the outer loop below, so course indices there line up
                // with positions in courseList.
                int courseCount = courses.size();
                for (Course course : courses) {
                    courseList.add(new CourseMasterData(course.courseId, course.name));
                }

                for (int courseIndex = 0; courseIndex < courseCount; ++courseIndex) {
                    // Nine holes per course: with two courses the loops make 18 lookups of pins
                    // and advice.
                    for (int holeIndex = 0; holeIndex < 9; ++holeIndex) {
                        /* ピン位置情報 */
                        Cell target = roundData.getPinStore().getEntry(courseIndex, holeIndex, null);
                        /* アドバイス情報 */
                        String advice = roundData.getAdvices().getOrDefault(courseIndex, holeIndex, null);
                        // Holes with no advice or no pin entry add nothing, so either list may be
                        // shorter than courseCount times nine, or empty.
                        if (advice != null) {
                            adviceList.add(new Advice(courseIndex, holeIndex, advice));
                        }
                        if (target != null) {
                            // スマートウォッチ用のピンポジション情報に変換
                            // A pin cell holds (x, y, greenIndex) as (type, value, extra).
                            PinPosition pinPosition = new PinPosition(courseIndex, holeIndex, target.extra, target.type, target.value);
                            pinPositionList.add(pinPosition);
                        }
                    }
                }

                GolfClubInfo golfClubInfo;
                // A new manager for each run, stored in the static field so cancel can clear the
                // files this run wrote.
                fileManager = new WatchSendFileManager(context);
                /*変換後のGolfClubInfoインスタンス作成*/
                golfClubInfo = new GolfClubInfo(
                        searchData.id,
                        searchData.name,
                        searchData.grade.getCode(),
                        new TodaysCondition(pinPositionList, adviceList),
                        courseList,
                        title
                );
                /* ファイル作成 */
                if (!fileManager.makeGolfClubInfoFile(golfClubInfo)) {
                    /* ファイル生成エラー時は、作成済みのファイルを全削除して終了 */
                    fileManager.removeWorkDirectoryFiles();
                    // The null result makes the callback report false.
                    return null;
                }
                /* 生成した送信型GolfClubInfoデータを返却 */
                return golfClubInfo;
            }
        };
    }

    /**
     * True only for a task that exists, is not cancelled and has status RUNNING; in every other
     * state the field is cleared so start can create a new task.
     */
    private boolean isTaskRunning() {
        if (this.task == null) {
            // これまで一度もタスクが生成されていないか
            return false;
        }
        if (this.task.isCancelled()) {
            // キャンセル済みのタスクはnullに戻す
            this.task = null;
            return false;
        }
        if (this.task.getStatus() != AsyncTask.Status.RUNNING) {
            // 実行中でないタスクもnullに戻す
            this.task = null;
            return false;
        }
        return true;
    }

    /**
     * GolfClubInfo作成キャンセル
     */
    public void cancel() {
        if (!this.isTaskRunning()) {
            return;
        }
        // Passing true lets the background thread be interrupted mid-work.
        this.task.cancel(true);
        this.task = null;
        // ファイル作成クラスの生成前にキャンセルされた場合は削除するファイルがない
        if (fileManager != null) {
            fileManager.removeWorkDirectoryFiles();
        }
    }

    /**
     * タスクの実行
     *
     * @param listener コールバック
     */
    public void start(final Converter<Void, Boolean> listener) {
        // A call made while a task runs is dropped, and its listener is never called.
        if (this.isTaskRunning()) {
            // 既に実行中の場合
            return;
        }
        // タスク生成
        this.task = new CallableAsyncTask<GolfClubInfo>(
                createGolfClubInfoCallable(
                        context,
                        roundData,
                        searchData,
                        title),
                createResultCallback(listener)
        );
        // 実行
        this.task.execute();
    }
}
