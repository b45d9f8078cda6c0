/*
 * Groups the loading and web-event callbacks with three more queries under one interface.
 */
package jp.co.bradetix.android.golf.ui.views.web;

public interface WebCallbacks extends WebLoadingListener, WebEventHandler {
    String getUrl();

    boolean canGoBack();

    String rewriteUrl(String url);
}
