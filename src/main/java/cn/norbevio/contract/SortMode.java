/*
 * Pairs each sort option with a code string and a Chinese description string, both held in public
 * non-final fields.
 */
package cn.norbevio.contract;

public enum SortMode {
    RANDOM("random", "随机乱序"),
    NARMAL("normal", "字母(A-Z)顺序");

    public String code;
    public String description;

    private SortMode(String code, String description) {
        this.code = code;
        this.description = description;
    }
}
