/*
 * Shows group members with name, phone, avatar, a creator or admin label and a selection overlay,
 * and reports taps, long presses and select or deselect button presses to an OnUserActionListener.
 * The owner sets the user list and the admin id list. sortUsersByName, addUserToList,
 * markUserSelected and clearUsers change the user list in place. updateGroupOwner and setAdmins do
 * not notify, so new labels appear only when rows are next bound.
 */
package app.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.backup.DataHelper
import com.bumptech.glide.Glide
import com.ccp.comm.R
import com.selmetro.signalmessenger.database.entities.User

class UserListAdapter(
  private val context: Context,
  private var onItemClickListener: OnUserActionListener,
  var groupOwner: String,
  private val selectionEnabled: Boolean = false
) : RecyclerView.Adapter<UserListAdapter.UserViewHolder>() {
  private val inflater = LayoutInflater.from(context)
  /**
   * Stays null until setUsers runs. getItemCount then reports 0, and the click handlers
   * dereference it with !!.
   */
  private var users: MutableList<User>? = null
  private var admins: MutableList<String>? = null
  override fun onBindViewHolder(holder: UserViewHolder, position: Int) {
    // The last row's divider is INVISIBLE rather than GONE, which keeps row height uniform. With 3
    // users, position 2 hides its divider and positions 0 and 1 show theirs.
    if ((users?.size?:0) > 0){
      if (position == (users?.size?:0) - 1){
        holder.divider.visibility = View.INVISIBLE
      }else{
        holder.divider.visibility = View.VISIBLE
      }
    }
    holder.itemView.setOnClickListener { view ->
      handleItemClick(position, view)
    }

    // The handler returns true, which consumes the long press so no ordinary click follows it.
    holder.itemView.setOnLongClickListener { view ->
      handleItemLongClick(position, view)
    }

    // The audio button reports a deselection (false) and the video button reports a selection
    // (true). Both use the position captured at bind time.
    holder.audioCallButton.setOnClickListener { view ->
      handleDeselectClick(position, view)
    }

    holder.videoCallButton.setOnClickListener { view ->
      handleSelectClick(position, view)
    }
    users?.let {
      val user = it[position]
      holder.nameText.text = user.name
      holder.phoneText.text = user.displayPhoneNumber
      val options = DataHelper.glideOptions(R.drawable.ic_round_profile)
      // The owner check runs first, so a creator who is also in admins shows the creator label.
      // Members in neither get GONE, which clears any label left on a recycled row.
      if (groupOwner.isNotEmpty() && user.userId == groupOwner) {
        holder.adminText.text = context.getString(R.string.group_creator)
        holder.adminText.visibility = View.VISIBLE
      } else if (admins?.contains(user.userId) == true) {
        holder.adminText.text = context.getString(R.string.group_admin)
        holder.adminText.visibility = View.VISIBLE
      } else {
        holder.adminText.visibility = View.GONE
      }
      // The buttons are only shown here. When selection is disabled, their visibility is whatever
      // the layout gives them.
      if (selectionEnabled) {
        holder.audioCallButton.visibility = View.VISIBLE
        holder.videoCallButton.visibility = View.VISIBLE
      }
      Glide.with(context)
        .load(user.picture)
        .apply(options)
        .into(holder.avatar)
      holder.selectionForeground.visibility =
        if (user.selected) View.VISIBLE
        else View.GONE

    }

  }
  override fun getItemCount(): Int = users?.size ?: 0
  private fun handleItemClick(position: Int, view: View) {
    onItemClickListener.onUserClicked(users!![position])
  }
  private fun handleItemLongClick(position: Int, view: View): Boolean {
    onItemClickListener.onUserLongClicked(users!![position])
    return true
  }
  private fun handleSelectClick(position: Int, view: View) {
    onItemClickListener.onUserSelectionChanged(users!![position], true)
  }
  private fun handleDeselectClick(position: Int, view: View) {
    onItemClickListener.onUserSelectionChanged(users!![position], false)
  }
  fun updateGroupOwner(owner: String) {
    this.groupOwner = owner
  }
  fun setUsers(users: List<User>) {
    this.users = users as MutableList<User>
    notifyDataSetChanged()
  }
  fun setAdmins(admins: List<String>) {
    this.admins = admins as MutableList<String>
  }
  /**
   * Sorts in place, case-insensitively, without notifying. compareByName uses !!, so every user
   * needs a non-null name.
   */
  fun sortUsersByName() {
    users?.sortWith { u1, u2 -> compareByName(u1, u2) }
  }
  /**
   * Appends the user, re-sorts so the user lands in name order, then redraws the whole list.
   */
  fun addUserToList(userToRemoveSelection: User) {
    users?.add(userToRemoveSelection)
    sortUsersByName()
    notifyDataSetChanged()
  }
  /**
   * Matches by userId, flags the match as selected and removes it from the list. The break right
   * after remove stops the for loop from going on over the list it just changed. Only the first
   * match is affected.
   */
  fun markUserSelected(userToAddSelection: User) {
    for (user in users!!) {
      if (user.userId == userToAddSelection.userId) {
        user.selected = true
        users!!.remove(user)
        notifyDataSetChanged()
        break
      }
    }
  }
  /**
   * Does nothing, including no redraw, when users was never set.
   */
  fun clearUsers() {
    users?.let {
      it.clear()
      notifyDataSetChanged()
    }
  }
  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UserViewHolder {
    return UserViewHolder(inflater.inflate(R.layout.user_list_item, parent, false))
  }
  class UserViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val avatar: AppCompatImageView = itemView.findViewById(R.id.profileImage)
    val nameText: AppCompatTextView = itemView.findViewById(R.id.profileNameTxt)
    val phoneText: AppCompatTextView = itemView.findViewById(R.id.phoneNumberTxt)
    val adminText: TextView = itemView.findViewById(R.id.tvAdmin)
    val selectionForeground: RelativeLayout = itemView.findViewById(R.id.selectionForeground)
    val audioCallButton: View = itemView.findViewById(R.id.audioCallBtn)
    val videoCallButton: View = itemView.findViewById(R.id.videoCallBtn)
    val divider : View = itemView.findViewById(R.id.divider)
  }
  interface OnUserActionListener {
    fun onUserClicked(user: User)
    fun onUserLongClicked(user: User)
    fun onUserSelectionChanged(user: User, selected: Boolean)
  }
  companion object {
    const val TAG: String = "UserListAdapter"
    @JvmStatic
    private fun compareByName(u1: User, u2: User): Int {
      return u1.name!!.compareTo(u2.name!!, ignoreCase = true)
    }
  }
}
