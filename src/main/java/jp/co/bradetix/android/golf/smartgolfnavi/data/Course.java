package jp.co.bradetix.android.golf.smartgolfnavi.data;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import jp.co.bradetix.android.golf.manager.score.PlayerScore;

/**
 * Course information
 * 
 *
 */
public class Course {

    /** All course display order */
    public final int order;

    /** Course name */
    public final String name;

    /** Hole information */
    public final List<Hole> holes;

    /** First hole number of the course */
    public final int firstHoleNo;

    /** Course index */
    public final int courseIndex;

    /** Course ID */
    public final int courseId;

    public Course(int order, String name, List<Hole> holes, int firstHoleNo,
            int courseIndex, int courseId) {
        this.order = order;
        this.name = name;
        // This is a read-only, fixed-size view over a fresh array, so later changes to the
        // caller's list don't show here.
        this.holes = Collections.unmodifiableList(Arrays.asList(holes
                .toArray(new Hole[holes.size()])));
        this.firstHoleNo = firstHoleNo;
        this.courseIndex = courseIndex;
        this.courseId = courseId;
    }

    /**
     * Creates course information from the name, first hole number and the pars of the holes.
     */
    public PlayerScore createCourseInfo() {
        int size = holes.size();
        // There is one par per hole, in list order; a course with no holes gives an empty array.
        int[] par = new int[size];
        for (int i = 0; i < size; i++) {
            par[i] = holes.get(i).par;
        }
        return new PlayerScore(name, firstHoleNo, par);
    }

}
