package jp.co.bradetix.android.golf.score.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.co.bradetix.android.golf.score.activity.setting.GDOWebViewActivity;
import jp.co.bradetix.android.golf.smartgolfnavi.AppResources;

/**
 * A single shared instance holding at most one coupon dialog reference.
 */
public class SyncDialogUtils {
  /* Instace */
  private static SyncDialogUtils sInstace = new SyncDialogUtils();

  private Dialog mCouponDialog;

  /**
   * Get instance of SyncDialogUtils.
   * 
   * @return SyncDialogUtils.
   */
  public static SyncDialogUtils getInstance() {
    return sInstace;
  }
  
  /**
   * Show Dialog of coupons 
   * 
   * @param context - Context.
   * @param couponUrl - URL of coupons 
   * @param dismisslistener - OnDismissListener of after close dialog 
   */
  public void showCouponDialog(final Context context, final String couponUrl,
      DialogInterface.OnDismissListener dismisslistener) {
    // Each call replaces mCouponDialog without dismissing the previous one. From then on,
    // dismissCouponDialog reaches only the newest dialog.
    final Dialog dialog = new Dialog(context, AppResources.StyleIds.couponDialogStyle);
    mCouponDialog = dialog;
    mCouponDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    mCouponDialog.setContentView(AppResources.LayoutIds.couponDialog);
    mCouponDialog.setOnDismissListener(dismisslistener);

    TextView textTitle = (TextView) mCouponDialog
        .findViewById(AppResources.ViewIds.couponTitleText);

    String userName = Utilities.getInstance().getMyName(context);

    // Title is the prefix resource, then the user's name, then the suffix resource.
    textTitle.setText(context.getString(AppResources.StringIds.couponTitlePrefix) + userName
        + context.getString(AppResources.StringIds.couponTitleSuffix));

    Button touchLink = (Button) mCouponDialog
        .findViewById(AppResources.ViewIds.couponCloseButton);
    LinearLayout layout = (LinearLayout) mCouponDialog
        .findViewById(AppResources.ViewIds.couponLinkLayout);

    // OnClickListener of Button
    touchLink.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dialog.dismiss();
      }
    });

    // Opens the coupon page in the web view
    layout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Dismissing first means the caller's dismiss listener runs on this path as well as on the
        // close button.
        dialog.dismiss();
        Intent intent = new Intent(context, GDOWebViewActivity.class);
        intent.putExtra("WEB_VIEW_TYPE", 2);
        intent.putExtra("WEB_VIEW_URL", couponUrl);
        context.startActivity(intent);
      }
    });

    mCouponDialog.show();
  }
  
  /**
   * Dismiss Coupon Dialog.
   */
  public void dismissCouponDialog() {
    // Safe to call before any dialog was shown, or after it has already closed.
    if (mCouponDialog != null && mCouponDialog.isShowing()) {
      mCouponDialog.dismiss();
    }
  }
}
