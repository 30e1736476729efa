/*
 * Repeat kind labelled Once; new PlanItems start with this instance.
 */
package cn.norbevio.model.plan.repeat;

public final class Once extends Repeat {
}
