package cn.com.lorravel.common.loader;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * SAX handler for an Apple property list (such as the CityList.plist asset). dict becomes a
 * Map (keys in file order), array a List, string/date/data a String, integer a Long, real a
 * Double, true/false a Boolean. getMapResult() gives the top-level dict, e.g. for
 * {@code <dict><key>P</key><array><dict><key>city</key><string>C</string></dict></array></dict>}
 * a map P -> [{city=C}].
 */
public class PlistHandler extends DefaultHandler {

    /** Open dicts and arrays, innermost last. */
    private final LinkedList<Object> mStack = new LinkedList<Object>();
    /** Pending key of each open dict, innermost last (null while no key is pending). */
    private final LinkedList<String> mKeys = new LinkedList<String>();
    private final StringBuilder mText = new StringBuilder();
    private Object mRoot;

    public Map getMapResult() {
        return (mRoot instanceof Map) ? (Map) mRoot : new LinkedHashMap<String, Object>();
    }

    /**
     * The plist DOCTYPE names Apple's DTD on the web; it is answered with nothing, so parsing never
     * goes to the network.
     */
    @Override
    public InputSource resolveEntity(String publicId, String systemId) {
        return new InputSource(new StringReader(""));
    }

    @Override
    public void startDocument() throws SAXException {
        mStack.clear();
        mKeys.clear();
        mRoot = null;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        mText.setLength(0);
        String name = elementName(localName, qName);
        if ("dict".equals(name)) {
            Map<String, Object> map = new LinkedHashMap<String, Object>();
            add(map);
            mStack.addLast(map);
            mKeys.addLast(null);
        } else if ("array".equals(name)) {
            List<Object> list = new ArrayList<Object>();
            add(list);
            mStack.addLast(list);
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        mText.append(ch, start, length);
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        String name = elementName(localName, qName);
        String text = mText.toString();
        mText.setLength(0);
        if ("dict".equals(name)) {
            mStack.removeLast();
            mKeys.removeLast();
        } else if ("array".equals(name)) {
            mStack.removeLast();
        } else if ("key".equals(name)) {
            if (!mKeys.isEmpty()) {
                mKeys.set(mKeys.size() - 1, text.trim());
            }
        } else if ("string".equals(name) || "date".equals(name) || "data".equals(name)) {
            add(text);
        } else if ("integer".equals(name)) {
            add(Long.valueOf(text.trim()));
        } else if ("real".equals(name)) {
            add(Double.valueOf(text.trim()));
        } else if ("true".equals(name)) {
            add(Boolean.TRUE);
        } else if ("false".equals(name)) {
            add(Boolean.FALSE);
        }
    }

    /** Puts a value into the open container: under the pending key of a dict, or onto an array. */
    @SuppressWarnings("unchecked")
    private void add(Object value) throws SAXException {
        if (mStack.isEmpty()) {
            if (mRoot == null) {
                mRoot = value;
            }
            return;
        }
        Object parent = mStack.getLast();
        if (parent instanceof Map) {
            String key = mKeys.getLast();
            if (key == null) {
                throw new SAXException("plist value without a key");
            }
            ((Map<String, Object>) parent).put(key, value);
            mKeys.set(mKeys.size() - 1, null);
        } else {
            ((List<Object>) parent).add(value);
        }
    }

    private static String elementName(String localName, String qName) {
        return (localName != null && localName.length() > 0) ? localName : qName;
    }
}
