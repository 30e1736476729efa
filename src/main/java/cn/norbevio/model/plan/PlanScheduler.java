/*
 * Builds a Plan of reminder times between a start and an end, and can move existing items to fixed
 * morning and afternoon hours. configure parses both times, assigns an id and fills the plan with
 * items. A daily plan gets one item per day; any other plan gets start, hour or day offsets from
 * Intervals and possibly end. getPlan returns the plan, sorted by time unless it is daily, and
 * reads repeatType, so configure must run first.
 */
package cn.norbevio.model.plan;

import android.text.format.DateUtils;

import cn.norbevio.util.FileDateUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.UUID;

/**
 * 计划排程类
 */
public final class PlanScheduler {
    //
    // 成员变量
    //
    private Plan plan;
    //
    // 构造函数
    //
    public PlanScheduler(){
        plan= new Plan();
    }

    //
    // 计划事件操作方法
    //

    /**
     * 调整上午和下午计划中的时间，上午和下午
     * 的任务均安排到固定时间点，已过时的计划事件从任务序列中移除
     *
     * @param plan 计划
     * @param amHour 上午时间点
     * @param pmHour 下午时间点
     */
    public static void adjustTimes(Plan plan,
                                   int amHour,
                                   int pmHour){
        // plan.items must not be null; the hour goes into the 24-hour field, so pmHour is given as
        // 15, not 3.
        if (plan != null){
            Calendar cal = Calendar.getInstance();
            Date now = cal.getTime();
            PlanItem item;
            for (int i=0; i<plan.items.size(); i++){
                item =(PlanItem)plan.items.get(i);
                cal.setTime(item.time);
                // Example with amHour 9, pmHour 15 and now at 11:00: an item at 14:20 tomorrow
                // moves to 15:00 tomorrow. An item at 10:30 today becomes 09:00, which is already
                // past, so it is removed and i-- revisits that index.
                switch (cal.get(Calendar.AM_PM)) {
                    case Calendar.AM: {
                        cal.set(Calendar.HOUR_OF_DAY, amHour);
                        cal.set(Calendar.MINUTE, 0);

                        //已过时的计划事件，需要从任务序列中移除
                        if (now.compareTo(cal.getTime()) <= 0){
                            item.time= cal.getTime();
                        } else {
                            plan.items.remove(i);
                            i--;
                        }
                        break;
                    }
                    case Calendar.PM: {
                        cal.set(Calendar.HOUR_OF_DAY, pmHour);
                        cal.set(Calendar.MINUTE, 0);
                        //已过时的计划事件，需要从任务序列中移除
                        if (now.compareTo(cal.getTime()) <= 0){
                            item.time= cal.getTime();
                        } else {
                            plan.items.remove(i);
                            i--;
                        }
                        break;
                    }
                    default: break;
                }
            }
        }
    }


    //
    // 输出方法
    //
    public Plan getPlan(){
        // Daily plans are built in time order already, so only the other types are sorted.
        if (plan != null && !plan.repeatType.equals("daily")) {
            plan.sortItems();
        }
        return plan;
    }
    private PlanScheduler addItem(PlanItem item){
        if (item==null || this.plan==null){
            return this;
        }
        this.plan.addItem(item);
        return this;
    }
    public PlanScheduler configure(String from,String end,String repeat)
    {
        Date _start = FileDateUtils.parseDate(from,"yyyy-MM-dd HH:mm");
        Date _end = FileDateUtils.parseDate(end,"yyyy-MM-dd HH:mm");
        // nextId is static, so ids cycle 0 to 9 across all schedulers.
        plan.id = plan.nextId();
        plan.start = _start;
        plan.end= _end;
        plan.repeatType = repeat;
        // Daily example: 08:00 on day 1 to 20:00 on day 4 gives items at 08:00 on days 1 to 4 plus
        // 20:00 on day 4, since the loop stops at the first time not before end.
        if (plan.repeatType.equals("daily"))
        {
            Date start = plan.start;
            Date end_date = plan.end;

            addItem(new PlanItem(UUID.randomUUID().toString(),"",start));
            Calendar cal = Calendar.getInstance();
            cal.setTime(start);
            cal.add(Calendar.DAY_OF_YEAR, 1);
            Date day = cal.getTime();
            for (;day.compareTo(end_date) < 0;){
                addItem(new PlanItem(UUID.randomUUID().toString(),"",day));
                cal.add(Calendar.DAY_OF_YEAR,1);
                day = cal.getTime();
            }
            addItem(new PlanItem(UUID.randomUUID().toString(),"",end_date));
        }
        else
        {
            Date start = plan.start;
            Date end_date = plan.end;
            addItem(new PlanItem(UUID.randomUUID().toString(),"",start));
            Calendar cal = Calendar.getInstance();
            cal.setTime(start);
            int start_day = cal.get(Calendar.DAY_OF_YEAR);
            int start_year = cal.get(Calendar.YEAR);
            cal.setTime(end_date);
            int end_day = cal.get(Calendar.DAY_OF_YEAR);
            //跨年的计划，加上其间每一年的天数
            while (cal.get(Calendar.YEAR) > start_year){
                cal.add(Calendar.YEAR, -1);
                end_day += cal.getActualMaximum(Calendar.DAY_OF_YEAR);
            }

            int days = end_day - start_day;
            Intervals intervals = new Intervals();
            //偏移量从计划的开始时间算起；一天之内的计划按小时偏移，到结束时间为止
            long startTime = start.getTime();
            // Same-day plans use whole hours, truncated: 09:00 to 12:30 gives 3, so items fall at
            // 11:00 and 12:00.
            if (days == 0){
                int [] hourOffsets = intervals.hourOffsetsUpTo((int) ((end_date.getTime() - startTime) / DateUtils.HOUR_IN_MILLIS));
                for (int i=0; i<hourOffsets.length; i++){
                    cal.setTimeInMillis(startTime);
                    cal.add(Calendar.HOUR_OF_DAY,hourOffsets[i]);
                    Date offsetDate = cal.getTime();
                    addItem(new PlanItem(UUID.randomUUID().toString(),"",offsetDate));
                }
            } else {
                // Example: days 10 gives items 1, 2, 3, 5 and 7 days after start, each at start's
                // time of day.
                int [] dayOffsets = intervals.dayOffsetsUpTo(days);
                for (int i=0; i<dayOffsets.length; i++){
                    cal.setTimeInMillis(startTime);
                    cal.add(Calendar.DAY_OF_YEAR,dayOffsets[i]);
                    Date offsetDate = cal.getTime();
                    addItem(new PlanItem(UUID.randomUUID().toString(),"",offsetDate));
                }
            }
            // End gets its own item only when the last item lies strictly between start and end;
            // with no offsets the last item is start itself, so 09:00 to 10:30 yields only the
            // start item.
            int last_pos = plan.items.size()-1;
            PlanItem item = (PlanItem)plan.items.get(last_pos);
            Date lastSchedule = item.time;
            if (lastSchedule.compareTo(start) > 0 && lastSchedule.compareTo(end_date) <0){
                addItem(new PlanItem(UUID.randomUUID().toString(),"",end_date));
            }

        }
        return this;
    }
}
