/*
 * Repeat kind labelled Weekly by its class name; CompletedStatus is this same instance.
 */
package cn.norbevio.model.plan.repeat;

public final class Weekly  extends Repeat {
}
