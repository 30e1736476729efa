package cn.norbevio.model.item;

import java.io.Serializable;

/**
 * a word of a word book, as TagWordView shows it; classes and comments hold
 * the word classes and their meanings side by side, separated by '|'
 */
public final class Word implements Serializable {
    public int id;
    public String tagId;
    public String wordId;
    public String spelling;
    public String pronunciation;
    public String classes;
    public String comments;
    public String sentence;
    public String updateDatetime;
    public String tags;
}
