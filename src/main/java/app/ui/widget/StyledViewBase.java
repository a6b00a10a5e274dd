/*
 * Base class holding a context, its Resources and an AttributeSet, with helpers that turn resource
 * ids and theme attributes into colors, pixel sizes and drawables. Subclasses such as
 * ThemedButtonStyle call these helpers while filling their fields. The color and drawable lookups
 * go through the stored context, so they follow that context's theme.
 */
package app.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.ccp.comm.R;

import androidx.annotation.AttrRes;
import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;

public abstract class StyledViewBase {

  public Context context;
  public Resources resources;
  public AttributeSet attributes;


  public StyledViewBase(Context context, AttributeSet attrs) {
    this.context    = context;
    // Resources are fetched once here, so resolveDimensionPixelSize reads from this instance
    // rather than asking the context on each call.
    this.resources  = context.getResources();

    this.attributes = attrs;
  }

  /**
   * ContextCompat resolves the color through the context, so themed color resources follow the
   * current theme.
   */
  public final int resolveColor(@ColorRes int id) {
    return androidx.core.content.ContextCompat.getColor(context, id);
  }

  public final int resolveDimensionPixelSize(@DimenRes int id) {
    return resources.getDimensionPixelSize(id);
  }

  public final Drawable getDrawable(@DrawableRes int id) {
    return androidx.core.content.ContextCompat.getDrawable(context, id);
  }

  /**
   * Resolves the theme accent color.
   * @return The color value.
   */
  public final int getAccentColor() {
    return resolveThemeColor(R.attr.colorAccent);
  }

  public final int resolveThemeColor(@AttrRes int r) {
    final TypedValue typedValue = new TypedValue();

    // The fresh TypedValue's data is still 0 when passed as the style resource, so the single
    // attribute r is resolved through the context's theme; index 0 of the result is r.
    final TypedArray a = context.obtainStyledAttributes(typedValue.data, new int[]{ r });
    // If the theme does not define r, the fallback 0 is returned, which is fully transparent
    // black.
    final int color = a.getColor(0, 0);

    // The TypedArray is recycled only after the color is copied out, because reading from it after
    // recycle is not allowed.
    a.recycle();
    return color;
  }

  public final int getTextColorHint() {
    return resolveThemeColor(android.R.attr.textColorHint);
  }

  public final int getPrimaryColor() {
    return resolveThemeColor(R.attr.colorPrimary);
  }

  public final int getPrimaryDarkColor() {
    return resolveThemeColor(R.attr.colorPrimaryDark);
  }

  public final int getTextColorPrimary() {
    return resolveThemeColor(android.R.attr.textColorPrimary);
  }

  /**
   * Loads a drawable resource to be used as an icon.
   * @param id Drawable resource id
   * @return Icon Drawable
   */
  public final Drawable loadIconDrawable(@DrawableRes int id) {
    return androidx.core.content.ContextCompat.getDrawable(context, id);
  }
}
