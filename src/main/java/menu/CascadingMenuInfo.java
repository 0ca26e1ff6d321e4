/*
 * The wrapped menu is final; HoverOpenTask closes it when this info is the next menu.
 */
package menu;

import androidx.appcompat.view.menu.MenuBuilder;

/**
 * One menu shown by a CascadingMenuPopup.
 */
public final class CascadingMenuInfo {
    public final MenuBuilder menu;

    public CascadingMenuInfo(MenuBuilder menu) {
        this.menu = menu;
    }
}
