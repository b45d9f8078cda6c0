/*
 * Contract for a cancellable club download: startDownload works on one GolfClubItem and reports
 * page, ratio and state progress and a final status to the SearchListener.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.presentation.search;

public interface ClubSearchTask {
    /**
     * Step codes run from 0x01 to 0x05; errors start at 0x0B and states at 0x15, which keeps the
     * three groups apart.
     */
    int SEARCH_AREA = 0x01;
    int SEARCH_COUNTRY = 0x02;
    int SEARCH_PREFECTURE = 0x03;
    int SEARCH_GOLF_CLUB = 0x04;
    int SEARCH_COMPLETE = 0x05;

    int ERROR_NETWORK = 0x0B;

    int STATE_PREPARING = 0x15;
    int STATE_RUNNING = 0x16;
    int STATE_DONE = 0x17;
    int STATE_CANCELLED = 0x18;
    int STATE_FAILED = 0x19;

    public static interface SearchListener {
        void onProgress(final int page, final int ratio, final int state);
        void onFinished(final int status);
    }

    public void setListener(SearchListener listener);

    public void startDownload(GolfClubItem item);

    public void cancel();

    public boolean isRunning();
}
