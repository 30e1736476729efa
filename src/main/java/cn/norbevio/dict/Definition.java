/*
 * Serializable pair of a part of speech and its meaning.
 */
package cn.norbevio.dict;

import java.io.Serializable;

public final class Definition implements Serializable {
    public String partOfSpeech;
    public String meaning;
}
