/*
 * SAX handler that builds the dictionary answer for one word while the XML is parsed, and is
 * itself the serializable result. Element text collects in a buffer that is reset at each opening
 * tag. Each closing tag sends the trimmed text to the spelling, a Definition or a Sample.
 */
package cn.norbevio.dict;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * the dictionary's answer for one word, filled while it is parsed:
 * key is the spelling, each pos with its acceptation a Definition,
 * each sent (orig, trans) a Sample
 */
public final class WordData extends DefaultHandler implements Serializable {
    public String spelling;
    public final Entry entry = new Entry();

    /**
     * This is parse-time state, marked transient so that serializing the result skips it.
     */
    private transient StringBuffer text;
    private transient Definition definition;
    private transient Sample sample;

    public static final class Entry implements Serializable {
        public List definitions = new ArrayList();
        public List samples = new ArrayList();
        public List tags = new ArrayList();
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        // The reset means the buffer holds only text after the latest opening tag, so values suit
        // leaf elements.
        text = new StringBuffer();
        if ("sent".equals(qName)) {
            sample = new Sample();
            entry.samples.add(sample);
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        text.append(ch, start, length);
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        String value = text.toString().trim();
        if ("key".equals(qName)) {
            spelling = value;
        } else if ("pos".equals(qName)) {
            definition = new Definition();
            definition.partOfSpeech = value;
            entry.definitions.add(definition);
        } else if ("acceptation".equals(qName)) {
            // Fills the Definition made by the most recent pos, so each acceptation relies on a
            // preceding pos.
            definition.meaning = value;
        } else if ("orig".equals(qName)) {
            sample.sentence = value;
        } else if ("trans".equals(qName)) {
            sample.translation = value;
        }
    }
}
