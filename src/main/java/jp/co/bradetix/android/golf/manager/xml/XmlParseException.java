package jp.co.bradetix.android.golf.manager.xml;

/**
 * XML のパース例外です。
 */
public class XmlParseException extends Exception {
	public static final String MESSAGE_FORMAT = "parse error <%s> at line %d";
	public final String element;
	public final int line;

	public XmlParseException(String element, int line) {
		super(String.format(MESSAGE_FORMAT, element, line));
		this.element = element;
		this.line = line;
	}

	public XmlParseException(String element) {
		this(element, 0);
	}
}
