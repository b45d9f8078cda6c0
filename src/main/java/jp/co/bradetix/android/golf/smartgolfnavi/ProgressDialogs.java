/*
 * Shows and hides a ProgressDialogFragment that the activity's support FragmentManager tracks
 * under the tag "progress_dialog". The tag is how dismissProgress finds the dialog that
 * showProgress added. The message is resolved from its resource ID at show time, and the text
 * itself is passed as the "messageKey" argument.
 */
package jp.co.bradetix.android.golf.smartgolfnavi;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import jp.co.bradetix.android.golf.smartgolfnavi.presentation.fragment.ProgressDialogFragment;

/**
 * ロード中はprogressMessageを表示します。
 */
public class ProgressDialogs {

	private static final String TAG = "f";
	private static final String PROGRESS_DIALOG_TAG = "progress_dialog";

	/**
	 * ProgressDialogsをインスタンス化しないようデフォルトのprivateコンストラクタを定義にして隠蔽する
	 */
	private ProgressDialogs() {
	}

	/**
	 * 読込完了時、progressを非表示にします
	 *
	 */
	public static void dismissProgress(FragmentActivity activity) {
		// The lookup returns null when no dialog is showing or it was already removed, and then
		// nothing happens.
		final ProgressDialogFragment dialog = findProgressDialog(activity);
		if (dialog != null) {
			// Dismissal goes through the fragment's own onDismiss, passed its current Dialog.
			dialog.onDismiss(dialog.getDialog());
		}
	}

	private static ProgressDialogFragment findProgressDialog(FragmentActivity activity) {
		final FragmentManager manager = activity.getSupportFragmentManager();
		return (ProgressDialogFragment) manager.findFragmentByTag(PROGRESS_DIALOG_TAG);
	}

	/**
	 * 読込時、progressを表示します
	 *
	 * @param activity
	 * @param messageKey 表示する文字列のリソースID
	 */
	public static void showProgress(FragmentActivity activity, int messageKey) {
		final FragmentManager fragmentManager = activity.getSupportFragmentManager();
		ProgressDialogFragment dialog = new ProgressDialogFragment();
		Bundle args = new Bundle();
		String resourceString;
		// getString throws Resources.NotFoundException for an ID that names no string.
		resourceString = activity.getResources().getString(messageKey);

		args.putString("messageKey", resourceString);
		dialog.setArguments(args);
		// Each call adds a new fragment, so showing twice without dismissing leaves two under one
		// tag, and dismissProgress finds only one of them.
		dialog.show(fragmentManager, PROGRESS_DIALOG_TAG);
	}
}
