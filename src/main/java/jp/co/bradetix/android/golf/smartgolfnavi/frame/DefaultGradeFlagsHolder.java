/*
 * Holds a replaceable ViewFlags and answers the three flag queries from its fields; isMaintenance
 * reads b4RealtimeData.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.frame;

public class DefaultGradeFlagsHolder implements GradeFlagsSource {

    private static final ViewFlags DEFAULT_FLAGS = new ViewFlags(false, false, false);

    private ViewFlags flags = DEFAULT_FLAGS;

    @Override
    public boolean isMaintenance() {
        return this.flags.b4RealtimeData;
    }

    @Override
    public boolean isApiError() {
        return this.flags.apiError;
    }

    @Override
    public boolean isOffline() {
        return this.flags.offline;
    }

    public void setFlags(ViewFlags flags) {
        // A null argument falls back to the shared DEFAULT_FLAGS, so the getters never dereference
        // null.
        this.flags = flags == null ? DEFAULT_FLAGS : flags;
    }
}
