/*
 * Nothing here reacts to lifecycle events; the constructor only stores the dispatcher and the
 * activity, which stay reachable for as long as the observer itself is referenced.
 */
package androidx.activity;

import androidx.lifecycle.LifecycleObserver;

/**
 * Lifecycle observer that ties a back-press dispatcher to its activity. Newer activity versions
 * hand the activity's back-invoked dispatcher over here; 1.3.1 has nothing for it to call, so it
 * only holds both.
 */
public final class BackInvokedObserver implements LifecycleObserver {
    public final OnBackPressedDispatcher dispatcher;
    public final ComponentActivity activity;

    public BackInvokedObserver(OnBackPressedDispatcher dispatcher, ComponentActivity activity) {
        this.dispatcher = dispatcher;
        this.activity = activity;
    }
}
