/*
 * Runs the Initializer components listed in a metadata Bundle, building each one once and its
 * dependencies before it. getInstance lazily creates one shared instance, which holds the
 * application context. discoverFromMetadata collects matching classes into discovered and calls
 * initialize on each. initialize recurses through dependencies(), caches each create() result in
 * created, and uses a visited set of components under construction to detect cycles.
 */
package app.init;

import androidx.startup.Initializer;

import android.content.Context;
import android.os.Bundle;
import android.os.Trace;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import androidx.startup.StartupException;

public final class AppInitializer {
    public static volatile AppInitializer instance;
    public static final Object lock = new Object();
    public final Context appContext;
    public final HashSet discovered;
    public final HashMap created;

    public AppInitializer(Context context) {
        this.appContext = context.getApplicationContext();
        this.discovered = new HashSet();
        this.created = new HashMap();
    }

    public static AppInitializer getInstance(Context context) {
        // Double-checked locking on the volatile field: the second check under the lock stops two
        // racing callers from building two instances. Once an instance exists, the context
        // argument is ignored.
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new AppInitializer(context);
                }
            }
        }
        return instance;
    }

    public final void discoverFromMetadata(Bundle metadata) {
        String element = this.appContext.getString(2131755035);
        if (metadata != null) {
            HashSet hashSet = new HashSet();
            try {
                Iterator it = metadata.keySet().iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    String key = (String) it.next();
                    // Only keys whose value equals this resource string are loaded as classes. A
                    // missing class aborts through StartupException.
                    if (element.equals(metadata.getString(key, null))) {
                        // Matching keys are class names. Classes that do not implement Initializer
                        // are skipped silently.
                        Class componentClass = Class.forName(key);
                        if (Initializer.class.isAssignableFrom(componentClass)) {
                            this.discovered.add(componentClass);
                        }
                    }
                }
                // One visited set is shared across this loop. It is empty again after each
                // successful top-level initialize, and components already built come straight from
                // created.
                Iterator it2 = this.discovered.iterator();
                while (it2.hasNext()) {
                    initialize((Class) it2.next(), hashSet);
                }
            } catch (ClassNotFoundException e) {
                throw new StartupException(e);
            }
        }
    }

    public final Object initialize(Class component, HashSet visited) {
        try {
            if (androidx.tracing.Trace.isEnabled()) {
                Trace.beginSection(component.getSimpleName());
            }
            // visited holds the components on the current call chain whose create() has not
            // returned yet. Example: A depends on B and B depends on A. initialize(A) adds A and
            // recurses into B, B recurses into A, and A is found in visited.
            if (visited.contains(component)) {
                throw new IllegalStateException("Cannot initialize " + component.getName() + ". Cycle detected.");
            }
            HashMap hashMap = this.created;
            Object receive;
            if (!hashMap.containsKey(component)) {
                visited.add(component);
                try {
                    Object componentInstance = component.getDeclaredConstructor(new Class[0]).newInstance(new Object[0]);
                    Initializer initializer = (Initializer) componentInstance;
                    List dependencyList = initializer.dependencies();
                    if (!dependencyList.isEmpty()) {
                        Iterator it = dependencyList.iterator();
                        while (it.hasNext()) {
                            Class cls = (Class) it.next();
                            if (!hashMap.containsKey(cls)) {
                                initialize(cls, visited);
                            }
                        }
                    }
                    // create runs only after every dependency is in created. Removing the
                    // component from visited before caching it lets a later, separate path depend
                    // on it.
                    Object createdComponent = initializer.create(this.appContext);
                    visited.remove(component);
                    hashMap.put(component, createdComponent);
                    receive = createdComponent;
                } catch (Throwable th) {
                    // Any failure, including a nested cycle exception, surfaces wrapped in StartupException.
                    throw new StartupException(th);
                }
            } else {
                receive = hashMap.get(component);
            }
            return receive;
        } finally {
            Trace.endSection();
        }
    }
}
