/*
 * Callback from ChartView once every bar has finished animating; the shown caller always passes
 * true.
 */
package jp.co.bradetix.android.golf.score.view.chart;

/**
 * ChartViewのlistener
 */
public interface ChartViewListener {

	void callback(boolean isComplete);

}
