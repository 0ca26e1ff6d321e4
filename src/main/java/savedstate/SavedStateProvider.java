/*
 * Supplies a Bundle to a SavedStateRegistry, with two kinds. The registry constructor builds kind
 * 0: it keeps an insertion-ordered set of class names, registers itself under
 * "androidx.savedstate.Restarter" and saves the set as the "classes_to_restore" string list. The
 * activity constructor builds kind 1, which wraps the MainActivity.
 */
package savedstate;

import android.os.Bundle;

import androidx.savedstate.SavedStateRegistry;

import java.util.ArrayList;
import java.util.LinkedHashSet;

import kotlin.jvm.internal.Intrinsics;
import ru.tortenix.app.MainActivity;

// Поставщик сохраняемого состояния: вид 0 — список классов для восстановления, вид 1 — состояние активности.
public final class SavedStateProvider implements SavedStateRegistry.SavedStateProvider {
    public final int kind;
    public final Object source;

    public SavedStateProvider(SavedStateRegistry registry) {
        this.kind = 0;
        Intrinsics.checkNotNullParameter(registry, "registry");
        this.source = new LinkedHashSet<>();
        // kind and source are assigned before registering, so the registry never receives a partly
        // initialised provider.
        registry.registerSavedStateProvider("androidx.savedstate.Restarter", this);
    }

    public SavedStateProvider(MainActivity activity) {
        this.kind = 1;
        this.source = activity;
    }

    @Override
    public final Bundle saveState() {
        switch (this.kind) {
            case 0: {
                Bundle bundle = new Bundle();
                // The set is copied into a new list in insertion order. An empty set saves an
                // empty list.
                bundle.putStringArrayList("classes_to_restore", new ArrayList<>((LinkedHashSet) this.source));
                return bundle;
            }
            default: {
                // Kind 1 always returns an empty bundle, and the delegate is only checked for
                // null.
                Bundle bundle = new Bundle();
                ((MainActivity) this.source).getDelegate().getClass();
                return bundle;
            }
        }
    }
}
