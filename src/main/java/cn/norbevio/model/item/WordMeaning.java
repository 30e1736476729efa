package cn.norbevio.model.item;

/**
 * one meaning of a looked-up word: its word class and what it means
 */
public final class WordMeaning {
    /**
     * A plain holder; both fields start as null.
     */
    public String wordClass;
    public String comment;
}
