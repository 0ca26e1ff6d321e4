/*
 * One method, so callers can cancel any operation without knowing its type.
 */
package androidx.fragment.app;

/**
 * A fragment operation that can be cancelled.
 */
public interface SpecialEffectsOperation {
    void cancel();
}
