package jp.co.bradetix.android.golf.score.activity.input;

/**
 * Declares an empty final class with no fields or methods.
 */
public final class ScoreInputHolder {

}
