/*
 * Builds and shows AlertDialogs on an activity held through a weak reference. Each show method
 * first checks that the activity is present and not finishing; if not, it shows nothing and
 * returns null, and on success it returns the dialog already shown. The int overloads turn
 * resource ids into strings with the activity and pass them to the matching String method. All
 * dialogs share the cancelable flag, which stays false unless setCancelable changes it.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;

import java.lang.ref.WeakReference;
import java.util.List;

import androidx.appcompat.app.AlertDialog;
import jp.co.bradetix.android.golf.smartgolfnavi.AppResources;

/**
 * Activity を持つ各種ビューコンポーネントに対して簡単にダイアログを表示させるヘルパ
 *
 */
public class DialogHelper {

    /**
     * Weak, so a helper kept by a longer-lived object does not hold a destroyed activity in
     * memory. Once the activity is collected, every show method returns null.
     */
    private WeakReference<Activity> activityRef;
    private boolean cancelable;

    /**
     * Dereferences activityRef directly, so after the no-argument constructor, setActivity must be
     * called before any show method.
     */
    private Activity getActivity() {
        return activityRef.get();
    }

    public DialogHelper() {
        this.cancelable = false;
    }

    /**
     * cancelable keeps its Java default of false here.
     */
    public DialogHelper(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    /**
     * Applies only to dialogs built after this call; a dialog already shown keeps the value it was
     * built with.
     */
    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void setActivity(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    /**
     * The activity is needed to resolve the ids, so it is checked here. showDialogText then checks
     * it again before building.
     */
    public Dialog showDialog(int title, int message, int button, DialogInterface.OnClickListener listener) {

        Activity activity = getActivity();

        if (activity != null && !activity.isFinishing()) {
            return showDialogText(activity.getString(title), activity.getString(message), activity.getString(button),
                listener);
        }

        return null;

    }

    public Dialog showDialogText(String title, String message, String button,
                                 DialogInterface.OnClickListener listener) {

        Activity activity = getActivity();

        if (activity != null && !activity.isFinishing()) {
            // With cancelable false, the back key and outside taps do not dismiss the dialog, so
            // the positive button is the only way to close it.
            Dialog dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(button, listener)
                .setCancelable(cancelable)
                .create();
            dialog.show();

            return dialog;
        }
        return null;
    }

    public Dialog showDialogWithCancel(int title, int message, int buttonPositive, int buttonNegative,
                                       DialogInterface.OnClickListener listener,
                                       DialogInterface.OnCancelListener cancelListener) {

        Activity activity = getActivity();

        if (activity != null && !activity.isFinishing()) {
            return showDialogTextWithCancel(activity.getString(title), activity.getString(message),
                activity.getString(buttonPositive), activity.getString(buttonNegative), listener, cancelListener);
        }
        return null;
    }

    public Dialog showDialogTextWithCancel(String title, String message, String buttonPositive, String buttonNegative,
                                           DialogInterface.OnClickListener listener,
                                           final DialogInterface.OnCancelListener cancelListener) {

        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {

            // The negative button hands the dialog to cancelListener, so pressing it and a back or
            // outside-tap cancel reach the same callback. With a null cancelListener the button
            // only dismisses.
            DialogInterface.OnClickListener negativeButtonListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    if (cancelListener != null)
                        cancelListener.onCancel(dialog);
                }
            };

            Dialog dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(buttonPositive, listener)
                .setNegativeButton(buttonNegative, negativeButtonListener)
                .setCancelable(cancelable)
                .setOnCancelListener(cancelListener)
                .create();
            dialog.show();

            return dialog;
        }
        return null;
    }

    public Dialog showListDialog(int title, List<String> items, DialogInterface.OnClickListener listener) {

        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            // items is copied into an array in list order, so the index passed to listener is the
            // position in items. The close button has no listener and only dismisses. The
            // builder's show() creates and shows the dialog in one step.
            Dialog dialog = new AlertDialog.Builder(activity).setTitle(title)
                .setNegativeButton(AppResources.StringIds.list_dialog_close, null)
                .setItems(items.toArray(new String[items.size()]), listener).setCancelable(cancelable).show();
            return dialog;
        }
        return null;
    }

    public Dialog showAlert(int title, int message, int button) {
        // A null listener means the button just dismisses the dialog.
        return showAlertWithListener(title, message, button, null);
    }

    public Dialog showAlertWithListener(int title, int message, int button,
                                        DialogInterface.OnClickListener buttonListenerOrNull) {

        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            Dialog dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(button, buttonListenerOrNull)
                .setCancelable(cancelable)
                .create();
            dialog.show();
            return dialog;
        }
        return null;
    }

    /**
     * The title is a literal string, while the message and button stay resource ids that the
     * builder resolves itself.
     */
    public Dialog showAlertText(String title, int message, int button) {
        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            Dialog dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(button, null)
                .setCancelable(cancelable)
                .create();
            dialog.show();
            return dialog;
        }
        return null;
    }

    public Dialog showAlertTextWithListener(String title, int message, int button,
                                            DialogInterface.OnClickListener listener) {
        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            Dialog dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(button, listener)
                .setCancelable(cancelable)
                .create();
            dialog.show();
            return dialog;
        }
        return null;
    }

    public Dialog showConfirm(int title, int message,
                              DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener) {

        Activity activity = getActivity();

        if (activity != null && !activity.isFinishing()) {
            // Resolves only the title and message ids; showConfirmText supplies the fixed OK and
            // cancel labels.
            return showConfirmText(activity.getString(title), activity.getString(message), okListener, cancelListener);
        }
        return null;

    }

    public Dialog showConfirmText(String title, String message,
                                  final DialogInterface.OnClickListener okListener,
                                  final DialogInterface.OnClickListener cancelListener) {

        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {

            // Both button labels come from the app's string ids rather than from arguments. Either
            // listener may be null, in which case its button only dismisses.
            Dialog dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(AppResources.StringIds.confirm_ok, okListener)
                .setNegativeButton(AppResources.StringIds.confirm_cancel, cancelListener)
                .setCancelable(cancelable).show();
            return dialog;
        }
        return null;
    }

}
