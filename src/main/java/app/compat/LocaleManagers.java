/*
 * Taking the manager as Object lets callers hold it without naming the API 33 LocaleManager class.
 * Each method casts and forwards, so passing any other object throws ClassCastException.
 */
package app.compat;

import android.app.LocaleManager;
import android.os.LocaleList;

// API 33 calls on the system LocaleManager, passed as Object (appcompat's Api33Impl).
public abstract class LocaleManagers {
    public static LocaleList getApplicationLocales(Object localeManager) {
        return ((LocaleManager) localeManager).getApplicationLocales();
    }

    public static void setApplicationLocales(Object localeManager, LocaleList locales) {
        ((LocaleManager) localeManager).setApplicationLocales(locales);
    }
}
