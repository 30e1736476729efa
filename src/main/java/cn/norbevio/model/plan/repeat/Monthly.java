/*
 * Repeat kind labelled Monthly, taken from its class name.
 */
package cn.norbevio.model.plan.repeat;

public final class Monthly  extends Repeat {
}
