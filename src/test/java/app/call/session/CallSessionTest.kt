/*
 * Checks two CallSession rules under Robolectric. First, the media type does not drop back from
 * VIDEO to AUDIO, and publishing is allowed just at the step where joined and audio-ready both
 * hold. Second, when the grid is refreshed, a talker outside the grid swaps seats with the
 * quietest grid member, and the publisher id list follows the new display order.
 */
package app.call.session

import com.selmetro.signalmessenger.netutils.models.Participant
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The call session rules that a call and its participant grid rest on. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class CallSessionTest {
    /**
     * Builds a connected participant with user id "u<id>" and Janus publisher id equal to id, so
     * publisher id lists in the assertions read as participant numbers.
     */
    private fun participant(id: Int) =
        Participant("CONNECTED", 0, "", "u$id", "User $id", null, null, null, true, true, null).apply { janusPublisherId = id.toLong() }

    @Test
    fun mediaIsPublishedOnceWhenTheUserAllowsAndJanusIsConnected() {
        val session = CallSession(isHost = true, ownerId = "u0")
        session.mediaType = CallType.VIDEO
        session.mediaType = CallType.AUDIO
        // Setting AUDIO after VIDEO leaves the type at VIDEO.
        assertEquals(CallType.VIDEO, session.mediaType)

        session.markJoined()
        // Being joined alone does not allow publishing yet.
        assertFalse(session.publishStateFlow.value.canPublishNow())
        session.markAudioReady()
        assertTrue(session.publishStateFlow.value.canPublishNow())
        session.markCameraReady()
        // Once the camera is also marked ready, canPublishNow is false again, so publishing is
        // allowed only at the audio-ready step.
        assertFalse(session.publishStateFlow.value.canPublishNow())
    }

    @Test
    fun aSpeakerBeyondTheGridTakesTheQuietestSeatAndItsFeedIsSubscribed() = runBlocking {
        val session = CallSession(isHost = true, ownerId = "u1")
        // Participant 1 has user id u1, the session owner, and keeps seat 0 in the expected
        // result.
        val all = (1..8).map { participant(it) }
        session.displayParticipants = ArrayList(all)
        session.participants = all
        session.indexParticipantsByPublisherId()
        // Participant 3 (index 2) spoke at 50 and participant 8 (index 7) at 100, while the others
        // are silent.
        all[2].isTalking = true
        all[2].lastSpeakTime = 50
        all[7].isTalking = true
        all[7].lastSpeakTime = 100

        session.refreshPublisherIds()

        // Seat 1 was the quietest grid seat (silent, spoke longest ago): speaker 8 moves there.
        assertEquals(all[7], session.displayParticipants[1])
        assertEquals(all[1], session.displayParticipants[7])
        // Publisher ids 8 and 2 trade positions 1 and 7, exactly as their seats did.
        assertEquals(listOf(1L, 8L, 3L, 4L, 5L, 6L, 7L, 2L), session.publisherIdsState.value)
    }
}
