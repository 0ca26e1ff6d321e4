/*
 * All four references are captured when the task is built and used when it runs. run first closes
 * nextInfo's menu with close(false), which does not close the whole chain, and skips this step
 * when nextInfo is null. It then opens the item's submenu only if the item is enabled and has a
 * submenu at run time.
 */
package menu;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuItemImpl;

import widget.MenuItemHoverListener;

/**
 * Run after a hover on a menu item: closes the menu shown after the hovered one and opens the
 * item's submenu.
 */
public final class HoverOpenTask implements Runnable {
    public final MenuItemHoverListener listener;
    public final CascadingMenuInfo nextInfo;
    public final MenuItemImpl item;
    public final MenuBuilder menu;

    public HoverOpenTask(MenuItemHoverListener listener, CascadingMenuInfo nextInfo, MenuItemImpl item, MenuBuilder menu) {
        this.listener = listener;
        this.nextInfo = nextInfo;
        this.item = item;
        this.menu = menu;
    }

    @Override
    public void run() {
        if (nextInfo != null) {
            nextInfo.menu.close(false);
        }
        if (item.isEnabled() && item.hasSubMenu()) {
            // 4 = FLAG_KEEP_OPEN_ON_SUBMENU_OPENED
            menu.performItemAction(item, 4);
        }
    }
}
