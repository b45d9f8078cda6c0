/*
 * Wraps the footer row of the score list and keeps the WebView found under footer_web_view. The
 * cast throws ClassCastException if that id names another view class.
 */
package jp.co.bradetix.android.golf.score.activity.adapter.viewholders;

import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import jp.co.bradetix.android.golf.smartgolfnavi.AppResources;

public class ScoreListFooterHolder extends RecyclerView.ViewHolder {
    public WebView mWebView;

    public ScoreListFooterHolder(View v) {
        super(v);
        mWebView = (WebView) v.findViewById(AppResources.ViewIds.footer_web_view);
    }
}
