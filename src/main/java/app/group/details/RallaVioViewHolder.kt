/*
 * Shows a summary of other running calls. setCallData stores the call events and the call and self
 * ids, then updateUi keeps the running events from other rooms that have participants. The kept
 * events become visibleCalls, which drive the count label, up to three avatars with a counter, and
 * the bottom sheet. bind only wires the tap, which passes visibleCalls and the ids to the
 * listener. With no events, the summary is hidden and an expanded sheet is dismissed.
 */
package app.group.details

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout

import com.ccp.comm.R
import com.google.android.material.bottomsheet.BottomSheetBehavior

import app.ui.adapter.GroupUserListAdapter
import app.homescreen.GroupUserContainer
import app.call.event.CustomCallStatusEvent
import app.call.event.CustomParticipant
import app.call.status.ChatHelper
import app.rallavio.RallaVioBottomSheet

/**
 * Suppresses the lint check on setting concatenated text, which the count label and avatar counter
 * do.
 */
@SuppressLint("SetTextI18n")
class RallaVioViewHolder(
    itemView: View,
    val listener: GroupUserListAdapter.Listener
) : GroupItemHolder(itemView, listener) {

    val context: Context = itemView.context

    val callDetailsLayout: ConstraintLayout = itemView.findViewById(R.id.rallaVioViewDetails)
    val callingAvatar: ImageView = itemView.findViewById(R.id.ivDetailsCallingAvatar)
    val avatarFirst: ImageView = itemView.findViewById(R.id.ivDetailsAvatarFirst)
    val avatarSecond: ImageView = itemView.findViewById(R.id.ivDetailsAvatarSecond)
    val avatarThird: ImageView = itemView.findViewById(R.id.ivDetailsAvatarThird)
    val counterLayout: LinearLayout = itemView.findViewById(R.id.llDetailsCounter)
    val totalCallCountView: TextView = itemView.findViewById(R.id.totalDetailsCallCountView)
    /**
     * Raw events from the last setCallData; updateUi reads them but does not change them.
     */
    private var callStatusEvents: List<CustomCallStatusEvent> = emptyList()
    var callId:String?="";
    private var selfId:String?="";
    val callContinuityCard: CardView = itemView.findViewById(R.id.cvCallContinuity)
    /**
     * Replaced on each updateUi that has events; both the tap handler and the bottom sheet receive
     * it.
     */
    var visibleCalls: MutableList<CustomCallStatusEvent> = mutableListOf()
    var bottomSheet: RallaVioBottomSheet? = RallaVioBottomSheet()
    private val avatarCounterView: TextView =
        itemView.findViewById(R.id.tvDetailsAvatarCounter)

    override fun bind(groupUserContainer: GroupUserContainer) {
        callDetailsLayout.setOnClickListener {
            onDetailsClick(it)
        }
    }

    private fun onDetailsClick(v: View){
        // A null id is passed as an empty string.
        listener.onRallaVioDetailsClick(visibleCalls, selfId?:"", callId?:"")
    }

    fun setCallData(callStatusEventWithoutFiltering: List<CustomCallStatusEvent>, callId: String?, selfId: String?) {
        callStatusEvents = callStatusEventWithoutFiltering
        this.callId = callId
        this.selfId = selfId

        updateUi()
    }
    fun updateUi() {
        if (callStatusEvents.isNotEmpty()) {
            var callAllParticipants = mutableListOf<CustomParticipant>()
            val mutableListOf = mutableListOf<CustomCallStatusEvent>()
            val callEventsExcludingSelfId =
                callStatusEvents.filter { eventItem -> eventItem.roomId != callId }

            for (item in callEventsExcludingSelfId) {
                // Keeps an event only if running is 1 and it has at least one participant; of
                // events with running 1, 0 and 1 where the last has no participants, only the
                // first is kept.
                if (item?.running == 1 && item?.participants?.isNotEmpty() == true) {
                    mutableListOf.add(item)
                    callAllParticipants.addAll(item.participants)
                }
            }
            visibleCalls = mutableListOf
            // Passes the limit 3 to ChatHelper; the branches below read its result by position.
            val list = ChatHelper.filterConnectedParticipants(callAllParticipants, 3)

            if(mutableListOf.isNotEmpty()){
                callDetailsLayout.visibility=View.VISIBLE
                // One call gives the singular label, so 1 call reads "1 Call  " and 2 calls read
                // "2 Calls  ".
                val callName=if(mutableListOf.size>1){
                    (" Calls  ")
                }else{
                    (" Call  ")
                }
                totalCallCountView.text = (mutableListOf.size.toString()) + callName

                // Three or more participants show two avatars plus either the third avatar
                // (exactly 3) or the counter layout (more than 3).
                if(callAllParticipants.size>=3){
                    callingAvatar.visibility=View.VISIBLE
                    avatarFirst.visibility=View.VISIBLE
                    avatarSecond.visibility=View.VISIBLE
                    ChatHelper.loadParticipantAvatar(context, list[0], avatarFirst)
                    ChatHelper.loadParticipantAvatar(context, list[1], avatarSecond)
                    if(callAllParticipants.size==3){
                        avatarThird.visibility=View.VISIBLE
                        counterLayout.visibility=View.GONE
                        ChatHelper.loadParticipantAvatar(context, list[2], avatarThird)
                    }else{
                        avatarThird.visibility=View.GONE
                        counterLayout.visibility=View.VISIBLE
                    }
                    // Counts participants past the first two, capped: 5 gives "+3", and 102 gives
                    // 100, shown as "99+". With exactly 3 it is set to "+1" but its layout is
                    // hidden.
                    if(callAllParticipants.size-2>99){
                        avatarCounterView.text="99+"
                    }else{
                        avatarCounterView.text="+"+(callAllParticipants.size-2)
                    }
                }else{
                    // Zero is not reached here, because each kept event added at least one
                    // participant.
                    when(callAllParticipants.size){
                        1->{
                            callingAvatar.visibility=View.VISIBLE
                            avatarFirst.visibility=View.VISIBLE
                            avatarSecond.visibility=View.GONE
                            avatarThird.visibility=View.GONE
                            counterLayout.visibility=View.GONE
                            ChatHelper.loadParticipantAvatar(context, list[0], avatarFirst)
                        }
                        2->{
                            callingAvatar.visibility=View.VISIBLE
                            avatarFirst.visibility=View.VISIBLE
                            avatarSecond.visibility=View.VISIBLE
                            avatarThird.visibility=View.GONE
                            counterLayout.visibility=View.GONE
                            ChatHelper.loadParticipantAvatar(context, list[0], avatarFirst)
                            ChatHelper.loadParticipantAvatar(context, list[1], avatarSecond)
                        }
                    }
                }
            }else{
                callDetailsLayout.visibility=View.GONE
            }
            // Participants exist only when some event was kept, so the sheet is refreshed whenever
            // the summary is shown.
            if(callAllParticipants.size>0){
                bottomSheet?.updateCallEvents(visibleCalls, selfId ?: "", callId)
            }
        }else{
            callDetailsLayout.visibility=View.GONE
            // Dismisses only when the sheet reports the expanded state.
            if(bottomSheet?.getSheetState()==BottomSheetBehavior.STATE_EXPANDED) {
                bottomSheet?.dismiss()
            }
        }
    }
}
