/*
 * Feeds the call list. Each RallaVioInfo's itemType picks a header row or a call row, and a tap on
 * a call row reaches the CallActionListener passed in here through CallViewHolder. updateCallInfos
 * replaces the whole list and redraws every row.
 */
package app.call.running

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import app.call.event.RallaVioInfo

import app.call.join.JoinCallInfo

import app.ui.binding.RallaVioHeaderBinding
import app.ui.binding.RallaVioListItemBinding

class RallaVioAdapter(
    val context: Context,
    private val listener: CallActionListener,
) :
    RecyclerView.Adapter<RallaVioViewHolder>() {

    /**
     * Indexed by adapter position; updateCallInfos replaces it instead of changing it in place.
     */
    var callInfos: MutableList<RallaVioInfo> = mutableListOf()

    companion object {
        private const val TAG = "RallaVioListAdapter"
    }

    override fun getItemViewType(position: Int): Int {
        val item = callInfos[position]
        return item.itemType
    }

    override fun getItemCount(): Int {
        return callInfos.size
    }

    override fun onBindViewHolder(viewHolder: RallaVioViewHolder, position: Int) {
        val callInfo = callInfos[position]

        viewHolder.bind(callInfo)
        // Handle differently based on view holder type
        when (viewHolder) {
            is TextCallViewHolder -> {
                viewHolder.bind(callInfo)
            }
            is CallViewHolder -> {
                viewHolder.bind(callInfo)
            }
        }
    }

    /**
     * Any viewType other than 1, including 0 or unknown values, gets a call row; the call row
     * receives the parent's context, not the adapter's.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RallaVioViewHolder {
        // Item type 1 is the header
        return if (viewType == 1) {
            val binding = RallaVioHeaderBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false,
            )
            TextCallViewHolder(binding)
        } else {
            val binding = RallaVioListItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false,
            )
            CallViewHolder(binding, parent.context, listener)
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun updateCallInfos(rallaVioInfo: List<RallaVioInfo>) {
        // Copies the given list, so later changes the caller makes do not reach the adapter until
        // the next update.
        this.callInfos = rallaVioInfo.toMutableList()
        notifyDataSetChanged()
    }

    /**
     * Receives the JoinCallInfo that CallViewHolder builds when its action area is tapped.
     */
    interface CallActionListener {
        fun onCallSelected(meetingInfo: JoinCallInfo)
    }
}
