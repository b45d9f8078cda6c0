/*
 * Shows a ProgressDialog configured from the arguments stored under MESSAGE_KEY,
 * PROGRESS_STYLE_KEY and MAX_VALUE_KEY, and lets its owner update the progress and message while
 * it is showing. The dialog is held in a field that is assigned in onCreateDialog, so the update
 * methods may only be called after the dialog has been created.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.presentation.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.DialogFragment;

public class ProgressDialogFragment extends DialogFragment {

    private static final String TAG = ProgressDialogFragment.class.getSimpleName();

    public static final String MESSAGE_KEY = "messageKey";
    public static final String PROGRESS_STYLE_KEY = "progressStyleKey";
    public static final String MAX_VALUE_KEY = "maxValue";

    private ProgressDialog progressDialog;

    /**
     * Sets the maximum before the progress, so the numerator is measured against the new limit;
     * for example, (3, 10) shows 3 of 10.
     */
    public void updateProgress(final int numerator, final int denominator) {
        progressDialog.setMax(denominator);
        progressDialog.setProgress(numerator);
    }

    public void updateMessage(final String message) {
        progressDialog.setMessage(message);
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        final Bundle args = getArguments();

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(args.getString(MESSAGE_KEY));
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);
        // Falls back to spinner style and a maximum of 0 when the arguments omit these keys; the
        // arguments Bundle itself must be present.
        progressDialog.setProgressStyle(args.getInt(PROGRESS_STYLE_KEY, ProgressDialog.STYLE_SPINNER));
        progressDialog.setMax(args.getInt(MAX_VALUE_KEY, 0));
        progressDialog.setCanceledOnTouchOutside(false);

        // Consume the back key so the dialog cannot be dismissed by the user.
        final DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(final DialogInterface dialog, final int keyCode, final KeyEvent event) {
                // Other keys return false, so the dialog still handles them normally.
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        };

        progressDialog.setOnKeyListener(onKeyListener);

        return progressDialog;
    }
}
