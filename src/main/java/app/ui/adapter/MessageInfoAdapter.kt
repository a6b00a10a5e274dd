/*
 * Renders a mixed list of section rows and user rows for a message-info sheet, choosing the row
 * kind from each MessageInfoUser: an entry with a user becomes a user row, and any other entry
 * becomes a section row. getItemViewType, onCreateViewHolder and onBindViewHolder agree through
 * TYPE_USER and TYPE_SECTION, so a user entry is always bound by a UserInfoViewHolder. Data
 * arrives through setItems and is emptied through clearItems. Neither calls a notify method, so
 * the caller must refresh the view.
 */
package app.ui.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import app.backup.DataHelper
import app.homescreen.MessageInfoUser
import com.bumptech.glide.Glide
import com.ccp.comm.R
import com.selmetro.signalmessenger.database.entities.User

class MessageInfoAdapter : RecyclerView.Adapter<MessageInfoAdapter.BaseInfoViewHolder>() {

  private var items: MutableList<MessageInfoUser>? = ArrayList()

  override fun getItemCount(): Int {
    return items?.size ?: 0
  }

  /**
   * Example: an entry whose user is null maps to TYPE_SECTION (2), and one with a user maps to
   * TYPE_USER (1).
   */
  override fun getItemViewType(position: Int): Int {
    return if (null != items?.get(position)?.user) TYPE_USER else TYPE_SECTION
  }

  override fun onBindViewHolder(
    holder: BaseInfoViewHolder,
    @SuppressLint("RecyclerView") position: Int
  ) {
    when (holder) {
      is UserInfoViewHolder -> {
        // The flag is true only for the final position. With 4 items, position 3 shows its divider
        // and positions 0 to 2 hide theirs. The !! depends on getItemViewType having picked this
        // holder only for entries that carry a user.
        holder.bind(items?.get(position)?.user!!,(items?.size ?:0)-1 == position)
      }

      is SectionViewHolder -> {
        items?.get(position)?.let { item ->
          holder.bind(item)
        }
      }
    }
  }

  fun clearItems() {
    items?.clear()
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseInfoViewHolder {
    return if (viewType == TYPE_USER) {
      UserInfoViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.bottom_sheet_msg_info_item, parent, false))
    } else {
      SectionViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.message_info_section_layout, parent, false))
    }
  }

  fun setItems(user: List<MessageInfoUser>) {
    this.items = user as MutableList<MessageInfoUser>
  }

  open class BaseInfoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

  class SectionViewHolder(private val view: View) : BaseInfoViewHolder(view) {
    private val primaryText: TextView = view.findViewById(R.id.sectionText)
    private val secondaryText: TextView = view.findViewById(R.id.sectionText2)
    private val divider: View = view.findViewById(R.id.divider)

    /**
     * An entry with no section title shows remainingStatus in the secondary text, with the divider
     * visible. An entry with a title shows only that title and hides the divider. Both branches
     * set all three views, so recycled rows carry no stale state.
     */
    fun bind(info: MessageInfoUser) {
      if(info.section.isNullOrEmpty()){
        secondaryText.visibility = View.VISIBLE
        primaryText.visibility = View.GONE
        divider.visibility = View.VISIBLE
        secondaryText.text = info.remainingStatus
      }else{
        secondaryText.visibility = View.GONE
        primaryText.visibility = View.VISIBLE
        divider.visibility = View.GONE
        primaryText.text = info.section
      }
    }
  }

  interface InfoItemMarker

  class UserInfoViewHolder(private val view: View) : BaseInfoViewHolder(view) {
    val avatar: AppCompatImageView = itemView.findViewById(R.id.profileImage)
    val nameText: TextView = itemView.findViewById(R.id.profileNameTxt)
    val divider: View = itemView.findViewById(R.id.divider)

    /**
     * The avatar loads through Glide with options built from ic_round_profile. The divider uses
     * GONE rather than INVISIBLE, so rows without it take no space for it.
     */
    fun bind(user: User,showDivider : Boolean) {
      nameText.text = user.name

      val options = DataHelper.glideOptions(R.drawable.ic_round_profile)

      Glide.with(view.context)
        .load(user.picture)
        .apply(options)
        .into(avatar)

      if (showDivider){
        divider.visibility = View.VISIBLE
      }else{
        divider.visibility = View.GONE
      }
    }
  }

  companion object {
    const val TYPE_USER = 1
    const val TYPE_SECTION = 2
  }
}
