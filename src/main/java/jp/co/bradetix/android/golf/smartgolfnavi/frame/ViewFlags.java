package jp.co.bradetix.android.golf.smartgolfnavi.frame;

/**
 * What a round may show, by the course's grade: the server's real-time data (today's pins),
 * and two further flags named apiError and offline.
 */
public class ViewFlags {

    /** Real-time data from the server; the only flag the offline (course tour) switch turns off. */
    public final boolean b4RealtimeData;

    public final boolean apiError;

    public final boolean offline;

    public ViewFlags(boolean b4RealtimeData, boolean apiError, boolean offline) {
        this.b4RealtimeData = b4RealtimeData;
        this.apiError = apiError;
        this.offline = offline;
    }
}
