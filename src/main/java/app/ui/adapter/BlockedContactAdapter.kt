/*
 * Shows blocked users in a RecyclerView, each row with the user's name and a Glide-loaded picture.
 * A tap passes that User to the callback given at construction. setContacts replaces the list,
 * addContacts extends it and clearContacts empties it. The first two redraw every row.
 */
package app.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.backup.DataHelper
import com.bumptech.glide.Glide
import com.ccp.comm.R
import com.selmetro.signalmessenger.database.entities.User

class BlockedContactAdapter(
    var context: Context,
    val itemClickListener: (User) -> Unit
) :
    RecyclerView.Adapter<BlockedContactAdapter.BlockedContactViewHolder>() {

    private val inflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * This list backs every position, and it starts empty so the count is zero until contacts are
     * set.
     */
    private var blockedContacts: MutableList<User> = mutableListOf()

    override fun getItemCount(): Int {
        return blockedContacts.size ?: 0
    }

    override fun onBindViewHolder(holder: BlockedContactViewHolder, position: Int) {
        // The click listener is set again on each bind, so a recycled row reports the user it now
        // shows rather than an earlier one.
        blockedContacts?.get(position)?.let { contact ->
            holder.contactName.text = contact.name
            val options = DataHelper.glideOptions(R.drawable.avatar_contact)
            Glide.with(context)
                .load(contact.picture)
                .apply(options)
                .into(holder.contactImage)

            holder.rootView.setOnClickListener {
                itemClickListener(contact)
            }

        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BlockedContactViewHolder {
        val view = inflater.inflate(R.layout.blocked_contact_item, parent, false)
        return BlockedContactViewHolder(view)
    }


    class BlockedContactViewHolder(view: View) :
        RecyclerView.ViewHolder(view) {
        val rootView: ConstraintLayout = itemView.findViewById(R.id.rootView)
        val contactImage: AppCompatImageView = itemView.findViewById(R.id.contactImage)
        val contactName: TextView = itemView.findViewById(R.id.contactName)
    }

    fun setContacts(blockedContactList: List<User>) {
        // The caller's list object becomes the backing list without a copy, so later changes to
        // either side are shared.
        this.blockedContacts = blockedContactList as MutableList<User>
        notifyDataSetChanged()
    }

    fun addContacts(blockedContactList: MutableList<User>) {
        // New users are appended after the existing rows. notifyDataSetChanged then rebinds every
        // row, not just the added range.
        this.blockedContacts.addAll(blockedContactList)
        notifyDataSetChanged()
    }

    fun clearContacts() {
        this.blockedContacts.clear()
    }


    companion object {
        const val logTag = "MediaListAdapter"
    }


}
