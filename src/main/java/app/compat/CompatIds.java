/*
 * Re-exports four platform resource identifiers, three view IDs and one style attribute, as
 * constants, with the inlined-API lint warning suppressed and access limited to the library.
 */
package app.compat;

import android.annotation.SuppressLint;

import androidx.annotation.RestrictTo;

@SuppressLint("InlinedApi")
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class CompatIds {

    public static final int ICON_FRAME = android.R.id.icon_frame;

    public static final int LIST_CONTAINER = android.R.id.list_container;

    public static final int SWITCH_WIDGET = android.R.id.switch_widget;

    public static final int PREFERENCE_FRAGMENT_STYLE = android.R.attr.preferenceFragmentStyle;
}
