/*
 * Read-only integer point; both coordinates are val.
 */
package jp.co.bradetix.android.golf.wear.data

class ImmutablePoint(val x: Int, val y: Int)
