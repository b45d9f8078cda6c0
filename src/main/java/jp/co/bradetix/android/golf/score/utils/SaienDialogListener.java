package jp.co.bradetix.android.golf.score.utils;

/**
 * A callback listener of a saien list.
 */
public interface SaienDialogListener {

    /**
     * Called when a row selected.
     * @param position The position of a selected row.
     */
    public void callbackListener(int position);
}
