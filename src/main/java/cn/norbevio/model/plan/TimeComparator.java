/*
 * Singleton comparator that orders PlanItem objects by time, earliest first; Plan.sortItems uses
 * it.
 */
package cn.norbevio.model.plan;

import java.util.Comparator;

/**
 * 时间排序器
 * 将任务按时间由早到晚排序，单例
 */
class TimeComparator implements Comparator{

    private static TimeComparator comparator = null;

    private TimeComparator(){
        super();
    }

    /**
     * Creates the single instance lazily while holding a lock on the class.
     */
    public static TimeComparator getInstance(){
        synchronized(TimeComparator.class){
            if(comparator == null){
                comparator= new TimeComparator();
            }
        }
        return comparator;
    }


    @Override
    public int compare(Object o1, Object o2) {
        PlanItem t1, t2;
        t1=(PlanItem) o1;
        t2=(PlanItem) o2;
        return t1.time.compareTo(t2.time);
    }
}
