/*
 * Connects the group call screen binding to a GroupCallAdapter and turns button clicks into
 * GroupCallListener calls. initUI must run before participants are shown, because it installs the
 * non-scrolling layout manager, turns off change animations and attaches the lazily created
 * adapter. Hosts then push data through showParticipants, setScreenDimension and
 * updateCallingSession, and toggle the overlays and badge through the show/hide pairs. The current
 * CallSession is kept here for isInCall and is also handed to the adapter and to every attached
 * holder.
 */
package com.selmetro.signalmessenger.callV2.ui.group

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.view.View
import android.view.animation.AnimationUtils
import androidx.recyclerview.widget.SimpleItemAnimator
import app.ui.binding.GroupCallBinding
import com.ccp.comm.R
import app.call.model.GroupCallParticipant
import app.call.session.CallSession

class GroupCallView(
    private val context: Context,
    private val rootView: GroupCallBinding,
    private val ownerId: String,
    private val listener: GroupCallListener,
) {
    companion object {
        const val TAG = "GroupCallView"
    }

    interface GroupCallListener {
        fun onParticipantClick(participant: GroupCallParticipant)

        fun onCloseClick()

        fun onBackClick()
    }

    /**
     * Created on first use. The context must be an Activity, or the cast throws.
     */
    private val groupCallAdapter: GroupCallAdapter by lazy {
        GroupCallAdapter((context as Activity), ownerId, listener)
    }

    private var callingSession: CallSession? = null

    /**
     * Holders already bound receive the session at once through applySession. Holders bound later
     * get it from the adapter's field.
     */
    fun updateCallingSession(callSession: CallSession){
        callingSession  = callSession
        groupCallAdapter.callingSession = callSession
        applySession(callSession)
    }

    fun getAdapter(): GroupCallAdapter = groupCallAdapter


    @SuppressLint("ClickableViewAccessibility", "NotifyDataSetChanged")
    fun initUI() {
        // With change animations off, a rebind replaces a tile in place and does not cross-fade.
        val animator = rootView.recyclerViewGroupCall.itemAnimator
        if(animator is SimpleItemAnimator)
            animator.setSupportsChangeAnimations(false)

        // Vertical scrolling is blocked, so tiles beyond the visible height cannot be reached.
        rootView.recyclerViewGroupCall.layoutManager =  object : GroupCallFlexboxLayoutManager(context) {
            override fun canScrollVertically() = false
        }

        rootView.recyclerViewGroupCall.adapter = getAdapter()

        // The badge button reports onCloseClick, and the stop-sharing button reports onBackClick.
        rootView.moreParticipantButton.setOnClickListener {
            handleCloseClick(it)
        }

        rootView.includeCallScreenShareOverlay.stopScreenSharingButton.setOnClickListener {
            handleBackClick(it)
        }
    }

    private fun handleCloseClick(view: View) {
        listener.onCloseClick()
    }

    private fun handleBackClick(view: View) {
        listener.onBackClick()
    }

    fun refreshAdapter() {
        getAdapter().refreshAll()
    }

    /**
     * Only positions that currently have an attached holder are rebound. Other rows get fresh data
     * when they are next bound.
     */
    fun updateVisibleItems(){
        getAdapter().itemCount.let { count->
            for (i in 0..<count) {
                val holder = rootView.recyclerViewGroupCall.findViewHolderForAdapterPosition(i)
                holder.toString()
                (holder as? GroupCallParticipantViewHolder)?.let {
                    getAdapter().notifyItemChanged(i)
                }
            }
        }
    }

    fun setScreenDimension(screenWidth: Int, cellHeight: Int) {
        getAdapter().setGridDimensions(screenWidth, cellHeight)
    }

    fun showEmptyState() {
    }

    /**
     * Hides the whole grid; showParticipants makes it visible again.
     */
    fun hideEmptyState() {
        rootView.groupCallLayout.visibility = View.GONE
    }

    fun showStatusBar() {
        rootView.includeCallScreenShareOverlay.screenShareReconnecting.visibility = View.VISIBLE
    }

    fun hideStatusBar() {
        rootView.includeCallScreenShareOverlay.screenShareReconnecting.visibility = View.GONE
    }

    /**
     * The count is always updated. The fade-in runs only when the badge was hidden, so repeated
     * calls don't restart the animation.
     */
    fun showCount(count: Int) {
        rootView.moreParticipantButton.setCount(count)
        if(rootView.moreParticipantButton.visibility != View.VISIBLE) {
            rootView.moreParticipantButton.animation = AnimationUtils.loadAnimation(context, R.anim.fade_in)
            rootView.moreParticipantButton.visibility = View.VISIBLE
        }
    }

    /**
     * Fades out only a visible badge, so calling this while the badge is hidden does nothing.
     */
    fun hideCountBadge() {
        if(rootView.moreParticipantButton.visibility == View.VISIBLE) {
            rootView.moreParticipantButton.animation = AnimationUtils.loadAnimation(context, R.anim.fade_out)
            rootView.moreParticipantButton.visibility = View.GONE
        }
    }

    fun showParticipants(newData: List<GroupCallParticipant>) {
        rootView.groupCallLayout.visibility = View.VISIBLE
        getAdapter().submitParticipants(newData)
    }

    fun showBanner() {
        rootView.includeCallScreenShareOverlay.screenShareOverlay.visibility = View.VISIBLE

    }

    fun hideBanner() {
        rootView.includeCallScreenShareOverlay.screenShareOverlay.visibility = View.GONE
    }

    /**
     * findViewHolderForAdapterPosition returns null for positions without an attached holder, and
     * the safe cast skips them.
     */
    private fun applySession(callSession: CallSession){
        getAdapter().itemCount.let { count->
            for (i in 0..<count) {
                (rootView.recyclerViewGroupCall.findViewHolderForAdapterPosition(i) as? GroupCallParticipantViewHolder)?.setCallingSession(callSession)
            }
        }
    }

    /**
     * False when there is no session, since null equals neither 1 nor 2.
     */
    fun isInCall() = callingSession?.gridPage == 2 || callingSession?.gridPage == 1

    fun refreshFirstItem() {
        getAdapter().notifyItemChanged(0)
    }
}
