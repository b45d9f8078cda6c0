package jp.co.bradetix.android.golf.ui.views.web;

/**
 * ロード状態を受け取るリスナー。
 */
public interface WebLoadingListener {
    /**
     * ロードが開始された;
     */
    void onLoadStarted();

    /**
     * ロードが許容時間内に完了しなかった。
     */
    void onTimeout();

    /**
     * ロードが完了した。
     *
     * @param title ロード完了時のページタイトル
     */
    void onLoadFinished(String title);

    /**
     * ロードの進捗が更新された。
     *
     * @param percentage パーセント(0-100)
     */
    void onLoadProgress(int percentage);

    /**
     * ロードエラーが発生した。
     *
     * @param errorCode エラーコード
     * @see WebViewClient#onReceivedError(WebView, int, String, String) のerrorCode
     */
    void onLoadError(int errorCode);
}
