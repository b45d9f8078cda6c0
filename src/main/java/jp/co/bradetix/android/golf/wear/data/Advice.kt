package jp.co.bradetix.android.golf.wear.data

/** Today's advice text for one hole. */
class Advice(val courseId: Int, val holeId: Int, val text: String)
