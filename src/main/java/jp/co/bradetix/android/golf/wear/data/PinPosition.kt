package jp.co.bradetix.android.golf.wear.data

/** Today's pin of one hole: the green and the pin's position on it. */
class PinPosition(val courseId: Int, val holeId: Int, val greenIndex: Int, val x: Int, val y: Int)
