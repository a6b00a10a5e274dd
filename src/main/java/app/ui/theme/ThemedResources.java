/*
 * Static helpers for theme-aware resource lookups: color state lists come through ContextCompat,
 * drawables through AppCompat's ResourceManagerInternal.
 */
package app.ui.theme;

import androidx.core.content.ContextCompat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.ResourceManagerInternal;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.DrawableRes;

/**
 * ResourceManagerInternal is restricted to the library, so the lint check for restricted API use
 * is suppressed here.
 */
@SuppressLint("RestrictedAPI")
public final class ThemedResources {

    public static ColorStateList getColorStateList(@NonNull Context context, @ColorRes int resId) {
        return ContextCompat.getColorStateList(context, resId);
    }

    @Nullable
    public static Drawable getDrawable(@NonNull Context context, @DrawableRes int resId) {
        // May return null, as the annotation allows.
        return ResourceManagerInternal.get().getDrawable(context, resId);
    }
}
