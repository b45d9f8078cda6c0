/*
 * Holds the navigation data that ProviderConverter builds from the contents XML: version, creator
 * and time strings, the base unit's location, and the ordered courses.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.data;

import java.util.List;

import jp.co.bradetix.android.golf.base.collections.ArrayLists;

import geometry.DoublePoint;

/**
 * Navigation information
 * 
 *
 */
public class NaviDataProvider {

    /** Version */
    public final String version;

    /** Creator name */
    public final String createName;

    /** Generation time */
    public final String createTime;

    /** Base unit location information */
    public final DoublePoint locationOfBaseUnit;

    /** Course information */
    public final List<Course> courses;

    public NaviDataProvider(String version, String createName,
            String createTime, DoublePoint locationOfBaseUnit,
            List<Course> courses) {
        super();
        this.version = version;
        this.createName = createName;
        this.createTime = createTime;
        this.locationOfBaseUnit = locationOfBaseUnit;
        // The courses are copied into a fresh array before wrapping, so later changes to the
        // caller's list do not reach this object; a null list throws here.
        this.courses = ArrayLists.asUnmodifiableList(courses.toArray(new Course[courses.size()]));
    }

}
