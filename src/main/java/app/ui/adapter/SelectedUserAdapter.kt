/*
 * Shows the selected users as a row of Material chips, each with the user's name, a round picture
 * and a close icon. setUsers swaps in a new list and reports its size through
 * onSelectedCountChanged. A tap on the close icon only reports the user through onUserRemoved, so
 * the listener decides what the list becomes. Each picture loads through Glide over a placeholder,
 * and UserPictureLoadListener puts the loaded image, or the placeholder on failure, into that
 * holder's chip.
 */
package app.ui.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.backup.DataHelper
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.request.FutureTarget
import com.ccp.comm.R
import com.google.android.material.chip.Chip
import com.selmetro.signalmessenger.database.entities.User

class SelectedUserAdapter(var context: Context,  var onItemClickListener: OnUserActionListener) : RecyclerView.Adapter<SelectedUserAdapter.UserChipViewHolder>() {
    private val inflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * init sets this to an empty list, and setUsers only assigns non-null lists, so the null
     * branches below are never taken after construction.
     */
    private var users: MutableList<User>? = null

    companion object{
        const val TAG="SelectedUserForGroupLis"
    }


    interface OnUserActionListener {
        fun onSelectedCountChanged(count: Int)
        fun onUserRemoved(user: User)
    }

    init {
        users = ArrayList()
    }

    override fun getItemCount(): Int {
        return users?.size ?: 0
    }

    /**
     * Empties the current list in place. If it is the list given to setUsers, the caller's list is
     * emptied too. No new count is reported here.
     */
    fun clearUsers(): Unit {
        users?.let {
            it.clear()
            notifyDataSetChanged()
        }
    }

    @SuppressLint("CheckResult")
    override fun onBindViewHolder(holder: UserChipViewHolder, position: Int) {
        // The user is looked up when the icon is tapped, using the position captured at bind time.
        holder.chip.setOnCloseIconClickListener { v: View? ->
            onItemClickListener.onUserRemoved(users!![position])
        }
        users?.let {
            val user=it[position]
            holder.chip.text=user.name
            // The placeholder goes in before any load starts, so a reused chip does not keep
            // showing the previous user's picture.
            holder.chip.chipIcon = ContextCompat.getDrawable(
                context,
                R.drawable.customer_placeholder
            )
            // Cancels the request this holder started for an earlier user, so that result cannot
            // land on this chip late.
            holder.pictureTarget?.let { target -> Glide.with(context).clear(target) }
            holder.pictureTarget = null
            if (!TextUtils.isEmpty(user.picture)) {
                val options = DataHelper.glideOptions(R.drawable.customer_placeholder)
                holder.pictureTarget = Glide.with(context)
                    .load(user.picture)
                    .apply(options)
                    .circleCrop()
                    .listener(UserPictureLoadListener(holder, this))
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                    .submit()
                // The holder is kept out of recycling while the listener may still write the
                // picture into its chip.
                holder.setIsRecyclable(false)

            } else {
                holder.chip.chipIcon = ContextCompat.getDrawable(
                    context,
                    R.drawable.customer_placeholder
                )
                // No picture request is pending for this holder, so it may be recycled again.
                holder.setIsRecyclable(true)
            }
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UserChipViewHolder {
        return  UserChipViewHolder(inflater.inflate(R.layout.selected_user_item_for_group_layout, parent, false))
    }

    fun setUsers(users: List<User>) {
        // Keeps the caller's list object itself, so a later clearUsers empties that same list.
        this.users = users as MutableList<User>
        notifyDataSetChanged()
        // The new count is reported only after the rows have been told to redraw.
        onItemClickListener.onSelectedCountChanged(users.size)
    }

    class UserChipViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val chip: Chip
        var pictureTarget: FutureTarget<*>? = null

        init {
            chip = itemView.findViewById(R.id.userChipView)
        }
    }


}
