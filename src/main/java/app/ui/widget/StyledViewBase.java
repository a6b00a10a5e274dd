package app.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.ccp.comm.R;

import i.f_2;
import i.n_2;
import i.q_2;
import i.v_2;

/**
 * Keeps the context, its resources and the raw attribute set for subclasses to resolve colors,
 * dimensions and drawables.
 */
public abstract class StyledViewBase {

  public Context context;
  public Resources resources;
  public AttributeSet attributes;


  public StyledViewBase(Context context, AttributeSet attrs) {
    this.context    = context;
    this.resources  = context.getResources();

    this.attributes = attrs;
  }

  public final int resolveColor(@n_2 int id) {
    return a1.d_2.f(context, id);
  }

  public final int resolveDimensionPixelSize(@q_2 int id) {
    return resources.getDimensionPixelSize(id);
  }

  public final Drawable getDrawable(@v_2 int id) {
    return a1.d_2.k(context, id);
  }

  /**
   * Resolves the theme accent color.
   * @return The color value.
   */
  public final int getAccentColor() {
    return resolveThemeColor(R.attr.colorAccent);
  }

  /**
   * typedValue is never filled, so its data field, 0 for a new TypedValue, is passed as the style
   * resource. The result is 0 when the attribute does not resolve to a color.
   */
  public final int resolveThemeColor(@f_2 int r) {
    final TypedValue typedValue = new TypedValue();

    final TypedArray a = context.obtainStyledAttributes(typedValue.data, new int[]{ r });
    final int color = a.getColor(0, 0);

    // The color is copied out before recycle, so the array is not read afterwards.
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
  public final Drawable loadIconDrawable(@v_2 int id) {
    return a1.d_2.k(context, id);
  }
}
