/*
 * WebViewEventPublisher routes JavaScript alert, confirm and prompt dialogs and URL-loading
 * decisions through this interface. Returning true marks the event handled; false lets the default
 * handling run.
 */
package jp.co.bradetix.android.golf.ui.views.web;

import android.webkit.JsResult;
import android.webkit.WebView;

/**
 * WebViewClientとWebChromeClientのイベントサブセット.
 */
public interface WebEventHandler {
    boolean onJsPrompt(WebView webView, String url, String message, JsResult result);

    boolean onShouldOverrideUrlLoading(final WebView webView, final String url);

    boolean onJsAlert(WebView webView, String url, String message, JsResult result);

    boolean onJsConfirm(WebView webView, String url, String message, JsResult result);
}
