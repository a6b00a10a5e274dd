/*
 * Drives a GroupCallView from call state by keeping the latest CallSession and turning layout
 * requests into view calls. updateCall is the main entry. It stores the session first, and while
 * screen sharing is on it hides the empty state and count badge. Otherwise it shows the
 * participants and refreshes the badge. Pagination and the badge read the stored session's
 * displayParticipants, so they report zero until a session is set.
 */
package app.call.model

import android.content.Context
import app.call.session.CallSession
import com.selmetro.signalmessenger.callV2.ui.group.GroupCallView

class GroupCallViewController(private val context: Context, private val groupCallView: GroupCallView) {

    private var callingSession: CallSession? = null

    fun showGroupLayout() {
        groupCallView.hideBanner()
    }

    fun showGridLayout() {
        groupCallView.initUI()
    }

    fun showPlaceholder() {
        groupCallView.showEmptyState()
    }

    fun hideControls() {
        groupCallView.hideStatusBar()
    }

    fun hideLoadingView() {
        groupCallView.hideEmptyState()
    }

    fun resetView() {
        groupCallView.refreshAdapter()
    }

    fun updateCall(participants: List<GroupCallParticipant>, callingSession: CallSession) {
        // The session must be stored before refreshGrid below, which counts participants from it.
        this.callingSession = callingSession
        groupCallView.updateCallingSession(callingSession)
        if (callingSession.screenSharing) {
            hideLoadingView()
            groupCallView.hideCountBadge()
        } else {
            showGroupLayout()
            groupCallView.showParticipants(participants)
            refreshGrid()

        }

        if (callingSession.flipping) {
            groupCallView.refreshFirstItem()
        } else {
            groupCallView.refreshFirstItem()
        }

    }

    /**
     * A null argument is ignored and the previous session stays in place.
     */
    fun setCallingSession(callingSession: CallSession?) {
        callingSession?.let {
            this.callingSession = it
            groupCallView.updateCallingSession(it)
        }
    }

    fun updateViewport(width: Int, height: Int) {
        groupCallView.setScreenDimension(width, height)

    }

    fun refreshGrid() {
        if (shouldPaginate()) {
            //pagination
            val totalCount = getParticipantCount()
            groupCallView.showCount(totalCount)
        } else {
            groupCallView.hideCountBadge()
        }
    }

    fun getParticipantCount(): Int {
        return callingSession?.displayParticipants?.size ?: 0
    }

    /**
     * With no session the count is 0, giving false. Seven participants give true and six give
     * false, unless gridPage is 2.
     */
    fun shouldPaginate(): Boolean {
        val participantCount = getParticipantCount()
        if (isDirectCall()) return false
        // only paginate if more than 6 participant
        return participantCount > 6
    }

    fun isDirectCall(): Boolean {
        return callingSession?.gridPage == 2
    }

    fun clearParticipants() {
        groupCallView.refreshFirstItem()
    }

    companion object {
        const val TAG = "GroupCallViewController"
    }
}
