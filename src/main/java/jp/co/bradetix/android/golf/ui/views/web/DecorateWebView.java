package jp.co.bradetix.android.golf.ui.views.web;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import jp.co.bradetix.android.golf.smartgolfnavi.R;

import java.util.Map;

/**
 * 進捗表示などを持つWebView.
 */
public class DecorateWebView extends RelativeLayout {
    /**
     * The publisher installs its own WebViewClient and WebChromeClient on the inner WebView.
     * Setting clients directly on getWebView() replaces them and stops load tracking.
     */
    private final WebViewEventPublisher publisher = new WebViewEventPublisher();
    /**
     * Updates the bundled views first, then forwards the same event to the listener from
     * setLoadingEventSubscriber, if one is set.
     */
    private final LoadingViewController viewController = new LoadingViewController() {
        @Override
        public void onLoadStarted() {
            super.onLoadStarted();
            if (loadingListener != null) {
                loadingListener.onLoadStarted();
            }
        }

        @Override
        public void onLoadFinished(String title) {
            super.onLoadFinished(title);
            if (loadingListener != null) {
                loadingListener.onLoadFinished(title);
            }
        }

        @Override
        public void onLoadProgress(int progress) {
            super.onLoadProgress(progress);
            if (loadingListener != null) {
                loadingListener.onLoadProgress(progress);
            }
        }

        @Override
        public void onLoadError(int errorCode) {
            super.onLoadError(errorCode);
            if (loadingListener != null) {
                loadingListener.onLoadError(errorCode);
            }
        }
    };
    private WebView webView;
    private View progressView;
    private View errorView;
    private ProgressBar progressBar;

    /**
     * Every constructor ends in initViews, so the child views exist before any public method can
     * run.
     */
    public DecorateWebView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        // 画面をxmlから読み込んで配置
        View layout = LayoutInflater
                .from(getContext()).inflate(R.layout.decorate_web_view, this);

        // 配置した画面から各ui部品を取得
        webView = (WebView) layout.findViewById(R.id.webView);
        progressView = layout.findViewById(R.id.loadingView);
        errorView = layout.findViewById(R.id.errorView);
        progressBar = (ProgressBar) layout.findViewById(R.id.progressBar);
        layout.findViewById(R.id.reloadButton).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                reload();
            }
        });

        // タッチされたときにwebviewのリクエストフォーカスを実施.
        webView.requestFocus(View.FOCUS_DOWN);
        // Returning false leaves the touch to the WebView. The listener only moves focus onto it
        // on press and release, so fields on the page can take key input.
        webView.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_UP:
                        if (!v.hasFocus()) {
                            v.requestFocus();
                        }
                        break;
                }
                return false;
            }
        });
        // The publisher keeps only a weak reference to the WebView; this layout holds the strong
        // one.
        publisher.attach(webView);
        publisher.setLoadingListener(viewController);

        // リスナーに、配置したui部品の設定を依頼
        viewController.bind(webView, errorView, progressView, progressBar);
    }

    public boolean canGoBack() {
        return webView.canGoBack();
    }

    public void goBack() {
        // Marking the publisher stopped makes the next progress callback count as a new load
        // start, even when progress does not drop below its last value.
        publisher.setStopped();
        webView.goBack();
    }

    /**
     * Use it just like the {@link WebView#loadData(String, String, String) } method.
     *
     * @param data     data to load in the web view.
     * @param mimeType mime type of the data.
     * @param encoding the encoding of the data.
     */
    public void loadData(String data, String mimeType, String encoding) {
        // Reset as in goBack so this load is reported from its start.
        publisher.setStopped();
        webView.loadData(data, mimeType, encoding);
    }

    /**
     * Use it just like the {@link WebView#loadUrl(String) } method.
     *
     * @param url the url to load.
     */
    public void loadUrl(String url) {
        publisher.setStopped();
        webView.loadUrl(url);
    }

    /**
     * Use it just like the {@link WebView#loadUrl(String, java.util.Map) } method.
     *
     * @param url                   the url to load.
     * @param additionalHttpHeaders the additional headers to be used in the HTTP request for this
     *                              URL, specified as a map from name to value. Note that if this
     *                              map contains any of the headers that are set by default by this
     *                              WebView, such as those controlling caching, accept types or the
     *                              User-Agent, their values may be overridden by this WebView's
     *                              defaults.
     */
    public void loadUrlWithHeaders(String url, Map<String, String> additionalHttpHeaders) {
        publisher.setStopped();
        webView.loadUrl(url, additionalHttpHeaders);
    }

    /**
     * Use it just like the {@link WebView#getSettings()} method.
     *
     * @return The {@link android.webkit.WebSettings} used to control the settings for this
     * WebView.
     */
    public WebSettings getSettings() {
        return webView.getSettings();
    }

    /**
     * 読み直しを指示します。
     * Use it just like the {@link WebView#reload()} method.
     */
    public void reload() {
        publisher.setStopped();
        webView.reload();
    }

    public void restoreState(Bundle savedInstanceState) {
        webView.restoreState(savedInstanceState);
    }

    public void saveState(Bundle outState) {
        webView.saveState(outState);
    }

    /**
     * ロードを停止します。
     * Use it just like the {@link WebView#stopLoading()} method.
     */
    public void stopLoading() {
        // Unlike the load methods, this does not reset the publisher state.
        webView.stopLoading();
    }

    /**
     * Setting a WebViewClient or WebChromeClient on the returned view replaces the publisher's
     * clients.
     */
    public WebView getWebView() {
        return webView;
    }

    /**
     * Null restores the publisher's handler that returns false for every event.
     */
    public void setHandleEventSubscriber(WebEventHandler handleEventSubscriber) {
        publisher.setEventSubscriber(handleEventSubscriber);
    }

    /**
     * プログレスバの表示設定を行う。
     * @param enable trueなら表示 falseなら非表示にする
     */
    public void setProgressBarVisibility(boolean enable) {
        // The controller was already enabled by bind during construction, so this overrides that
        // from the next load on.
        viewController.setProgressEnabled(enable);
    }

    /**
     * Read at each event, so a listener set or cleared later applies to the next event. Null means
     * events update only the views.
     */
    private WebLoadingListener loadingListener;

    /**
     * ロード状態を受け取るリスナー
     *
     * @param loadingEventSubscriber 登録するリスナー
     */
    public void setLoadingEventSubscriber(final WebLoadingListener loadingEventSubscriber) {
        this.loadingListener = loadingEventSubscriber;
    }

    public DecorateWebView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public DecorateWebView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }
}
