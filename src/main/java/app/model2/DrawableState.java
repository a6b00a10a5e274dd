/*
 * Mutable holder of drawables, colors, flags, orientation objects and style options with no
 * behaviour. Every field is public and starts at false, null or -1.
 */
package app.model2;

import app.orientation.LandscapeOrientation;
import app.orientation.PortraitOrientation;
import app.styling.StyleOptions;

import android.graphics.drawable.Drawable;

public class DrawableState {

  public boolean enabled = false;
  public Drawable normalDrawable = null;
  public Drawable pressedDrawable = null;
  public Drawable focusedDrawable = null;
  public Drawable disabledDrawable = null;
  public Drawable selectedDrawable = null;
  public Drawable checkedDrawable = null;

  /**
   * The colors start at -1, which as a packed ARGB int is 0xFFFFFFFF.
   */
  public int normalColor = -1;
  public int pressedColor = -1;
  public int disabledColor = -1;

  public LandscapeOrientation callback = null;
  public PortraitOrientation transition = null;
  public boolean animating = false;
  public boolean clickable = false;
  public boolean focusable = false;
  public boolean visible = false;
  public StyleOptions options = null;
  public int gravity = -1;
  public boolean pressed = false;
  public boolean selected = false;
  public int elevation = -1;

}
