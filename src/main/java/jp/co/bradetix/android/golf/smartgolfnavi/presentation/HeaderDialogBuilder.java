/*
 * Builds a full-screen, cancelable dialog from the header layout and wires three buttons: OK
 * closes the dialog and then passes the click to the caller's listener, the link button opens a
 * configured URL through an ACTION_VIEW intent, and the header's left button only closes the
 * dialog. createDialog stores the new dialog in a field before buildContent runs, and the click
 * handlers read that field when tapped. If the builder is reused for a second dialog, earlier
 * handlers therefore dismiss the newer dialog.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.presentation;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import jp.co.bradetix.android.golf.score.view.HeaderView;
import jp.co.bradetix.android.golf.smartgolfnavi.AppResources;

/**
 * ヘッダー付きの全画面ダイアログを生成する
 *
 */
public class HeaderDialogBuilder {

	private Dialog dialog;

	private Context context;
	private LayoutInflater inflater;

	public HeaderDialogBuilder(Context context) {
		this.context = context;
	}

	private View buildContent(final View.OnClickListener listener) {
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View view = inflater.inflate(AppResources.LayoutIds.dialog_header, null);

		// OK: ダイアログを閉じてから呼び出し元へ通知
		Button okButton = (Button) view.findViewById(AppResources.ViewIds.button_ok);
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Dismissing first means the caller's listener runs after the dialog has started
				// closing, so the listener must not rely on it still being shown.
				dialog.dismiss();
				listener.onClick(view);
			}
		});

		// リンク: ブラウザで表示
		Button linkButton = (Button) view.findViewById(AppResources.ViewIds.button_link);
		linkButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(AppResources.StringIds.link_url)));
				context.startActivity(intent);
			}
		});

		// Header
		HeaderView headerView = (HeaderView) view.findViewById(AppResources.ViewIds.header_view);
		headerView.setVisibleButton(true, false);

		headerView.setLeftBackGround(AppResources.DrawableIds.btn_close);
		headerView.setLeftButtonOnClick(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});

		return view;
	}

	public Dialog createDialog(View.OnClickListener listener) {

		// Must be assigned before buildContent is called, because every close handler dismisses
		// whatever this field holds at click time.
		dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar);
		dialog.setCancelable(true);

		dialog.setContentView(buildContent(listener));

		// 全画面表示
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		// Copying the window's current attributes keeps its other settings, and only width and
		// height are widened to fill the screen.
		params.copyFrom(dialog.getWindow().getAttributes());
		params.width = WindowManager.LayoutParams.FILL_PARENT;
		params.height = WindowManager.LayoutParams.FILL_PARENT;
		dialog.getWindow().setAttributes(params);

		return dialog;
	}
}
