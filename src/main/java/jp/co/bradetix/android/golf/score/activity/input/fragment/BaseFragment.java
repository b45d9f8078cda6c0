/*
 * Base fragment that keeps the inflated root view and gives subclasses two helpers: one sets up
 * the shared header found inside that view, and one posts an error dialog to the UI thread.
 * Subclasses must assign viewFragmentContent before calling initHeader, since the header is looked
 * up inside it.
 */
package jp.co.bradetix.android.golf.score.activity.input.fragment;

import android.view.View;

import androidx.fragment.app.Fragment;

import jp.co.bradetix.android.golf.score.dialog.DialogManager;
import jp.co.bradetix.android.golf.score.view.HeaderView;
import jp.co.bradetix.android.golf.smartgolfnavi.AppResources;

public class BaseFragment extends Fragment {

	/**
	 * current fragment view.
	 */
	protected View viewFragmentContent;

	/**
	 * Init header common.
	 * 
	 * @param headerText
	 *            : string to display
	 * @param isBack
	 *            : show back button.
	 * @param isEdit
	 *            : show edit button.
	 */
	public HeaderView initHeader(String headerText, boolean isBack,
			boolean isEdit) {

		HeaderView header = (HeaderView) viewFragmentContent
				.findViewById(AppResources.ViewIds.header_view);

		header.setTextHeader(headerText);
		header.setVisibleButton(isBack, isEdit);
		// The back drawable goes with a back button; otherwise the left button gets the plain left
		// drawable.
		if (isBack)
			header.setLeftBackGround(AppResources.DrawableIds.btn_header_back);
		else
			header.setLeftBackGround(AppResources.DrawableIds.btn_header_left);

		return header;
	}
	
	protected void showAlertDialog(final String message) {
		// Returns quietly once the fragment is detached, since there is then no activity to run on
		// or to host the dialog.
		if (getActivity() == null) {
			return;
		}

		// Posting to the UI thread lets callers on background threads use this method.
		getActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {

				DialogManager.showErrorDialog(getActivity(),
						getString(AppResources.StringIds.error_dialog_title), message, false);
			}
		});
	}
}
