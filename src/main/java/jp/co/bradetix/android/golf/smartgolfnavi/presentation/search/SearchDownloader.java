/*
 * Starts the content download for a chosen golf club on a background task and reports progress and
 * a final status code to a listener. startDownload builds a ContentsDownloadTask from the stored
 * access id and the stored version and file for that course. The task's progress messages go
 * through a Handler whose callback forwards what, arg1 and arg2 to onProgress. A CallableAsyncTask
 * runs it and maps the result status to an onFinished code; on success it first saves the new
 * version and hands the data to AppState.open. The listener is read when each callback fires, so
 * setListener can replace or clear it during a download.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.presentation.search;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.lang.ref.WeakReference;

import app.image.ImageLoader;
import jp.co.bradetix.android.golf.base.async.CallableAsyncTask;
import jp.co.bradetix.android.golf.manager.xml.ContentsXml;
import jp.co.bradetix.android.golf.smartgolfnavi.contents.ContentsDownloadTask;
import jp.co.bradetix.android.golf.smartgolfnavi.contents.ContentsVersionStore;
import jp.co.bradetix.android.golf.smartgolfnavi.frame.AppState;
import jp.co.bradetix.android.golf.smartgolfnavi.grade.PlayMode;
import jp.co.bradetix.android.golf.smartgolfnavi.preference.UserPreferences;

/**
 * サーバーからコンテンツをダウンロードする処理をまとめたクラス
 */
public final class SearchDownloader implements ClubSearchTask {

    ImageLoader imageLoader;

    WeakReference<Context> contextRef;

    /**
     * The app's internal files directory, set once in the constructor; the unzip work directory is
     * created under it.
     */
    File workDir;

    ContentsXml xmlManager;

    AppState frame;

    SearchListener listener;

    PlayMode playMode;

    /** コンテンツのバージョン管理クラス */
    ContentsVersionStore contentsStore;

    /** ユーザー情報クラス */
    UserPreferences preferences;

    /**
     * Both task fields are replaced on every accepted startDownload, so cancel and isRunning
     * always act on the latest request.
     */
    ContentsDownloadTask contentsTask;
    CallableAsyncTask task;

    /**
     * Returns false, so after forwarding, the Handler still runs its own handleMessage as well.
     */
    private final Handler.Callback handlerCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Copied to a local so the null check and the call use the same listener even if
            // setListener runs in between.
            final ClubSearchTask.SearchListener listener = SearchDownloader.this.listener;
            if (listener != null) {
                listener.onProgress(msg.what, msg.arg1, msg.arg2);
            }
            return false;
        }
    };

    /**
     * Handler(Callback) binds to the Looper of the thread that builds this object, so progress is
     * delivered on that thread.
     */
    private final Handler handler = new Handler(handlerCallback);

    /**
     * The context is used right away for the files directory and both stores; afterwards only a
     * weak reference to it is kept.
     */
    public SearchDownloader(Context context, AppState frame, PlayMode playMode) {
        contextRef = new WeakReference<>(context);
        workDir = context.getFilesDir();
        this.frame = frame;
        this.playMode = playMode;

        contentsStore = new ContentsVersionStore(context);
        preferences = new UserPreferences(context);
    }

    @Override
    public void setListener(ClubSearchTask.SearchListener listener) {
        this.listener = listener;
    }

    /**
     * 選択されたクラブの「マッピング&コンテンツダウンロード」処理を開始
     *
     * @param item
     */
    @Override
    public void startDownload(final GolfClubItem item) {
        // A request made while a download is running is dropped without any onFinished callback.
        if (isRunning()) return;

        final File unzipWorkDirectory = new File(workDir, "__work_directory/");

        final int courseId = item.id;

        // ファイル通信処理タスク
        contentsTask = new ContentsDownloadTask(
                preferences.getAccessId(),
                courseId,
                contentsStore.getVersion(courseId),
                playMode,
                contentsStore.getFile(courseId),
                unzipWorkDirectory
        );
        contentsTask.setHandler(handler, 1, 2, 3, 4, 5);

        task = new CallableAsyncTask<ContentsDownloadTask.DownloadResult>(
                contentsTask,
                new CallableAsyncTask.ResultCallback<ContentsDownloadTask.DownloadResult>() {
                    @Override
                    public void onResult(ContentsDownloadTask.DownloadResult result, Exception e) {
                        // send response
                        if (result == null || e != null || item.id != result.courseId) {
                            notifyFinished(24);
                            return;
                        }

                        // The result status is mapped to a finish code, for example 1 to 11 after
                        // saving and opening, 12 to 22, 11 to 21, 13 to 23 and 14 to 25.
                        switch (result.status) {
                            case 1:
                                // バージョンを保存する
                                contentsStore.setVersion(result.courseId, result.courseContents.version);

                                // 受け取った情報をAppStateにセットする
                                frame.open(item, result.xmlData, result.archive, result.courseList);
                                notifyFinished(11);
                                break;
                            case 12:
                                notifyFinished(22);
                                break;
                            case 11:
                                notifyFinished(21);
                                break;
                            case 13:
                                notifyFinished(23);
                                break;
                            case 14:
                                notifyFinished(25);
                                break;
                            // Any other status ends without calling onFinished, so the listener
                            // hears nothing for it.
                            default:
                                break;

                        }
                    }

                    void notifyFinished(int status) {
                        final ClubSearchTask.SearchListener listener = SearchDownloader.this.listener;
                        if (listener != null) {
                            listener.onFinished(status);
                        }
                    }
                }
        );
        task.execute();
    }

    @Override
    public void cancel() {
        // Each part is cancelled on its own; both are still null if startDownload never ran.
        if (task != null) {
            task.cancel(true);
        }
        if (contentsTask != null) {
            contentsTask.cancel();
        }
    }

    @Override
    public boolean isRunning() {
        // A PENDING, FINISHED or cancelled task counts as not running, so startDownload then accepts a
        // new request.
        return task != null && !task.isCancelled() && task.getStatus() == AsyncTask.Status.RUNNING;
    }

}
