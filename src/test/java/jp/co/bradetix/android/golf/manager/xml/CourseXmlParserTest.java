/*
 * Exercises CourseXmlParser against the data.xml fixture. One test maps the full file onto
 * ContentsXml and its Layer, Symbol, Feature and Rule objects. Others edit the fixture text to
 * remove or change elements and check the result. A missing or invalid required element raises
 * XmlParseException naming the element and a line; the expected line is that of the enclosing end
 * tag, located with lineOf. Missing optional elements fall back to defaults, and a stream that
 * fails on read makes parse return null.
 */
package jp.co.bradetix.android.golf.manager.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.Color;

import geo.style.ColorScheme;
import geo.style.Feature;
import geo.style.LabelPlacement;
import geo.style.Layer;
import geo.style.Rule;
import geo.style.Symbol;
import geo.style.Tier;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CourseXmlParserTest {

    private static String fixture() {
        // The \A delimiter matches only at the start of input, so next() returns the whole
        // resource as one token.
        try (Scanner scanner = new Scanner(CourseXmlParserTest.class.getResourceAsStream("data.xml"), "UTF-8")) {
            return scanner.useDelimiter("\\A").next();
        }
    }

    private static ContentsXml parse(String xml) throws Exception {
        return new CourseXmlParser().parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
    }

    /**
     * Gives the 1-based line of the first occurrence of text. For "a\nb" and text "b", the prefix
     * "a\n" splits into two pieces, so the result is 2; the -1 limit keeps the trailing empty
     * piece that makes this count.
     */
    private static int lineOf(String xml, String text) {
        return xml.substring(0, xml.indexOf(text)).split("\n", -1).length;
    }

    private static void assertParseError(String xml, String element, String endTag) throws Exception {
        try {
            parse(xml);
            fail("no XmlParseException for " + element);
        } catch (XmlParseException e) {
            assertEquals(element, e.element);
            // The expected line is the first occurrence of endTag, so the tag passed in must be
            // the end tag of the element that holds the missing one.
            assertEquals(lineOf(xml, endTag), e.line);
        }
    }

    @Test
    public void parseMapsDataXmlOntoTheCourseModel() throws Exception {
        ContentsXml contents = new CourseXmlParser().parse(CourseXmlParserTest.class.getResourceAsStream("data.xml"));

        assertEquals("2.1", contents.version);
        assertEquals("editor", contents.createName);
        assertEquals("2024-05-01 10:20:30", contents.createTime);
        assertEquals("Sample Golf Club", contents.golfCourseName);
        assertEquals("whole.png", contents.wholeCourseFileName);
        assertEquals("1234", contents.settingPassword);
        assertEquals("localrule.html", contents.localRule);
        // The element text OnPath maps to the LabelPlacement constant of the same name.
        assertEquals(LabelPlacement.OnPath, contents.mappingLogic);
        assertEquals(35.5, contents.locationOfBaseUnit.x, 0);
        assertEquals(139.25, contents.locationOfBaseUnit.y, 0);
        assertEquals(2, contents.virtualRegion.size());
        assertEquals(2000, contents.virtualRegion.get(1).y);
        assertEquals("escape.png", contents.hints.get(0).escapeRouteName);
        assertEquals(20, contents.hints.get(0).confirmationButton.y);
        // Colors are compared as packed ARGB ints, with alpha first.
        assertEquals(Color.argb(255, 200, 0, 0), contents.colorScheme.line.argb);
        assertEquals(Color.argb(128, 0, 0, 60), contents.colorScheme.text.argb);
        assertTrue(contents.pathLayer.enabled);
        assertEquals(60, contents.pathLayer.centralAngle);
        assertEquals(100, contents.pathLayer.centricArcs.get(0).yards);
        assertEquals(4, contents.pathLayer.centricArcs.get(0).twoDegreeGradationLength);

        Layer layer = contents.layers.get(0);
        assertEquals("OUT", layer.name);
        assertEquals(1, layer.order);
        assertEquals(1, layer.firstHoleNo);
        assertEquals("#00FF00", layer.holeMap.color);
        assertEquals(2, layer.holeMap.courseRegion.size());
        assertEquals(6, layer.holeMap.courseNameCoordinate.y);

        Symbol hole = layer.holes.get(0);
        assertEquals(1, hole.number);
        assertEquals(4, hole.par);
        assertEquals(7, hole.handyCap);
        assertEquals(2, hole.inRegionCount);
        assertEquals("advice1.png", hole.advice.fileName);
        assertEquals("Aim left", hole.advice.message);
        assertTrue(hole.advice.showYardage);
        assertEquals(800, hole.mappingRegion.get(1).y);
        assertEquals(1, hole.boundary.size());
        assertEquals("guide1.png", hole.holeGuide.fileName);
        assertEquals(8, hole.holeGuide.eventMark.y);
        assertEquals("hole1.png", hole.panorama.holeFileName);
        assertEquals("photo1.jpg", hole.panorama.configurations.get(0).photoFileName);
        assertEquals(60.5f, hole.panorama.configurations.get(0).angleOfView, 0);
        assertEquals(42, hole.panorama.configurations.get(0).cameraCoordinate.y);
        assertEquals(46, hole.panorama.configurations.get(0).greenCoordinatesOnPhoto.get(0).y);
        assertEquals(44, hole.panorama.configurations.get(0).greenCoordinates.get(0).y);

        Feature area = hole.areas.get(0);
        assertEquals("area1.png", area.name);
        assertEquals(12, area.eventMark.y);
        assertEquals(14, area.shotRadarButton.y);
        assertEquals(35.6, area.originLocation.location.x, 0);
        assertEquals(200, area.originLocation.target.y);
        Tier node = area.pathPoints.tiers.get(0);
        assertEquals(1, node.type);
        assertEquals(22, node.bitmapCoordinate.y);
        assertEquals(24, node.virtualBitmapCoordinate.y);
        assertEquals(3, node.escapePathNo);
        assertEquals(2, area.greenPoints.size());
        assertEquals(139.4, area.hazards.get(0).location.y, 0);
        assertEquals(80, area.hazards.get(0).points.get(0).y);
        assertEquals(0, area.panoramaRefs.get(0).configIndex);
        assertEquals(91, area.panoramaRefs.get(0).buttonCoordinate.y);
        assertEquals(Arrays.asList(12.5, -3.0), area.greenInclinations);

        Rule green = hole.greens.get(0);
        assertEquals(Arrays.asList("green1.png", "green1b.png"), green.names);
        assertEquals(139.5, green.location.y, 0);
        assertEquals(32, green.anchor.y);
        assertEquals(1, green.boundingRect.left);
        assertEquals(40, green.boundingRect.bottom);
        assertEquals(25, green.widthInYard);
        assertEquals(35, green.heightInYard);
    }

    @Test
    public void missingRequiredElementNamesElementAndLine() throws Exception {
        String xml = fixture();
        // A missing golfCourseName is reported at the line of the closing root tag, and a missing
        // par at the first closing Hole tag.
        assertParseError(xml.replace("<golfCourseName>Sample Golf Club</golfCourseName>", ""),
                "golfCourseName", "</OutPutData>");
        assertParseError(xml.replace("<par>4</par>", ""), "par", "</Hole>");
        // The lowercase spelling is rejected as an error, while the unrecognized "Free" later in
        // this file falls back to OnArea.
        assertParseError(xml.replace("<mappingLogic>OnPath</mappingLogic>", "<mappingLogic>onpath</mappingLogic>"),
                "mappingLogic", "</OutPutData>");
    }

    @Test
    public void optionalElementsGetDefaults() throws Exception {
        String xml = fixture();
        // Cuts the first hazardConfiguration element, end tag included; the test then expects the
        // parser to use ColorScheme.EMPTY.
        xml = xml.substring(0, xml.indexOf("<hazardConfiguration>"))
                + xml.substring(xml.indexOf("</hazardConfiguration>") + "</hazardConfiguration>".length());
        for (String tag : new String[] {"hazards", "panoramaRefs", "greenBitmapInclinations"}) {
            // tag.length() + 3 is the length of the end tag: 2 for "</" and 1 for ">", so
            // "hazards" gives 10 = "</hazards>". Only the first occurrence is removed.
            xml = xml.substring(0, xml.indexOf("<" + tag + ">"))
                    + xml.substring(xml.indexOf("</" + tag + ">") + tag.length() + 3);
        }
        xml = xml.replace("<mappingLogic>OnPath</mappingLogic>", "<mappingLogic>Free</mappingLogic>");

        ContentsXml contents = parse(xml);

        assertSame(ColorScheme.EMPTY, contents.colorScheme);
        assertEquals(LabelPlacement.OnArea, contents.mappingLogic);
        Feature area = contents.layers.get(0).holes.get(0).areas.get(0);
        assertEquals(Collections.emptyList(), area.hazards);
        assertEquals(Collections.emptyList(), area.panoramaRefs);
        // one inclination per green pin
        assertEquals(Arrays.asList(0.0, 0.0), area.greenInclinations);
    }

    @Test
    public void unreadableStreamGivesNull() throws Exception {
        // Every read throws, and parse answers with null and not with the exception.
        InputStream broken = new InputStream() {
            @Override
            public int read() throws IOException {
                throw new IOException("broken");
            }
        };
        assertNull(new CourseXmlParser().parse(broken));
    }
}
