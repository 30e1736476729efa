/*
 * Serializable pair of an example sentence and its translation.
 */
package cn.norbevio.dict;

import java.io.Serializable;

public final class Sample implements Serializable {
    public String sentence;
    public String translation;
}
