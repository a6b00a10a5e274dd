/*
 * Describes an input button's look, filled from the InputButton styleable attributes, with app
 * colors and dimensions as fallbacks. fromAttributes is the way to populate it; the plain
 * constructor leaves every field at its Java default except overrideIconRes. The normal, selected,
 * active and fourth icon groups each have a resource id and three state colors. An id of -1 makes
 * the matching getter build a tinted default drawable through createStateDrawable, and any other
 * id loads that drawable untinted.
 */
package app.ui.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.ccp.comm.R;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;

public class ThemedButtonStyle extends StyledViewBase {
  /**
   * Fallback for maxCount when the layout gives no value.
   */
  public static final int    DEFAULT_MAX_COUNT   = 5;
  /**
   * Fallback for durationMs, in milliseconds, when the layout gives no value.
   */
  public static final int    DEFAULT_DURATION_MS = 1500;

  /**
   * -1 makes getCurrentIcon build a tinted record icon from the fourth group's colors;
   * fromAttributes never sets this field, so only outside code can change it.
   */
  public               int    overrideIconRes     = -1;

  /**
   * Filled from attribute index 31 with false as the default, and returned unchanged by isEnabled.
   */
  public boolean enabled;

  public int                normalIconRes;
  public int                normalColor;
  public int                pressedColor;
  public int                disabledColor;
  public int                widthPx;
  public int                heightPx;
  public int                marginPx;

  public int                selectedColor;
  public int                selectedPressedColor;
  public int                selectedDisabledColor;
  public int                selectedIconRes;

  public int                activeColor;
  public int                activePressedColor;
  public int                activeDisabledColor;
  public int                activeIconRes;

  /**
   * The fourth group's three colors also tint the default icon from getCurrentIcon, so changing
   * them affects both icons.
   */
  public                     int  fourthIconRes;
  public                     int  fourthColor;
  public                     int  fourthPressedColor;
  public                     int  fourthDisabledColor;
  public                     int  fourthWidthPx;
  public                     int  fourthHeightPx;
  public                     int  fourthMarginPx;

  public                     int  maxCount;
  public                     String text;
  public                     String contentDescription;
  public                     int  textSizePx;
  public                     int  textColor;
  public                     int  hintColor;
  public Drawable                 backgroundDrawable;
  public Drawable                 foregroundDrawable;
  public                     int  paddingLeftPx;
  public                     int  paddingRightPx;
  public                     int  paddingTopPx;
  public                     int  paddingBottomPx;
  public                     int  durationMs;

  public ThemedButtonStyle(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * Fallback colors and sizes are resolved eagerly as getColor and getDimensionPixelSize
   * arguments, even when the attribute is present.
   */
  public static ThemedButtonStyle fromAttributes(Context context, AttributeSet attrs) {
    ThemedButtonStyle style = new ThemedButtonStyle(context, attrs);

    // Attributes are read by their index in the styleable array.
    final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.InputButton);

    style.enabled = typedArray.getBoolean(31, false);

    // Index 0 missing gives -1, so getNormalIcon later builds the tinted default icon.
    style.normalIconRes       = typedArray.getResourceId(0, -1);
    style.normalColor         = typedArray.getColor(1, style.resolveColor(R.color.white_four));
    style.pressedColor        = typedArray.getColor(3, style.resolveColor(R.color.white_five));
    // The disabled fallback is transparent, so a default normal icon disappears when the button is
    // disabled unless the layout sets index 2.
    style.disabledColor       = typedArray.getColor(2, style.resolveColor(R.color.transparent));

    style.selectedIconRes        = typedArray.getResourceId(8, -1);
    style.selectedColor          = typedArray.getColor(4, style.resolveColor(R.color.colorPrimary));
    style.selectedPressedColor   = typedArray.getColor(6, style.resolveColor(R.color.selectionForeground));
    style.selectedDisabledColor  = typedArray.getColor(5, style.resolveColor(R.color.cornflower_blue_light_40));

    // Indices 10, 7 and 9 map to width, height and margin; dimensions come back already converted
    // to pixels.
    style.widthPx   = typedArray.getDimensionPixelSize(10, style.resolveDimensionPixelSize(R.dimen.input_button_width));
    style.heightPx  = typedArray.getDimensionPixelSize(7, style.resolveDimensionPixelSize(R.dimen.input_button_height));
    style.marginPx  = typedArray.getDimensionPixelSize(9, style.resolveDimensionPixelSize(R.dimen.input_button_margin));

    style.activeIconRes          = typedArray.getResourceId(13, -1);
    style.activeColor            = typedArray.getColor(14, style.resolveColor(R.color.colorPrimary));
    style.activePressedColor     = typedArray.getColor(16, style.resolveColor(R.color.selectionForeground));
    style.activeDisabledColor    = typedArray.getColor(15, style.resolveColor(R.color.white_four));

    style.fourthIconRes          = typedArray.getResourceId(21, -1);
    style.fourthColor            = typedArray.getColor(17, style.resolveColor(R.color.white));
    style.fourthPressedColor     = typedArray.getColor(19, style.resolveColor(R.color.white));
    style.fourthDisabledColor    = typedArray.getColor(18, style.resolveColor(R.color.warm_grey));

    // The fourth group's width, height and margin fall back to the same dimension resources as the
    // normal group.
    style.fourthWidthPx     = typedArray.getDimensionPixelSize(23, style.resolveDimensionPixelSize(R.dimen.input_button_width));
    style.fourthHeightPx    = typedArray.getDimensionPixelSize(20, style.resolveDimensionPixelSize(R.dimen.input_button_height));
    style.fourthMarginPx    = typedArray.getDimensionPixelSize(22, style.resolveDimensionPixelSize(R.dimen.input_button_margin));

    // A layout that omits index 27 gets 5.
    style.maxCount             = typedArray.getInt(27, DEFAULT_MAX_COUNT);

    // getString returns null for an absent attribute, so text and contentDescription may be null.
    style.text                 = typedArray.getString(25);
    style.contentDescription   = typedArray.getString(28);
    style.textSizePx           = typedArray.getDimensionPixelSize(30, style.resolveDimensionPixelSize(R.dimen.input_text_size));
    style.textColor            = typedArray.getColor(29, style.resolveColor(R.color.dark_grey_two));
    style.hintColor            = typedArray.getColor(26, style.resolveColor(R.color.warm_grey_three));

    // Both drawables stay null when the layout does not set indices 12 and 24.
    style.backgroundDrawable   = typedArray.getDrawable(12);
    style.foregroundDrawable   = typedArray.getDrawable(24);

    style.durationMs   = typedArray.getInt(11, DEFAULT_DURATION_MS);

    // Every TypedArray read must happen before this recycle; the padding below comes from fixed
    // dimension resources, not the array.
    typedArray.recycle();

    // Padding is not taken from attributes, so every instance gets the same four values.
    style.paddingLeftPx   = style.resolveDimensionPixelSize(R.dimen.input_padding_left);
    style.paddingRightPx  = style.resolveDimensionPixelSize(R.dimen.input_padding_right);
    style.paddingTopPx    = style.resolveDimensionPixelSize(R.dimen.input_padding_top);
    style.paddingBottomPx = style.resolveDimensionPixelSize(R.dimen.input_padding_bottom);

    return style;
  }

  public boolean isEnabled() {
    return enabled;
  }

  public Drawable getNormalIcon() {
    if (normalIconRes == -1) {
      return createStateDrawable(normalColor, pressedColor, disabledColor, R.drawable.input_button_default_icon);
    } else {
      return getDrawable(normalIconRes);
    }
  }

  /**
   * Loads rId, then wraps and mutates it so the tint applies only to this copy and not to other
   * users of the same drawable resource.
   */
  public final Drawable createStateDrawable(@ColorInt int normalColor, @ColorInt int pressedColor, @ColorInt int disabledColor, @DrawableRes int rId) {
    Drawable drawable = loadIconDrawable(rId);
    drawable = androidx.core.graphics.drawable.DrawableCompat.wrap(drawable).mutate();

    // A ColorStateList picks the first row that matches, so the order matters. An enabled,
    // unpressed button matches row one and gets normalColor. An enabled, pressed button fails row
    // one's not-pressed condition and gets pressedColor from row two. A disabled button matches
    // only row three and gets disabledColor.
    final int[][] states = new int[][] {
            new int[] {android.R.attr.state_enabled, -android.R.attr.state_pressed },
            new int[] {android.R.attr.state_enabled, android.R.attr.state_pressed },
            new int[] { -android.R.attr.state_enabled }
    };

    final int[] colors = new int[] {
            normalColor,
            pressedColor,
            disabledColor
    };

    // Tinting replaces the drawable's own colors with the three state colors, so the default icon
    // resource supplies only the shape.
    androidx.core.graphics.drawable.DrawableCompat.setTintList(drawable, new ColorStateList(states, colors));

    return drawable;
  }

  public int getNormalWidth() {
    return widthPx;
  }

  public int getNormalHeight() {
    return heightPx;
  }

  public int getNormalMargin() {
    return marginPx;
  }

  public Drawable getSelectedIcon() {
    if (selectedIconRes == -1) {
      // The selected group's default uses the attachment button icon, while the normal and active
      // groups use the input button icon.
      return createStateDrawable(selectedColor, selectedPressedColor, selectedDisabledColor, R.drawable.attachment_button_default_icon);
    } else {
      return getDrawable(selectedIconRes);
    }
  }

  public Drawable getActiveIcon() {
    if (activeIconRes == -1) {
      return createStateDrawable(activeColor, activePressedColor, activeDisabledColor, R.drawable.input_button_default_icon);
    } else {
      return getDrawable(activeIconRes);
    }
  }

  public Drawable getFourthIcon() {
    if (fourthIconRes == -1) {
      return createStateDrawable(fourthColor, fourthPressedColor, fourthDisabledColor, R.drawable.send_button_default_icon);
    } else {
      return getDrawable(fourthIconRes);
    }
  }

  public int getFourthWidth() {
    return fourthWidthPx;
  }

  public int getFourthHeight() {
    return fourthHeightPx;
  }

  public int getFourthMargin() {
    return fourthMarginPx;
  }

  /**
   * Uses overrideIconRes and the record icon, but takes its colors from the fourth group.
   */
  public Drawable getCurrentIcon() {
    if (overrideIconRes == -1) {
      return createStateDrawable(fourthColor, fourthPressedColor, fourthDisabledColor, R.drawable.ic_record);
    } else {
      return getDrawable(overrideIconRes);
    }
  }

  public int getMaxCount() {
    return maxCount;
  }

  public String getText() {
    return text;
  }

  public String getContentDescription() {
    return contentDescription;
  }

  public int getTextSize() {
    return textSizePx;
  }

  public int getTextColor() {
    return textColor;
  }

  public int getHintColor() {
    return hintColor;
  }

  public Drawable getBackgroundDrawable() {
    return backgroundDrawable;
  }

  public Drawable getForegroundDrawable() {
    return foregroundDrawable;
  }

  public int getPaddingLeft() {
    return paddingLeftPx;
  }

  public int getPaddingRight() {
    return paddingRightPx;
  }

  public int getPaddingTop() {
    return paddingTopPx;
  }

  public int getPaddingBottom() {
    return paddingBottomPx;
  }

  public int getDuration() {
    return durationMs;
  }
}
