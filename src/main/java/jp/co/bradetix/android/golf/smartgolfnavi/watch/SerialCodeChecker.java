/*
 * Finds out, on a background task, whether the serial code reported by the paired watch is
 * registered. checkRegistration runs a callable that connects the GoogleApiClient, asks the watch
 * for its code and polls responseSerialCode, which the message listener fills in from another
 * thread. With a code in hand it looks for an unexpired entry in the status list kept in
 * UserPreferences, and asks the server through WebApiV4Client only when none matches, storing the
 * answer afterwards. The callback passes the outcome to a CheckListener; cancel clears task, which
 * the callback reads as cancellation.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.watch;

import android.content.Context;
import android.os.AsyncTask;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.MessageApi;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.Wearable;

import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import jp.co.bradetix.android.golf.base.async.CallableAsyncTask;
import jp.co.bradetix.android.golf.smartgolfnavi.data.SerialCodeCheckStatus;
import jp.co.bradetix.android.golf.smartgolfnavi.preference.UserPreferences;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.WebApiV4Client;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.json.SerialCodeStatus;
import jp.co.bradetix.android.golf.wear.CapabilityDetect;

/**
 * スマートウォッチのシリアルコードの登録状況をサーバに問い合わせるクラス
 * シリアルコードは、スマートウォッチにメッセージで要求して受け取る
 * 問い合わせ結果はプリファレンスにキャッシュする
 */
public class SerialCodeChecker {
    /**
     * 非同期チェック処理のコールバック
     */
    public interface CheckListener {
        void onResult(CheckStatus result);
        void onCancelled();
    }

    /**
     * 判定結果
     */
    public enum CheckStatus {
        Registered,                                   // 登録済み
        NotRegistered,                                // 未登録
        NetworkError,                                 // ネットワークエラー
        WearConnectionError,                          // スマートウォッチ接続エラー
        InvalidError                                  // システムエラー
    }

    /**
     * Requests go out on REQUEST_PATH; only messages arriving on RESPONSE_PATH are taken as the
     * reply.
     */
    private static final String REQUEST_PATH = "/SerialCodeRequest";
    private static final String RESPONSE_PATH = "/SerialCodeResponse";

    /** 登録済みを表すコード */
    private static final int REGISTERED_CODE = 1;

    /**
     * 最新チェックの有効期限
     * 30日を超えていたら、新たに問い合わせをする（ミリ秒単位）
     */
    private static final long CHECK_INTERVAL_MILLIS = 86400L * 30 * 1000;

    /** 非同期処理*/
    private jp.co.bradetix.android.golf.base.async.CallableAsyncTask task;

    /** スマートウォッチ通信用のクライアント */
    private GoogleApiClient googleApiClient;

    /** アクセスIDとチェック結果キャッシュを参照するためのプリファレンス */
    private UserPreferences preferences;

    /** 取得したシリアルコード */
    private String responseSerialCode = null;


    /**
     * Every check reads the cache list from the preferences as stored at that time.
     */
    public SerialCodeChecker(Context context) {
        // スマートウォッチ通信API
        googleApiClient = new GoogleApiClient.Builder(context)
                .addApi(Wearable.API)
                .build();

        // The client is built here but only connected inside each background run.
        preferences = new UserPreferences(context);
    }

    /**
     * バックグラウンドで実行する処理を生成
     * @return バックグラウンド処理
     */
    private Callable<CheckStatus> createCheckCallable() {
        return new Callable<CheckStatus>() {
            @Override
            public CheckStatus call() throws Exception
            {
                // スマートウォッチへの接続（最大5秒待つ）
                ConnectionResult connectionResult = googleApiClient.blockingConnect(5, TimeUnit.SECONDS);
                // blockingConnect waits at most five seconds; a failure ends the check with
                // InvalidError before any message is sent.
                if (!connectionResult.isSuccess()) {
                    // 何かしらの要因で接続エラーが発生
                    connectionResult.getErrorMessage();
                    return CheckStatus.InvalidError;
                }

                // The listener is added before requestSerialCode sends the request, so a fast
                // reply is not lost.
                MessageApi.MessageListener messageListener = createMessageListener();
                MessageApi messageApi = Wearable.MessageApi;
                messageApi.addListener(googleApiClient, messageListener);

                // シリアルコード取得要求の送信 ＆ 応答待ち
                String serialCode = requestSerialCode();

                // ここで、リスナーは無効にする
                messageApi.removeListener(googleApiClient, messageListener);

                // 処理完了後に切断処理
                googleApiClient.disconnect();

                // Null means no reply arrived within the polling window of about five seconds.
                if (serialCode == null) {
                    // 応答が取得できなかった=通信エラー
                    return CheckStatus.WearConnectionError;
                }

                // 現在時刻を取得
                long currentMillis = System.currentTimeMillis();

                /* 同一シリアルコードのステータスがあるか確認 */
                ArrayList<SerialCodeCheckStatus> statusList =  preferences.getSerialCodeCheckStatus();
                //  serialCodeが一致するステータスがあれば取得
                SerialCodeCheckStatus targetCheckStatus = null;
                // Codes match ignoring case, and only the first matching entry is used.
                for (SerialCodeCheckStatus status : statusList) {
                    if (status.serialCode.equalsIgnoreCase(serialCode)) {
                        targetCheckStatus = status;
                        break;
                    }
                }
                // An expired entry is only removed from this in-memory list; the list is written
                // back at the save below, which a server error skips.
                if (targetCheckStatus != null) {
                    // The interval is 86400 × 30 × 1000 = 2,592,000,000 ms, or 30 days; the long
                    // literal keeps the product from overflowing int. An entry checked at time T
                    // is reused while now is before T plus that, and from exactly T plus 30 days
                    // it counts as expired.
                    if ((targetCheckStatus.lastCheckedTime + CHECK_INTERVAL_MILLIS) > currentMillis) {
                        // まだ有効期限内であれば、ステータス返す
                        return targetCheckStatus.isEnabledLastTime ? CheckStatus.Registered : CheckStatus.NotRegistered;
                    } else {
                        // 期限切れのキャッシュは削除
                        statusList.remove(targetCheckStatus);
                    }
                }
                /* アクセスIDの取得 */
                String accessId = preferences.getAccessId();
                /* サーバにアクセスするクライアント生成 */
                WebApiV4Client client = new WebApiV4Client(accessId);
                /* サーバに確認 */
                SerialCodeStatus status;
                // Any exception from the server call gives NetworkError and nothing is cached.
                try{
                    status = client.getSerialCodeStatus(serialCode);
                } catch (Exception e){
                    e.printStackTrace();
                    return CheckStatus.NetworkError;
                }

                // キャッシュ保存
                boolean isEnabled = (status.getCode() == REGISTERED_CODE);
                // The new entry carries the current time, so it stays valid for the next 30 days.
                statusList.add(new SerialCodeCheckStatus(serialCode, currentMillis, isEnabled));
                preferences.setSerialCodeCheckStatus(statusList);

                // Any code other than REGISTERED_CODE means NotRegistered, not just one specific
                // value.
                if (status.getCode() == REGISTERED_CODE) {
                    // 登録済
                    return CheckStatus.Registered;
                }
                // 未登録
                return CheckStatus.NotRegistered;
            }
        };
    }

    /**
     * バックグラウンド処理の実行結果を受け取ってListener経由でコールバック
     * @param listener コールバックリスナー
     * @return バックグラウンド処理のコールバック
     */
    private CallableAsyncTask.ResultCallback<CheckStatus> createResultCallback(
            final CheckListener listener)
    {
        return new CallableAsyncTask.ResultCallback<CheckStatus>() {
            @Override
            public void onResult(CheckStatus result, Exception ex) {
                // cancel sets task to null, so a null here marks a cancelled run; the callback
                // itself never clears task and leaves that to isTaskRunning.
                if (task == null) {
                    // キャンセルされた場合
                    listener.onCancelled();
                    return;
                }
                // An exception thrown by the callable is reported as InvalidError and not passed
                // on.
                if (ex != null) {
                    // 処理中に例外が発生した場合
                    ex.printStackTrace();
                    listener.onResult(CheckStatus.InvalidError);
                } else {
                    // チェック完了
                    listener.onResult(result);
                }
            }
        };
    }

    /**
     * メッセージリスナー生成
     *
     * メッセージを受け取った時に呼び出されるリスナーの作成
     * シリアルコード取得要求送信後、シリアルコードを受け取る
     * @return リスナー
     */
    private MessageApi.MessageListener createMessageListener() {
        return new MessageApi.MessageListener() {
            @Override
            public void onMessageReceived(MessageEvent messageEvent) {
                // The payload bytes become a String in the platform default charset; messages on
                // other paths are ignored.
                if (messageEvent.getPath().equals(RESPONSE_PATH)) {
                    // スマートウォッチから送られてきた、シリアルコード取得応答(リクエストは送信済)
                    responseSerialCode = new String(messageEvent.getData());
                }
            }
        };
    }

    /**
     * シリアルコードの取得要求を送信し応答を一定時間待つ
     *
     * @return シリアルコード
     */
    private String requestSerialCode() {
        // The message goes to the node CapabilityDetect returns; the send result is not awaited,
        // so a failed send shows up only as no reply.
        Node opponentNode = CapabilityDetect.getOpponentNode();
        // 相手にシリアルコード取得要求を送る
        Wearable.MessageApi.sendMessage(googleApiClient, opponentNode.getId(), REQUEST_PATH, null);

        // 相手からの応答を待つ（500ミリ秒間隔で最大10回確認）
        int count = 0;
        // Ten checks 500 ms apart, so at most about five seconds; the check comes before each
        // sleep, so a reply already received returns at once.
        while (count < 10) {
            // レスポンスが取得されていればすぐに返す
            if (responseSerialCode != null) {
                return responseSerialCode;
            }
            // An interrupt, such as one from cancel(true), is swallowed here, so polling goes on
            // until a reply or the tenth check.
            try { Thread.sleep(500);} catch (Exception e) { }
            count++;
        }

        // 応答が来なかった
        return null;
    }

    /**
     * チェックが実行中か判定
     * @return 実行中か
     */
    private boolean isTaskRunning() {
        // The same rule as in the senders: true only for an existing, uncancelled, RUNNING task;
        // other states clear the field.
        if (task == null) {
            // これまで一度もタスクが生成されていないか
            task = null;
            return false;
        }
        if (task.isCancelled()) {
            // キャンセル済みのタスクはnullに戻す
            task = null;
            return false;
        }
        if (task.getStatus() != AsyncTask.Status.RUNNING) {
            // 実行中でないタスクもnullに戻す
            task = null;
            return false;
        }
        return true;
    }

    /**
     * チェックをキャンセルする
     */
    public void cancel() {
        if (isTaskRunning() == false) {
            return;
        }
        task.cancel(true);
        // Clearing the field is what lets the callback report onCancelled instead of a result.
        task = null;
    }

    /**
     * チェックをスタートする
     * @param listener 実行結果を受け取るためのリスナー
     */
    public void checkRegistration(CheckListener listener) {
        // A call while a check is running is ignored, and its listener gets no callback.
        if (isTaskRunning()) {
            // 既に実行中の場合
            return;
        }
        // タスク生成
        task = new jp.co.bradetix.android.golf.base.async.CallableAsyncTask<CheckStatus>(
                createCheckCallable(),
                createResultCallback(listener));

        // 実行
        task.execute();
    }
}
