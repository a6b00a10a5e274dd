package com.selmetro.signalmessenger.ui.views

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.widget.Checkable
import androidx.appcompat.widget.AppCompatImageView
import com.ccp.comm.R

/**
 * This class allows to create and manage many images which are normally "Drawables" but need also a state.
 *
 * @see Checkable
 *
 * @see OnCheckedChangeListener
 */
class CheckableImageView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyle: Int = 0
) : AppCompatImageView(context, attrs, defStyle), Checkable {

  companion object {
    /**
     * Merged into the drawable state while checked, so state-list drawables can react to
     * state_checked.
     */
    private val CHECKED_STATE_SET = intArrayOf(android.R.attr.state_checked)

    /**
     * Interface definition for a callback to be invoked when the checked state of a CheckableImageView changed.
     *
     * @see CheckableImageView.setOnCheckedChangeListener
     */
    fun interface OnCheckedChangeListener {
      /**
       * Called when the checked state of a CheckableImageView has changed.
       *
       * @param view The CheckableImageView whose state has changed.
       * @param isChecked  The new checked state of view.
       */
      fun onCheckedChanged(view: CheckableImageView, isChecked: Boolean)
    }
  }

  private var checked: Boolean = false

  private var checkable = true
  private var autoToggleOnClick = true

  private var checkedBackground: Drawable? = null
  private var uncheckedImage: Drawable? = null
  private var checkedImage: Drawable? = null

  private var onCheckedChangeListener: OnCheckedChangeListener? = null

  init {
    attrs?.let {
      val typedArray =
        context.obtainStyledAttributes(it, R.styleable.CheckableImageView, defStyle, 0)
      checkedBackground = typedArray.getDrawable(4)
      uncheckedImage = typedArray.getDrawable(1)
      checkedImage = typedArray.getDrawable(5)
      checkable = typedArray.getBoolean(2, true)
      autoToggleOnClick = typedArray.getBoolean(
        3,
        true
      )

      // View.setForeground exists only from API 23.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        foreground = typedArray.getDrawable(6)
      }

      // The initial checked state is read only when checkable. A non-checkable view starts
      // unchecked and its drawables are never updated here.
      if (checkable) {
        checked = typedArray.getBoolean(0, false)
        updateDrawables()
      }

      typedArray.recycle()
    }
  }

  private fun updateDrawables() {
    background = if (checked) checkedBackground else null
    // Without a checkedImage the image is not swapped. Refreshing the drawable state lets a
    // state-list drawable show the checked look instead.
    checkedImage?.let {
      val image = if (!checked) uncheckedImage else checkedImage
      setImageDrawable(image)
    } ?: refreshDrawableState()
  }

  /**
   * A non-checkable view reports false even if checked was set before setCheckable(false).
   */
  override fun isChecked(): Boolean =
    if (checkable) checked else false

  public override fun onCreateDrawableState(extraSpace: Int): IntArray? {
    // Reserves one extra slot for state_checked, which mergeDrawableStates needs.
    val drawableState = super.onCreateDrawableState(extraSpace + 1)
    if (checked) {
      View.mergeDrawableStates(drawableState, CHECKED_STATE_SET)
    }
    return drawableState
  }

  fun setCheckable(shouldCheckable: Boolean) {
    checkable = shouldCheckable
  }

  override fun setChecked(checked: Boolean) {
    // While not checkable, calls are ignored and the listener is not notified.
    if (!checkable) {
      return
    }

    // The listener fires only on a real change, never for a repeated value.
    if (this.checked != checked) {
      this.checked = checked
      updateDrawables()
      onCheckedChangeListener?.let {
        it.onCheckedChanged(this, checked)
      }
    }
  }

  /**
   * Register a callback to be invoked when the checked state of this CheckableImageView changes.
   *
   * @see OnCheckedChangeListener
   */
  fun setOnCheckedChangeListener(onCheckChangedListener: OnCheckedChangeListener?) {
    this.onCheckedChangeListener = onCheckChangedListener
  }

  /**
   * Register a callback to be invoked when the button is clicked.
   *
   * @param listener The callback that will run
   *
   * @see View.setOnClickListener
   */
  override fun setOnClickListener(listener: View.OnClickListener?) {
    // Makes the view clickable so the wrapped listener receives clicks.
    if (!isClickable) {
      isClickable = true
    }

    super.setOnClickListener {
      // Toggles before calling the listener, so the listener sees the new state.
      if (autoToggleOnClick) {
        toggle()
      }
      listener?.onClick(it)
    }
  }

  fun setShouldAutoCheckChangeOnClick(shouldCheckOnClick: Boolean) {
    autoToggleOnClick = shouldCheckOnClick
  }

  /**
   * Change the checked state of this button.
   *
   * @see Checkable.toggle
   */
  override fun toggle() {
    if (checkable) {
      isChecked = !isChecked
    }
  }

  /**
   * Lambda-based variant of setOnCheckedChangeListener
   */
  fun setOnCheckedChangeListener(callback: (CheckableImageView, Boolean) -> Unit) {
    onCheckedChangeListener = OnCheckedChangeListener { view, isChecked -> callback(view, isChecked) }
  }
}
