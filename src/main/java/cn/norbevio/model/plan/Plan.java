/*
 * Holds a plan's id, repeat type, start, end and a raw list of PlanItem that sortItems puts in
 * time order.
 */
package cn.norbevio.model.plan;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public final class Plan {
    public int id;
    public String repeatType;
    public List items; //PlanItem
    public Date start, end;

    /**
     * Sorts a copy by PlanItem time and replaces items with a new list; the sort is stable, so
     * items with equal times keep their order.
     */
    public void sortItems(){
        if (items != null){
            Object[] objs = items.toArray();
            Arrays.sort(objs,TimeComparator.getInstance());
            List list = new ArrayList();
            for (int i=0; i<objs.length; i++){
                PlanItem item = (PlanItem)objs[i];
                list.add(item);
            }
            items = null;
            items = list;
        }
    }

    public void addItem(PlanItem item){
        if (items == null){
            items = new ArrayList();
        }
        items.add(item);
    }
    public static int  idCounter=0;
    /**
     * Cycles 0 through 9: after 9 is returned the counter is 10, so the next call resets it to 1
     * and returns 0.
     */
    public static int nextId(){
        int result = 0;
        if (idCounter == 10){
            idCounter = 1;
        } else {
            result = idCounter;
            idCounter++;
        }
        return result;
    }
}
