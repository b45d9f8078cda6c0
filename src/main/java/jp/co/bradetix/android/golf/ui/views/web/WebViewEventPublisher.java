/*
 * Turns raw WebViewClient and WebChromeClient callbacks into one load lifecycle of start,
 * progress, finish, error or timeout, reported to a WebLoadingListener. attach installs its two
 * delegate-based clients on a WebView. The host's own clients are set as their delegates, while
 * JavaScript dialogs and URL overrides go to a WebEventHandler first. A LoadState field, shared by
 * both clients, and a timeout message posted through a Handler decide which events are reported.
 * Callers mark it stopped with setStopped before each navigation, so the next progress callback
 * counts as a new load.
 */
package jp.co.bradetix.android.golf.ui.views.web;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.lang.ref.WeakReference;

/**
 * WebViewのイベントからロードに関連する処理を通知する.
 *
 */
public class WebViewEventPublisher {
    private static String TAG = "WebViewEventPublisher";

    /**
     * Returns false for everything, so dialog callbacks fall through to the delegate and URL
     * loading is never overridden.
     */
    private static final WebEventHandler NO_OP_EVENT_SUBSCRIBER = new
            WebEventHandler() {

                @Override
                public boolean onJsPrompt(final WebView webView,
                                          final String url, final String message, final JsResult result) {
                    return false;
                }

                @Override
                public boolean onShouldOverrideUrlLoading(final WebView webView, final String url) {
                    return false;
                }

                @Override
                public boolean onJsAlert(final WebView webView, final String url,
                                         final String message,
                                         final JsResult result) {
                    return false;
                }

                @Override
                public boolean onJsConfirm(final WebView webView, final String url,
                                           final String message,
                                           final JsResult result) {
                    return false;
                }
            };

    /**
     * Null until the first setStopped or event; null is neither Error nor Complete, so a finish is
     * still reported.
     */
    private LoadState state;
    private WebEventHandler eventSubscriber = NO_OP_EVENT_SUBSCRIBER;
    private WebLoadingListener loadingListener;
    /**
     * Weak, so the publisher does not keep the WebView from being collected; getWebView then
     * yields null.
     */
    private WeakReference<WebView> viewRef;
    private final WebViewClientDelegate webViewClient = new WebViewClientDelegate() {
        @Override
        public void onPageFinished(final WebView view, final String url) {
            super.onPageFinished(view, url);

            // A page that already errored, timed out or reached 100% progress is not reported
            // finished twice.
            if (state == LoadState.Error || state == LoadState.Complete) {
                // エラー時と完了済みの場合は処理しない
                return;
            }

            // 処理完了した場合
            WebViewEventPublisher.this.onComplete(view.getTitle());
        }

        @Override
        public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(final WebView view, final int errorCode,
                                    final String description, final String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);

            WebViewEventPublisher.this.onError(errorCode);
        }

        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
            // Does not call super, so the host's WebViewClient never gets this callback; the event
            // handler alone decides, and with the no-op handler the WebView loads the URL itself.
            return eventSubscriber.onShouldOverrideUrlLoading(view, url);
        }
    };
    // タイムアウト秒数(0以下で無効)
    private int timeoutSeconds = 60;
    private final ChromeClientDelegate chromeClient = new ChromeClientDelegate() {
        // MAX_VALUE makes the very first progress callback count as a drop, so it always starts a
        // load even if state was never set.
        int lastProgress = Integer.MAX_VALUE;

        @Override
        public boolean onJsAlert(final WebView view, final String url, final String message,
                                 final JsResult result) {
            // The handler answers first; only a false from it passes the dialog on to the host's
            // chrome client.
            if (eventSubscriber.onJsAlert(view, url, message, result)) {
                return true;
            }
            return super.onJsAlert(view, url, message, result);
        }

        @Override
        public boolean onJsConfirm(final WebView view, final String url, final String message,
                                   final JsResult result) {
            if (eventSubscriber.onJsConfirm(view, url, message, result)) {
                return true;
            }
            return super.onJsConfirm(view, url, message, result);
        }

        @Override
        public boolean onJsPrompt(final WebView view, final String url, final String message,
                                  final String defaultValue, final JsPromptResult result) {
            // The handler gets result as a JsResult and no defaultValue; the delegate still
            // receives both.
            if (eventSubscriber.onJsPrompt(view, url, message, result)) {
                return true;
            }
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }

        @Override
        public void onProgressChanged(final WebView view, final int newProgress) {
            super.onProgressChanged(view, newProgress);

            // 停止状態からの進捗、または進捗が戻った場合はロード開始とみなす
            if (state == LoadState.Stop || newProgress < lastProgress) {
                WebViewEventPublisher.this.onLoadingStarted();
            }
            // Progress is reported only while Loading: 40 reports 40 and restarts the timeout,
            // while 100 completes; after Complete or Error, further values are ignored until a new
            // start.
            if (state == LoadState.Loading) {
                if (newProgress < 100) {
                    WebViewEventPublisher.this.onProgress(newProgress);
                } else {
                    WebViewEventPublisher.this.onComplete(view.getTitle());
                }
            }
            // Updated on every callback, whatever the state, so the next drop is measured against
            // the latest value.
            lastProgress = newProgress;
        }
    };
    private final Handler.Callback timeoutCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(final Message msg) {
            if (msg.what == MSG_TIMEOUT) {
                WebViewEventPublisher.this.onTimeout();
            }
            // Returning false lets the Handler's own handleMessage run as well, which does nothing
            // in a plain Handler.
            return false;
        }
    };
    /**
     * Created during field initialisation with no explicit Looper, so it uses the constructing
     * thread's Looper, and timeouts are handled on that thread.
     */
    private final Handler handler = new Handler(timeoutCallback);


    //===============================================================================================
    // private methods
    //===============================================================================================
    static final int MSG_TIMEOUT = 1;

    private void attachClients(final WebView webView) {
        if (webView == null) {
            return;
        }

        // 各クライアントの設定
        webView.setWebViewClient(webViewClient);
        // Both clients go on the same WebView and update the same shared state field.
        webView.setWebChromeClient(chromeClient);
    }

    private WebView getWebView() {
        return viewRef == null ? null : viewRef.get();
    }

    /**
     * Error also stops the timeout, and onPageFinished then skips the finish for this load.
     */
    private void onError(final int errorCode) {
        state = LoadState.Error;
        cancelTimeout();

        if (loadingListener != null) {
            loadingListener.onLoadError(errorCode);
        }
    }

    private void onComplete(final String title) {
        state = LoadState.Complete;
        cancelTimeout();

        if (loadingListener != null) {
            loadingListener.onLoadFinished(title);
        }
    }

    private enum LoadState {
        Stop, Loading, Complete, Error
    }

    private void onLoadingStarted() {
        state = LoadState.Loading;
        // Each start arms a fresh timeout counted from now.
        resetTimeout();

        if (loadingListener != null) {
            loadingListener.onLoadStarted();
        }
    }

    private void onTimeout() {
        state = LoadState.Error;
        cancelTimeout();

        // Stops the WebView's current load; state is already Error, so a later onPageFinished for
        // this page is ignored.
        WebView webView = viewRef.get();
        if (webView != null) {
            webView.stopLoading();
        }

        if (loadingListener != null) {
            loadingListener.onTimeout();
        }
    }

    private void onProgress(final int percentage) {
        // Each progress step restarts the countdown, so the limit applies to the gap between
        // updates, not to the total load time.
        resetTimeout();

        if (loadingListener != null) {
            loadingListener.onLoadProgress(percentage);
        }
    }

    private void resetTimeout() {
        if (timeoutSeconds <= 0) {
            return;
        }
        handler.removeMessages(MSG_TIMEOUT);
        // Seconds become milliseconds, e.g. 60 gives 60000; the pending timeout was removed just
        // above, so at most one is queued.
        handler.sendEmptyMessageDelayed(MSG_TIMEOUT, timeoutSeconds * 1000);
    }

    private void cancelTimeout() {
        // Works even when the timeout is disabled, removing any message still queued.
        handler.removeMessages(MSG_TIMEOUT);
    }

    /**
     * Only clears clients from the previously attached WebView; null means nothing was attached or
     * that view was collected.
     */
    private void detachClients(final WebView webView) {
        if (webView == null) {
            return;
        }

        // 各クライアント設定解除
        webView.setWebViewClient(null);
        webView.setWebChromeClient(null);
    }

    //===============================================================================================
    // public methods
    //===============================================================================================
    public void attach(final WebView webView) {
        // まず既存のwebViewをデタッチ
        detachClients(getWebView());

        // イベント関連の設定
        attachClients(webView);
        // The reference is replaced even when webView is null, after which no view is attached.
        viewRef = new WeakReference<WebView>(webView);
    }

    /**
     * Disables the timeout.
     * after calling this, timeout will not occur.
     */
    public void disableTimeout() {
        // A timeout already scheduled is removed as well.
        timeoutSeconds = 0;
        cancelTimeout();
    }

    public void setStopped() {
        // Only changes state; a timeout already scheduled keeps running until the next start,
        // finish or error.
        state = LoadState.Stop;
    }

    public void setTimeout(final int seconds) {
        // Not applied to a timeout already queued; it takes effect at the next resetTimeout. Zero
        // or less stops new scheduling, but unlike disableTimeout it leaves a queued timeout in
        // place.
        this.timeoutSeconds = seconds;
    }

    public void setEventSubscriber(final WebEventHandler eventSubscriber) {
        // Null restores the no-op handler, so the clients always find a handler to call.
        this.eventSubscriber = eventSubscriber == null ? NO_OP_EVENT_SUBSCRIBER : eventSubscriber;
    }

    public void setLoadingListener(final WebLoadingListener loadingListener) {
        // May be null; every report checks for it before calling.
        this.loadingListener = loadingListener;
    }

    public void setChromeClient(final WebChromeClient chromeClient) {
        // Becomes the wrapper's delegate; null falls back to the framework default client.
        this.chromeClient.setDelegate(chromeClient);
    }

    public void setWebViewClient(final WebViewClient client) {
        this.webViewClient.setDelegate(client);
    }

}
