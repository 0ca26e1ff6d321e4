/*
 * Holds the platform list unchanged in a final field; LocaleSet reaches its locales only through
 * this wrapper.
 */
package app.locale;

import android.os.LocaleList;

// A platform LocaleList behind LocaleSet (core's LocaleListPlatformWrapper).
public final class LocaleListWrapper {
    public final LocaleList list;

    public LocaleListWrapper(LocaleList list) {
        this.list = list;
    }
}
