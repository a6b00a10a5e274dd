/*
 * Turns call status events into a flat list of header rows and call rows for the bottom sheet.
 * groupCallEvents makes two passes. Events with no group title found in the conversation database
 * go into one section under an ongoing-call header. All other events are grouped by groupId under
 * a header holding the group's name. Each call row is labelled Continue when the owner is
 * connected and Join otherwise, and rows in a section are ordered by that label.
 */
package app.rallavio

import android.app.Application
import app.call.event.CustomCallStatusEvent
import app.call.event.CustomParticipant
import app.call.event.RallaVioInfo
import app.calls2.ConversationManager
import com.ccp.comm.R
import com.selmetro.signalmessenger.application.MyApp
import com.selmetro.signalmessenger.ui.viewmodels.BaseAndroidViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RallaVioViewModel(application: Application) : BaseAndroidViewModel(application) {
    var callEvents: List<CustomCallStatusEvent>? = emptyList()
    var ownerId: String? = ""

    /**
     * Looks up the thread for the group on the IO dispatcher; the result is null when there is no
     * thread or it has no name.
     */
    private suspend fun fetchRoomTitle(groupId: String): String? =
        withContext(Dispatchers.IO) { repository.getThreadByGroupId(groupId)?.name }

    suspend fun groupCallEvents(
        callEvents: List<CustomCallStatusEvent>,
        ownerId: String
    ): List<RallaVioInfo> {
        // Starts as a copy of the input; the first pass removes each event it places, so the
        // second pass sees only the others.
        val remainingCallEvents = callEvents.toMutableList()
        val groupedContinueCallEvents: MutableList<RallaVioInfo> = mutableListOf()
        val descendingGroupedContinueCallEvents: MutableList<RallaVioInfo> = mutableListOf()
        val finalResult: MutableList<RallaVioInfo> = mutableListOf()

        // Calls without a group title go under the "ongoing call" header
        for (callEvent in callEvents) {
            val groupTitle = callEvent.groupId?.let { fetchRoomTitle(it) }
            if (groupTitle.isNullOrEmpty()) {
                val participants = mutableListOf<CustomParticipant>()
                var headerText = ""
                // An event without participants is skipped here and stays in remainingCallEvents.
                // Because its title is also empty, the second pass skips it again, so it never
                // appears.
                val participant = callEvent.participants?.firstOrNull() ?: continue
                // The owner being connected in any participant entry decides the label here.
                if (callEvent.participants?.any { it.userId == ownerId && it.status == "CONNECTED" } == true) {
                    headerText = RallaVioBottomSheet.CONTINUE_LABEL
                } else {
                    headerText = RallaVioBottomSheet.JOIN_LABEL
                }

                callEvent.participants?.let {
                    participants.addAll(it)
                    remainingCallEvents.remove(callEvent)
                }

                if (participants.isNotEmpty()) {
                    // Call rows pass 2 as the third argument, while the headers built below pass
                    // 1.
                    groupedContinueCallEvents.add(
                        RallaVioInfo(
                            callEvent.participants,
                            headerText,
                            2,
                            callEvent.roomType,
                            callEvent.callType,
                            false,
                            messageId = callEvent.messageId,
                            threadId = callEvent.threadId,
                            roomId = callEvent.roomId,
                            janusPluginInfo = callEvent.janusPluginInfo
                        )
                    )
                }

            }
        }

        // The ongoing-call header is added only when at least one untitled call was placed.
        if (groupedContinueCallEvents.isNotEmpty()) {
            finalResult.add(
                RallaVioInfo(
                    null,
                    getApplication<Application>().resources?.getString(R.string.call_details_your_on_going_call),
                    1,
                    "",
                    "",
                    false,
                    "",
                    0L,
                    "",
                    janusPluginInfo = emptyList()
                )
            )
            // Sorting by label length and then reversing puts Continue (8 characters) before Join
            // (4). Because the sort is stable and the list is reversed, equal labels come out in
            // reverse input order. For example, A Join, B Continue, C Join becomes B, C, A.
            descendingGroupedContinueCallEvents.addAll(groupedContinueCallEvents.sortedWith(
                OwnerIdLengthComparator()
            ).reversed())

            finalResult.addAll(descendingGroupedContinueCallEvents)
        }

        // Remaining calls are grouped under their group title, one section per group
        for (callEvent in remainingCallEvents) {
            val participants = mutableListOf<CustomParticipant>()
            val groupTitle = callEvent.groupId?.let { fetchRoomTitle(it) }

            if (groupTitle.isNullOrEmpty()) {
                continue
            }

            var headerText = ""

            // Once a group's section is built, it already holds the rows of every event in that
            // group. When the loop reaches another event of that group, its roomId is found here
            // and the event is skipped. This gives each group one section.
            val tempList = finalResult.filter { it.roomId == callEvent.roomId }
            if (tempList.isNotEmpty()) {
                continue
            }

            val groupedList = mutableListOf<RallaVioInfo>()
            val descendingGroupedList = mutableListOf<RallaVioInfo>()
            // Collects every remaining event with the same groupId, the current one included. An
            // event with no participants keeps the label of the previous event in the group, or an
            // empty label if it is first.
            remainingCallEvents.forEach {
                if (it.groupId == callEvent.groupId) {
                    it.participants?.forEach { participant ->

                        if (it.participants?.any { p -> p.userId == ownerId && p.status == "CONNECTED" } == true) {
                            headerText = RallaVioBottomSheet.CONTINUE_LABEL
                        } else {
                            headerText = RallaVioBottomSheet.JOIN_LABEL
                        }
                        it.participants?.let { participants.addAll(it) }
                    }

                    groupedList.add(
                        RallaVioInfo(
                            it.participants,
                            headerText,
                            2,
                            it.roomType,
                            it.callType,
                            false,
                            it.messageId,
                            it.threadId,
                            it.roomId,
                            groupTitle,
                            it.janusPluginInfo
                        )
                    )
                }
            }


            if (groupedList.isNotEmpty()) {
                // The sixth argument records whether the ongoing-call section was added above this
                // header.
                finalResult.add(
                    RallaVioInfo(
                        null,
                        groupTitle,
                        1,
                        "",
                        "",
                        groupedContinueCallEvents.isNotEmpty(),
                        "",
                        0L,
                        "",
                        janusPluginInfo = emptyList()
                    )
                )
            }

            // Orders rows within the group the same way as the ongoing-call section, Continue
            // before Join.
            descendingGroupedList.addAll(groupedList.sortedWith(
                OwnerIdLengthComparatorAlt()
            ).reversed())

            finalResult.addAll(descendingGroupedList)
        }


        return finalResult
    }


    /**
     * Compares headerText lengths; compareValues ranks a null length below any number.
     */
    private class OwnerIdLengthComparator : Comparator<RallaVioInfo> {
        override fun compare(o1: RallaVioInfo?, o2: RallaVioInfo?): Int {
            return compareValues(o1?.headerText?.length, o2?.headerText?.length)
        }
    }

    /**
     * Performs the same headerText length comparison, used for the grouped sections.
     */
    private class OwnerIdLengthComparatorAlt : Comparator<RallaVioInfo> {
        override fun compare(o1: RallaVioInfo?, o2: RallaVioInfo?): Int {
            return compareValues(o1?.headerText?.length, o2?.headerText?.length)
        }
    }

    /**
     * Created on the first title lookup; this requires the Application to be MyApp, or the cast
     * throws.
     */
    private val repository: ConversationManager by lazy {
        ConversationManager((application as MyApp).database)
    }
}
