/*
 * Holds one score-up item: AnalysisUtils.parseDetail fills it and ScoreUpView shows it.
 */
package jp.co.bradetix.android.golf.score.activity.analysis.utils;

public class ScoreUpDetail {
    public String corner;
    public String title;
    public String spurl;
    public String image;
}
