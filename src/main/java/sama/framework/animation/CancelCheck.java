/*
 * Condition polled while waiting; returning true ends the wait early.
 */
package sama.framework.animation;

public interface CancelCheck {
  boolean check();
}
