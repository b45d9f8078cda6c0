package jp.co.bradetix.android.golf.wear.data

// for representing green in golf course
class Green(
        val fileName: List<String>,
        val location: ImmutableLocation,
        val centerOrEdgeCoordinate: ImmutablePoint,
        val boundingRect: ImmutableRect,
        val widthInYard: Int,
        val heightInYard: Int
)
