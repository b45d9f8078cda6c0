/*
 * Drives the share panel used by the campaign and coupon screens. show makes the panel visible and
 * binds its buttons to share kinds; each choice hides the panel, checks the network, and then
 * shares. Kinds 0 and 3 open ShareScoreCardActivity with the image URL, text, link and a header
 * for that kind, and other kinds send the text and link through the system chooser. All state
 * comes from the constructor and is never refreshed, so the bitmap is whatever the caller held
 * when it built the object.
 */
package jp.co.bradetix.android.golf.score.coupon;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;

import jp.co.bradetix.android.golf.score.activity.ShareScoreCardActivity;
import jp.co.bradetix.android.golf.score.dialog.DialogManager;
import jp.co.bradetix.android.golf.score.utils.Utilities;
import jp.co.bradetix.android.golf.smartgolfnavi.R;

import jp.co.fennevo.reserve.library.social.facebook.SimpleFacebook;

public class CampaignSharing {

	private Context mContext;
	private LinearLayout mDialogShare;
	private Bitmap mBitmap;
	private String mCampaignImage;
	private String mShareText;
	private String mShareUrl;

	public CampaignSharing(Context context, LinearLayout dialogShare, Bitmap bitmap, String campaignImage,
			String shareUrl, String shareText) {
		this.mContext = context;
		this.mDialogShare = dialogShare;
		this.mBitmap = bitmap;
		this.mCampaignImage = campaignImage;
		this.mShareUrl = shareUrl;
		this.mShareText = shareText;
	}

	private void dismisDiaLogShare() {
		if (mDialogShare != null) {
			mDialogShare.setVisibility(View.GONE);
		}

	}

	/**
	 * Opens the share screen for the coupon with the given share type.
	 */
	private void shareCoupon(int shareKind, Bitmap bitmap) {

		// The bitmap is only checked and never sent. A null bitmap, as when the image never
		// loaded, stops every kind with a mail failure dialog.
		if (bitmap == null) {
			DialogManager.showErrorDialog(mContext, mContext.getString(R.string.dialog_title_mail),
					mContext.getString(R.string.dialog_messages_failure_sent_mail_share), false);
			return;
		}
		final Intent intent = new Intent(mContext, ShareScoreCardActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("SHARE_CATEGORY_EXTRA", 1);
		intent.putExtra("IMAGE_SHARE_URL", mCampaignImage);
		intent.putExtra("SHARE_CONTENT", mShareText);
		intent.putExtra("SHARE_LINK", mShareUrl);
		intent.putExtra("SHARE_TYPE", shareKind);
		if (shareKind == 3) {
			intent.putExtra("SHARE_HEADER",
					mContext.getString(R.string.title_share_mail_toolbar));
			mContext.startActivity(intent);

		} else if (shareKind == 0) {

			intent.putExtra("SHARE_HEADER", mContext.getString(R.string.title_share_mail_fb));
			mContext.startActivity(intent);
		} else {
			// The share screen submits only kinds 0 and 3, so kinds 1 and 2 share the text and link
			// through the system chooser.
			Intent send = new Intent(Intent.ACTION_SEND);
			send.setType("text/plain");
			// For example, text A and URL B produce A, a newline, then B. With no URL, only the
			// text is sent.
			send.putExtra(Intent.EXTRA_TEXT, mShareUrl == null ? mShareText : mShareText + "\n" + mShareUrl);
			mContext.startActivity(Intent.createChooser(send, null));
		}
	}

	public void onShareOptionClick(int shareKind) {
		// The panel is hidden before the network check, so it closes even when sharing then fails.
		dismisDiaLogShare();
		if (!Utilities.isNetworkAvailable(mContext)) {

			DialogManager.showErrorDialog(mContext,
					mContext.getString(R.string.server_error_no_network_msg_title),
					mContext.getString(R.string.server_error_no_network_msg), false);
			return;
		}
		shareCoupon(shareKind, mBitmap);
	}

	public void show(){

		mDialogShare.setVisibility(View.VISIBLE);
		mDialogShare.findViewById(R.id.share_other).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onShareOptionClick(3);
			}
		});
		mDialogShare.findViewById(R.id.share_mail_).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onShareOptionClick(0);
			}
		});

		mDialogShare.findViewById(R.id.share_line).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onShareOptionClick(2);
			}
		});

		// Where the library reports no support, the button is hidden and gets no listener.
		if (SimpleFacebook.isFacebookSupported(mContext)) {

			mDialogShare.findViewById(R.id.share_facebook).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					onShareOptionClick(1);
				}
			});
		} else {
			mDialogShare.findViewById(R.id.share_facebook).setVisibility(View.GONE);

		}

		// Cancel only hides the panel and starts no share.
		mDialogShare.findViewById(R.id.share_cancel).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dismisDiaLogShare();
			}
		});

	}

}
