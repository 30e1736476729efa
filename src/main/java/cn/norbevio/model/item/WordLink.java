/*
 * Serializable holder of a word's tag link: order, tag id and name, creation date, count.
 */
package cn.norbevio.model.item;

import java.io.Serializable;

public final class WordLink implements Serializable {
    public int    order;
    public String tagId;
    public String tagName;
    public String createDate;
    public int    count;
}
