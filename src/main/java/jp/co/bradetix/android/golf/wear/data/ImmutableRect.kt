/*
 * Read-only integer rectangle given by its four edges.
 */
package jp.co.bradetix.android.golf.wear.data

class ImmutableRect(val left: Int, val top: Int, val right: Int, val bottom: Int)
