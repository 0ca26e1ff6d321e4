/*
 * A thin immutable holder: the locales sit in the wrapper's platform LocaleList, and EMPTY wraps a
 * LocaleList constructed with no locales.
 */
package app.locale;

import android.os.LocaleList;

// A list of locales (core's LocaleListCompat); EMPTY holds no locale.
public final class LocaleSet {
    public static final LocaleSet EMPTY = new LocaleSet(new LocaleListWrapper(new LocaleList()));
    public final LocaleListWrapper wrapper;

    public LocaleSet(LocaleListWrapper wrapper) {
        this.wrapper = wrapper;
    }
}
