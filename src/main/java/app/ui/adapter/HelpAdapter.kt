/*
 * Shows a list of help entries, each with a title, an optional subtitle and an icon loaded through
 * Glide, and passes a tapped entry back to the owner through OnHelpItemClickListener. The owner
 * supplies the list through updateItems or items. getItemCount and every bind read that same list,
 * so it has to be set before the view refreshes.
 */
package app.ui.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.homescreen.HelpItem
import app.ui.binding.ItemHelpBinding
import com.bumptech.glide.Glide

class HelpAdapter(val listener: OnHelpItemClickListener) :
  RecyclerView.Adapter<HelpAdapter.HelpViewHolder>() {
  lateinit var binding: ItemHelpBinding
  var items: List<HelpItem> = emptyList()
  override fun getItemCount(): Int = items.size
  override fun onBindViewHolder(holder: HelpViewHolder, @SuppressLint("RecyclerView") position: Int) {
    val item = items[position]
    holder.binding.titleText.text = item.itemName
    // Null and empty subtitles both collapse the row. Each branch sets visibility explicitly, so a
    // recycled row never keeps the previous entry's subtitle state.
    if(item.itemSubText.isNullOrEmpty()){
      holder.binding.subText.visibility = View.GONE
    }else{
      holder.binding.subText.visibility = View.VISIBLE
      holder.binding.subText.text = item.itemSubText
    }
    Glide.with(holder.itemView.context)
      .load(item.iconRes)
      .into(holder.binding.icon)

    holder.binding.constraintRoot.setOnClickListener { view ->
      handleItemClick(position, view)
    }
  }
  /**
   * Looks up the entry by the position captured when the row was bound, then forwards it to the
   * listener.
   */
  private fun handleItemClick(position: Int, view: View) {
    listener.onHelpItemClick(items[position])
  }
  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HelpViewHolder {
    binding = ItemHelpBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    return HelpViewHolder(binding)
  }
  fun updateItems(list: List<HelpItem>) {
    this.items = list
  }
  inner class HelpViewHolder(val binding: ItemHelpBinding) : RecyclerView.ViewHolder(binding.root)
  interface OnHelpItemClickListener {
    fun onHelpItemClick(item: HelpItem)
  }
  companion object {
    const val TAG: String = "HelpAdapter"
  }
}
