/*
 * Pairs a course id with its name; both are read-only.
 */
package jp.co.bradetix.android.golf.wear.data

class CourseMasterData(val courseId: Int, val name: String)
