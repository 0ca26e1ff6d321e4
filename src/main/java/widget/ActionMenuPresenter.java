/*
 * Both fields are public and non-final, so the menu and the callback can be attached after
 * construction.
 */
package widget;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPresenter;

/**
 * An action menu presenter: its menu and the callback it reports to.
 */
public class ActionMenuPresenter {
    public MenuBuilder menu;
    public MenuPresenter.Callback callback;
}
