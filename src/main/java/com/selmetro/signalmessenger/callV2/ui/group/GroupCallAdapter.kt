/*
 * Feeds the participant list to a RecyclerView through an AsyncListDiffer and sizes each tile from
 * GridCellCalculator at bind time. submitParticipants stores the new total in the calculator
 * before diffing, so tiles bound for the update are sized for the new count. The diff callback
 * records grid positions whose participant changed. onBindViewHolder consumes those entries and
 * resets the renderer tag before binding. setGridDimensions and refreshAll rebind every row so
 * that sizes are recomputed.
 */
package com.selmetro.signalmessenger.callV2.ui.group

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.ccp.comm.R
import app.call.model.GroupCallParticipant
import app.call.session.CallSession

class GroupCallAdapter(
    private val context: android.content.Context,
    private val ownerId: String,
    private val listener: GroupCallView.GroupCallListener,
) : RecyclerView.Adapter<GroupCallParticipantViewHolder>() {
    companion object {
        const val TAG = "GroupCallAdapter"

        /**
         * A change in count alters every tile's size, so once the diff is applied all rows are
         * rebound, not only the rows the diff touched.
         */
        private fun notifyIfSizeChanged(previousCount: Int, newData: List<GroupCallParticipant>, adapter: GroupCallAdapter) {
            if (previousCount != newData.size) {
                adapter.notifyItemRangeChanged(0, adapter.itemCount)
            }
        }
    }
    /**
     * Handed to each holder in bind(); GroupCallView assigns it.
     */
    var callingSession: CallSession? = null
    private val inflater = LayoutInflater.from(context)
    private val gridCalculator = GridCellCalculator()
    // Positions whose participant moved; their renderer tag is reset on the next bind
    private val changedPositions: MutableSet<Int> = java.util.Collections.synchronizedSet(mutableSetOf<Int>())

    /**
     * Both callbacks record moves because the differ may compare a pair through either one. The
     * set is synchronized because AsyncListDiffer computes diffs on a background thread while
     * binds read the set on the main thread.
     */
    private val diffCallback = object : DiffUtil.ItemCallback<GroupCallParticipant>() {
        override fun areContentsTheSame(oldItem: GroupCallParticipant, newItem: GroupCallParticipant): Boolean {
            if(oldItem.positionInsideGrid != newItem.positionInsideGrid){
                changedPositions.add(oldItem.positionInsideGrid)
                changedPositions.add(newItem.positionInsideGrid)
            }
            return oldItem == newItem
        }

        override fun areItemsTheSame(oldItem: GroupCallParticipant, newItem: GroupCallParticipant): Boolean {
            val isSame = oldItem.isSameParticipant(newItem)
            if(oldItem.positionInsideGrid != newItem.positionInsideGrid){
                changedPositions.add(oldItem.positionInsideGrid)
                changedPositions.add(newItem.positionInsideGrid)
            }
            return isSame
        }
    }

    private val differ = AsyncListDiffer(this, diffCallback)

    override fun getItemCount(): Int = differ.currentList.size

    /**
     * Returns null for an out-of-range position instead of throwing, so the bind for that position
     * is skipped.
     */
    private fun getParticipant(position: Int): GroupCallParticipant? {
        return try {
            differ.currentList[position]
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GroupCallParticipantViewHolder {
        val view = inflater.inflate(R.layout.item_group_call_v2, parent, false)
        return GroupCallParticipantViewHolder(view, ownerId)
    }

    override fun onBindViewHolder(holder: GroupCallParticipantViewHolder, position: Int) {
        getParticipant(position)?.let { participant ->
            val dimension = gridCalculator.calculateDimension(position + 1)

            holder.itemView.layoutParams.width = dimension.width.toInt()
            holder.itemView.layoutParams.height = dimension.height.toInt()
            // Removing under the lock both tests and clears the flag, so each recorded move
            // triggers one reset.
            val positionChanged = synchronized(changedPositions) { changedPositions.remove(position) }
            if(positionChanged){
                // The tag is reset before bind() because a different participant entered or left
                // this grid position.
                holder.videoRenderer.tag = ""
            }
            holder.bind(participant, callingSession, listener)
        }
    }

    fun refreshAll() {
        notifyItemRangeChanged(0, itemCount)
    }

    fun submitParticipants(newData: List<GroupCallParticipant>) {
        // Set before submitList so that binds caused by this diff use the new total.
        gridCalculator.itemCount(newData.size)
        // Captured before submitting, because the completion callback compares it with the new
        // size.
        val previousCount = itemCount
        // A copy: the caller refills one list in place, and the differ ignores a list it already holds.
        val snapshot = newData.toList()
        differ.submitList(snapshot) {
            notifyIfSizeChanged(previousCount, snapshot, this)
        }
    }

    fun setGridDimensions(screenWidth: Int, cellHeight: Int) {
        gridCalculator.setDimensions(screenWidth, cellHeight)
        // Every tile's size depends on these values, so all rows are rebound.
        notifyItemRangeChanged(0, itemCount)
    }
}
