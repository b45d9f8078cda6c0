package jp.co.bradetix.android.golf.score.sync.handler;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;

/**
 * Host side of the tests: Android's default SAX parser reports localName, the JVM's only when
 * namespace-aware. Surefire names this factory in the javax.xml.parsers.SAXParserFactory property,
 * so the app's parsers see what they see on a device.
 */
public class NamespaceAwareSAXParserFactory extends SAXParserFactory {

    private final SAXParserFactory mDelegate = SAXParserFactory.newDefaultInstance();

    public NamespaceAwareSAXParserFactory() {
        mDelegate.setNamespaceAware(true);
    }

    @Override
    public SAXParser newSAXParser() throws ParserConfigurationException, SAXException {
        return mDelegate.newSAXParser();
    }

    @Override
    public void setFeature(String name, boolean value)
            throws ParserConfigurationException, SAXNotRecognizedException, SAXNotSupportedException {
        mDelegate.setFeature(name, value);
    }

    @Override
    public boolean getFeature(String name)
            throws ParserConfigurationException, SAXNotRecognizedException, SAXNotSupportedException {
        return mDelegate.getFeature(name);
    }
}
