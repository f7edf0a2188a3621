package com.obdetro.cormeton.dapmer.demo;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads a contents file (a plist): an array with one dict per page, each key followed by its
 * value, e.g. {@code <array><dict><key>Title</key><string>FIRE DAMPER</string></dict></array>}.
 */
public class LWPrintContentsXmlParser {

    /** One ContentsData per dict, in file order; every value is kept as its text. */
    public List<ContentsData> parse(InputStream in, String encoding) throws XmlPullParserException, IOException {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(in, encoding);
        List<ContentsData> pages = new ArrayList<ContentsData>();
        ContentsData page = null;
        String key = null;
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event != XmlPullParser.START_TAG) {
                continue;
            }
            String tag = parser.getName();
            if ("dict".equals(tag)) {
                page = new ContentsData();
                pages.add(page);
            } else if ("key".equals(tag)) {
                key = parser.nextText();
            } else if (page != null && key != null) {
                page.put(key, parser.nextText());
                key = null;
            }
        }
        return pages;
    }
}
