/*
 * A WebViewClient that relays the callbacks it overrides to a replaceable target, doing for page
 * events what ChromeClientDelegate does for chrome events. WebViewEventPublisher subclasses it.
 * That subclass adds load-state tracking to onPageFinished and onReceivedError after calling
 * super, and replaces shouldOverrideUrlLoading entirely. setDelegate never stores null, so no
 * forward needs a null check, and a missing host client means framework default behaviour.
 */
package jp.co.bradetix.android.golf.ui.views.web;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Message;
import android.view.KeyEvent;
import android.webkit.ClientCertRequest;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A wrapper class of {@link WebViewClient} that can be delegated to other {@link WebViewClient}
 * object. All methods call to the delegate object.
 * デリゲート対象が設定されていない場合、WebViewClientのデフォルト動作が呼び出される.
 */
public class WebViewClientDelegate extends WebViewClient {
    /**
     * Never replaced; serves as the fallback target whenever no client is set.
     */
    final WebViewClient defaultClient = new WebViewClient();
    /**
     * Read on every callback, so a new delegate takes effect on the next event without calling
     * setWebViewClient on the WebView again.
     */
    WebViewClient delegate = defaultClient;

    /**
     * set delegate object.
     *
     * @param client real WebViewClient delegate object.
     */
    public void setDelegate(final WebViewClient client) {
        // Null resets the target to defaultClient instead of being stored.
        delegate = client != null ? client : defaultClient;
    }

    /**
     * {@inheritDoc}
     *
     * @see WebViewClient#doUpdateVisitedHistory(android.webkit.WebView, String, boolean)
     */
    @Override
    public void doUpdateVisitedHistory(final WebView view, final String url,
                                       final boolean isReload) {
        delegate.doUpdateVisitedHistory(view, url, isReload);
    }

    /**
     * {@inheritDoc}
     *
     * @see WebViewClient#onFormResubmission(android.webkit.WebView, Message, Message)
     */
    @Override
    public void onFormResubmission(final WebView view, final Message dontResend,
                                   final Message resend) {
        // Both messages are relayed as they are; this class sends neither.
        delegate.onFormResubmission(view, dontResend, resend);
    }

    /**
     * {@inheritDoc}
     *
     * @see WebViewClient#onLoadResource(android.webkit.WebView, String)
     */
    @Override
    public void onLoadResource(final WebView view, final String url) {
        delegate.onLoadResource(view, url);
    }

    /**
     * {@inheritDoc}
     *
     * @see WebViewClient#onPageFinished(android.webkit.WebView, String)
     */
    @Override
    public void onPageFinished(final WebView view, final String url) {
        // In the publisher's subclass this runs before the finish is reported, so the host client
        // sees onPageFinished before loading listeners do.
        delegate.onPageFinished(view, url);
    }

    /**
     * {@inheritDoc}
     *
     * @see WebViewClient#onPageStarted(android.webkit.WebView, String, android.graphics.Bitmap)
     */
    @Override
    public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
        // The publisher's subclass only calls super here; load start is detected from progress,
        // not from this callback.
        delegate.onPageStarted(view, url, favicon);
    }

    /**
     * {@inheritDoc}
     *
     * @see WebViewClient#onReceivedClientCertRequest(android.webkit.WebView, android.webkit.ClientCertRequest)
     */
    @TargetApi(21)
    @Override
    public void onReceivedClientCertRequest(final WebView view, final ClientCertRequest request) {
        delegate.onReceivedClientCertRequest(view, request);
    }

    /**
     * {@inheritDoc}
     *
     * @see WebViewClient#onReceivedError(android.webkit.WebView, int, String, String)
     */
    @Override
    public void onReceivedError(final WebView view, final int errorCode,
                                final String description,
                                final String failingUrl) {
        // In the publisher's subclass, the target sees the error first, and the publisher then
        // marks the load failed whatever the target did.
        delegate.onReceivedError(view, errorCode, description, failingUrl);
    }

    /**
     * {@inheritDoc}
     *
     * @see WebViewClient#onReceivedHttpAuthRequest(android.webkit.WebView, android.webkit.HttpAuthHandler, String, String)
     */
    @Override
    public void onReceivedHttpAuthRequest(final WebView view, final HttpAuthHandler handler,
                                          final String host,
                                          final String realm) {
        delegate.onReceivedHttpAuthRequest(view, handler, host, realm);
    }

    /**
     * {@inheritDoc}
     *
     * @see WebViewClient#onReceivedLoginRequest(android.webkit.WebView, String, String, String)
     */
    @TargetApi(12)
    @Override
    public void onReceivedLoginRequest(final WebView view, final String realm,
                                       final String account, final String args) {
        delegate.onReceivedLoginRequest(view, realm, account, args);
    }

    /**
     * {@inheritDoc}
     *
     * @see WebViewClient#onReceivedSslError(android.webkit.WebView, android.webkit.SslErrorHandler, android.net.http.SslError)
     */
    @Override
    public void onReceivedSslError(final WebView view, final SslErrorHandler handler,
                                   final SslError error) {
        // The handler is passed through untouched; whether the load goes on is up to the target.
        delegate.onReceivedSslError(view, handler, error);
    }

    /**
     * {@inheritDoc}
     *
     * @see WebViewClient#onScaleChanged(android.webkit.WebView, float, float)
     */
    @Override
    public void onScaleChanged(final WebView view, final float oldScale, final float newScale) {
        delegate.onScaleChanged(view, oldScale, newScale);
    }

    /**
     * {@inheritDoc}
     *
     * @see WebViewClient#shouldInterceptRequest(android.webkit.WebView, android.webkit.WebResourceRequest)
     */
    @TargetApi(21)
    @Override
    public WebResourceResponse shouldInterceptRequest(final WebView view,
                                                      final WebResourceRequest request) {
        // The target's response, or null, is returned as is; this class adds no interception of
        // its own.
        return delegate.shouldInterceptRequest(view, request);
    }

    /**
     * {@inheritDoc}
     *
     * @see WebViewClient#shouldOverrideKeyEvent(android.webkit.WebView, android.view.KeyEvent)
     */
    @Override
    public boolean shouldOverrideKeyEvent(final WebView view, final KeyEvent event) {
        // The target decides whether the key event is kept from the WebView.
        return delegate.shouldOverrideKeyEvent(view, event);
    }

    /**
     * {@inheritDoc}
     *
     * @see WebViewClient#shouldOverrideUrlLoading(android.webkit.WebView, String)
     */
    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
        // The publisher's subclass overrides this without calling super, so in that use this line
        // is not reached and the host client is not consulted on URL loading.
        return delegate.shouldOverrideUrlLoading(view, url);
    }
}
