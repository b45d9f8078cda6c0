package geometry;

/**
 * @brief This class represents an (x,y) tuple of doubles.
 */
public class DoublePoint {

    /**
     * @brief First element of the tuple.
     */
    public final double x;

    /**
     * @brief Second element of the tuple.
     */
    public final double y;

    /**
     * @brief Create a point tuple by assigning the elements of the tuple to the given values.
     * @param x
     *      - First element of the tuple.
     * @param y
     *      - Second element of the tuple.
     */
    public DoublePoint(double x, double y) {
        // Both fields are final, so a point cannot change; create a new one for new values.
        this.x = x;
        this.y = y;
    }
}
