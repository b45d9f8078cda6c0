/*
 * Static logging front end over android.util.Log. Only the warn and error families write anything;
 * the debug, verbose and info methods return 0 without logging. Untagged variants build a tag from
 * the calling code's class, method and line through callerTag, while the Tagged variants use the
 * tag they are given. The preference dump helpers pick a SharedPreferences file and pass it on to
 * dumpSharedPreferencesTagged.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import java.util.regex.Pattern;

public final class _Log {

    //@formatter:off
    private _Log() { }

    public static int debug(String message) {
        return 0;
    }
    public static int debugThrowable(String message, Throwable e) {
        return 0;
    }
    public static int debugTagged(String tag, String message) {
        return 0;
    }
    public static int debugTaggedThrowable(String tag, String message, Throwable e) {
        return 0;
    }

    public static int verbose(String message) {
        return 0;
    }
    public static int verboseThrowable(String message, Throwable e) {
        return 0;
    }
    public static int verboseTagged(String tag, String message) {
        return 0;
    }
    public static int verboseTaggedThrowable(String tag, String message, Throwable e) {
        return 0;
    }

    public static int info(String message) {
        return 0;
    }
    public static int infoThrowable(String message, Throwable e) {
        return 0;
    }
    public static int infoTagged(String tag, String message) {
        return 0;
    }
    public static int infoTaggedThrowable(String tag, String message, Throwable e) {
        return 0;
    }

    public static int warn(String message) {
        return Log.w(callerTag(), message);
    }
    public static int warnThrowable(String message, Throwable e) {
        return Log.w(callerTag(), message, e);
    }
    public static int warnTagged(String tag, String message) {
        return Log.w(tag, message);
    }
    public static int warnTaggedThrowable(String tag, String message, Throwable e) {
        return Log.w(tag, message, e);
    }

    public static int error(String message) {
        return Log.e(callerTag(), message);
    }
    public static int errorThrowable(String message, Throwable e) {
        return Log.e(callerTag(), message, e);
    }
    public static int errorTagged(String tag, String message) {
        return Log.e(tag, message);
    }
    public static int errorTaggedThrowable(String tag, String message, Throwable e) {
        return Log.e(tag, message, e);
    }

    public static void dumpDefaultPreferences(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        dumpSharedPreferences(preferences);
    }

    public static void dumpPreferences(Context context, String tag) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        dumpSharedPreferencesTagged(preferences, tag);
    }

    public static void dumpPreferencesFile(Context context, String name, int mode) {
        // A blank name is skipped before getSharedPreferences is called, so no preferences file is
        // opened for it.
        if (!TextHelper.isBlank(name)) {
            SharedPreferences prefs = context.getSharedPreferences(name, mode);
            dumpSharedPreferences(prefs);
        }
    }

    public static void dumpPreferencesFileTagged(Context context, String name, int mode, String tag) {
        if (!TextHelper.isBlank(name)) {
            SharedPreferences prefs = context.getSharedPreferences(name, mode);
            dumpSharedPreferencesTagged(prefs, tag);
        }
    }

    public static void dumpSharedPreferences(SharedPreferences preferences) {
        // callerTag is called directly here, so the frame it picks is the caller of
        // dumpSharedPreferences. When dumpDefaultPreferences or dumpPreferencesFile go through
        // this method, that caller is themselves, and the tag names them.
        dumpSharedPreferencesTagged(preferences, callerTag());
    }

    public static void dumpSharedPreferencesTagged(SharedPreferences preferences, String tag) {
    }
    //@formatter:on

    private static String callerTag() {
        // Takes frame 4 of the current stack. On Android the frames before it are the two
        // stack-trace calls, callerTag and the public _Log method, so frame 4 names that method's
        // caller. Calling callerTag through any extra layer would shift the result by one frame.
        final StackTraceElement stack = Thread.currentThread().getStackTrace()[4];
        final String className = stack.getClassName();

        final Pattern splitter = Pattern.compile("[\\.]+");
        final String[] splitClassName = splitter.split(className);
        return splitClassName[splitClassName.length - 1] + "#" + stack.getMethodName() + ":"
            + stack.getLineNumber();
    }
}
