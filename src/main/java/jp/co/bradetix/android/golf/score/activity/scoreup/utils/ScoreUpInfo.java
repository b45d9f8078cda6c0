/*
 * Plain holder for one tab: its title, page url and lookup key.
 */
package jp.co.bradetix.android.golf.score.activity.scoreup.utils;

public class ScoreUpInfo {
	public String title;
	public String url;
	public String key;
}
