/*
 * A single callback receiving the non-null MenuItem that was clicked.
 */
package app.chat.actions;

import com.selmetro.signalmessenger.ui.framework.models.MenuItem;

public interface MenuItemListener {
    void onMenuItemClicked(@org.jetbrains.annotations.NotNull MenuItem menuItem);
}
