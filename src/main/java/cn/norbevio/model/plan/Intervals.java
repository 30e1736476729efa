/*
 * Holds ascending offset tables in hours and in days, with methods that return the part of each
 * table that does not exceed a limit.
 */
package cn.norbevio.model.plan;

public final class Intervals {
    /**
     * 时间偏移量：按小时和按天
     */
    public static  int [] 	HOUR_OFFSETS = {2, 3, 4};
    public static  int [] 	DAY_OFFSETS = {1, 2, 3, 5, 7, 15, 30, 90, 180};
    /**
     * These fields point at the shared static arrays, not copies.
     */
    public int [] dayOffsets = DAY_OFFSETS;
    public int [] hourOffsets = HOUR_OFFSETS;
    /**
     * Example: upto 3 gives {2, 3}, upto 1 gives an empty array, and upto 10 returns hourOffsets
     * itself; the early break assumes ascending order.
     */
    public int [] hourOffsetsUpTo(int upto){
        int[] offsets;
        if(hourOffsets[hourOffsets.length -1] >= upto ){
            int count = 0;
            for(int i = 0; i < hourOffsets.length; i++	){
                if(hourOffsets[i] > upto)
                    break;
                count++;
            }
            if(count <= 0 ){
                offsets = new int[0];
            }else{
                offsets = new int[count];
                System.arraycopy(hourOffsets, 0, offsets, 0, count);
            }
        }else
            offsets = hourOffsets;
        return offsets;
    }
    /**
     * Example: upto 10 gives {1, 2, 3, 5, 7}; a limit above 180 returns the shared array, which
     * callers must not modify.
     */
    public int[] dayOffsetsUpTo(int upto){
        int[] offsets;
        if(dayOffsets[dayOffsets.length -1] >= upto ){
            int count = 0;
            for(int i = 0; i < dayOffsets.length; i++	){
                if(dayOffsets[i] > upto)
                    break;
                count++;
            }
            offsets = new int[count];
            System.arraycopy(dayOffsets, 0, offsets, 0, count);
        }else
            offsets = dayOffsets;
        return offsets;
    }

}
