/*
 * Plain holder for one hole's score, par, putts, yardage and four string marks.
 */
package jp.co.bradetix.android.golf.score.entity;

public class SyncScoreDetail {
    public int score;
    public int par;
    public int pat;
    public int yard;
    public String fairway;
    public String bunker;
    public String ob;
    public String penalty;
}
