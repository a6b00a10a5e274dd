/*
 * A SwitchMaterial whose checked-change listener fires only while the switch is pressed, so
 * changes made from code, such as setting isChecked, reach no listener.
 */
package com.selmetro.signalmessenger.ui.views

import android.content.Context
import android.util.AttributeSet
import android.widget.CompoundButton
import com.google.android.material.switchmaterial.SwitchMaterial

class SwitchNoAutoCheckCallback @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : SwitchMaterial(context, attrs) {

    /**
     * Every listener, null included, is wrapped; a null one ends up doing nothing.
     */
    override fun setOnCheckedChangeListener(listener: OnCheckedChangeListener?) {
        super.setOnCheckedChangeListener { buttonView, isChecked ->
            notifyUserChange(listener, buttonView, isChecked)
        }
    }

    private fun notifyUserChange(
        listener: OnCheckedChangeListener?,
        buttonView: CompoundButton, isChecked: Boolean,
    ) {
        if (!buttonView.isPressed) {
            return
        }
        listener?.onCheckedChanged(buttonView, isChecked)
    }
}
