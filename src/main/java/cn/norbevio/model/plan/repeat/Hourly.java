/*
 * Repeat kind labelled Hourly by its class name; ActiveStatus is this same instance.
 */
package cn.norbevio.model.plan.repeat;

public final class Hourly  extends Repeat {
}
