/*
 * Supplies a menu's title string resource, its icon drawable resource and its top-level Emoji
 * entries.
 */
package app.menu;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

public interface MenuProvider {

    @StringRes
    int getTitleRes();

    @DrawableRes
    int getIcon();

    @NonNull
    Emoji[] getItems();
}
