/*
 * Converts GolfClubInfo to and from JSON with a new Gson instance per call, and builds a fixed
 * demo GolfClubInfo for use without real data.
 */
package jp.co.bradetix.android.golf.wear

import com.google.gson.Gson

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import jp.co.bradetix.android.golf.wear.data.Advice
import jp.co.bradetix.android.golf.wear.data.CourseMasterData
import jp.co.bradetix.android.golf.wear.data.GolfClubInfo
import jp.co.bradetix.android.golf.wear.data.PinPosition
import jp.co.bradetix.android.golf.wear.data.TodaysCondition

object GolfClubInfoSerializer {
    /**
     * [GolfClubInfo]のシリアライズ
     */
    fun serialize(golfClubInfo: GolfClubInfo): String {
        return Gson().toJson(golfClubInfo)
    }

    /**
     * [GolfClubInfo]のデシリアライズ
     */
    fun deserialize(string: String): GolfClubInfo {
        return Gson().fromJson(string, GolfClubInfo::class.java)
    }

    fun loadDemoData(): GolfClubInfo {
        val pinPositions = ArrayList<PinPosition>(0)
        // Four courses (0 to 3) with holes 1 to 18 give 72 pin positions, all with zero values.
        for (courseNo in 0..3) {
            pinPositions.addAll((1..18).map { PinPosition(courseNo, it, 0, 0, 0) })
        }
        val advices = ArrayList<Advice>(0)
        // Only three courses get advice: 3 × 18 = 54 entries. Each text ends with course and hole,
        // such as "アドバイス2-18".
        for (courseNo in 0..2) {
            advices.addAll((1..18).map { Advice(courseNo, it, "ティグランドよりグリーンまで右側がOBのロングホール。 アドバイス$courseNo-$it") })
        }
        val courseList = ArrayList<CourseMasterData>(0)
        val dateFormat: DateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
        // The course list is empty. The last argument is the current time, formatted with the US
        // locale.
        return GolfClubInfo(0, "", 1, TodaysCondition(pinPositions, advices), courseList, dateFormat.format(Date()))
    }
}
