/*
 * Builds a list of Marker objects, one per PanoramaReference inside a panoramaRefs element. The
 * configuration index is read as text and the button coordinate comes through a PointHandler
 * child. When a PanoramaReference closes, the two values are validated, turned into a Marker and
 * cleared for the next reference. Only the panoramaRefs end tag hands control back to the parent.
 */
package jp.co.bradetix.android.golf.manager.xml;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import jp.co.bradetix.android.golf.base.HexUtils;
import geo.style.Marker;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import geometry.IntPoint;

/**
 * パノラマ リファレンスのXML用ハンドラです。
 */
public class PanoramaRefsParser extends XmlNodeHandler {
	public static final String ROOT_TAG = "panoramaRefs";
	public static final String REFERENCE_TAG = "PanoramaReference";
	public static final String CONFIGURATION_INDEX_TAG = "configurationIndex";
	public static final String BUTTON_COORDINATE_TAG = "buttonCoordinateOnHoleBitmap";

	private final PointHandler coordinateParser;

	private List<Marker> references;
	private int     		   configIndex;
	private IntPoint		   buttonCoordinate;

	private void resetCurrent() {
		// -1 marks the index as unread; validate accepts zero and above.
		configIndex = -1;
		buttonCoordinate = null;
	}

	private boolean validate() throws XmlParseException {
		if (configIndex < 0) {
			throw new XmlParseException(CONFIGURATION_INDEX_TAG);
		}

		if (buttonCoordinate == null) {
			throw new XmlParseException(BUTTON_COORDINATE_TAG);
		}

		return true;
	}

	{
		coordinateParser = new PointHandler(this);
	}

	public PanoramaRefsParser(XmlNodeHandler parent) {
		super(parent);

		reset();
	}

	@Override
	public XmlElementHandler startElement(XmlPullParser xpp) throws XmlPullParserException, IOException {
		final String tag = xpp.getName();

		if (CONFIGURATION_INDEX_TAG.equals(tag)) {
			String value = xpp.nextText();
			// A result below zero, including the -1 default, is rejected when the reference
			// closes.
			this.configIndex = HexUtils.parseInt(value, -1);
		}
		else if (BUTTON_COORDINATE_TAG.equals(tag)) {
			coordinateParser.initialize(tag);
			return coordinateParser;
		}

		return this;
	}

	@Override
	protected boolean isEndTag(String tag) throws XmlParseException {
		if (ROOT_TAG.equals(tag)) {
			return true;
		}

		if (REFERENCE_TAG.equals(tag)) {
			if (validate()) {
				this.references.add(new Marker(this.configIndex, this.buttonCoordinate));
			}

			// Cleared after each reference so a reference lacking one of its values cannot take it
			// from the one before.
			resetCurrent();
		}

		return false;
	}

	@Override
	protected void finish() {
	}

	@Override
	protected void onChildFinished(Object child) {
		if (child == coordinateParser) {
			this.buttonCoordinate = coordinateParser.getPoint();
		}
	}

	/**
	 * パノラマ リファレンスを取得します。
	 *
	 * @return リファレンス
	 */
	public List<Marker> getReferences() {
		return references;
	}

	public void reset() {
		// A new list rather than a cleared one, so a list returned earlier by getReferences keeps
		// its markers.
		this.references = new ArrayList<Marker>();
		resetCurrent();
	}

	@Override
	public String getTag() {
		return ROOT_TAG;
	}
}
