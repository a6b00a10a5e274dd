/*
 * A LinearLayout that inflates an icon and a label from ToggleItemBinding and acts as a checkable
 * toggle whose checked state lives in the icon view. The constructor reads styled attributes for
 * the icon, the tint, the label text and whether the label shows. setChecked then switches the
 * icon and label between the checked and unchecked tints.
 */
package com.selmetro.signalmessenger.ui.views

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.ccp.comm.R
import app.ui.binding.ToggleItemBinding

@Suppress("LeakingThis")
class ToggleView @JvmOverloads constructor( context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : LinearLayout(context, attrs, defStyle) {
    lateinit var binding: ToggleItemBinding

    private var uncheckedTint: ColorStateList? = null
    private var checkedTint: ColorStateList? = null
    private val labelColors: ColorStateList

    init {
        binding = ToggleItemBinding.inflate(LayoutInflater.from(context), this, true)
        // Captured before any tint is applied, so it holds the layout's own label colours for
        // setChecked to fall back on.
        labelColors = binding.itemText.textColors

        // When the view is inflated without attributes, both tints stay null. Checking then
        // changes no colours, and unchecking clears the icon tint.
        attrs?.let {
            val a = context.obtainStyledAttributes(
                it,
                R.styleable.ToggleView,
                0,
                0,
            )

            val icon = a.getDrawable(3)
            binding.itemIcon.setImageDrawable(icon)

            if (a.hasValue(0)) {
                uncheckedTint = a.getColorStateList(0)
                binding.itemIcon.imageTintList = uncheckedTint
                binding.itemText.setTextColor(uncheckedTint)
            } else {
                // Without the attribute, the unchecked tint is whatever tint the layout gave the
                // icon, possibly null.
                uncheckedTint = binding.itemIcon.imageTintList
            }

            checkedTint = if (a.hasValue(0)) {
                a.getColorStateList(
                    0,
                )
            } else {
                ColorStateList.valueOf(
                    ContextCompat.getColor(context, R.color.toggle_button_checked),
                )
            }

            // The label shows by default; when hidden, its text is never set.
            val showLabel = a.getBoolean(4, true)

            if (showLabel) {
                val label = a.getString(1)
                binding.itemText.setText(label)
            }

            binding.itemText.visibility = if (showLabel) View.VISIBLE else GONE

            a.recycle()
        }
    }

    fun isChecked(): Boolean {
        return binding.itemIcon.isChecked
    }

    fun setChecked(isChecked: Boolean) {
        // Setting the current state again returns early, so tints are reapplied only on a real
        // change.
        if (isChecked == binding.itemIcon.isChecked) return

        binding.itemIcon.isChecked = isChecked

        if (isChecked && checkedTint != null) {
            binding.itemIcon.imageTintList = checkedTint
            binding.itemText.setTextColor(checkedTint)
        }

        // Without an unchecked tint the label goes back to its layout colour.
        if (!isChecked) {
            binding.itemIcon.imageTintList = uncheckedTint
            binding.itemText.setTextColor(uncheckedTint ?: labelColors)
        }
    }

    fun setIcon(icon: Drawable?) {
        binding.itemIcon.setImageDrawable(icon)
    }

    fun setText(text: String) {
        binding.itemText.setText(text)
    }
}
