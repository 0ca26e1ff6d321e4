/*
 * Forwards the comma-separated language tags unchanged to LocaleList.forLanguageTags.
 */
package app.compat;

import android.os.LocaleList;

// API 24 locale-list calls (LocaleListCompat's Api24Impl).
public abstract class LocaleLists {
    public static LocaleList forLanguageTags(String tags) {
        return LocaleList.forLanguageTags(tags);
    }
}
