/*
 * Formats analysis numbers as HTML text, parses score-up JSON into ScoreUpDetail items, places
 * chart entries into a fixed slot list, and runs the login flow for the analysis screen. The first
 * three helpers are static and keep no state. onShowLoginDialog is reached through getInstance,
 * because the single shared instance holds the open login dialog until it is dismissed. After a
 * successful login it broadcasts a change and starts SyncActivity, whose result returns to
 * NewAnalysisActivity under REQUEST_FOR_SYNC_CHANGE.
 */
package jp.co.bradetix.android.golf.score.activity.analysis.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import java.util.ArrayList;

import jp.co.bradetix.android.golf.score.activity.analysis.NewAnalysisActivity;
import jp.co.bradetix.android.golf.score.dialog.DialogManager;
import jp.co.bradetix.android.golf.score.entity.ScoreBankAnalysis;
import jp.co.bradetix.android.golf.score.login.DialogSocialLogin;
import jp.co.bradetix.android.golf.score.sync.activity.SyncActivity;
import jp.co.bradetix.android.golf.score.utils.Utilities;
import jp.co.bradetix.android.golf.smartgolfnavi.AppResources;

import account.SessionManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AnalysisUtils {
    /**
     * Created when the class loads, so getInstance never returns null and every caller shares the
     * same mDialogLogin.
     */
    private static AnalysisUtils sInstance = new AnalysisUtils();

    /**
     * Set while a login dialog is open and cleared in that dialog's dismiss listener.
     */
    private DialogSocialLogin mDialogLogin;

    /**
     * Missing values become a large "--" placeholder. Valid ones go to Utilities.getHtmlFromStr
     * with the given type and text size, and Utilities.getTextHtml turns the resulting HTML string
     * into styled text.
     */
    public static CharSequence getTextWithType(Context context, float number, int type, float textSize) {
        String strNumber;
        // Negative values and NaN both count as missing. NaN is caught by comparing string forms
        // because NaN never equals itself under ==. Zero is shown as a real value.
        if (number < 0 || String.valueOf(number).equalsIgnoreCase(String.valueOf(Float.NaN))) {
            strNumber = "<big>--</big>";
        } else {
            strNumber = Utilities.getInstance().getHtmlFromStr(number, context, type, textSize);
        }
        return Utilities.getTextHtml(strNumber);
    }

    /**
     * Returns null when json is null, when the array is empty, or when it holds fewer than count
     * items. Otherwise it returns the first count entries. Bad JSON, or an entry missing any of
     * the four keys, throws JSONException instead.
     */
    public static ArrayList<ScoreUpDetail> parseDetail(String json, int count) throws JSONException {
        if (json == null) return null;
        JSONArray jsonArray = new JSONArray(json);
        // Example: with 3 items, count 2 yields two details and count 4 yields null. Count 0 on a
        // non-empty array yields an empty list, not null.
        if (jsonArray.length() != 0 && count <= jsonArray.length()) {
            ArrayList<ScoreUpDetail> upDetails = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                ScoreUpDetail detail = new ScoreUpDetail();
                detail.corner = object.getString("corner");
                detail.title = object.getString("title");
                detail.spurl = object.getString("spurl");
                detail.image = object.getString("image");
                upDetails.add(detail);
            }
            return upDetails;
        }
        return null;
    }

    /**
     * Offline, this only shows an error dialog. If the user is already logged in it goes straight
     * to activity.onLoadHdcp(). Otherwise it opens a new social-login dialog and acts only when
     * that dialog is dismissed.
     */
    public void onShowLoginDialog(final NewAnalysisActivity activity) {
        if (Utilities.isNetworkAvailable(activity)) {
            if (SessionManager.getInstance(activity).getLoginInfo() == null) {
                if (mDialogLogin != null) {
                    mDialogLogin = null;
                }
                mDialogLogin = new DialogSocialLogin(activity);
                mDialogLogin.createLoginDialog(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Login is checked again here because the dialog can close without a
                        // login. Only a real login sends the broadcast and opens the sync screen,
                        // while mDialogLogin is cleared either way.
                        if (SessionManager.getInstance(activity).getLoginInfo() != null) {
                            Intent intent = new Intent();
                            intent.setAction("LOGIN_CHANGE_ACTION");
                            activity.sendBroadcast(intent);

                            // To sync Operation
                            Intent intentActivity = new Intent(activity, SyncActivity.class);
                            intentActivity.putExtra("USER_NOTE", true);
                            intentActivity.putExtra("FROM_ANALYSIS", true);
                            // The activity receives the sync result in `onActivityResult` under
                            // this request code.
                            activity.startActivityForResult(intentActivity, NewAnalysisActivity.REQUEST_FOR_SYNC_CHANGE);
                        }

                        // remove auth Dialog
                        mDialogLogin = null;
                    }
                }).show();

            } else {
                activity.onLoadHdcp();
            }
        } else {
            DialogManager.showErrorDialog(activity,
                    activity.getString(AppResources.StringIds.networkErrorTitle),
                    activity.getString(AppResources.StringIds.networkErrorMessage),
                    false);
        }
    }

    /**
     * Fills a list with blank ScoreBankAnalysis placeholders and copies the source entries into
     * its middle slots, so the bars sit centered. The list has 10 slots for an even source size
     * and 11 for an odd one, which leaves equal blanks on each side.
     */
    public static ArrayList<ScoreBankAnalysis> processWithBarEntry(ArrayList<ScoreBankAnalysis> source) {
        ArrayList<ScoreBankAnalysis> results = new ArrayList<>();
        int count = 10;
        int size = source.size();
        // Example: 3 entries give 11 slots, filled at indices 4 to 6 with four blanks on each
        // side. 4 entries give 10 slots, filled at 3 to 6 with three blanks on each side.
        if (size % 2 != 0) {
            count += 1;
        }
        for (int i = 0; i < count; i++) {
            ScoreBankAnalysis temp = new ScoreBankAnalysis();
            results.add(temp);
        }

        new StringBuilder().append("SIZE: ").append(results.size());
        // Center the entries inside the placeholder list
        switch (source.size()) {
            // A single entry goes to index 5 of 11 slots, the exact middle.
            case 1:
                results.set(5,source.get(0));
                break;
            case 2:
                results.set(4,source.get(0));
                results.set(5,source.get(1));
                break;
            case 3:
                results.set(4,source.get(0));
                results.set(5,source.get(1));
                results.set(6,source.get(2));
                break;
            case 4:
                results.set(3,source.get(0));
                results.set(4,source.get(1));
                results.set(5,source.get(2));
                results.set(6,source.get(3));
                break;
            case 5:
                results.set(3,source.get(0));
                results.set(4,source.get(1));
                results.set(5,source.get(2));
                results.set(6,source.get(3));
                results.set(7,source.get(4));
                break;
            case 6:
                results.set(2,source.get(0));
                results.set(3,source.get(1));
                results.set(4,source.get(2));
                results.set(5,source.get(3));
                results.set(6,source.get(4));
                results.set(7,source.get(5));
                break;
            case 7:
                results.set(2,source.get(0));
                results.set(3,source.get(1));
                results.set(4,source.get(2));
                results.set(5,source.get(3));
                results.set(6,source.get(4));
                results.set(7,source.get(5));
                results.set(8,source.get(6));
                break;
            case 8:
                results.set(1,source.get(0));
                results.set(2,source.get(1));
                results.set(3,source.get(2));
                results.set(4,source.get(3));
                results.set(5,source.get(4));
                results.set(6,source.get(5));
                results.set(7,source.get(6));
                results.set(8,source.get(7));
                break;
            case 9:
                results.set(1,source.get(0));
                results.set(2,source.get(1));
                results.set(3,source.get(2));
                results.set(4,source.get(3));
                results.set(5,source.get(4));
                results.set(6,source.get(5));
                results.set(7,source.get(6));
                results.set(8,source.get(7));
                results.set(9,source.get(8));
                break;
            case 10:
                results.set(0,source.get(0));
                results.set(1,source.get(1));
                results.set(2,source.get(2));
                results.set(3,source.get(3));
                results.set(4,source.get(4));
                results.set(5,source.get(5));
                results.set(6,source.get(6));
                results.set(7,source.get(7));
                results.set(8,source.get(8));
                results.set(9,source.get(9));
                break;
        }

        // An empty source returns 10 blanks. A source larger than 10 matches no case, so it also
        // returns only blanks (10 or 11 of them).
        return results;
    }

    public static AnalysisUtils getInstance() {
        return sInstance;
    }
}
