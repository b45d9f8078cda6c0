/*
 * Static helpers for an Activity: reading its label, finding its content root, hiding the soft
 * keyboard, and starting other activities either at once or from click listeners. The
 * click-listener setters keep the activity and target class and hand off to startActivity or
 * startActivityWithIntent when the view is clicked. setHideKeyboardOnTouch chains findContentView
 * with hideKeyboard. The intent-taking starters change the caller's Intent in place through
 * setClass, and the clear-top variant also adds a flag, so those changes stay on the Intent if it
 * is reused.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

/**
 * アクティビティ関係のヘルパー
 */
public final class ActivityHelper {

	private static final String TAG = "k";

	/**
	 * Private constructor so the class is used only through its static methods.
	 */
	private ActivityHelper() {
	}

	/**
	 * Looks up the ActivityInfo for this activity's own component and loads its label through the
	 * same PackageManager; on NameNotFoundException the stack trace is printed and an empty string
	 * is returned, never null.
	 */
	public static String getActivityLabel(final Activity activity) {
		final PackageManager packageManager = activity.getPackageManager();
		final ComponentName componentName = activity.getComponentName();

		String activityLabel;
		try {
			// パッケージ内のアクティビティ情報を取得する。
			final ActivityInfo activityInfo = packageManager.getActivityInfo(componentName, PackageManager.GET_ACTIVITIES);

			// アクティビティのラベル
			activityLabel = activityInfo.loadLabel(packageManager).toString();

		} catch (final PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			activityLabel = "";
		}
		return activityLabel;
	}

	/**
	 * android.R.id.content is the parent of the layout the activity set, and the cast assumes it
	 * is a ViewGroup.
	 */
	public static ViewGroup findContentView(final Activity activity) {
		return (ViewGroup)activity.findViewById(android.R.id.content);
	}

	/**
	 * Closes the soft keyboard for the window the given view is attached to; flag 0 sets no
	 * conditions on hiding.
	 */
	public static void hideKeyboard(final View view) {
		final InputMethodManager inputMethodManager = (InputMethodManager)view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	public static void setStartActivityOnClick(final View view, final Activity activity, final Class<? extends Activity> activityClass) {
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View view) {
				startActivity(activity, activityClass);
			}
		});
	}

	/**
	 * Every click starts the activity with the same Intent object, so the started activity
	 * receives whatever extras are on it at click time.
	 */
	public static void setStartActivityWithIntentOnClick(final View view, final Activity activity, final Intent intent, final Class<? extends Activity> activityClass) {
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View view) {
				startActivityWithIntent(activity, intent, activityClass);
			}
		});
	}

	/**
	 * Returning false leaves the touch unconsumed, so the view's own touch handling still runs
	 * after the keyboard is hidden.
	 */
	public static void setHideKeyboardOnTouch(final Activity activity) {
		final ViewGroup contentView = findContentView(activity);
		contentView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(final View view, final MotionEvent motionEvent) {
				hideKeyboard(view);
				return false;
			}
		});
	}

	/**
	 * setClass replaces any component already on the intent, so the given class is always the
	 * target.
	 */
	public static void startActivityWithIntent(final Activity activity, final Intent intent, final Class<? extends Activity> activityClass) {
		intent.setClass(activity, activityClass);
		activity.startActivity(intent);
	}

	/**
	 * Builds a new explicit intent from the application context rather than from the activity
	 * itself.
	 */
	public static void startActivity(final Activity activity, final Class<? extends Activity> activityClass) {
		final Intent intent = new Intent(activity.getApplicationContext(), activityClass);
		activity.startActivity(intent);
	}

	/**
	 * With FLAG_ACTIVITY_CLEAR_TOP, if the target already runs in the task, the activities above
	 * it are closed and it comes to the top instead of a new copy being stacked.
	 */
	public static void startActivityWithIntentClearTop(final Activity activity, final Intent intent, final Class<? extends Activity> activityClass) {
		intent.setClass(activity, activityClass);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
	}

	public static void startActivityClearTop(final Activity activity, final Class<? extends Activity> activityClass) {
		final Intent intent = new Intent(activity, activityClass);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
	}

}
