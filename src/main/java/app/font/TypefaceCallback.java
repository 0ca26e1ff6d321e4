/*
 * A single-method callback, so a lambda can receive the loaded typeface.
 */
package app.font;

import android.graphics.Typeface;

/**
 * Receives a typeface once it has been loaded.
 */
public interface TypefaceCallback {
    void onTypefaceReady(Typeface typeface);
}
