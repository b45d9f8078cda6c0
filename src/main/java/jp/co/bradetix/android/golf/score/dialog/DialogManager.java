/*
 * Builds and shows the app's custom dialogs. Each method puts one of a few layouts into a
 * title-less Dialog, fills its texts from arguments or string resources, and wires its buttons
 * either to the caller's listeners or to fixed actions on a given activity, fragment or adapter.
 * Most methods are static; the four instance methods are reached through the lazily created
 * singleton, and showMainError keeps its open dialog in the instance field so that only one is on
 * screen at a time. Static fields carry state between calls: two no-op listeners shared by many
 * dialogs, and two flags for the score-card note dialog. Some methods show the dialog themselves,
 * while others return it unshown for the caller to show.
 */
package jp.co.bradetix.android.golf.score.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.content.SharedPreferences.Editor;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import account.SessionManager;

import jp.co.bradetix.android.golf.score.activity.SplashActivity;
import jp.co.bradetix.android.golf.score.activity.adapter.Input3Adapter;
import jp.co.bradetix.android.golf.score.activity.input.FriendListActivity;
import jp.co.bradetix.android.golf.score.activity.input.FriendListContactActivity;
import jp.co.bradetix.android.golf.score.activity.input.Input2Activity;
import jp.co.bradetix.android.golf.score.activity.input.Input3Activity;
import jp.co.bradetix.android.golf.score.activity.input.Input4SummaryActivity;
import jp.co.bradetix.android.golf.score.activity.input.fragment.Input1Fragment;
import jp.co.bradetix.android.golf.score.utils.Constant;
import jp.co.bradetix.android.golf.score.utils.Utilities;
import jp.co.bradetix.android.golf.score.view.CustomViewPager;
import jp.co.bradetix.android.golf.smartgolfnavi.AppResources;

public final class DialogManager {
	/**
	 * Created on the first getInstance call and then reused; only the instance methods below need
	 * it.
	 */
	private static DialogManager sInstance = null;
	/**
	 * The error dialog currently opened by showMainError, or null when none is open. A non-null
	 * value makes showMainError ignore new calls, and its own dismiss listener resets it to null.
	 */
	private Dialog mDialog = null;
	/**
	 * Remembers the score-card note checkbox between shows. The checkbox listener writes it, and
	 * the next showScoreCardNoteDialog reads it back, but only to tick the box, never to clear it.
	 */
	private static boolean sIsChecked =  false;
	/**
	 * Set to true each time the score-card note dialog is shown and to false when its OK button is
	 * pressed, so it stays true if the dialog is left by the back key.
	 */
	private static boolean sIsShowNote = true;
	/**
	 * Shared no-op dismiss listener. Setting it on a dialog replaces any dismiss listener set
	 * earlier, so a dialog given this one runs no extra code on dismiss.
	 */
	private static DialogInterface.OnDismissListener sOnDismissListenerDialog = new DialogInterface.OnDismissListener() {

		@Override
		public void onDismiss(DialogInterface dialog) {
		}
	};
	/**
	 * Shared no-op cancel listener. Dialog.cancel still dismisses afterwards, so a back-key press
	 * closes these dialogs without running any button action.
	 */
	private static DialogInterface.OnCancelListener sOnCancelListenerDialog = new DialogInterface.OnCancelListener() {

		@Override
		public void onCancel(DialogInterface dialog) {
		}
	};
	/**
	 * Private so that getInstance is the only way to get an instance.
	 */
	private DialogManager() {

	}
	/**
	 * Builds the error dialog without showing it, and returns null for a null context. OK
	 * dismisses, then runs the special handling for the message, then finishes the activity when
	 * asked. The back key takes the cancel path, which skips the special handling.
	 */
	public static Dialog getErrorDialog(final Context context,
			String title, final String message, final boolean isFinishActivity) {
		if(context == null) {
			return null;
		}
		final Dialog sDialog = new Dialog(context);
		// Must come before setContentView, because the framework rejects window feature requests
		// once content is set.
		sDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		sDialog.setContentView(AppResources.layout.dialog_error);
		// With touch-outside cancel off, only the back key can cancel; the buttons are the normal
		// way out.
		sDialog.setCanceledOnTouchOutside(false);

		TextView mTxtTitle = (TextView) sDialog.findViewById(AppResources.id.txt_error_title);
		mTxtTitle.setText(title);

		TextView mTxtMessage = (TextView) sDialog.findViewById(AppResources.id.txt_error_message);
		mTxtMessage.setText(message);

		Button btnOk = (Button) sDialog.findViewById(AppResources.id.btn_error_ok);
		btnOk.setText(context.getString(AppResources.string.ok));
		btnOk.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (sDialog != null) {
					sDialog.dismiss();
				}
                // Runs after dismiss, so any activity finished there is not left with this dialog
                // still attached.
                handleEventForErrorDialog(context, message);
				// The instanceof check lets a non-Activity context be passed with the flag set
				// without a cast failure.
				if(isFinishActivity && context instanceof Activity) {
					((Activity)context).finish();
				}
			}
		});
		// Cancel mirrors OK except for handleEventForErrorDialog. For example, a friend-list error
		// closed with the back key does not finish the friend-list screen unless isFinishActivity
		// is true.
		sDialog.setOnCancelListener(new OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				if (sDialog != null) {
					sDialog.dismiss();
				}
				if(isFinishActivity && context instanceof Activity) {
					((Activity)context).finish();
				}
			}
		});
		return sDialog;
	}


	/**
	 * Lazy, unsynchronized creation, so this relies on being called from one thread such as the UI
	 * thread.
	 */
	public static DialogManager getInstance() {
		if (sInstance == null) {
			sInstance = new DialogManager();
		}
		return sInstance;
	}
    /**
     * Special handling after an error dialog's OK press, chosen by the type of the context. On
     * Input3Activity with the highlight error active, it broadcasts a reset. On either friend-list
     * activity, it finishes the screen when the message is one of two known strings. Any other
     * context, or a null argument, does nothing.
     */
    private static void handleEventForErrorDialog(Context context,String message){
        if(context == null || message == null) {
            return;
        }
        // The flag holds a string resource id, so this compares ints. The broadcast is sent only
        // when the view pager's current error is the highlight message and the pager reports
        // itself enabled.
        if (context instanceof Input3Activity && AppResources.string.msg_error_highlight == CustomViewPager.getFlagErrorByWhat()
                && CustomViewPager.getIsEnable()) {
            Intent intent = new Intent();
            intent.setAction("RESET_HIGHLIGHT");
            // Restricting the intent to this package means only receivers inside the app get
            // RESET_HIGHLIGHT.
            intent.setPackage(context.getPackageName());
            context.sendBroadcast(intent);
            // Returning here keeps the friend-list check from running for an Input3Activity.
            return;
        }
        if (context instanceof FriendListActivity || context instanceof FriendListContactActivity) {
            String messageError400 = context.getString(AppResources.string.friend_error_secondary);
            // The match is on exact text against the localized resources. A message built with
            // extra detail, even one that starts with the same words, does not finish the
            // activity.
            if(context.getString(AppResources.string.friend_error_primary).equals(message) || messageError400.equals(message)){
                ((Activity)context).finish();
            }
            return;
        }
    }
    /**
     * The negative button is labelled cancel and only dismisses. The positive button is labelled OK
     * and starts the nearby GPS search after dismissing.
     */
    public static void input1GPSConfirm(final Input1Fragment input1Fragment) {
		if(input1Fragment == null) {
			return;
		}
		// The fragment's host activity supplies the context for the dialog and its string lookups.
		Context context = input1Fragment.getActivity();
		final Dialog sDialog = new Dialog(context);
		sDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		sDialog.setContentView(AppResources.layout.dialog_confirm);
		sDialog.setCanceledOnTouchOutside(false);
		TextView mTxtConfirm = (TextView) sDialog.findViewById(AppResources.id.txt_confirm_title);
		mTxtConfirm.setText(context.getString(AppResources.string.gps_confirm_title));
		TextView mTxtConfirmMessage = (TextView) sDialog.findViewById(AppResources.id.txt_confirm_message);
		mTxtConfirmMessage.setText(context.getString(AppResources.string.gps_confirm_message));
		Button btnCancel = (Button) sDialog.findViewById(AppResources.id.btn_confirm_negative);
		btnCancel.setText(context.getString(AppResources.string.cancel));
		btnCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (sDialog != null) {
					sDialog.dismiss();
				}
			}
		});
		Button btnOk = (Button) sDialog.findViewById(AppResources.id.btn_confirm_positive);
		btnOk.setText(context.getString(AppResources.string.ok));
		btnOk.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (sDialog != null) {
					sDialog.dismiss();
				}
				// Runs after dismiss, so the search starts with the confirmation already gone.
				input1Fragment.startGPSNearBy();
			}
		});
		// Both no-op listeners, so back-key cancel simply closes the dialog and no search starts.
		sDialog.setOnCancelListener(sOnCancelListenerDialog);
		sDialog.setOnDismissListener(sOnDismissListenerDialog);
		sDialog.show();
	}

	/**
	 * Logged in means the session manager for this context currently holds a user object.
	 */
	public static boolean isLogin(Context context) {
		return SessionManager.getInstance(context).getUser() != null;

	}

	
	/**
	 * Same layout and buttons as getErrorDialog, but shown at once. Because && binds tighter than
	 * ||, the guard returns for a null context or for an Activity that is already finishing; a
	 * non-Activity context still shows.
	 */
	public static void showErrorDialog(final Context context, String title,
			final String message, final boolean isFinishActivity) {
		if(context == null || context instanceof Activity && ((Activity)context).isFinishing() ) {
			return;
		}
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(AppResources.layout.dialog_error);
		dialog.setCanceledOnTouchOutside(false);
		TextView mTxtTitle = (TextView) dialog.findViewById(AppResources.id.txt_error_title);
		mTxtTitle.setText(title);
		TextView mTxtMessage = (TextView) dialog.findViewById(AppResources.id.txt_error_message);
		mTxtMessage.setText(message);
		Button btnOk = (Button) dialog.findViewById(AppResources.id.btn_error_ok);
		btnOk.setText(context.getString(AppResources.string.ok));
		btnOk.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				handleEventForErrorDialog(context, message);
				// This cast has no instanceof check, so callers that pass true must pass an
				// Activity.
				if(isFinishActivity) {
					((Activity)context).finish();
				}
			}
		});
		dialog.setOnDismissListener(sOnDismissListenerDialog);
		// Cancel finishes under the same flag but skips handleEventForErrorDialog, as in
		// getErrorDialog.
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialogInterface) {
				dialog.dismiss();
				if(isFinishActivity) {
					((Activity)context).finish();
				}
				
			}
		});
		dialog.show();
	}
	
	/**
	 * Stores false under HOLE_SCORE_COMPLETE only when the checkbox is ticked; an unticked box
	 * leaves the stored value as it was. commit writes synchronously on the calling thread.
	 */
	private static void saveHoleCompleteStatus(Dialog dialog, Context context){
		CheckBox chkHoleComplete = (CheckBox) dialog.findViewById(AppResources.id.chk_checkbox_dialog);
		if (chkHoleComplete.isChecked()) {
			Editor editor = Constant.getPrefsEditor(context);
			editor.putBoolean("HOLE_SCORE_COMPLETE", false);
			editor.commit();
		}
	}
	/**
	 * Confirms a score change on a completed hole. Both buttons save the checkbox state, but only
	 * OK applies the change, and changeType chooses how the adapter applies it to scoreView.
	 */
	public static void showHoleCompleteDialog(final Context context, final Input3Adapter input3Adapter, final View scoreView, final int changeType) {
		if (context == null || input3Adapter == null) {
			return;
		}
		final Dialog sDialog = new Dialog(context);
		sDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		sDialog.setContentView(AppResources.layout.dialog_confirm_checkbox);
		sDialog.setCanceledOnTouchOutside(false);

		TextView text_confirm = (TextView) sDialog
				.findViewById(AppResources.id.txt_checkbox_dialog_title);
		text_confirm.setText(context
				.getString(AppResources.string.hole_complete_title));

		TextView text_confirmMessage = (TextView) sDialog
				.findViewById(AppResources.id.txt_checkbox_dialog_message);
		text_confirmMessage.setText(context
				.getString(AppResources.string.hole_complete_message));
		TextView lbl_hole_complete = (TextView) sDialog
				.findViewById(AppResources.id.txt_checkbox_dialog_label);
		lbl_hole_complete.setText(context.getString(AppResources.string.hole_complete_checkbox));
		// The OK and No buttons keep the text from the layout; only the title, message and
		// checkbox label are set here.
		Button btnOk = (Button) sDialog
				.findViewById(AppResources.id.btn_checkbox_dialog_ok);
		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The checkbox is read after dismiss. Dismiss only hides the window, so the view
				// and its checked state are still there.
				sDialog.dismiss();
				//if hole complete status check, save
				saveHoleCompleteStatus(sDialog, context);
				// For example, changeType 1 calls changeMemberScoreBySymbol. A value outside 0 to
				// 2 matches no case, so OK then only saves the checkbox state, like No.
				switch (changeType) {
				case 0:
					input3Adapter.changeUserScoreBySymbol(scoreView);
					break;
				case 1:
					input3Adapter.changeMemberScoreBySymbol(scoreView);
					break;
				case 2:
					input3Adapter.changeScoreByNumber(scoreView);
				}
			};
		});
		
		Button btnNo = (Button) sDialog
				.findViewById(AppResources.id.btn_checkbox_dialog_cancel);
		btnNo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				sDialog.dismiss();
				saveHoleCompleteStatus(sDialog, context);
			};
		});
		// A back-key cancel runs neither button listener, so the checkbox state is not saved on
		// that path.
		sDialog.setOnCancelListener(sOnCancelListenerDialog);
		sDialog.setOnDismissListener(sOnDismissListenerDialog);
		sDialog.show();
	}
	
	/**
	 * Full-screen license agreement returned unshown. Back and outside touches are both disabled,
	 * so the dialog closes only through the caller's agree and disagree listeners, which own its
	 * dismissal.
	 */
	public static Dialog showLicenseDialog(Context context,
			android.view.View.OnClickListener onClickListener,
			android.view.View.OnClickListener onClickListener2) {
		Dialog mDialog = new Dialog(context, AppResources.style.dialog_fullscreen);
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.setContentView(AppResources.layout.dialog_license);
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.setCancelable(false);
		// Applied after setContentView so the window fills the screen whatever size the layout
		// asks for.
		mDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		
		
		TextView textUrlPrivacy = (TextView) mDialog.findViewById(AppResources.id.txt_url_privacy);
		// Without LinkMovementMethod, the anchor built below would be drawn as a link but taps
		// would not open it.
		textUrlPrivacy.setMovementMethod(LinkMovementMethod.getInstance());
		// The anchor's href comes from the URL resource and its visible text from a separate
		// resource; both are joined into HTML and parsed into a clickable span.
		textUrlPrivacy.setText(Html.fromHtml("<a href=\""
				+ context.getString(AppResources.string.privacy_url) + "\">"
				+ context.getString(AppResources.string.privacy_link_text) + "</a>"));


		TextView textUrlEndUserPrivacy = (TextView) mDialog
				.findViewById(AppResources.id.txt_url_end_user_privacy);
		textUrlEndUserPrivacy.setMovementMethod(LinkMovementMethod
				.getInstance());
		textUrlEndUserPrivacy.setText(Html.fromHtml("<a href=\""
				+ context.getString(AppResources.string.end_user_url) + "\">"
				+ context.getString(AppResources.string.end_user_link_text) + "</a>"));

	
		Button btnAgree = (Button) mDialog.findViewById(AppResources.id.btn_confirm_positive);
		btnAgree.setOnClickListener(onClickListener);

		Button btnDisagree = (Button) mDialog.findViewById(AppResources.id.btn_confirm_negative);
		btnDisagree.setOnClickListener(onClickListener2);
		return mDialog;
	}


	/**
	 * Read by callers to learn whether the note dialog was still pending, as kept by
	 * showScoreCardNoteDialog.
	 */
	public static boolean getIshowNote() {
		return sIsShowNote;
	}
	
	public static void setIshowNote(boolean ischeck) {
		sIsShowNote = ischeck;
	}
	/**
	 * Three-button dialog returned unshown. The first and second buttons take the caller's text
	 * and listeners and must dismiss the dialog themselves. The third is a fixed cancel button
	 * that only dismisses. A null title keeps the layout's default title.
	 */
	public static Dialog show3PatternDialog(final Context context, String title,
			final String message, android.view.View.OnClickListener onclick,
			android.view.View.OnClickListener outOnclick,
			boolean cancelOutSize, String firstText, final String secondText) {
		final Dialog lDialog = new Dialog(context);
		lDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		lDialog.setContentView(AppResources.layout.dialog_three_pattern);
		// cancelOutSize decides whether a touch outside the dialog cancels it.
		lDialog.setCanceledOnTouchOutside(cancelOutSize);

		TextView mTxtTitle = (TextView) lDialog.findViewById(AppResources.id.txt_three_pattern_title);
		if (title != null) {
			mTxtTitle.setText(title);
		}

		TextView mTxtMessage = (TextView) lDialog.findViewById(AppResources.id.txt_three_pattern_message);
		mTxtMessage.setText(message);

		Button btnFirst = (Button) lDialog
				.findViewById(AppResources.id.btn_three_pattern_first);
		btnFirst.setText(firstText);
		btnFirst.setOnClickListener(onclick);

		Button btnSecond = (Button) lDialog
				.findViewById(AppResources.id.btn_three_pattern_second);
		btnSecond.setText(secondText);
		btnSecond.setOnClickListener(outOnclick);

		Button mBtnCancel = (Button) lDialog.findViewById(AppResources.id.btn_three_pattern_cancel);
		mBtnCancel.setText(context.getString(AppResources.string.cancel));
		mBtnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				lDialog.dismiss();
			}
		});
		
		return lDialog;
	}
	/**
	 * Version-update prompt on the splash screen. The proceed button continues start-up through
	 * initComponent, while the update button opens the store URL and closes the splash activity.
	 */
	public static void showVersionUpDialog(final Context context,
			String title, final String message, final String url, final SplashActivity splashActivity) {
		if(context == null) {
			return;
		}
		final Dialog sDialog = new Dialog(context);
		sDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		sDialog.setContentView(AppResources.layout.dialog_confirm);
		sDialog.setCanceledOnTouchOutside(false);
		TextView mTxtCofirm = (TextView) sDialog.findViewById(AppResources.id.txt_confirm_title);
		mTxtCofirm.setText(title);
		TextView mTxtMessage = (TextView) sDialog.findViewById(AppResources.id.txt_confirm_message);
		mTxtMessage.setText(message);
		// The proceed button is the layout's negative button and the update button below is its
		// positive one, despite the field names.
		Button mBtnOk = (Button) sDialog.findViewById(AppResources.id.btn_confirm_negative);
		mBtnOk.setText(context.getString(AppResources.string.proceed));
		mBtnOk.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				sDialog.dismiss();
				splashActivity.initComponent();
			}
		});

		Button mBtnUrl = (Button) sDialog.findViewById(AppResources.id.btn_confirm_positive);
		mBtnUrl.setText(context.getString(AppResources.string.update));
		mBtnUrl.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The URL is opened before the splash activity finishes, so the viewer is launched
				// while this activity is still alive.
				Utilities.openURL(context, url);
				sDialog.dismiss();
				splashActivity.finish();
			}
		});
		// Cancelling with the back key runs only these no-op listeners, so neither initComponent
		// nor finish is called on that path.
		sDialog.setOnCancelListener(sOnCancelListenerDialog);
		sDialog.setOnDismissListener(sOnDismissListenerDialog);
		sDialog.show();
	}

	/**
	 * Maintenance notice on the splash screen with one button, labelled proceed, that dismisses
	 * and continues start-up through initComponent.
	 */
	public static void showMaintainDialog(final Context context, String title,
			final String message, final SplashActivity splashActivity) {
		if(context == null) {
			return;
		}
		final Dialog sDialog = new Dialog(context);
		sDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		sDialog.setContentView(AppResources.layout.dialog_error);
		sDialog.setCanceledOnTouchOutside(false);
		TextView mTxtTitle = (TextView) sDialog.findViewById(AppResources.id.txt_error_title);
		mTxtTitle.setText(title);

		TextView mTxtMessage = (TextView) sDialog.findViewById(AppResources.id.txt_error_message);
		mTxtMessage.setText(message);

		Button btnOk = (Button) sDialog.findViewById(AppResources.id.btn_error_ok);
		btnOk.setText(context.getString(AppResources.string.proceed));
		btnOk.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				sDialog.dismiss();
				splashActivity.initComponent();
			}
		});
		sDialog.setOnDismissListener(sOnDismissListenerDialog);
		sDialog.setOnCancelListener(sOnCancelListenerDialog);
		sDialog.show();
	}

	/**
	 * positiveText labels the positive button and negativeText the negative. The supplied listeners
	 * own dismissal. Returned unshown.
	 */
	public static Dialog showConfirmDialog(final Context context, String title,
			final String message, android.view.View.OnClickListener onclick,
			android.view.View.OnClickListener outOnclick,
			boolean cancelOutSize, String positiveText, final String negativeText) {
		final Dialog lDialog = new Dialog(context);
		lDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		lDialog.setContentView(AppResources.layout.dialog_confirm);
		// cancelOutSize decides whether a touch outside the dialog cancels it; the back key
		// cancels either way.
		lDialog.setCanceledOnTouchOutside(cancelOutSize);

		TextView mTxtTitle = (TextView) lDialog.findViewById(AppResources.id.txt_confirm_title);
		// A null title keeps the title text from the layout.
		if (title != null) {
			mTxtTitle.setText(title);
		}

		TextView mTxtMessage = (TextView) lDialog.findViewById(AppResources.id.txt_confirm_message);
		mTxtMessage.setText(message);

		Button btnPositive = (Button) lDialog
				.findViewById(AppResources.id.btn_confirm_positive);
		btnPositive.setText(positiveText);
		btnPositive.setOnClickListener(onclick);

		Button btnNegative = (Button) lDialog
				.findViewById(AppResources.id.btn_confirm_negative);
		btnNegative.setText(negativeText);
		btnNegative.setOnClickListener(outOnclick);

		return lDialog;
	}

	
	/**
	 * Two-button confirmation returned unshown. outOnclickListener drives the positive button, and
	 * onclickListener drives the negative one and also chooses the mode. When it is null, the
	 * dialog turns into a single OK notice: the negative button is hidden, the message is centred
	 * and the default title replaces any title passed.
	 */
	public static Dialog showConfirmMessage(final Context context,
			String title, final String message,
			android.view.View.OnClickListener onclickListener,
			android.view.View.OnClickListener outOnclickListener) {
		final Dialog lDialog = new Dialog(context);
		lDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		lDialog.setContentView(AppResources.layout.dialog_confirm);
		lDialog.setCanceledOnTouchOutside(false);

		TextView mTxtTitle = (TextView) lDialog.findViewById(AppResources.id.txt_confirm_title);
		if (title != null) {
			mTxtTitle.setText(title);
		}

		TextView mTxtMessage = (TextView) lDialog.findViewById(AppResources.id.txt_confirm_message);
		mTxtMessage.setText(message);

		Button btnPositive = (Button) lDialog
				.findViewById(AppResources.id.btn_confirm_positive);
		btnPositive.setText(context.getString(AppResources.string.confirm_message_positive));
		// The label set here is replaced by OK in the single-button case below.
		btnPositive.setOnClickListener(outOnclickListener);
		Button btnNegative = (Button) lDialog.findViewById(AppResources.id.btn_confirm_negative);
		if (onclickListener == null) {
			btnNegative.setVisibility(View.GONE);
			btnPositive.setText(context.getString(AppResources.string.ok));
			mTxtMessage.setGravity(Gravity.CENTER_HORIZONTAL);
			// This overrides a non-null title set above, so single-button notices always show the
			// default title.
			mTxtTitle.setText(context.getString(AppResources.string.confirm_message_title_default));
		}else {
			btnNegative.setVisibility(View.VISIBLE);
			btnNegative.setText(context.getString(AppResources.string.cancel));
			btnNegative.setOnClickListener(onclickListener);
		}

		return lDialog;
	}

	/**
	 * Sync-failure notice shown at once. Only the negative button stays visible, with the sync
	 * error label, and it just dismisses; outside touches never cancel it.
	 */
	public void showErrorSyncDialog(final Context context,
			boolean cancelSize) {
		final Dialog lDialog = new Dialog(context);
		lDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		lDialog.setContentView(AppResources.layout.dialog_confirm);
		lDialog.setCanceledOnTouchOutside(false);

		TextView mTxtTitle = (TextView) lDialog.findViewById(AppResources.id.txt_confirm_title);
		mTxtTitle.setText(context.getString(AppResources.string.sync_error_title));

		TextView mTxtMessage = (TextView) lDialog.findViewById(AppResources.id.txt_confirm_message);
		mTxtMessage.setText(context.getString(AppResources.string.sync_error_message));
		mTxtMessage.setGravity(Gravity.CENTER_HORIZONTAL);
		Button btnPositive = (Button) lDialog.findViewById(AppResources.id.btn_confirm_positive);
		// GONE rather than INVISIBLE so the hidden button takes no space and the remaining one
		// fills the row.
		btnPositive.setVisibility(View.GONE);
		Button btnNegative = (Button) lDialog
				.findViewById(AppResources.id.btn_confirm_negative);
		btnNegative.setText(context.getString(AppResources.string.sync_error_button));
		btnNegative.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				lDialog.dismiss();
			}
		});

		lDialog.show();
	}

	/**
	 * Shows one error dialog at a time through mDialog. While one is open, further calls return
	 * without effect, so their title and message are not shown. Once it is dismissed, the next
	 * call builds a fresh dialog with the new text.
	 */
	public void showMainError(final Context context, String title,
			final String message, final boolean isFinishActivity) {
		if(context == null) {
			return;
		}
		if (mDialog == null) {
			mDialog = new Dialog(context);
			mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			mDialog.setContentView(AppResources.layout.dialog_error);
			mDialog.setCanceledOnTouchOutside(false);

			TextView mTxtTitle = (TextView) mDialog.findViewById(AppResources.id.txt_error_title);
			mTxtTitle.setText(title);

			TextView mTxtMessage = (TextView) mDialog.findViewById(AppResources.id.txt_error_message);
			mTxtMessage.setText(message);

			Button btnOk = (Button) mDialog.findViewById(AppResources.id.btn_error_ok);
			btnOk.setText(context.getString(AppResources.string.ok));
			btnOk.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// On OK, dismiss fires the dismiss listener, which clears mDialog.
					// handleEventForErrorDialog and finish then run with the field already null,
					// so a call made from there can open a new dialog.
					if (mDialog != null) {
						mDialog.dismiss();
					}
					handleEventForErrorDialog(context, message);
					if(isFinishActivity && context instanceof Activity) {
						((Activity)context).finish();
					}
				}
			});

			// This reset is what lets later calls show a dialog again. Every close path, whether
			// OK, cancel or dismissal by other code, passes through here.
			mDialog.setOnDismissListener(new OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					if (mDialog != null) {
						mDialog = null;
					}
				}
			});

			mDialog.setOnCancelListener(new OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					// The back key calls this before the framework's own dismiss. Dismissing here
					// clears mDialog first, and the later dismiss of the same dialog does nothing
					// further.
					if (mDialog != null) {
						mDialog.dismiss();
					}
					if(isFinishActivity && context instanceof Activity) {
						((Activity)context).finish();
					}
				}
			});
			// Showing stays inside the null check, so a call made while a dialog is open neither
			// rebuilds nor re-shows it.
			mDialog.show();
		}

	}
	/**
	 * The OK button runs onClickOkListener and the cancel button runs onClickCancelListener. The
	 * dialog is already shown when returned, so the caller can
	 * dismiss it from either listener.
	 */
	public static Dialog showNoticeDeleteScoreDialog(final Context context, View.OnClickListener onClickCancelListener,
			View.OnClickListener onClickOkListener){
		Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The notice layout's texts are left as the layout defines them; only the two button
		// listeners are set here.
		dialog.setContentView(AppResources.layout.dialog_notice);
		dialog.setCanceledOnTouchOutside(false);
		Button btnOk = (Button) dialog.findViewById(AppResources.id.btn_notice_ok);
		btnOk.setOnClickListener(onClickOkListener);

		Button btnCancel = (Button) dialog
				.findViewById(AppResources.id.btn_notice_cancel);
		btnCancel.setOnClickListener(onClickCancelListener);
		dialog.show();
		return dialog;
	}
	/**
	 * Menu for the score summary screen. Edit and delete each dismiss the menu before calling the
	 * activity, so the menu is gone before editing starts or any deletion prompt appears.
	 */
	public static void showInput4MenuDialog(final Input4SummaryActivity input4Summary){
		if(input4Summary == null){
			return;
		}
		final Dialog lDialog = new Dialog(input4Summary);
		lDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		lDialog.setContentView(AppResources.layout.dialog_input4_menu);
		lDialog.setCanceledOnTouchOutside(false);
		
		Button close = (Button) lDialog.findViewById(AppResources.id.btn_menu_close);
		close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				lDialog.dismiss();
			}
		});
		Button edit = (Button) lDialog.findViewById(AppResources.id.btn_menu_edit);
		edit.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				lDialog.dismiss();
				 input4Summary.createIntentToEdit();
			}
		});
		
		Button delete = (Button) lDialog.findViewById(AppResources.id.btn_menu_delete);
		delete.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				lDialog.dismiss();
				input4Summary.deleteScore();
			}
		});
		lDialog.show();
	}
	/**
	 * Note about the score card. The checkbox state lives in sIsChecked while the app runs and is
	 * saved to preferences only when OK is pressed with the box ticked. OK also marks the note as
	 * handled through sIsShowNote.
	 */
	public static void showScoreCardNoteDialog(final Context context){
		if(context == null){
			return;
		}
		final Dialog lDialog = new Dialog(context);
		lDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		lDialog.setContentView(AppResources.layout.dialog_score_card_note);
		lDialog.setCanceledOnTouchOutside(false);
		final Button btnOk = (Button) lDialog.findViewById(AppResources.id.btn_note_ok);
		CheckBox checkbox = (CheckBox) lDialog.findViewById(AppResources.id.chk_note);
		// Restored before the listener is attached, so restoring does not write back to
		// sIsChecked. An unticked saved state needs no action because the box starts unticked in
		// the layout.
		if(sIsChecked){
			checkbox.setChecked(sIsChecked);
		}
		checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				DialogManager.setIsChecked(isChecked);
			}
		});

		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Looks up the same checkbox again from the dialog, because the local variable
				// from the outer method is not visible inside this listener.
				CheckBox checkbox = (CheckBox) lDialog.findViewById(AppResources.id.chk_note);
				if (checkbox.isChecked()) {
					Editor editor = Constant.getPrefsEditor(context);
					// Only true is ever written here. Unticking the box later does not clear a
					// value saved earlier.
					editor.putBoolean("SCORE_CARD_DIALOG_NOTE", true);
					editor.commit();
				}
				lDialog.dismiss();
				sIsShowNote = false;

			}
		});
		// Set just before showing, so the flag is true for as long as this note is on screen.
		sIsShowNote = true;
		lDialog.show();

	}
	public static boolean getIsChecked(){
		return sIsChecked;
	}
	public static void setIsChecked(boolean ischeck){
		sIsChecked = ischeck;
	}
	/**
	 * Yes/no dialog with a checkbox, shown at once. Every argument is required; if any is null,
	 * nothing is shown. The caller's listeners handle the checkbox and OK, and OK must close the
	 * dialog itself, while cancel only dismisses.
	 */
	public static void showDialogConfirmYesNoWithCheckBox(final Context context, 
			CompoundButton.OnCheckedChangeListener onCheckedChangeListener,final View.OnClickListener onOkClickListener,
			String title,String message, String checkboxTitle){
		if(context == null || onCheckedChangeListener == null || onOkClickListener == null ||
				title == null || message == null || checkboxTitle == null){
			return;
		}
		final Dialog sDialog = new Dialog(context);
		sDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		sDialog.setContentView(AppResources.layout.dialog_confirm_checkbox);
		sDialog.setCanceledOnTouchOutside(false);
		
		TextView tvTitle = (TextView) sDialog.findViewById(AppResources.id.txt_checkbox_dialog_title);
		tvTitle.setText(title);
		
		TextView tvMessage = (TextView) sDialog.findViewById(AppResources.id.txt_checkbox_dialog_message);
		tvMessage.setText(message);
		
		TextView tvCheckboxTitle = (TextView) sDialog.findViewById(AppResources.id.txt_checkbox_dialog_label);
		tvCheckboxTitle.setText(checkboxTitle);
		
		CheckBox checkBox = (CheckBox) sDialog.findViewById(AppResources.id.chk_checkbox_dialog);
		checkBox.setOnCheckedChangeListener(onCheckedChangeListener);
		
		Button btnOk = (Button) sDialog.findViewById(AppResources.id.btn_checkbox_dialog_ok);
		Button btnCancel = (Button) sDialog.findViewById(AppResources.id.btn_checkbox_dialog_cancel);
		
		btnOk.setOnClickListener(onOkClickListener);
		btnCancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (sDialog != null) {
					sDialog.dismiss();
				}
			}
		});

		sDialog.setOnDismissListener(sOnDismissListenerDialog);
		sDialog.setOnCancelListener(sOnCancelListenerDialog);

		sDialog.show();
	}
	/**
	 * Change-course notice that must be shown from an Input2Activity, because both buttons cast
	 * the context to it. Both report the choice and the index back to the activity before
	 * dismissing.
	 */
	public void showNoticeChangeCourseDialog(final Context context,final int indexWhenChangeCourse) {
		final Dialog sDialog = new Dialog(context);
		sDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		sDialog.setContentView(AppResources.layout.dialog_notice);
		((TextView) sDialog.findViewById(AppResources.ViewIds.notice_text)).setText(AppResources.string.notice_change_course_message);
		sDialog.setCanceledOnTouchOutside(false);
		Button btnOk = (Button) sDialog.findViewById(AppResources.id.btn_notice_ok);
		btnOk.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				((Input2Activity)context).onClickOkOrCancel(true, indexWhenChangeCourse);
				CheckBox mCheckBox = (CheckBox) sDialog.findViewById(AppResources.id.chk_notice);
				boolean isCheckChangeCourse = mCheckBox.isChecked();
				// The checkbox is saved only on OK; cancel leaves the stored setting unchanged.
				Utilities.setIsCanShow(context, isCheckChangeCourse);
				sDialog.dismiss();
				
			}
		});

		Button btnCancel = (Button) sDialog
				.findViewById(AppResources.id.btn_notice_cancel);
		btnCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				((Input2Activity)context).onClickOkOrCancel(false, indexWhenChangeCourse);
				sDialog.dismiss();
			}
		});
		sDialog.show();
	}
	/**
	 * Analysis popup with a single OK button that dismisses. A null message keeps the layout's
	 * default text.
	 */
	public void showPopUpAnalysis(Context context, String message){
		final Dialog lDialog = new Dialog(context);
		lDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// A transparent window background lets only the layout's own background show, without the
		// default dialog frame behind it.
		lDialog.getWindow().setBackgroundDrawable(new ColorDrawable
				(android.graphics.Color.TRANSPARENT));
		lDialog.setContentView(AppResources.layout.dialog_popup_analysis);
		lDialog.setCanceledOnTouchOutside(false);

		TextView messageText = (TextView) lDialog.findViewById(AppResources.id.txt_popup_message);
		if (message!=null) {
			messageText.setText(message);
		}
		Button btnOk = (Button) lDialog
				.findViewById(AppResources.id.btn_popup_ok);

		btnOk.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				lDialog.dismiss();
			}
		});
		lDialog.show();
	}
}
