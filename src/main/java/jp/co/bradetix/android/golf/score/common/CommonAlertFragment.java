/*
 * Shows a modal alert with a given message and a single OK button, keeping a static flag that any
 * caller can read through isShowing(). newInstance stores the message in the fragment arguments.
 * onCreateDialog sets the flag, builds the dialog and blocks dismissal by back key or outside
 * touch, so OK is the way to close it. The flag is cleared by the OK handler, both dismiss
 * callbacks and onDestroyView.
 */
package jp.co.bradetix.android.golf.score.common;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.DialogFragment;

import jp.co.bradetix.android.golf.smartgolfnavi.R;

/**
 * Dialog
 *
 */
public class CommonAlertFragment extends DialogFragment {
	/**
	 * Check status dialog is whether shown or not
	 */
	private static boolean sIsShowing;

	/**
	 * The message travels in the arguments Bundle, which the fragment keeps when it is recreated,
	 * so onCreateDialog can always read it.
	 */
	public static CommonAlertFragment newInstance(final String message) {

		CommonAlertFragment fragment = new CommonAlertFragment();
		Bundle args = new Bundle();
		args.putString("message", message);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public Dialog onCreateDialog(final Bundle savedInstanceState) {
		// Use the Builder class for convenient dialog construction
		final String message = getArguments().getString("message");
		// The flag is set when the dialog is built, before it is actually displayed.
		setIsShowing(true);
		AlertDialog dialog = new AlertDialog.Builder(getActivity())
				.setMessage(message)
				.setPositiveButton(getResources()
						.getString(R.string.judge_ok), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(final DialogInterface dialog, final int id) {
						dialog.cancel();
						setIsShowing(false);
					}
				}).create();
		//prevent out side touch
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		// Returning true consumes every key event, the back key included, so no key can close the
		// dialog.
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(final DialogInterface dialogInter, final int i, final KeyEvent keyEvent) {
				return true;
			}
		});
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(final DialogInterface dialog) {
				setIsShowing(false);
			}
		});
		return dialog;
	}

	@Override
	public void onDismiss(final DialogInterface dialog) {
		super.onDismiss(dialog);
		setIsShowing(false);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		setIsShowing(false);
	}

	/**
	 * Check Dialog is whether shown or not
	 *
	 * @return true if shown
	 */
	public static boolean isShowing() {
		// The flag is static, so it is shared by every instance: it tells whether any dialog of
		// this class is up, not a particular one.
		return sIsShowing;
	}

	/**
	 * Sets status showing of dialog
	 *
	 * @param isShowing boolean
	 */
	private void setIsShowing(final boolean isShowing) {
		sIsShowing = isShowing;
	}
}
