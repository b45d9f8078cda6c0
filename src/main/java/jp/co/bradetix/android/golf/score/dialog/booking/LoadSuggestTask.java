/*
 * Fetches suggestion text in the background and, when it qualifies, shows it in a
 * BookingSuggestDialog on the UI thread. doInBackground returns null to skip. onPostExecute then
 * tells the listener true when nothing is shown, or false just before a dialog is shown. Showing
 * the dialog clears the first-start flag, and any button press in it sets the download-click flag.
 * Once both are set, later runs stop before fetching.
 */
package jp.co.bradetix.android.golf.score.dialog.booking;

import android.os.AsyncTask;

import jp.co.bradetix.android.golf.score.activity.input.Input4SummaryActivity;
import jp.co.bradetix.android.golf.score.entity.MaintainInfo;
import jp.co.bradetix.android.golf.score.model.SyncScoreModel;
import jp.co.bradetix.android.golf.score.sync.io.SyncWebService;
import jp.co.bradetix.android.golf.score.utils.ConfigURL;
import jp.co.bradetix.android.golf.score.utils.PackageUtils;
import jp.co.bradetix.android.golf.score.utils.Utilities;
import jp.co.bradetix.android.golf.score.view.chart.ChartViewListener;

public class LoadSuggestTask extends AsyncTask<Void, Void, String> {

    private Input4SummaryActivity mInput4SummaryActivity;
    private ChartViewListener mListener;

    public LoadSuggestTask(Input4SummaryActivity input4SummaryActivity,ChartViewListener listener){
        mInput4SummaryActivity = input4SummaryActivity;
        mListener = listener;
    }

    @Override
    protected String doInBackground(Void... voids) {
        if(!Utilities.isNetworkAvailable(mInput4SummaryActivity)) return null;

        boolean isFirstTime = BookingSuggestUtils.getSuggestFirstStart(mInput4SummaryActivity);
        boolean isSuggestDLClick = BookingSuggestUtils.getSuggestDLClick(mInput4SummaryActivity);
        // Skips only when both hold: the dialog was shown before and a button in it was pressed. A
        // dialog that was closed with the back key is fetched again on the next run.
        if(!isFirstTime && isSuggestDLClick) return null;

        SyncWebService syncWebService = SyncWebService.getInstance();
        ConfigURL configURL = ConfigURL.getInstance();
        String url = configURL.getBookingSuggestUrl();
        String content = syncWebService.getMaintainContent(url);
        // A null content ends the task with no dialog.
        if(content == null) return null;
        SyncScoreModel syncScoreModel = SyncScoreModel.getInstance();
        MaintainInfo info = syncScoreModel.getGetMaintainInfoHandler(content).getMaintainInfo();
        String curAppVersion = Utilities.getInstance().getAppVersion(mInput4SummaryActivity);
        // info.min and info.max come from the fetched content; a false result from
        // PackageUtils.conpareVersionName for the current version drops the suggestion.
        boolean showSuggest = PackageUtils.conpareVersionName(info.min,curAppVersion,info.max);
        if(!showSuggest) return null;
        return info.text;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // The progress indicator is dismissed for both outcomes before the listener is called.
        mInput4SummaryActivity.dismisProgress();
        if(result == null){
            mListener.callback(true);
            return;
        }
        mListener.callback(false);
        BookingSuggestDialog instance = new BookingSuggestDialog(mInput4SummaryActivity,result);
        instance.createDialog().show();
        BookingSuggestUtils.saveSuggestFirstStart(mInput4SummaryActivity);
    }
}
