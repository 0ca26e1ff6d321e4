/*
 * A concrete CompatDelegate whose only instance state is the context fixed at construction.
 */
package app.compat;

import android.content.Context;

// A delegate with its context (AppCompatDelegateImpl's mContext).
public class CompatDelegateImpl extends CompatDelegate {
    public final Context context;

    public CompatDelegateImpl(Context context) {
        this.context = context;
    }
}
