/*
 * Read-only pair of latitude and longitude as Double values.
 */
package jp.co.bradetix.android.golf.wear.data

class ImmutableLocation(val latitude: Double, val longitude: Double)
