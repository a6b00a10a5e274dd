/*
 * Fills one settings row with the item's name and icon, and sends taps on its root layout to the
 * adapter's listener.
 */
package settings

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import androidx.core.content.ContextCompat
import app.ui.binding.ItemSettingsBinding

class SettingsViewHolder(
    itemView: View,
    private val listener: SettingsAdapter.Listener
) : RecyclerView.ViewHolder(itemView) {

    fun bind(binding: ItemSettingsBinding, menuItem: SettingsItem) {
        binding.apply {
            materialTextViewMenuName.text = menuItem.itemName
            appCompatImageViewIcon.setImageDrawable(
                ContextCompat.getDrawable(
                    itemView.context,
                    menuItem.itemIcon
                )
            )
            // Each bind replaces the click listener, so a recycled row reports the item it was
            // last bound to.
            constraintRootView.setOnClickListener { listener.onItemClicked(menuItem) }
        }
    }
}
