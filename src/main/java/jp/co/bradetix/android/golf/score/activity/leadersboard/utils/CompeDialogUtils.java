/*
 * Builds a confirmation dialog from a fixed layout, with no window title bar, and it cannot be
 * closed by touching outside it. The caller supplies the title, the message and one click listener
 * for each button, then must show the returned dialog itself. The buttons get plain view
 * listeners, so they do not dismiss the dialog; each listener has to dismiss it if that is wanted.
 */
package jp.co.bradetix.android.golf.score.activity.leadersboard.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import jp.co.bradetix.android.golf.smartgolfnavi.AppResources;

public class CompeDialogUtils {

    public static Dialog showConfirmDialog(Context context, String title, String message, View.OnClickListener cancel,
                                           View.OnClickListener ok) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(AppResources.Layouts.dialogCompeConfirm);
        dialog.setCanceledOnTouchOutside(false);
        // A null title leaves whatever text the layout gives the title view.
        if (title != null) {
            ((TextView) dialog.findViewById(AppResources.Ids.confirmTitle)).setText(title);
        }
        ((TextView) dialog.findViewById(AppResources.Ids.confirmMessage)).setText(message);

        Button buttonOk = (Button) dialog.findViewById(AppResources.Ids.confirmOkButton);
        buttonOk.setText(context.getString(AppResources.StringIds.confirmOk));
        buttonOk.setOnClickListener(ok);

        Button buttonCancel = (Button) dialog.findViewById(AppResources.Ids.confirmCancelButton);
        buttonCancel.setText(context.getString(AppResources.StringIds.confirmCancel));
        buttonCancel.setOnClickListener(cancel);

        return dialog;
    }
}
