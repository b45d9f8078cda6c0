/*
 * Shows a full-screen suggestion dialog. The caller supplies the text, and the dialog's three
 * views either close it, open a download page, or launch another app through PackageUtils.
 * createDialog builds the Dialog from the view that creageViewScreen inflates, and the caller
 * shows it. creageViewScreen wires every clickable view to this object's onClick. Each click
 * records a flag through BookingSuggestUtils, then acts and dismisses. mDialogSuggest holds the
 * live dialog and is cleared when it is dismissed.
 */
package jp.co.bradetix.android.golf.score.dialog.booking;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import jp.co.bradetix.android.golf.score.utils.PackageUtils;
import jp.co.bradetix.android.golf.score.utils.Utilities;
import jp.co.bradetix.android.golf.smartgolfnavi.AppResources.LayoutIds;
import jp.co.bradetix.android.golf.smartgolfnavi.AppResources.ViewIds;

public class BookingSuggestDialog implements View.OnClickListener {

    /**
     * Set by createDialog and reset to null by dismissDialog, so null means no dialog has been
     * created or the last one was dismissed.
     */
    private Dialog mDialogSuggest;
    private Context mContext;
    private String mContent;


    /**
     * context is used to inflate the layout, create the Dialog and start the activities behind the
     * buttons; content becomes the text of tv_content.
     */
    public BookingSuggestDialog(Context context,String content) {
        mContext = context;
        mContent = content;
    }

    private View creageViewScreen(){
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent view; the dialog's size is set later from the window
        // attributes in createDialog.
        View view = inflater.inflate(LayoutIds.dialog_booking_suggest, null);

        View tvClose = view.findViewById(ViewIds.tv_close);
        tvClose.setOnClickListener(this);

        View btnDownload = view.findViewById(ViewIds.btn_download);
        btnDownload.setOnClickListener(this);

        View btnRept = view.findViewById(ViewIds.btn_rept);
        btnRept.setOnClickListener(this);

        TextView tvContent = (TextView)view.findViewById(ViewIds.tv_content);
        tvContent.setText(mContent);

        return view;
    }

    public Dialog createDialog() {
        mDialogSuggest = new Dialog(mContext);
        // The title feature has to be requested before setContentView, because Android throws once
        // content has been added.
        mDialogSuggest.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialogSuggest.setCancelable(true);
        mDialogSuggest.setContentView(creageViewScreen());
        Window window = mDialogSuggest.getWindow();
        // Copies the current window attributes and overrides only width and height, so the dialog
        // fills the screen while the other window settings stay as they were.
        WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
        wmlp.copyFrom(window.getAttributes());
        wmlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wmlp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(wmlp);
        // Cancelling with the back key (setCancelable(true)) also ends in a dismiss, so this
        // listener clears mDialogSuggest on that path as well as after a button click.
        mDialogSuggest.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
               dismissDialog();
            }
        });
        return mDialogSuggest;
    }

    private void dismissDialog() {
        // The null check makes a second call do nothing, for example when a click dismisses and
        // the dismiss listener then calls this again.
        if(mDialogSuggest != null) {
            mDialogSuggest.dismiss();
            mDialogSuggest = null;
        }
    }


    private void gotoDownloadPage(Context context) {
        Utilities.openURL(context, "https://t.metaps.biz/v1/cpi/click?campaign_id=YOUR_CAMPAIGN_ID&network_id=1599&device_id=device_id&site_id=1");
    }

    private void gotoMarket(Context context, String pkg) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // FLAG_ACTIVITY_NEW_TASK lets the activity start even when context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // pkg is appended as the id parameter of the market details URI.
        String url = "market://details?id=" + pkg;
        intent.setData(Uri.parse(url));
        context.startActivity(intent);
    }


    @Override
    public void onClick(View view) {
        // Runs before the id check, so the flag is written for any of the three views, including
        // the close text. After that, later LoadSuggestTask runs skip the fetch.
        BookingSuggestUtils.saveSuggestDLClick(mContext);
        int id = view.getId();
        if(id == ViewIds.tv_close) {
            dismissDialog();
        }else if( id == ViewIds.btn_download) {
            gotoDownloadPage(mContext);
            dismissDialog();
        }else if(id == ViewIds.btn_rept) {
            // Launches through PackageUtils.startNewActivity with a fixed URI and package name;
            // what happens when that app is not installed depends on PackageUtils.
            PackageUtils.startNewActivity(mContext,"bookingapp://reserve.example","jp.co.fennevo.reserve.yoyaku");
            dismissDialog();
        }

    }
}
