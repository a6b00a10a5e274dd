/*
 * Checks how RallaVioViewModel.groupCallEvents turns call status events into sheet rows for one
 * user id. The test stores a thread tagged with group id g1, builds events with the two helpers,
 * and compares each row's item type, header text and room id in order.
 */
package app.rallavio

import androidx.test.core.app.ApplicationProvider
import app.call.event.CustomCallStatusEvent
import app.call.event.CustomParticipant
import app.calls2.ConversationManager
import com.selmetro.signalmessenger.application.MyApp
import com.selmetro.signalmessenger.database.entities.ConversationThread
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The running-call sheet lists the user's own calls first, then one section per group. */
@RunWith(RobolectricTestRunner::class)
class RallaVioViewModelTest {
    /**
     * The userId fills two of the participant's arguments; only the status and the id vary between
     * participants.
     */
    private fun participant(userId: String, status: String) =
        CustomParticipant(status, 1, "", userId, userId, null, null, null, null)

    private fun event(roomId: String, groupId: String?, vararg participants: CustomParticipant) =
        CustomCallStatusEvent(roomId, participants.toList(), null, "group", "AUDIO", groupId, janusPluginInfo = null)

    @Test
    fun ownCallsComeFirstThenEachGroupUnderItsTitle() = runBlocking {
        val app = ApplicationProvider.getApplicationContext<MyApp>()
        // withContext waits for the insert to finish, so the "Team" title is stored before
        // groupCallEvents looks the group up.
        withContext(Dispatchers.IO) {
            ConversationManager(app.database).insertThreadWithMembers(
                ConversationThread("Team", null, listOf(1L)).apply { groupId = "g1" }
            )
        }

        val rows = RallaVioViewModel(app).groupCallEvents(
            listOf(
                event("r-group", "g1", participant("other", "CONNECTED")),
                event("r-join", null, participant("other", "CONNECTED")),
                event("r-mine", null, participant("owner", "CONNECTED")),
                // A call without participants is shown nowhere.
                event("r-empty", null),
            ),
            "owner"
        )

        // Type 1 rows are headers and type 2 rows are calls: the own-call header, the owner's
        // call, the other call with no group, the group title, then the group's call; the empty
        // event yields no row.
        assertEquals(listOf(1, 2, 2, 1, 2), rows.map { it.itemType })
        assertEquals(
            listOf(app.getString(com.ccp.comm.R.string.call_details_your_on_going_call), "Continue", "Join", "Team", "Join"),
            rows.map { it.headerText }
        )
        assertEquals(listOf("", "r-mine", "r-join", "", "r-group"), rows.map { it.roomId })
    }
}
