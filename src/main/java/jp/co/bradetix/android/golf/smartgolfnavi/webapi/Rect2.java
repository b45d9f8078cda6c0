/*
 * Mutable holder of four public int edges, all starting at zero.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.webapi;

/**
 * Rectに相当するクラス
 */
public class Rect2 {
    public int left = 0;
    public int top = 0;
    public int right = 0;
    public int bottom = 0;
}
