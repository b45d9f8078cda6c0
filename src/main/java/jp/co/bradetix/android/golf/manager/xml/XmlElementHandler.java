package jp.co.bradetix.android.golf.manager.xml;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * XML要素解析ハンドラインターフェース
 */
public interface XmlElementHandler {
	/**
	 * 開始タグ処理
	 * @param parser
	 * @return このハンドラ、もしくはこのハンドラで利用するハンドラ
	 * @throws XmlPullParserException
	 * @throws IOException
	 */
	XmlElementHandler startElement(XmlPullParser parser) throws XmlPullParserException, IOException;
	/**
	 * 終了タグ処理
	 * @param parser 解析クラス
	 * @return このハンドラ、もしくはこのハンドラで利用するハンドラ
	 * @throws XmlParseException
	 */
	XmlElementHandler endElement(XmlPullParser parser) throws XmlParseException;

    /**
     * Name of the element this handler covers. It is the tag whose closing ends the handler.
     */
    String getTag();
}
