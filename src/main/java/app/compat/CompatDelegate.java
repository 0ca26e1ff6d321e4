/*
 * Only static state lives here, shared by the whole process. activeDelegates holds weak
 * references, so being listed does not keep a delegate alive, and requestedLocales starts as null
 * rather than an empty set.
 */
package app.compat;

import androidx.collection.ArraySet;

import app.locale.LocaleSet;

import java.lang.ref.WeakReference;

// The app-locale statics of AppCompatDelegate 1.6 and later (appcompat 1.3.1 has none): the live
// delegates, the locales requested before API 33, and whether the framework sync has run.
public abstract class CompatDelegate {
    public static final ArraySet<WeakReference<CompatDelegate>> activeDelegates = new ArraySet<>();
    public static LocaleSet requestedLocales = null;
    public static boolean localeSyncChecked = false;
}
