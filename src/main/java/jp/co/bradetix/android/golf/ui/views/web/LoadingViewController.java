/*
 * Maps load events to the visibility of four bound views: the page, the error page, the loading
 * overlay and the progress bar. The views are held through weak references, and every update skips
 * a view that is unbound or already collected, so calls before bind or after the views are gone
 * simply do nothing. DecorateWebView and LayeredWebFragment subclass it to also forward each event
 * to a host listener.
 */
package jp.co.bradetix.android.golf.ui.views.web;

import android.view.View;
import android.widget.ProgressBar;

import java.lang.ref.WeakReference;

public class LoadingViewController implements WebLoadingListener {
    WeakReference<View> webView;
    WeakReference<View> errorView;
    WeakReference<View> overlayView;
    WeakReference<ProgressBar> progressBar;
    /**
     * False until bind; after bind, the overlay and bar appear on load start unless
     * setProgressEnabled(false) is called afterwards.
     */
    boolean progressBarEnabled;

    private static <T> T unwrapRef(WeakReference<T> reference) {
        if (reference != null) {
            return reference.get();
        } else {
            return null;
        }
    }

    private static void hideRef(WeakReference<? extends View> viewRef) {
        setRefVisibility(viewRef, View.GONE);
    }

    private void updateProgress(int progress) {
        ProgressBar bar = unwrapRef(progressBar);
        // Progress is written only while the bar is visible, so with progress disabled the bar is
        // never updated.
        if (bar == null || bar.getVisibility() != View.VISIBLE) {
            return;
        }
        bar.setProgress(progress);
    }

    private static void setRefVisibility(WeakReference<? extends View> viewRef,
                                         int visibility) {
        View view = unwrapRef(viewRef);
        if (view == null) {
            return;
        }
        view.setVisibility(visibility);
    }

    private static void showRef(WeakReference<? extends View> viewRef) {
        setRefVisibility(viewRef, View.VISIBLE);
    }

    @Override
    public void onLoadStarted() {
        // プログレス表示が有効なら、ロード中の表示を出す
        if (progressBarEnabled) {
            showRef(overlayView);
            showRef(progressBar);
            // Resets to 0, so the bar starts each load from zero rather than from the previous
            // load's value.
            updateProgress(0);
        }

        // エラー画面は表示しない(読み直しした場合はエラーのままになっているので、再び消さなければならない)
        hideRef(errorView);
    }

    @Override
    public void onTimeout() {
        // タイムアウト時はエラー画面を表示する
        showRef(errorView);
        // Same result as onLoadError: only the error page stays visible.
        hideRef(webView);
        hideRef(overlayView);
        hideRef(progressBar);
    }

    public void setProgressEnabled(boolean enable) {
        progressBarEnabled = enable;
    }

    @Override
    public void onLoadFinished(String title) {
        // ページをロード(読み直しを含)終わったら、ブラウザを表示する
        showRef(webView);
        hideRef(errorView);
        hideRef(overlayView);
        hideRef(progressBar);
    }

    @Override
    public void onLoadProgress(int progress) {
        updateProgress(progress);
    }

    @Override
    public void onLoadError(int errorCode) {
        // エラーページを表示する
        showRef(errorView);
        hideRef(webView);
        hideRef(overlayView);
        hideRef(progressBar);
    }

    /**
     * 表示ビューをバインドします
     * @param webView WebViewの表示領域
     * @param errorView エラー表示ページ領域
     * @param overlayView ロード中に表示する領域
     * @param progressBar ロード中のプログレスバー領域
     */
    public void bind(View webView, View errorView, View overlayView, ProgressBar progressBar) {
        this.webView = new WeakReference<>(webView);
        this.errorView = new WeakReference<>(errorView);
        this.overlayView = new WeakReference<>(overlayView);
        this.progressBar = new WeakReference<>(progressBar);
        // Binding also re-enables progress display, overriding an earlier
        // setProgressEnabled(false).
        progressBarEnabled = true;
    }
}
