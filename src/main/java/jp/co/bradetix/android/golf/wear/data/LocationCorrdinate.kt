/*
 * Pairs an ImmutableLocation with its ImmutablePoint position on a bitmap.
 */
package jp.co.bradetix.android.golf.wear.data

class LocationCorrdinate(
        val location: ImmutableLocation,
        val coordinateOnBitmap: ImmutablePoint
)
