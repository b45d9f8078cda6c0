/*
 * Holds a file name, a LocationCorrdinate origin, and lists of ImmutablePoint and Double values.
 */
package jp.co.bradetix.android.golf.wear.data

class Area(
        val fileName: String,
        val originLocationCorrdinate: LocationCorrdinate,
        val greenPinCoordinates: List<ImmutablePoint>,
        val greenBitmapInclinations: List<Double>
)
