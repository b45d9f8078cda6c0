/*
 * Stores four final edges exactly as passed in, with no check that left ≤ right or top ≤ bottom.
 */
package geometry;

/**
 * @brief Integer-based rectangle with two corner points
 */
public class IntRect {

    public final int left;
    public final int top;
    public final int right;
    public final int bottom;

    public IntRect(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }
}
