package cn.norbevio.contract;

/**
 * the rows of the guess-word keyboard, six 80-px keys to a row (a 480-px
 * screen): the letters, "?" (show the answer), "sup" (switch the case; "LOW"
 * switches back), "<<<" and ">>>" (previous and next word)
 */
public final class LetterData {
    public static final String[][] groups = {
            { "q", "w", "e", "r", "t", "y" },
            { "u", "i", "o", "p", "a", "s" },
            { "d", "f", "g", "h", "j", "k" },
            { "l", "z", "x", "c", "v", "b" },
            { "n", "m", "?", "sup", "<<<", ">>>" }
    };
}
