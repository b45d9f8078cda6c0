/*
 * Callback notified when a spinner's dropdown opens and when it closes.
 */
package jp.co.bradetix.android.golf.score.listeners;

public interface OnSpinnerEventsListener {

	void onSpinnerOpened();
	void onSpinnerClosed();   

}
