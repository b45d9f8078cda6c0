package geometry;

/**
 * @brief This class represents an (x,y) tuple of floats.
 */
public class FloatPoint {

    /**
     * @brief First element of the tuple.
     */
    public final float x;

    /**
     * @brief Second element of the tuple.
     */
    public final float y;

    /**
     * @brief Create a point tuple by assigning the elements of the tuple to the given values.
     * @param x
     *      - First element of the tuple.
     * @param y
     *      - Second element of the tuple.
     */
    public FloatPoint(float x, float y) {
        // Both fields are final, so a point cannot change; create a new one for new values.
        this.x = x;
        this.y = y;
    }
}
