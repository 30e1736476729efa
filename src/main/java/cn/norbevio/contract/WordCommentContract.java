package cn.norbevio.contract;

/**
 * Declares no members; word comment text is WordContract.WORD_COMMENT.
 */
public final class WordCommentContract {
}
