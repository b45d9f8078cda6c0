/*
 * Parses the OutPutData root element into a ContentsXml. Plain text children are stored straight
 * into fields, while Base, lightningAlarm, hazardConfiguration, course, localrule and shotRadar go
 * to reused child handlers, which report back through onChildFinished when their own end tag
 * closes. On the root end tag, finish fills defaults, validates and builds the output; reset
 * clears the collected fields but leaves the last output in place.
 */
package jp.co.bradetix.android.golf.manager.xml;

import java.io.IOException;
import java.util.List;

import geo.style.ColorScheme;
import geo.style.Hint;
import geo.style.LabelPlacement;
import geo.style.Layer;
import geo.style.PathLayer;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import geometry.DoublePoint;
import geometry.IntPoint;

/**
 * 出力データのXML用ハンドラです。
 */
public class OutputDataParser extends XmlNodeHandler {
	public final static String ROOT_TAG = "OutPutData";
	public final static String VERSION_TAG = "version";
	public final static String CREATE_NAME_TAG = "createName";
	public final static String DATETIME_TAG = "datetime";
	public final static String WHOLE_COURSE_FILE_NAME_TAG = "wholeCourseFileName";
	public final static String GOLF_COURSE_NAME_TAG = "golfCourseName";
	public final static String MAPPING_LOGIC_TAG = "mappingLogic";
	public final static String SETTING_PASSWORD_TAG = "settingPassword";

	private final BaseParser baseParser;
	private final LightningAlarmHandler lightningParser;
	private final ShotRadarParser shotRadarParser;
	private final HazardConfigHandler hazardParser;
	private final CourseParser courseParser;
	private final LocalRuleHandler localRuleParser;

	private ContentsXml output;
	private String version;
	private String createName;
	private String datetime;
	private DoublePoint	base;
	private LabelPlacement mappingLogic;
	private List<Layer> courses;
	private List<Hint> lightningAlarms;
	private ColorScheme hazardConfiguration;
	private List<IntPoint> baseItems;
	private String settingPassword;
	private String golfCourseName;
	private String wholeCourseFileName;
	private String localRule;
	private PathLayer shotRadar;

	private <T>T firstNonNull(T value, T defValue) {
		return value != null ? value : defValue;
	}

	/**
	 * OnPath gives OnPath, Free gives OnArea, and any other text or null gives null, which
	 * validate then reports as a missing mappingLogic.
	 */
	private LabelPlacement parseMapping(String mapping) {
		if (mapping == null) {
			return null;
		}

		if (mapping.equals("OnPath")) {
			return LabelPlacement.OnPath;
		}
		if (mapping.equals(("Free"))) {
			return LabelPlacement.OnArea;
		}

		return null;
	}

	/**
	 * Checks run in a fixed order and throw on the first null field, so the exception names only
	 * that element; baseItems is not checked and may stay null.
	 */
	private boolean validate() throws XmlParseException {
		if (version == null) {
			throw new XmlParseException(VERSION_TAG);
		}
		if (createName == null) {
			throw new XmlParseException(CREATE_NAME_TAG);
		}
		if (datetime == null) {
			throw new XmlParseException(DATETIME_TAG);
		}
		if (golfCourseName == null) {
			throw new XmlParseException(GOLF_COURSE_NAME_TAG);
		}
		if (wholeCourseFileName == null) {
			throw new XmlParseException(WHOLE_COURSE_FILE_NAME_TAG);
		}
		if (base == null) {
			throw new XmlParseException("Base");
		}
		if (mappingLogic == null) {
			throw new XmlParseException(MAPPING_LOGIC_TAG);
		}
		if (courses == null) {
			throw new XmlParseException("course");
		}
		if (lightningAlarms == null) {
			throw new XmlParseException("lightningAlarm");
		}
		if (hazardConfiguration == null) {
			throw new XmlParseException("hazardConfiguration");
		}
		if (settingPassword == null) {
			throw new XmlParseException(SETTING_PASSWORD_TAG);
		}
		if (localRule == null) {
			throw new XmlParseException("localrule");
		}
		if (shotRadar == null) {
			throw new XmlParseException("shotRadar");
		}

		return true;
	}

	{
		// Each child handler is created once with this parser as parent, so its endElement returns
		// control here; the same instance serves every occurrence of its element.
		baseParser = new BaseParser(this);
		lightningParser = new LightningAlarmHandler(this);
		shotRadarParser = new ShotRadarParser(this);
		hazardParser = new HazardConfigHandler(this);
		courseParser = new CourseParser(this);
		localRuleParser = new LocalRuleHandler(this);
	}

	public OutputDataParser() {
		super(null);

		reset();
	}

	@Override
	public XmlElementHandler startElement(XmlPullParser xpp) throws XmlPullParserException, IOException {
		final String tag = xpp.getName();

		if (VERSION_TAG.equals(tag)) {
			// nextText consumes the element text and leaves the parser on its end tag.
			this.version = xpp.nextText();
		}
		else if (CREATE_NAME_TAG.equals(tag)) {
			this.createName = xpp.nextText();
		}
		else if (DATETIME_TAG.equals(tag)) {
			this.datetime = xpp.nextText();
		}
		else if (GOLF_COURSE_NAME_TAG.equals(tag)) {
			this.golfCourseName = xpp.nextText();
		}
		else if (WHOLE_COURSE_FILE_NAME_TAG.equals(tag)) {
			this.wholeCourseFileName = xpp.nextText();
		}
		else if (MAPPING_LOGIC_TAG.equals(tag)) {
			String text = xpp.nextText();
			mappingLogic = parseMapping(text);
		}
		else if ("Base".equals(tag)) {
			// A child handler is reset or initialized before it is returned, so no values from an
			// earlier element leak in; returning it makes it the active handler for the element's
			// children.
			baseParser.reset();
			return baseParser;
		}
		else if ("lightningAlarm".equals(tag)) {
			lightningParser.initialize();
			return lightningParser;
		}
		else if ("hazardConfiguration".equals(tag)) {
			hazardParser.reset();
			return hazardParser;
		}
		else if ("course".equals(tag)) {
			courseParser.initialize();
			return courseParser;
		}
		else if (SETTING_PASSWORD_TAG.equals(tag)) {
			this.settingPassword = xpp.nextText();
		}
		else if ("localrule".equals(tag)) {
			localRuleParser.reset();
			return localRuleParser;
		}
		else if ("shotRadar".equals(tag)) {
			shotRadarParser.initialize();
			return shotRadarParser;
		}

		// Unrecognised tags, including the root tag itself, keep this handler active.
		return this;
	}

	@Override
	protected boolean isEndTag(String tag) {
		return ROOT_TAG.equals(tag);
	}

	@Override
	protected void finish() throws XmlParseException {
		// Version, creator name and datetime default to empty text, and a missing
		// hazardConfiguration defaults to ColorScheme.EMPTY, before validation; every other field
		// must have been read.
		this.version = firstNonNull(this.version, "");
		this.createName = firstNonNull(this.createName, "");
		this.datetime = firstNonNull(this.datetime, "");
		this.hazardConfiguration = firstNonNull(this.hazardConfiguration, ColorScheme.EMPTY);

		if (validate()) {
			this.output = new ContentsXml(
					this.version,
					this.createName,
					this.datetime,
					this.golfCourseName,
					this.wholeCourseFileName,
					this.base,
					this.baseItems,
					this.mappingLogic,
					this.courses,
					this.lightningAlarms,
					this.hazardConfiguration,
					this.settingPassword,
					this.localRule,
					this.shotRadar);
		}
	}

	@Override
	protected void onChildFinished(Object child) {
		// Handlers are matched by identity, and the Base handler supplies both the location and
		// the virtual region. A repeated element overwrites the earlier result, so the last one
		// wins.
		if (child == baseParser) {
			this.base = baseParser.getLocation();
			this.baseItems = baseParser.getVirtualRegion();
		}
		else if (child == lightningParser) {
			this.lightningAlarms = lightningParser.getAlarms();
		}
		else if (child == hazardParser) {
			this.hazardConfiguration = hazardParser.getConfiguration();
		}
		else if (child == courseParser) {
			this.courses = courseParser.getLayers();
		}
		else if (child == localRuleParser) {
			this.localRule = localRuleParser.getFileName();
		}
		else if (child == shotRadarParser) {
			this.shotRadar = shotRadarParser.getShotRadar();
		}
	}

	/**
	 * 出力データを取得します。
	 *
	 * @return 出力データ
	 */
	public ContentsXml getOutput() {
		return this.output;
	}

	/**
	 * Output is not cleared, so getOutput keeps returning the last built result until a new root
	 * end tag replaces it.
	 */
	public void reset() {
		this.version = null;
		this.createName = null;
		this.datetime = null;
		this.golfCourseName = null;
		this.wholeCourseFileName = null;
		this.base = null;
		this.mappingLogic = null;
		this.courses = null;
		this.lightningAlarms = null;
		this.hazardConfiguration = null;
		this.baseItems = null;
		this.settingPassword = null;
		this.localRule = null;
		this.shotRadar = null;
	}

	@Override
	public String getTag() {
		return ROOT_TAG;
	}
}
