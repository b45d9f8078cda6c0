/*
 * Queues register and unregister calls to the application server through TPASIntentService. When
 * the server callback reports failure, it retries the latest operation with an alarm after a
 * randomized exponential backoff. Every operation intent carries a per-process session token and
 * an increasing operation id, so stale intents from an earlier process or an older request are not
 * retried. startOperation resets the backoff, cancels any pending retry alarm and starts the
 * service. The service reports back through handleRegistrationResult or
 * handleUnregistrationResult, which call the static callback and, on false, go through retry and
 * scheduleRetry.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.messaging;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.SystemClock;

import java.security.SecureRandom;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import jp.co.bradetix.android.golf.smartgolfnavi.utils._Log;

public class DeviceRegistrar {
    /**
     * One hour in milliseconds (3,600,000); the backoff stops doubling once it reaches this value.
     */
    private static final int MAX_BACKOFF_MILLISECOND = (int) TimeUnit.SECONDS.toMillis(3600);
    private static final int INITIAL_BACKOFF_MILLISECOND = 3000;

    private static final String TAG = "a";
    private static final String PREFS_NAME = "device_registrar_preferences";
    private static final String KEY_OPERATION_ID = "operation_id";
    private static final String KEY_BACKOFF_MILLISECOND = "backoff_millisecond";
    private static final String KEY_TOKEN = "token";
    /**
     * Random per class load, so intents created before the process restarted carry a different
     * token and fail isTokenValid.
     */
    private static final String sessionToken = Long.toBinaryString(new SecureRandom().nextLong());
    private static final Random backoffRandom = new Random();

    private enum RegistrationAction { register, unregister }

    private static final Object LOCK = DeviceRegistrar.class;
    /**
     * Id of the newest operation intent; only createIntent increments it, and only intents
     * carrying the current value may schedule a retry. It is not persisted, so it restarts at 0
     * with the process.
     */
    private static int operationCounter = 0;

    /**
     * Both callers hold LOCK, so the increment and the id written into the intent stay paired. The
     * intents differ only in extras, so Android treats them all as equal when matching
     * PendingIntents.
     */
    private static Intent createIntent(Context context, RegistrationAction action) {
        operationCounter++;
        Intent intent = new Intent();
        intent.setClass(context, TPASIntentService.class);
        intent.putExtra(KEY_TOKEN, sessionToken);
        intent.putExtra(RegistrationAction.class.getName(), action.name());
        intent.putExtra(KEY_OPERATION_ID, operationCounter);
        _Log.info("operation id = " + operationCounter);
        return intent;
    }

    /**
     * Uses the same request code -1 as scheduleRetry, so the PendingIntent built here matches any
     * retry alarm, whichever action it was for, and cancelling it removes that alarm.
     */
    private static void cancelAlarm(Context context, Intent registerRetryIntent) {
        int pendingIntentFlags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                ? PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_CANCEL_CURRENT
                : PendingIntent.FLAG_CANCEL_CURRENT;
        // retry用のIntentでPendingIntentを生成
        PendingIntent retryPendingIntent =
                PendingIntent.getService(context, -1, registerRetryIntent, pendingIntentFlags);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // 該当PendingIntentで実行されるAlarmを検索しキャンセル
        alarmManager.cancel(retryPendingIntent);

        // PendingIntent自体もキャンセルする.
        retryPendingIntent.cancel();
    }


    /**
     * With no callback set, the result is dropped without retry; a false return from registered
     * schedules a retry of this intent's operation.
     */
    static void handleRegistrationResult(Context context, Intent intent, String registrationId) {
        if (callback == null) {
            return;
        }
        _Log.info("アプリケーションサーバーにレジストを開始");
        if (callback.registered(registrationId)) {
            // 登録した場合
            _Log.info("アプリケーションサーバーにレジスト成功");
        } else {
            // 失敗したので再挑戦する
            _Log.info("アプリケーションサーバーにレジスト失敗");
            retry(context, intent);
        }
    }

    /**
     * Mirrors handleRegistrationResult for unregistration: with no callback nothing happens, and
     * false from unregistered leads to retry.
     */
    static void handleUnregistrationResult(Context context, Intent intent) {
        if (callback == null) {
            return;
        }
        _Log.info("アプリケーションサーバーにアンレジストを開始");
        if (callback.unregistered()) {
            // アンレジストした場合
            _Log.info("アプリケーションサーバーにアンレジスト成功");
        } else {
            // 失敗したのでretryする
            _Log.info("アプリケーションサーバーにアンレジスト失敗");
            retry(context, intent);
        }
    }

    /**
     * Last stored backoff, or 3000 ms when none has been saved yet.
     */
    private static int getBackoffMillis(Context context) {
        SharedPreferences prefs = getPreferences(context);
        return prefs.getInt(KEY_BACKOFF_MILLISECOND, INITIAL_BACKOFF_MILLISECOND);
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * An intent without an id reads as 0, which matches only before any operation was created.
     */
    private static boolean isCurrentOperation(Intent intent) {
        int opId = intent.getIntExtra(KEY_OPERATION_ID, 0);
        return (opId == operationCounter);
    }

    /**
     * True only when the action extra holds the name register; callers treat any other value as
     * unregister.
     */
    public static boolean isRegisterAction(Intent intent) {

        return intent.getStringExtra(RegistrationAction.class.getName())
                .equals(RegistrationAction.register.name());
    }

    /**
     * FLAG_NO_CREATE makes getService return null instead of creating a PendingIntent, so a
     * non-null result means a matching one already exists.
     */
    private static boolean isAlarmScheduled(Context context, Intent returnedIntent) {
        int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                ? PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_NO_CREATE
                : PendingIntent.FLAG_NO_CREATE;
        // 返ってきたIntentでPendingIntentを生成
        PendingIntent pendingIntent = PendingIntent.getService(context, -1, returnedIntent, flags);
        // 同じPendingIntentでAlarmが発動のスケジュールされていなければnullになる。
        // つまり、nullでなければ同じIntentが設定されたアラームがスケジュール済み
        return pendingIntent != null;
    }

    static boolean isTokenValid(Intent intent) {
        String token = intent.getStringExtra(KEY_TOKEN);
        return sessionToken.equals(token);
    }

    public static void register(Context context) {
        _Log.info("アプリケーションサーバーにレジストを登録");
        startOperation(context, RegistrationAction.register);
    }

    private static void resetBackoff(Context context) {
        setBackoff(context,INITIAL_BACKOFF_MILLISECOND);
    }

    /**
     * 現在の要求である場合のみ、同じ操作(レジストまたはアンレジスト)のリトライを
     * バックオフ時間後に実行するようAlarmを設定する。
     * @param context コンテキスト
     * @param retryIntent 失敗した要求のIntent
     */
    private static void retry(Context context, Intent retryIntent) {
        synchronized (LOCK) {
            // When this check fails, a newer operation has already advanced operationCounter, so
            // the stale failure is dropped.
            if (isCurrentOperation(retryIntent)) {
                // 現在の要求以外の再試行は実行しない
                RegistrationAction retryAction = isRegisterAction(retryIntent)
                        ? RegistrationAction.register
                        : RegistrationAction.unregister;

                _Log.info("リトライをスケジュール = " + retryAction.name());
                // Register用Intentを作成
                Intent registerRetryIntent = createIntent(context, retryAction);
                // The fresh intent took a new id in createIntent, so it is now the current
                // operation if its retry fails too.
                scheduleRetry(context, registerRetryIntent);
            }
        }
    }

    private static void setBackoff(Context context, int backoff) {
        SharedPreferences prefs = getPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(KEY_BACKOFF_MILLISECOND, backoff);
        // commit writes synchronously, so the next getBackoffMillis sees the new value.
        editor.commit();
    }
    /**
     * No operation starts and no result is handled until a callback is set here.
     */
    static void setCallback(RegistrationCallback registerCallback) {
        callback = registerCallback;
    }

    private static RegistrationCallback callback = null;
    /**
     * 新しいRegisterの他の要求と重ならないように、Alarmを設定する。
     * 次の登録は、指数的にバックオフのまま遅延する.
     *
     * @param context コンテキスト
     * @param registerRetryIntent intentはその後リクエストを実行して再試行するためにAlarmによって起動される
     */
    private static void scheduleRetry(Context context, Intent registerRetryIntent) {
        // 前回のregistration retry から2倍に指数バックオフされたrandomのbackoffを使う
        int backoff = getBackoffMillis(context);
        // Picks a delay in [backoff/2, 3*backoff/2): with a backoff of 3000, the delay is 1500 to
        // 4499 ms, and the stored value then becomes 6000.
        int randomizedBackoff = backoff / 2 + backoffRandom.nextInt(backoff);
        int pendingIntentFlags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                ? PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_CANCEL_CURRENT
                : PendingIntent.FLAG_CANCEL_CURRENT;
        _Log.info("リトライスケジュールタイム = " + randomizedBackoff);
        // リクエストを実行するためAlarmで実行されるPendingIntentを生成
        PendingIntent retryPendingIntent =
                PendingIntent.getService(context, -1, registerRetryIntent, pendingIntentFlags);

        // Intentが現在時刻randomizedBackoff以降になった場合retryPendingIntentが実行される.
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // ELAPSED_REALTIME counts time since boot and does not wake a sleeping device. Setting an
        // alarm with a matching PendingIntent replaces any earlier one, so at most one retry is
        // pending.
        alarmManager.set(
                AlarmManager.ELAPSED_REALTIME,
                SystemClock.elapsedRealtime() + randomizedBackoff,
                retryPendingIntent);

        // 最大バックオフタイム（1時間）に到達するまでバックオフ時間を2倍にする.
        if (backoff < MAX_BACKOFF_MILLISECOND) {
            // Doubling from 3000 reaches 3,072,000 after ten steps, still below the limit, so the
            // last step stores 6,144,000 and growth stops there.
            backoff *= 2;
            setBackoff(context, backoff);
        }
    }

    private static void startOperation(Context intentContext, RegistrationAction action) {
        if (callback == null) {
            return; // ここにひっかかるとServiceが起動しない。
        }
        synchronized (LOCK) {
            // The application context is used for preferences and intents, while the service is
            // still started through the caller's context.
            Context context = intentContext.getApplicationContext();

            // reset retry backoff
            resetBackoff(context);

            // 操作用Intentの作成
            Intent i = createIntent(context, action);

            // もし、該当PendingIntentがもし設定されていた場合はキャンセルする.
            if (isAlarmScheduled(context, i)) {
                // Cancels a leftover retry alarm so it cannot fire after this newer operation
                // starts.
                cancelAlarm(context, i);
            }
            intentContext.startService(i);
        }
        _Log.info("アプリケーションサーバーに対する処理のインテントサービスの開始を要求");
    }

    public static void unregister(Context context) {
        startOperation(context, RegistrationAction.unregister);
    }

    static void clearCallback() {
        callback = null;
    }

    /**
     * Each method returns true on success; false makes DeviceRegistrar schedule a retry.
     */
    public interface RegistrationCallback {
        boolean unregistered();
        boolean registered(String registrationId);
    }
}
