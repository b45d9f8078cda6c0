package jp.co.bradetix.android.golf.score.activity.leadersboard.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import account.SessionManager;

import jp.co.bradetix.android.golf.score.activity.leadersboard.utils.CompeUtils;
import jp.co.bradetix.android.golf.score.activity.leadersboard.utils.RetrofitRequest;
import jp.co.bradetix.android.golf.score.utils.Constant;
import jp.co.bradetix.android.golf.score.utils.GolfCourseDetailUtils;
import jp.co.bradetix.android.golf.score.utils.Utilities;
import jp.co.bradetix.android.golf.smartgolfnavi.frame.MyApplication;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * subscribe to an event if the new internet connection is
 * available
 */
public class ConnectionChangeReceiver extends BroadcastReceiver {
    /**
     * Runs on every connectivity broadcast. Whenever a network is available the queued competition
     * removals are sent; each history row is cleared only once the server accepts its removal.
     */
    @Override
    public void onReceive(final Context context, Intent intent) {

        /**
         * connect to leader-board server to post sent competition data
         */
        if (Utilities.isNetworkAvailable(context)) {
            // send the queued compe removals
            CompeUtils.getInstance().deleteAllCompeHistory(context);

            // fetch sent competition leader-board body from
            // preference
            final String leaderBoardXml = Constant.getPrefs(context).
                    getString(
                            "LEADER_BOARD_BODY", null);

            // Nothing saved means nothing to resend. The queued removals are already being sent at
            // this point.
            if (leaderBoardXml == null) {
                return;
            }

            // cancel pending requests tagged as post requests
            MyApplication.getInstance()
                    .cancelRequests("POST_REQUEST");

            // instantiate listener to get callback of post of competition
            // leader-boards
            RetrofitRequest.getInstance().setOnRequestListener(
                    new RetrofitRequest.OnRequestListener() {
                        @Override
                        public String getRequestTag() {
                            return null;
                        }

                        // Clearing the saved body makes the null check above end later broadcasts
                        // early, so a posted body is sent only once.
                        @Override
                        public void onRequestSuccess(Response<ResponseBody> response) {

                            /**
                             * if competition leaders-board data is posted then
                             * clear the saved leader-board body
                             */
                            CompeUtils.getInstance().saveLeaderBoardXml(context, null);
                        }

                        // On failure the body stays saved, so the next connectivity broadcast
                        // tries to post it again.
                        @Override
                        public void onRequestFail(String errorMessage) {

                        }
                    }
            );

            // fetch the local accessToken or get a new access token
            // to post the competition leader-board data
            // to the web server
            new AsyncTask<Void, Void, String>() {
                // The token lookup runs on a background thread. The post is issued from
                // onPostExecute, which runs on the main thread.
                @Override
                protected String doInBackground(Void... voids) {
                    /*
                     * first look for an already saved access token
                     */
                    String accessToken = SessionManager.getInstance(context).getAccessToken
                            ();
                    // A saved token is reused. Only a null one triggers a new request, so an empty
                    // string is returned as it is.
                    if (accessToken == null) {
                        /**
                         * if no access token is saved then
                         * request a new one
                         */
                        return GolfCourseDetailUtils.getAccessToken(context);
                    }

                    return accessToken;
                }

                @Override
                protected void onPostExecute(String accessToken) {
                    super.onPostExecute(accessToken);
                    // Without a token nothing is posted, and the body stays saved for a later
                    // broadcast.
                    if (accessToken == null) {
                        return;
                    }

                    /*
                     * On Successful of the access token call the
                     * Competition leader-board API
                     */
                    RetrofitRequest.getInstance().postLeaderBoard(context
                            , leaderBoardXml);

                }
            }.execute();
        }
    }
}
