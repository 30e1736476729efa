/*
 * A Serializable holder of one name, so it can travel in Intent extras.
 */
package cn.norbevio.dict;

import java.io.Serializable;

public final class WordTag implements Serializable {
    public String name;
}
