package cn.norbevio.model.item;

import java.io.Serializable;

public final class WordLink implements Serializable {
    public int    order;
    public String tagId;
    public String wordId;
    public String tagName;
    public int    count;
}
