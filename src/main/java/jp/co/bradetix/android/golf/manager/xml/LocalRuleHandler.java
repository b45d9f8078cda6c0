/*
 * Reads the single fileName text inside a localrule element and fails in finish if it was never
 * given. There are no child handlers. The name is kept until reset is called.
 */
package jp.co.bradetix.android.golf.manager.xml;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * ローカルルールXMLハンドラ
 */
public class LocalRuleHandler extends XmlNodeHandler {
    public static final String LOCAL_RULE_TAG = "localrule";
    public static final String FILE_NAME_TAG = "fileName";

    private String fileName;

    /**
     * コンストラクタ
     * @param parent 親ハンドラ
     */
    public LocalRuleHandler(XmlNodeHandler parent) {
        super(parent);
        reset();
    }

    /**
     * 開始タグ処理
     * @param parser
     * @return このハンドラ、もしくはこのハンドラから利用する子ハンドラ
     * @throws XmlPullParserException
     * @throws IOException
     */
    @Override
    public XmlElementHandler startElement(XmlPullParser parser) throws XmlPullParserException, IOException {
        String name = parser.getName();
        if (FILE_NAME_TAG.equals(name)) {
            // If fileName appears more than once, the last one wins.
            fileName = parser.nextText();
        }
        return this;
    }

    /**
     * 終了タグ判定
     * @param name タグ名
     * @return true 終了、false 未終了
     */
    @Override
    protected boolean isEndTag(String name) {
        return LOCAL_RULE_TAG.equals(name);
    }

    /**
     * 後処理
     */
    @Override
    protected void finish() throws XmlParseException {
        // The element reported is the dotted pair "localrule.fileName", so the message shows the
        // parent element too.
        if (null == fileName) {
            throw new XmlParseException(LOCAL_RULE_TAG + '.' + FILE_NAME_TAG);
        }
    }

    /**
     * 子のハンドラ終了通知処理
     * @param handler 子ハンドラ
     */
    @Override
    protected void onChildFinished(Object handler) {
    }

    public String getFileName() {
        return fileName;
    }

    /**
     * Needed before reuse; otherwise a name from an earlier localrule would satisfy finish.
     */
    public void reset() {
        fileName = null;
    }

    @Override
    public String getTag() {
        return LOCAL_RULE_TAG;
    }
}
