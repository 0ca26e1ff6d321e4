/*
 * A callback with no arguments and no result, so a lambda or method reference can implement it.
 */
package callbacks;

/**
 * Something run when a signal fires, such as a cancellation.
 */
public interface Action {
    void perform();
}
