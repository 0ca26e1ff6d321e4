package androidx.fragment.app;

/**
 * A fragment operation that can be cancelled.
 */
public interface P_2 {
    void a();
}
