/*
 * Repeat kind labelled Daily by its class name; ReadyStatus is this same instance.
 */
package cn.norbevio.model.plan.repeat;

public final class Daily  extends Repeat {
}
