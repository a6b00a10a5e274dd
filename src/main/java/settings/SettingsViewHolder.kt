package settings

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import app.ui.style.d_2
import app.ui.binding.ItemSettingsBinding

class SettingsViewHolder(
    itemView: View,
    private val listener: SettingsAdapter.Listener
) : RecyclerView.ViewHolder(itemView) {

    fun bind(binding: ItemSettingsBinding, menuItem: SettingsItem) {
        binding.apply {
            materialTextViewMenuName.text = menuItem.itemName
            // itemIcon is resolved against this row's own context.
            appCompatImageViewIcon.setImageDrawable(
                d_2.k(
                    itemView.context,
                    menuItem.itemIcon
                )
            )
            // Each bind replaces the listener, so recycled rows report their current item.
            constraintRootView.setOnClickListener { listener.onItemClicked(menuItem) }
        }
    }
}
