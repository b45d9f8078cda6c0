package jp.co.bradetix.android.golf.smartgolfnavi.presentation;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import jp.co.bradetix.android.golf.smartgolfnavi.preference.UserPreferences;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.ApiRequest;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.WebApiV4Client;

/**
 * Builds a map data request from the saved access id, account and password. The request's URL and
 * params are passed to WebViewActivity as post data. If any step throws, nothing opens and the
 * exception is logged.
 */
class OpenWebViewListener implements View.OnClickListener {
    final TopMenuActivity activity;

    OpenWebViewListener(TopMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.activity, WebViewActivity.class);

        try {
            UserPreferences prefs = new UserPreferences(this.activity);
            WebApiV4Client client = new WebApiV4Client(prefs.getAccessId());
            ApiRequest request = client.createMailEntryRequest(prefs.getAccount(), prefs.getPassword());

            intent.putExtras(WebViewActivity.buildArgsWithPostData(request.url, request.params));

            this.activity.startActivity(intent);
        } catch (Exception e) {
            Log.e("OpenWebViewListener", "Failed to open map web view", e);
        }
    }
}
