/*
 * Saves a word book to XML and loads it back. writeWords emits a words root named after the book,
 * with one word element per WordRecord and each field as its own child element. read walks the
 * same element names with a pull parser, filling a fresh WordRecord for each word. The two must
 * keep the element names in step, because read ignores any element it does not know and leaves
 * that field null.
 */
package cn.norbevio.data;

import android.util.Xml;

import cn.norbevio.model.item.WordRecord;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;
import java.io.InputStream;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 单词本的XML文件：
 * &lt;words name="单词本"&gt;&lt;word&gt;&lt;spelling/&gt;&lt;pronunciation/&gt;&lt;class/&gt;&lt;comment/&gt;&lt;sentence/&gt;&lt;/word&gt;...&lt;/words&gt;
 */
public final class WordXmlWriter {

    public static void writeWords(Writer writer, String name, ArrayList words) throws IOException {
        XmlSerializer serializer = Xml.newSerializer();
        serializer.setOutput(writer);
        // The declaration says UTF-8, and read also parses as UTF-8, so the Writer given must
        // encode in UTF-8.
        serializer.startDocument("UTF-8", true);
        serializer.startTag(null, "words");
        serializer.attribute(null, "name", name);
        // Any element that is not a WordRecord throws ClassCastException here.
        for (WordRecord word : (List<WordRecord>) words) {
            serializer.startTag(null, "word");
            writeText(serializer, "spelling", word.name);
            writeText(serializer, "pronunciation", word.pronunciation);
            writeText(serializer, "class", word.wordClass);
            writeText(serializer, "comment", word.comment);
            writeText(serializer, "sentence", word.sentence);
            serializer.endTag(null, "word");
        }
        serializer.endTag(null, "words");
        serializer.endDocument();
    }

    private static void writeText(XmlSerializer serializer, String tag, String text) throws IOException {
        // A null field gets no element and reads back as null, while an empty string is written as
        // an empty element and reads back as "".
        if (text != null) {
            serializer.startTag(null, tag);
            serializer.text(text);
            serializer.endTag(null, tag);
        }
    }

    /**
     * read(读入writeWords写的单词)
     *
     * @return List 每个单词一个Map，"category"对应的是WordRecord
     */
    public static List read(InputStream in) throws XmlPullParserException, IOException {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(in, "UTF-8");
        List list = new ArrayList();
        WordRecord word = null;
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG) {
                String tag = parser.getName();
                // Field elements fill the record that the latest word element made.
                if ("word".equals(tag)) {
                    word = new WordRecord();
                } else if ("spelling".equals(tag)) {
                    // nextText leaves the parser on the field's end tag, so the loop's next call
                    // moves past it.
                    word.name = parser.nextText();
                } else if ("pronunciation".equals(tag)) {
                    word.pronunciation = parser.nextText();
                } else if ("class".equals(tag)) {
                    word.wordClass = parser.nextText();
                } else if ("comment".equals(tag)) {
                    word.comment = parser.nextText();
                } else if ("sentence".equals(tag)) {
                    word.sentence = parser.nextText();
                }
            } else if (event == XmlPullParser.END_TAG && "word".equals(parser.getName())) {
                // Reached only at a closing word tag, so each record is added once it is complete;
                // the book's name attribute is not read back.
                Map map = new HashMap();
                map.put("category", word);
                list.add(map);
            }
        }
        return list;
    }
}
