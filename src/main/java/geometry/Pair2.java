package geometry;

/**
 * @brief This class represents a (key,value) tuple of types TKey and TValue.
 */
public class Pair2<TKey, TValue> {

    /**
     * @brief First element of the tuple.
     */
    public final TKey key;

    /**
     * @brief Second element of the tuple.
     */
    public final TValue value;

    /**
     * @brief Create a key-value pair by assigning the elements of the tuple to the given values.
     * @param key
     *      - First element of the tuple.
     * @param value
     *      - Second element of the tuple.
     */
    public Pair2(TKey key, TValue value) {
        // There are no null checks, so either element may be null, and objects passed in can still
        // change after the pair is built.
        this.key = key;
        this.value = value;
    }
}
