/*
 * hoverHandler is bound to the main looper, so hover tasks posted to it run on the UI thread
 * whichever thread posts them; showingMenus starts empty.
 */
package menu;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

/**
 * A cascading menu popup: the menus it shows (CascadingMenuInfo) and the handler of its hover
 * tasks.
 */
public final class CascadingMenuPopup {
    public final Handler hoverHandler = new Handler(Looper.getMainLooper());
    public final ArrayList showingMenus = new ArrayList();
}
