package call

import android.Manifest
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import java.time.Duration
import androidx.recyclerview.widget.RecyclerView
import app.conference.base.BaseConferenceRoom
import com.ccp.comm.R
import com.selmetro.signalmessenger.callV2.janus.JanusCallService
import com.selmetro.signalmessenger.ui.activities.NewChatActivity
import com.selmetro.signalmessenger.ui.activities.PelsaTiaActivity
import janus.audio.JanusApiTest
import janus.gateway.JanusGateway
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testsupport.SignedInApp

/** Issue 10's jobs from the signed-in app's screens, with the Janus gateway stand-in behind the REST stand-in. */
@RunWith(RobolectricTestRunner::class)
class CallJobsTest {
    private val gateway = JanusGateway().startAndWait()
    @get:Rule val host = SignedInApp("+15551001", gateway)
    private val defaultPeers = BaseConferenceRoom.peerFactoryProvider

    init {
        // WebRTC's native library does not load on the JVM: peers are the recording stand-in.
        BaseConferenceRoom.peerFactoryProvider = { _, _ -> JanusApiTest.Events() }
    }

    private val services = ArrayList<android.app.Service>()

    @After fun tearDown() {
        services.forEach { runCatching { it.onDestroy() } }
        BaseConferenceRoom.peerFactoryProvider = defaultPeers
        gateway.stop(1000)
    }

    private fun waitFor(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!done()) {
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); Thread.sleep(20)
        }
    }

    private fun joins() = gateway.received.filter { it.optJSONObject("body")?.optString("request") == "join" }

    /** JanusCallService as the system would run it, handed to every bindService. */
    private fun janusService(): JanusCallService {
        shadowOf(host.app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)
        val service = Robolectric.setupService(JanusCallService::class.java).also { services.add(it) }
        shadowOf(host.app).setComponentNameAndServiceForBindServiceForIntent(Intent(host.app, JanusCallService::class.java),
            ComponentName(host.app, JanusCallService::class.java), service.onBind(Intent()))
        return service
    }

    /** New chat's "Create room": the room is made at the stand-in and the call service joins it at the gateway. */
    private fun roomFromNewChat(): Pair<JanusCallService, NewChatActivity> {
        val service = janusService()
        val newChat = Robolectric.buildActivity(NewChatActivity::class.java, Intent(host.app, NewChatActivity::class.java)).setup().get()
        val headers = newChat.findViewById<RecyclerView>(R.id.rv_headerItems)
        waitFor("headers") { headers.adapter!!.itemCount > 0 }
        val adapter = headers.adapter!!
        val createRoom = adapter.createViewHolder(headers, adapter.getItemViewType(1)).also { adapter.bindViewHolder(it, 1) }
        createRoom.itemView.performClick()
        waitFor("the join at the gateway") { joins().isNotEmpty() }
        waitFor("New chat to close") { newChat.isFinishing }
        return service to newChat
    }

    @Test
    fun j35RoomFromNewChatIsJoinedAtTheGatewayAndItsLinkJoinsAgain() {
        val (service, newChat) = roomFromNewChat()
        val link = service.getJoinCallInfoToShareCallLink().pelsaTiaUrl!!
        assertTrue(link, link.startsWith("https://call.messenger.example/room/"))

        service.disconnectCall()
        waitFor("the call to end") { !service.hasCurrentCall() }
        assertTrue(JanusCallService.handlePelsaTiaLinkWithUrl(newChat, link, true))
        val open = generateSequence { shadowOf(newChat).nextStartedActivity }.first { it.component!!.className == PelsaTiaActivity::class.java.name }
        val joinScreen = Robolectric.buildActivity(PelsaTiaActivity::class.java, open).setup().get()
        waitFor("the second join") { joins().size == 2 }
        waitFor("the join screen to close") { joinScreen.isFinishing }
        assertEquals(joins()[0].getJSONObject("body").get("room"), joins()[1].getJSONObject("body").get("room"))
    }
}
