/*
 * Base of the repeat kinds, with one shared instance per kind and three status aliases that reuse
 * those instances.
 */
package cn.norbevio.model.plan.repeat;

public abstract class Repeat
    implements RepeatType {

    public static final RepeatType HOURLY = new Hourly();
    public static final RepeatType DAILY = new Daily();
    public static final RepeatType WEEKLY = new Weekly();
    public static final RepeatType MONTHLY = new Monthly();
    public static final RepeatType ONCE = new Once();

    // plan and task states, stored as the labels that the receivers write
    public static final Repeat ReadyStatus = (Repeat) DAILY;
    public static final Repeat ActiveStatus = (Repeat) HOURLY;
    public static final Repeat CompletedStatus = (Repeat) WEEKLY;

    /**
     * The label is the simple class name and the method is final, so ReadyStatus yields Daily and
     * renaming a subclass changes its label.
     */
    @Override
    public final String getLabel() {
        return getClass().getSimpleName();
    }

    public final String getValue() {
        return getLabel();
    }
}
