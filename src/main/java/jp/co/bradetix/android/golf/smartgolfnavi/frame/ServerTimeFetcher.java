/*
 * Runs at most one background request at a time and turns a server string into a Date. fetch reads
 * the stored access id, builds a WebApiV4Client call through createTimeCallable and runs it in a
 * CallableAsyncTask. wrapCallback clears the task reference and hands the result to the caller's
 * Converter. isRunning also drops references to cancelled or no-longer-running tasks, so a
 * finished task never blocks the next fetch.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.frame;

import android.content.Context;
import android.os.AsyncTask;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.Callable;

import jp.co.bradetix.android.golf.base.Converter;
import jp.co.bradetix.android.golf.base.async.CallableAsyncTask;
import jp.co.bradetix.android.golf.smartgolfnavi.preference.UserPreferences;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.WebApiV4Client;

public class ServerTimeFetcher {

    private AsyncTask task;

    private Context context;

    private final int serverDay;

    public ServerTimeFetcher(Context context, int serverDay) {
        // Keeps only the application context, so a pending fetch holds no activity.
        this.context = context.getApplicationContext();
        this.serverDay = serverDay;
    }

    private CallableAsyncTask.ResultCallback<Date> wrapCallback(final Converter<Void, Date> callback) {
        return new CallableAsyncTask.ResultCallback<Date>() {
            @Override
            public void onResult(Date result, Exception e) {
                // The reference is cleared first so a new fetch can start from within the
                // callback; only result is forwarded, not the exception argument.
                task = null;
                if (callback != null) {
                    callback.convert(result);
                }
            }
        };
    }

    private static Callable<Date> createTimeCallable(final String accessId, final int serverDay) {

        final WebApiV4Client client = new WebApiV4Client(accessId);

        return new Callable<Date>() {
            @Override
            public Date call() throws Exception {
                // A new formatter is built on each call because SimpleDateFormat is not
                // thread-safe; the text is read as UTC.
                final SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
                fmt.setTimeZone(TimeZone.getTimeZone("UTC"));

                String raw = client.getCourseName(serverDay);
                // A null response gives a null Date; text that does not match the pattern makes
                // parse throw.
                return raw == null ? null : fmt.parse(raw);
            }
        };
    }

    private boolean isRunning() {
        if (task == null) {
            return false;
        }

        if (task.isCancelled()) {
            task = null;
            return false;
        }

        if (task.getStatus() != AsyncTask.Status.RUNNING) {
            task = null;
            return false;
        }

        return true;
    }

    public void cancel() {
        if (isRunning()) {
            task.cancel(true);
            task = null;
        }
    }

    public void fetch(final Converter<Void, Date> callback) {

        // Returns without calling callback while a task is running or when no access id is stored.
        if (isRunning()) {
            return ;
        }

        final UserPreferences prefs = new UserPreferences(context);
        if (!prefs.hasAccessId()) {
            return ;
        }

        final String accessId = prefs.getAccessId();
        if (accessId == null) {
            return ;
        }

        Callable<Date> callable = createTimeCallable(accessId, this.serverDay);

        task = new CallableAsyncTask<Date>(callable, wrapCallback(callback));
        task.execute();
    }
}
