/*
 * Covers several pieces. The first is the round cache written by LocalCacheUtils. The others are
 * the date ranges from ScoreAnalysisUtils.getDurationArray, the month length in DateTimeUtils, and
 * MarkBirdieUtils' score-against-par types. The cache tests write nine holes with createXml and
 * read them back with getFile, checking that names, flags and scores survive, XML special
 * characters included. Expected date bounds come from lastDayOfMonthBefore, which uses the default
 * zone pinned in setUp, the same one getDurationArray sees.
 */
package jp.co.bradetix.android.golf.score.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.co.bradetix.android.golf.score.entity.ScoreInputEntity;

/**
 * The round kept on the device while scores are entered, and the rules that analysis and birdie
 * marks rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalScoreDataTest {

    @Before
    public void setUp() {
        // Both the expected calendars and getDurationArray read the default zone and locale;
        // pinning them keeps midnight at the same instant on both sides.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
        Locale.setDefault(Locale.JAPAN);
    }

    @Test
    public void cachedRoundReadsBackWithNamesAndScores() {
        Context context = RuntimeEnvironment.getApplication();
        ArrayList<ScoreInputEntity> holes = new ArrayList<>();
        for (int i = 0; i < 9; i++) {
            ScoreInputEntity hole = new ScoreInputEntity();
            hole.userName = "Me";
            hole.member1 = "Sato";
            hole.patFlag = 1;
            hole.inoutType = "OUT";
            hole.holeIdNo = i + 1;
            hole.par = 4;
            // i % 3 cycles the scores 3, 4, 5, so the hole at index 2 reads back 5.
            hole.userScore = 3 + i % 3;
            hole.userPat = 2;
            // Only memberScore index 1 is set, to 6 on every hole; index 4 is checked below.
            hole.memberScore[1] = 6;
            holes.add(hole);
        }
        LocalCacheUtils.createXml(holes, context, 0);

        ArrayList<ScoreInputEntity> read = LocalCacheUtils.getFile(context);
        assertEquals(9, read.size());
        assertEquals("Me", read.get(0).userName);
        assertEquals("Sato", read.get(8).member1);
        assertEquals(1, read.get(0).patFlag);
        assertEquals(5, read.get(2).userScore);
        assertEquals(9, read.get(8).holeIdNo);
        assertEquals(6, read.get(4).memberScore[1]);
    }

    @Test
    public void cachedRoundKeepsNamesWithAmpersandsAndBrackets() {
        Context context = RuntimeEnvironment.getApplication();
        ArrayList<ScoreInputEntity> holes = new ArrayList<>();
        for (int i = 0; i < 9; i++) {
            ScoreInputEntity hole = new ScoreInputEntity();
            hole.userName = "Tom & Jerry";
            hole.member1 = "<Sato>";
            hole.member1Email = "a&b@example.jp";
            hole.userScore = 4;
            holes.add(hole);
        }
        // Ampersands and angle brackets in names and the email must come back unchanged, so
        // writing has to escape them and reading unescape them.
        LocalCacheUtils.createXml(holes, context, 0);

        ArrayList<ScoreInputEntity> read = LocalCacheUtils.getFile(context);
        assertEquals(9, read.size());
        assertEquals("Tom & Jerry", read.get(0).userName);
        assertEquals("<Sato>", read.get(8).member1);
        assertEquals("a&b@example.jp", read.get(0).member1Email);
        assertEquals(4, read.get(8).userScore);
    }

    /**
     * Returns midnight on the last day of the month monthsBack months before the current one. It
     * goes to the 1st of this month, steps back monthsBack months, then back one day. In month M,
     * monthsBack 2 gives the 1st of M-2 and then the last day of M-3. A negative value moves
     * forward, so -1 gives the last day of the current month.
     */
    static long lastDayOfMonthBefore(int monthsBack) {
        Calendar c = new GregorianCalendar();
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.MONTH, -monthsBack);
        c.add(Calendar.DAY_OF_MONTH, -1);
        return c.getTimeInMillis();
    }

    @Test
    public void durationCodesGiveRecentMonthsOrACalendarYear() {
        // Codes 100, 200 and 300 start on the last day of the month 3, 6 or 12 months back
        // (monthsBack 2, 5, 11) and end on this month's last day, covering 3, 6 or 12 months. A
        // year code spans from the last day of the year before to the last day of that year.
        long monthEnd = lastDayOfMonthBefore(-1);
        assertArrayEquals(new long[] { lastDayOfMonthBefore(2), monthEnd }, ScoreAnalysisUtils.getDurationArray(100));
        assertArrayEquals(new long[] { lastDayOfMonthBefore(5), monthEnd }, ScoreAnalysisUtils.getDurationArray(200));
        assertArrayEquals(new long[] { lastDayOfMonthBefore(11), monthEnd }, ScoreAnalysisUtils.getDurationArray(300));
        assertArrayEquals(new long[] { new GregorianCalendar(2019, Calendar.DECEMBER, 31).getTimeInMillis(),
                new GregorianCalendar(2020, Calendar.DECEMBER, 31).getTimeInMillis() },
                ScoreAnalysisUtils.getDurationArray(2020));
    }

    @Test
    public void aMonthInMillisecondsIsThirtyOneDays() {
        // 31 × 24 × 60 × 60 × 1000 = 2678400000 ms, a fixed 31 days whatever the current month's
        // length.
        assertEquals(31L * 24 * 60 * 60 * 1000, DateTimeUtils.MONTH_MILISECOND);
    }

    @Test
    public void scoreAgainstParGivesTheBirdieMark() {
        // Score comes first, then par. Par or worse gives 0, one under gives 1 and two under gives
        // 2. A 2 on a par 5 and a 1 on a par 3 both give 3, though the latter is only two under. A
        // score of 0 gives 0.
        MarkBirdieUtils marks = MarkBirdieUtils.getInstance();
        assertEquals(0, marks.getTypeOfScore(4, 4));
        assertEquals(0, marks.getTypeOfScore(6, 4));
        assertEquals(1, marks.getTypeOfScore(3, 4));
        assertEquals(2, marks.getTypeOfScore(3, 5));
        assertEquals(3, marks.getTypeOfScore(2, 5));
        assertEquals(3, marks.getTypeOfScore(1, 3));
        assertEquals(0, marks.getTypeOfScore(0, 4));
    }
}
