/*
 * parseStream and parseString each build an Android pull parser over their input and delegate to
 * parseManifest. parseManifest walks the events once and returns null on any parser error. The
 * section state set by section start tags decides which list each parsed File entry joins.
 * Attribute and tag names are matched case-insensitively, and the result is a Theme holding the
 * update revision, the contents revision and both file lists.
 */
package jp.co.bradetix.android.golf.manager.xml;

import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.text.DateFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import geo.style.PackageFile;
import geo.style.Theme;

/**
 * Parses the navigation contents manifest: a NavigationContents root with an
 * updateRevision attribute, holding File entries (name, size, time, md5)
 * inside an Applications section and a Contents section.
 */
public class NavigationManifestParser {

    public final static String TAG = "w";

    public final static String NAVIGATION_CONTENTS_TAG = "NavigationContents";
    public final static String FORMAT_VERSION_ATTR = "formatVersion";
    public final static String UPDATE_REVISION_ATTR = "updateRevision";

    public final static String APPLICATIONS_TAG = "Applications";
    public final static String CONTENTS_TAG = "Contents";
    public final static String REVISION_ATTR = "revision";

    public final static String FILE_TAG = "File";
    public final static String NAME_ATTR = "name";
    public final static String SIZE_ATTR = "size";
    public final static String TIME_ATTR = "time";
    public final static String MD5_ATTR = "md5";

    /**
     * Records which section the latest section start tag opened; File entries seen while it is
     * NONE are dropped.
     */
    private static enum Section {
        NONE, APPLICATION, CONTENT
    };

    /**
     * Time attributes are read with this pattern in the default time zone; text that does not
     * match leaves the timestamp at 0.
     */
    private final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Scans the current start tag's attributes for a case-insensitive name match and returns the
     * first value found; a null name or no match yields defaultValue.
     */
    private String getAttributeOrDefault(XmlPullParser parser, String name, String defaultValue) {
        if (name == null) {
            return defaultValue;
        }
        int m = parser.getAttributeCount();
        for (int j = 0; j < m; ++j) {
            if (name.equalsIgnoreCase(parser.getAttributeName(j))) {
                return parser.getAttributeValue(j);
            }
        }
        return defaultValue;
    }

    /**
     * Returns null unless the tag has at least four attributes, name, size, time and md5 are all
     * present, and size parses as a long. The time only has to be present: name, size="1024",
     * time="x" and md5 still give a PackageFile of 1024 bytes with timestamp 0.
     */
    private PackageFile parseFileEntry(XmlPullParser parser) {
        int m = parser.getAttributeCount();
        if (m < 4) {
            return null;
        }
        String name = null;
        String size = null;
        String time = null;
        String md5 = null;
        long timestamp = 0;

        for (int j = 0; j < m; ++j) {
            String attr = parser.getAttributeName(j);
            if (NAME_ATTR.equalsIgnoreCase(attr)) {
                name = parser.getAttributeValue(j);
            } else if (SIZE_ATTR.equalsIgnoreCase(attr)) {
                size = parser.getAttributeValue(j);
            } else if (TIME_ATTR.equalsIgnoreCase(attr)) {
                time = parser.getAttributeValue(j);
                ParsePosition position = new ParsePosition(0);
                // This parse overload returns null on unmatched text instead of throwing, and it
                // ignores any text after a matching prefix.
                Date date = dateFormat.parse(time, position);
                if (date != null) {
                    timestamp = date.getTime();
                }
            } else if (MD5_ATTR.equalsIgnoreCase(attr)) {
                md5 = parser.getAttributeValue(j);
            }
        }

        if (name == null || size == null || time == null || md5 == null) {
            return null;
        }

        long fileSize;
        try {
            fileSize = Long.parseLong(size);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return null;
        }
        return new PackageFile(name, fileSize, timestamp, md5);
    }

    /**
     * Loops from the current event until END_DOCUMENT, calling next after handling each event. Any
     * exception from getEventType or next abandons the whole manifest with null rather than a
     * partial Theme.
     */
    private Theme parseManifest(XmlPullParser parser) {
        if (parser == null) {
            return null;
        }
        Section section = Section.NONE;
        String updateRevision = null;
        String revision = null;
        List<PackageFile> applications = new ArrayList<PackageFile>();
        List<PackageFile> contents = new ArrayList<PackageFile>();
        while (true) {
            int event;
            try {
                event = parser.getEventType();
            } catch (XmlPullParserException e1) {
                return null;
            }
            if (event == XmlPullParser.END_DOCUMENT) {
                break;
            }
            if (event == XmlPullParser.START_TAG) {
                String tag = parser.getName();
                // A new root start tag discards the files collected so far and resets the section,
                // so only entries after the last root survive.
                if (NAVIGATION_CONTENTS_TAG.equalsIgnoreCase(tag)) {
                    updateRevision = this.getAttributeOrDefault(parser, UPDATE_REVISION_ATTR, "");
                    applications.clear();
                    contents.clear();
                    section = Section.NONE;
                } else if (APPLICATIONS_TAG.equalsIgnoreCase(tag)) {
                    section = Section.APPLICATION;
                    // Clearing at each section start means a repeated Applications or Contents
                    // section replaces the earlier one instead of adding to it.
                    applications.clear();
                } else if (CONTENTS_TAG.equalsIgnoreCase(tag)) {
                    section = Section.CONTENT;
                    contents.clear();
                    revision = this.getAttributeOrDefault(parser, REVISION_ATTR, "");
                } else if (FILE_TAG.equalsIgnoreCase(tag)) {
                    PackageFile entry = this.parseFileEntry(parser);
                    if (entry != null) {
                        if (section == Section.APPLICATION) {
                            applications.add(entry);
                        }
                        if (section == Section.CONTENT) {
                            contents.add(entry);
                        }
                    }
                }
            }
            try {
                parser.next();
            } catch (IOException e) {
                return null;
            } catch (XmlPullParserException e) {
                return null;
            }
        }
        // A manifest whose root lacks a non-empty updateRevision is rejected as a whole, while a
        // missing Contents revision becomes an empty string.
        if (updateRevision == null || updateRevision.length() == 0) {
            return null;
        }
        if (revision == null) {
            revision = "";
        }
        return new Theme(updateRevision, revision, applications, contents);
    }

    public Theme parseStream(InputStream stream) {
        XmlPullParser parser = Xml.newPullParser();
        try {
            // Names UTF-8 explicitly instead of leaving the parser to detect the encoding.
            parser.setInput(stream, "UTF-8");
        } catch (XmlPullParserException e) {
            e.printStackTrace();
            return null;
        }
        return this.parseManifest(parser);
    }

    public Theme parseString(String string) {
        XmlPullParser parser = Xml.newPullParser();
        try {
            parser.setInput(new StringReader(string));
        } catch (XmlPullParserException e) {
            e.printStackTrace();
            return null;
        }
        return this.parseManifest(parser);
    }
}
