/*
 * A Fragment that hosts a WebView with an error page, a touch-blocking loading overlay and a
 * progress bar, and takes its URL, POST parameters, clients, settings and listeners from the host
 * Activity. In onCreateView it wires a WebViewEventPublisher to the WebView and points the
 * publisher at a LoadingViewController subclass, which also forwards events to the host's
 * listener. It then starts the first load. Most public navigation methods act only while the
 * fragment is resumed, and load() defers to onResume otherwise. Each load path marks the publisher
 * stopped before loading, so the next progress callback is reported as a fresh load start.
 */
package jp.co.bradetix.android.golf.ui.views.web;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import jp.co.bradetix.android.golf.smartgolfnavi.R;

/**
 * ロード処理を含むWebViewのFragment.
 * 使用するactivityは{@link Host}を実装すること.
 */
public class LayeredWebFragment extends Fragment {
    private static final String TAG = "LayeredWebFragment";
    private static final String EXTRA_URL = "extra_url";

    /**
     * Owns the WebView's WebViewClient and WebChromeClient; host-supplied clients become its
     * delegates rather than being set on the WebView directly.
     */
    private final WebViewEventPublisher publisher = new WebViewEventPublisher();
    private WebView webView;
    /**
     * Set by load() before resume; onResume sees it and runs loadInitialUrl, which clears it.
     */
    private boolean loadPending;
    /**
     * Set on each initial load and consumed by the first onLoadFinished after it, so only that one
     * finish clears back history.
     */
    private boolean clearHistoryOnFinish;
    private View rootView;
    /**
     * Replaced from the host on every loadInitialUrl and nulled by clearCallback; when null,
     * events only drive the views.
     */
    private WebLoadingListener loadingListener;
    /**
     * Each override calls super first, so the views change before the host listener hears of the
     * event.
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
        public void onTimeout() {
            super.onTimeout();

            if (loadingListener != null) {
                loadingListener.onTimeout();
            }
        }

        @Override
        public void onLoadFinished(String title) {
            super.onLoadFinished(title);

            // The flag is reset before clearHistory, so later finishes, such as after in-page
            // navigation, leave history alone.
            if (clearHistoryOnFinish) {
                clearHistoryOnFinish = false;
                LayeredWebFragment.this.webView.clearHistory();
            }

            if (loadingListener != null) {
                loadingListener.onLoadFinished(title);
            }
        }

        @Override
        public void onLoadProgress(int percentage) {
            super.onLoadProgress(percentage);

            if (loadingListener != null) {
                loadingListener.onLoadProgress(percentage);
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
    private View errorView;
    private View overlayView;
    private ProgressBar progressBar;

    /**
     * activityの設定を反映してURLをロードする.
     */
    private void loadInitialUrl() {
        // Cleared first so a later onResume does not start the same load again.
        loadPending = false;
        publisher.setStopped();
        // Back navigation cannot return to pages from before this load; history is cleared once it finishes.
        clearHistoryOnFinish = true;
        // Relies on onAttach having checked that the activity implements Host.
        Host host = (Host) getActivity();
        WebEventHandler eventSubscriber = host.getHandleEventSubscriber();
        // A null handler keeps whatever the publisher already has, its no-op handler at first, as
        // the Host contract states.
        if (eventSubscriber != null) {
            publisher.setEventSubscriber(eventSubscriber);
        }
        // Unlike the other host values, null is stored here, which turns off host load
        // notifications.
        loadingListener = host.getLoadingEventSubscriber();
        WebViewClient client = host.getWebViewClient();
        // Null clients are skipped, so the publisher's wrapper keeps its previous delegate, which
        // starts as the plain framework default.
        if (client != null) {
            publisher.setWebViewClient(client);
        }
        WebChromeClient chromeClient = host.getChromeClient();
        if (chromeClient != null) {
            publisher.setChromeClient(chromeClient);
        }
        WebSettings settings = webView.getSettings();
        // Settings are applied before loadUrl or postUrl, so they hold for the first request.
        host.configureSettings(settings);
        String url = host.getUrl();
        String[] postParams = host.getPostParams();
        // Null or empty parameters mean a GET through loadUrl; otherwise the page is requested
        // with a POST.
        if (postParams == null || postParams.length == 0) {
            webView.loadUrl(url);
        } else {
            // Each entry's toString is joined with "&", e.g. {"a=1", "b=2"} gives "a=1&b=2";
            // entries are sent as given, with no encoding applied here.
            String postData = "";
            for (Object param : postParams) {
                if (!postData.isEmpty()) {
                    postData += "&";
                }
                postData += param.toString();
            }
            // getBytes() with no argument uses the platform default charset.
            webView.postUrl(url, postData.getBytes());
        }
    }

    /**
     * 本クラスのインスタンスを生成します
     *
     * @return 生成したインスタンス
     */
    public static LayeredWebFragment newInstance() {
        return new LayeredWebFragment();
    }

    /**
     * Returns false, not the WebView's answer, whenever the fragment is not resumed.
     */
    public boolean canGoBack() {
        if (isResumed()) {
            return webView.canGoBack();
        } else {
            return false;
        }
    }

    /**
     * Null before onCreateView has created the WebView.
     */
    public String getCurrentUrl() {
        return webView != null ? webView.getUrl() : null;
    }

    public void goBack() {
        if (isResumed()) {
            // Marking the publisher stopped first makes the history page's progress callbacks
            // start a fresh load cycle with a new timeout.
            publisher.setStopped();
            webView.goBack();
        }
    }

    /**
     * URLをWebViewへ読み込み
     */
    public void loadUrl(final String url) {
        if (isResumed()) {
            // Only a URL starting with "javascript" skips stopLoading; a null URL still stops the
            // current load before being passed on.
            if (url == null || !url.startsWith("javascript")) {
                // JavaScriptを読み込む場合は中断処理をしない
                webView.stopLoading();
            }
            // setStopped runs for javascript URLs too, so the publisher treats the next progress
            // callback as a new load start.
            publisher.setStopped();
            webView.loadUrl(url);
        }
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        // Ensures the later (Host) casts of getActivity() hold; any other activity fails at once
        // with ClassCastException.
        if (activity instanceof Host) {
            return;
        }
        throw new ClassCastException("activityが、ICallbackを実装していません");
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        // Inflated without a parent, so the container's layout params are not applied to the root
        // here.
        rootView = inflater.inflate(R.layout.layered_web_fragment, null);
        webView = (WebView) rootView.findViewById(R.id.webView);
        errorView = rootView.findViewById(R.id.errorView);
        overlayView = rootView.findViewById(R.id.loadingView);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        // Returning true consumes every touch on the overlay, so the page underneath cannot be
        // used while the loading overlay is shown.
        overlayView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        rootView.findViewById(R.id.reloadButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reload();
            }
        });
        // タッチされたときにwebviewのリクエストフォーカスを実施.
        webView.requestFocus(View.FOCUS_DOWN);
        // Returning false leaves the event to the WebView's own handling; the listener only adds
        // the focus request.
        webView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(final View v, final MotionEvent event) {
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
        // Clients are attached and the controller bound before loadInitialUrl, so the first page's
        // callbacks already reach the views.
        publisher.attach(webView);
        publisher.setLoadingListener(viewController);
        viewController.bind(webView, errorView, overlayView, progressBar);
        // Runs before the fragment is resumed, so the initial load starts here directly rather
        // than through load().
        loadInitialUrl();
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        Activity activity = getActivity();
        // Loading is stopped only when the activity is finishing; an ordinary pause leaves it
        // running.
        if (activity != null && activity.isFinishing()) {
            webView.stopLoading();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Host callbacks = (Host)getActivity();
        // Called on every resume, before any deferred load starts.
        callbacks.onFragmentResumed();

        // Picks up a load() request made while the fragment was not resumed.
        if (loadPending) {
            loadInitialUrl();
        }
    }

    /**
     * 読み直しを指示します。
     */
    public void reload() {
        if (isResumed()) {
            publisher.setStopped();
            webView.reload();
        }
    }

    /**
     * resume中ならロードし、そうでなければ次のonResumeでロードする.
     */
    public void load() {
        // For example, calling load() from the host's onCreate sets loadPending, and the load
        // happens on the following onResume.
        if (!isResumed()) {
            // resume前は、onResumeでロードする
            loadPending = true;
        } else {
            loadInitialUrl();
        }
    }


    /**
     * bundleからWebview復元
     */
    public void restoreState(final Bundle state) {
        // Ignored when not resumed; the bundle is then not applied at all.
        if (isResumed()) {
            webView.restoreState(state);
        }
    }

    /**
     * Webviewの状態保存
     */
    public void saveState(final Bundle state) {
        // When not resumed, the bundle is left untouched.
        if (isResumed()) {
            webView.saveState(state);
        }
    }

    public void stopLoading() {
        if (isResumed()) {
            webView.stopLoading();
        }
    }

    /**
     * ロード状態のリスナーを解除する.
     */
    public void clearCallback() {
        // Lasts only until the next loadInitialUrl, which fetches the listener from the host
        // again.
        loadingListener = null;
    }

    /**
     * 本Fragment使用に必要なコールバックインターフェース. activityに実装されてなければいけない.
     *
     */
    public interface Host {
        /**
         * ロードするURLを返す.
         */
        String getUrl();

        /**
         * Called from each onResume of the fragment.
         */
        void onFragmentResumed();

        /**
         * Null or empty selects a GET; otherwise the elements become one "&"-joined POST body.
         */
        String[] getPostParams();

        /**
         * webview独自の設定を実装する.
         */
        void configureSettings(final WebSettings settings);

        /**
         * ウェブページへの進捗をコールバックを受け取るレシーバーを返す.
         */
        WebChromeClient getChromeClient();

        /**
         * write your custom WebViewClient when you want to receive web call
         * back.
         *
         * @return your WebViewClient class or return null if you don't need
         * to callback.
         */
        WebViewClient getWebViewClient();

        /**
         * ロードの状態を受け取るリスナー
         *
         * @return nullを返す場合は受け取らない.
         */
        WebLoadingListener getLoadingEventSubscriber();

        /**
         * WebViewのイベントを処理するハンドラを返す.
         *
         * @return nullの場合は設定済みのハンドラを変更しない.
         */
        WebEventHandler getHandleEventSubscriber();
    }
}
