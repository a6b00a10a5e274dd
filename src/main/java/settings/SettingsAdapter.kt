/*
 * Shows SettingsItem rows in a RecyclerView. onCreateViewHolder inflates ItemSettingsBinding and
 * wraps its root in a SettingsViewHolder that shares this adapter's listener. onBindViewHolder
 * then fills that holder with the item at its position.
 */
package settings

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import app.ui.binding.ItemSettingsBinding

class SettingsAdapter(
    val listener: Listener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    lateinit var binding: ItemSettingsBinding
    var items: List<SettingsItem> = emptyList()

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * The cast holds because onCreateViewHolder only returns SettingsViewHolder. The binding is
     * rebuilt from itemView rather than read from the binding field, which may belong to another
     * row.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as SettingsViewHolder).bind(ItemSettingsBinding.bind(holder.itemView), items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Overwritten on every inflate, so the field only refers to the latest row created.
        binding = ItemSettingsBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return SettingsViewHolder(
            binding.root,
            listener
        )
    }

    fun submitList(list: List<SettingsItem>) {
        items = list
    }

    interface Listener {
        fun onItemClicked(item: SettingsItem)
    }

    companion object {
        const val TAG = "SettingsAdapter"
    }
}
