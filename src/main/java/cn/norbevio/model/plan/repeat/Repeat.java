package cn.norbevio.model.plan.repeat;

public abstract class Repeat
    implements RepeatType {

    public static final RepeatType HOURLY = new Hourly();
    public static final RepeatType DAILY = new Daily();
    public static final RepeatType WEEKLY = new Weekly();
    public static final RepeatType MONTHLY = new Monthly();
    public static final RepeatType ONCE = new Once();

    @Override
    public final String getLabel() {
        return getClass().getSimpleName();
    }
}
