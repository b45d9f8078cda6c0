/*
 * A WebChromeClient that forwards each callback it overrides to a swappable target, so a WebView
 * can keep one fixed chrome client while the real handler changes. WebViewEventPublisher
 * subclasses it. That subclass intercepts the JavaScript dialog and progress callbacks and calls
 * super to reach whatever client the host supplied through setDelegate. setDelegate never stores
 * null, so none of the forwarding methods need a null check. The target's return values are passed
 * back unchanged, so the target alone decides whether the WebView treats an event as handled.
 */
package jp.co.bradetix.android.golf.ui.views.web;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * A wrapper class of {@link WebChromeClient} that can be delegated to other {@link WebChromeClient}
 * object. All methods call to the delegate object.
 * デリゲート対象が設定されていない場合、WebChromeClientのデフォルト動作が呼び出される.
 */
public class ChromeClientDelegate extends WebChromeClient {
    /**
     * Kept for the object's whole lifetime, so setDelegate(null) can return to framework default
     * behaviour instead of leaving no target.
     */
    final WebChromeClient defaultClient = new WebChromeClient();
    /**
     * Every overridden method reads this at call time, so a setDelegate call takes effect on the
     * next callback without registering the client on the WebView again.
     */
    WebChromeClient delegate = defaultClient;

    /**
     * set delegate object.
     *
     * @param chromeClient real WebChromeClient delegate object.
     */
    public void setDelegate(final WebChromeClient chromeClient) {
        // Passing null resets the target to defaultClient rather than storing null, which keeps
        // every forwarding call below free of null checks.
        this.delegate = chromeClient != null ? chromeClient : defaultClient;
    }

    /**
     * {@inheritDoc}
     *
     * @see WebChromeClient#getDefaultVideoPoster()
     */
    @Override
    public Bitmap getDefaultVideoPoster() {
        // The target's result is returned as is; with defaultClient this is the framework default.
        return delegate.getDefaultVideoPoster();
    }

    /**
     * {@inheritDoc}
     *
     * @see WebChromeClient#getVideoLoadingProgressView()
     */
    @Override
    public View getVideoLoadingProgressView() {
        return delegate.getVideoLoadingProgressView();
    }

    /**
     * {@inheritDoc}
     *
     * @see WebChromeClient#getVisitedHistory(ValueCallback)
     */
    @Override
    public void getVisitedHistory(final ValueCallback<String[]> callback) {
        // The callback is handed through untouched; whether and when it is invoked is up to the
        // target.
        delegate.getVisitedHistory(callback);
    }

    /**
     * {@inheritDoc}
     *
     * @see WebChromeClient#onCloseWindow(WebView)
     */
    @Override
    public void onCloseWindow(final WebView window) {
        delegate.onCloseWindow(window);
    }

    /**
     * {@inheritDoc}
     *
     * @see WebChromeClient#onConsoleMessage(ConsoleMessage)
     */
    @Override
    public boolean onConsoleMessage(final ConsoleMessage consoleMessage) {
        // The boolean from the target tells the WebView whether the message was consumed; nothing
        // is logged here.
        return delegate.onConsoleMessage(consoleMessage);
    }

    /**
     * {@inheritDoc}
     *
     * @see WebChromeClient#onCreateWindow(WebView, boolean, boolean, Message)
     */
    @Override
    public boolean onCreateWindow(final WebView view, final boolean dialog,
                                  final boolean userGesture,
                                  final Message resultMsg) {
        // The target's return value and its handling of resultMsg are relayed untouched; this
        // class never sends the message itself.
        return delegate.onCreateWindow(view, dialog, userGesture, resultMsg);
    }

    /**
     * {@inheritDoc}
     *
     * @see WebChromeClient#onGeolocationPermissionsHidePrompt()
     */
    @Override
    public void onGeolocationPermissionsHidePrompt() {
        delegate.onGeolocationPermissionsHidePrompt();
    }

    /**
     * {@inheritDoc}
     *
     * @see WebChromeClient#onGeolocationPermissionsShowPrompt(String, GeolocationPermissions.Callback)
     */
    @Override
    public void onGeolocationPermissionsShowPrompt(final String origin,
                                                   final GeolocationPermissions.Callback callback) {
        // This class never calls the callback; any decision on the origin is left to the target.
        delegate.onGeolocationPermissionsShowPrompt(origin, callback);
    }

    /**
     * {@inheritDoc}
     *
     * @see WebChromeClient#onHideCustomView()
     */
    @Override
    public void onHideCustomView() {
        delegate.onHideCustomView();
    }

    /**
     * {@inheritDoc}
     *
     * @see WebChromeClient#onJsAlert(android.webkit.WebView, String, String, android.webkit.JsResult)
     */
    @Override
    public boolean onJsAlert(final WebView view, final String url, final String message,
                             final JsResult result) {
        // WebViewEventPublisher's subclass overrides this method, asks its event handler first,
        // and reaches this forward only when the handler returns false.
        return delegate.onJsAlert(view, url, message, result);
    }

    /**
     * {@inheritDoc}
     *
     * @see WebChromeClient#onJsBeforeUnload(WebView, String, String, JsResult)
     */
    @Override
    public boolean onJsBeforeUnload(final WebView view, final String url, final String message,
                                    final JsResult result) {
        return delegate.onJsBeforeUnload(view, url, message, result);
    }

    /**
     * {@inheritDoc}
     *
     * @see WebChromeClient#onJsConfirm(android.webkit.WebView, String, String, android.webkit.JsResult)
     */
    @Override
    public boolean onJsConfirm(final WebView view, final String url, final String message,
                               final JsResult result) {
        // As with onJsAlert, the publisher's subclass consults its event handler first and reaches
        // this line only on false.
        return delegate.onJsConfirm(view, url, message, result);
    }

    /**
     * {@inheritDoc}
     *
     * @see WebChromeClient#onJsPrompt(android.webkit.WebView, String, String, String, android.webkit.JsPromptResult)
     */
    @Override
    public boolean onJsPrompt(final WebView view, final String url, final String message,
                              final String defaultValue,
                              final JsPromptResult result) {
        // The publisher's subclass reaches this only when its handler returns false; that handler
        // is not given defaultValue, so only the target sees it.
        return delegate.onJsPrompt(view, url, message, defaultValue, result);
    }

    /**
     * {@inheritDoc}
     *
     * @see WebChromeClient#onPermissionRequest(android.webkit.PermissionRequest)
     */
    @TargetApi(21)
    @Override
    public void onPermissionRequest(final PermissionRequest request) {
        // PermissionRequest exists from API level 21, so these forwards are compiled against it;
        // the annotation only marks that and adds no runtime check.
        delegate.onPermissionRequest(request);
    }

    /**
     * {@inheritDoc}
     *
     * @see WebChromeClient#onPermissionRequestCanceled(android.webkit.PermissionRequest)
     */
    @TargetApi(21)
    @Override
    public void onPermissionRequestCanceled(final PermissionRequest request) {
        delegate.onPermissionRequestCanceled(request);
    }

    /**
     * {@inheritDoc}
     *
     * @see WebChromeClient#onProgressChanged(WebView, int)
     */
    @Override
    public void onProgressChanged(final WebView view, final int newProgress) {
        // The publisher's subclass calls this first and then runs its own load-state logic, so the
        // target sees progress before loading listeners do.
        delegate.onProgressChanged(view, newProgress);
    }

    /**
     * {@inheritDoc}
     *
     * @see WebChromeClient#onReceivedIcon(WebView, Bitmap)
     */
    @Override
    public void onReceivedIcon(final WebView view, final Bitmap icon) {
        delegate.onReceivedIcon(view, icon);
    }

    /**
     * {@inheritDoc}
     *
     * @see WebChromeClient#onReceivedTitle(WebView, String)
     */
    @Override
    public void onReceivedTitle(final WebView view, final String title) {
        delegate.onReceivedTitle(view, title);
    }

    /**
     * {@inheritDoc}
     *
     * @see WebChromeClient#onReceivedTouchIconUrl(WebView, String, boolean)
     */
    @Override
    public void onReceivedTouchIconUrl(final WebView view, final String url,
                                       final boolean precomposed) {
        delegate.onReceivedTouchIconUrl(view, url, precomposed);
    }

    /**
     * {@inheritDoc}
     *
     * @see WebChromeClient#onRequestFocus(WebView)
     */
    @Override
    public void onRequestFocus(final WebView view) {
        delegate.onRequestFocus(view);
    }

    /**
     * {@inheritDoc}
     *
     * @see WebChromeClient#onShowCustomView(View, WebChromeClient.CustomViewCallback)
     */
    @Override
    public void onShowCustomView(final View view, final CustomViewCallback callback) {
        delegate.onShowCustomView(view, callback);
    }

    /**
     * {@inheritDoc}
     *
     * @see WebChromeClient#onShowFileChooser(WebView, ValueCallback, WebChromeClient.FileChooserParams)
     */
    @TargetApi(21)
    @Override
    public boolean onShowFileChooser(final WebView webView,
                                     final ValueCallback<Uri[]> filePathCallback,
                                     final FileChooserParams fileChooserParams) {
        // The target's true or false is returned unchanged; this wrapper never calls
        // filePathCallback itself.
        return delegate.onShowFileChooser(webView, filePathCallback, fileChooserParams);
    }
}
