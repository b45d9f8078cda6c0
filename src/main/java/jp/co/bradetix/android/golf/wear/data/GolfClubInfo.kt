package jp.co.bradetix.android.golf.wear.data

/**
 * What the watch gets of one golf club: [grade] is the club's course grade code
 * (CourseGrade.getCode(): 0 unknown, 1 unrelated, 2 B plan, 3 client), [date] the sending time.
 */
class GolfClubInfo(
        val id: Int,
        val name: String,
        val grade: Int,
        val todaysCondition: TodaysCondition,
        val courses: List<CourseMasterData>,
        val date: String
)
