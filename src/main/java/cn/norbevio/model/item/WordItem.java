package cn.norbevio.model.item;

/**
 * a word of a plan, as PlainWordView shows it
 */
public final class WordItem {
    /**
     * The only int id; plan, tag and word ids are strings.
     */
    public int id;
    public String planId;
    public String tagId;
    public String wordId;
    public String spelling;
    public String pronunciation;
    public String wordClass;
    public String comment;
    public String sentence;
    public String updateTime;
}
