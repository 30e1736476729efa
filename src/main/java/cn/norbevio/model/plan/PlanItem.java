/*
 * Observable scheduled event with id, title and time; the constructor sets repeat to Repeat.ONCE
 * and state to 0.
 */
package cn.norbevio.model.plan;

import cn.norbevio.model.plan.repeat.Repeat;
import cn.norbevio.model.plan.repeat.RepeatType;

import java.util.Date;
import java.util.Observable;

public final class PlanItem extends Observable {

    public String id;
    public String title;
    public Date time;
    public RepeatType repeat;
    public int state;

    public PlanItem(String id,String title, Date time) {
        this.id=id;
        this.title=title;
        this.time = time;
        this.repeat = Repeat.ONCE;
        this.state = 0;
    }
}
