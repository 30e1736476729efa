/*
 * Contract for repeat kinds: each reports a text label through getLabel.
 */
package cn.norbevio.model.plan.repeat;

public interface RepeatType {
    String getLabel();
}
