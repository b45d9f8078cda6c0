package jp.co.bradetix.android.golf.smartgolfnavi.data;

import java.util.ArrayList;
import java.util.List;

import jp.co.bradetix.android.golf.manager.xml.ContentsXml;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.json.CourseList;

import geometry.IntPoint;

import geo.style.Anchor;
import geo.style.Feature;
import geo.style.Layer;
import geo.style.Rule;
import geo.style.Symbol;

/**
 * xml information model conversion
 * 
 * 
 */
public abstract class ProviderConverter {

    /**
     * Conversion interface
     * 
     * @param xml
     *            xml format information
     * @param list
     *            course list, may be null
     * @return Navigation information
     */
    public static NaviDataProvider convert(ContentsXml xml, CourseList list) {
        List<Course> courseList = new ArrayList<Course>();

        // In case of course list is null, every layer becomes a course
        if (list == null) {
            // Every layer becomes a course, and course index and ID are both the layer's position
            // plus one; for example, the third layer gets index 3 and ID 3.
            for (int i = 0; i < xml.layers.size(); i++) {
                Layer layer = xml.layers.get(i);
                Course course = convert(layer, i + 1, layer.name, i + 1);
                courseList.add(course);
            }
        } else {

            // Generate Course objects for the layers matched by course index
            if (xml.layers != null) {
                // A layer is kept only if some course's index equals its zero-based position. Kept
                // layers are numbered from 1 with no gaps: matches at positions 0 and 2 become
                // courses 1 and 2.
                int courseIndex = 1;
                for (int layerIndex = 0; layerIndex < xml.layers.size(); layerIndex++) {
                    Layer layer = xml.layers.get(layerIndex);

                    for (jp.co.bradetix.android.golf.smartgolfnavi.webapi.json.Course wkCourse : list.get()) {
                        if (wkCourse.getCourseIndex() == layerIndex) {
                            Course course = convert(layer, courseIndex, wkCourse.getCourseName(), wkCourse.getCourseId());
                            courseList.add(course);
                            courseIndex++;
                            // The first matching entry wins, and later entries with the same index
                            // are ignored.
                            break;
                        }
                    }
                }
            }
        }

        return new NaviDataProvider(xml.version,
                xml.createName, xml.createTime, xml.locationOfBaseUnit,
                courseList);
    }

    /**
     * Course information conversion
     * 
     * @param layer
     *            Course information
     * @param courseIndex
     *            Course index
     * @param courseName
     *            Course name
     * @param courseId
     *            Course ID
     * @return Course information
     */
    public static Course convert(Layer layer, int courseIndex, String courseName, int courseId) {
        List<Hole> holes = new ArrayList<Hole>();
        for (Symbol symbol : layer.holes) {
            holes.add(convert(symbol));
        }
        return new Course(layer.order, courseName, holes, layer.firstHoleNo, courseIndex, courseId);
    }

    /**
     * Hole information conversion
     * 
     * @param symbol
     *            Hole information
     * @return Hole information
     */
    public static Hole convert(Symbol symbol) {
        List<Green> greens = new ArrayList<Green>();
        // Greens, the area's green inclinations and its green points are read at the same index,
        // so the other two lists must be at least as long as greens. Greens keep rule order, so
        // rule 0 becomes the main green.
        for (int i = 0; i < symbol.greens.size(); i++) {
            Green green = convert(symbol.greens.get(i),
                    symbol.area.greenInclinations.get(i), symbol.area.greenPoints.get(i));
            greens.add(green);
        }
        // A symbol with no greens throws IllegalArgumentException in Hole.
        return new Hole(symbol.number, symbol.par, symbol.handyCap,
                convert(symbol.area, symbol.firstGreen), greens,
                symbol.panorama);
    }

    /**
     * Whole-area image information conversion
     * 
     * @param feature
     *            Whole-area image information
     * @param rule
     *            Rule providing the destination anchor
     * @return Whole-area image information
     */
    public static Area convert(Feature feature, Rule rule) {

        // The origin location is the origin. The destination pairs the rule's location with
        // greenPoints.get(0), which is also the first green's position.
        return new Area(feature.name, feature.originLocation, new Anchor(
                rule.location, feature.greenPoints.get(0)), feature.panoramaRefs);
    }

    /**
     * Green information conversion
     * 
     * @param rule
     *            Green drawing information
     * @param inclinationFromWholeAreaImage
     *            Inclination of the green drawing
     * @param onCourseAnchor
     *            Green position on the hole image (pixel coordinates)
     * @return Green information
     */
    public static Green convert(Rule rule,
            double inclinationFromWholeAreaImage, IntPoint onCourseAnchor) {
        return new Green(rule.names, new Anchor(rule.location,
                rule.anchor), onCourseAnchor, rule.boundingRect, rule.widthInYard,
                rule.heightInYard, inclinationFromWholeAreaImage);
    }

}
