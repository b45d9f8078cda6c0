/*
 * Listener contract: selectionBar receives a ScoreBankAnalysis and selectionOutsizeBar takes
 * nothing.
 */
package jp.co.bradetix.android.golf.score.view.chart;

import jp.co.bradetix.android.golf.score.entity.ScoreBankAnalysis;

public interface onClickBarChart {
    public void selectionBar(ScoreBankAnalysis value);
    public void selectionOutsizeBar();
}
