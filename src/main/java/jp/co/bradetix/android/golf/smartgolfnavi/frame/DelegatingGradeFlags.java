/*
 * Forwards each of the three flag queries unchanged to the GradeFlagsSource passed to the
 * constructor.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.frame;

public class DelegatingGradeFlags implements GradeFlagsSource {

    private GradeFlagsSource source;

    private AppState appState;

    /**
     * source must be non-null, or every flag query throws NullPointerException.
     */
    public DelegatingGradeFlags(GradeFlagsSource source, AppState appState) {
        this.source = source;
        this.appState = appState;
    }

    @Override
    public boolean isMaintenance() {
        return this.source.isMaintenance();
    }

    @Override
    public boolean isApiError() {
        return this.source.isApiError();
    }

    @Override
    public boolean isOffline() {
        return this.source.isOffline();
    }

}
