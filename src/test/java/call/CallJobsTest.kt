package call

import android.Manifest
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import java.time.Duration
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.conference.base.BaseConferenceRoom
import com.ccp.comm.R
import com.selmetro.signalmessenger.call.CallingService
import com.selmetro.signalmessenger.call.ui.CallingActivity
import com.selmetro.signalmessenger.callV2.janus.JanusCallService
import com.selmetro.signalmessenger.ui.activities.CreateRoomActivity
import com.selmetro.signalmessenger.ui.activities.NewChatActivity
import com.selmetro.signalmessenger.ui.activities.PelsaTiaActivity
import janus.audio.JanusApiTest
import janus.gateway.JanusGateway
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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

    @After fun tearDown() {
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
        val service = Robolectric.setupService(JanusCallService::class.java)
        shadowOf(host.app).setComponentNameAndServiceForBindServiceForIntent(Intent(host.app, JanusCallService::class.java),
            ComponentName(host.app, JanusCallService::class.java), service.onBind(Intent()))
        return service
    }

    @Test
    fun j35RoomFromNewChatIsJoinedAtTheGatewayAndItsLinkJoinsAgain() {
        val service = janusService()
        val newChat = Robolectric.buildActivity(NewChatActivity::class.java, Intent(host.app, NewChatActivity::class.java)).setup().get()
        val headers = newChat.findViewById<RecyclerView>(R.id.rv_headerItems)
        waitFor("headers") { headers.adapter!!.itemCount > 0 }
        val adapter = headers.adapter!!
        val createRoom = adapter.createViewHolder(headers, adapter.getItemViewType(1)).also { adapter.bindViewHolder(it, 1) }
        createRoom.itemView.performClick()
        waitFor("the join at the gateway") { joins().isNotEmpty() }
        val link = service.getJoinCallInfoToShareCallLink().pelsaTiaUrl!!
        assertTrue(link, link.startsWith("https://call.messenger.example/room/"))
        waitFor("New chat to close") { newChat.isFinishing }

        service.disconnectCall()
        waitFor("the call to end") { !service.hasCurrentCall() }
        assertTrue(JanusCallService.handlePelsaTiaLinkWithUrl(newChat, link, true))
        val open = shadowOf(newChat).nextStartedActivity
        assertEquals(PelsaTiaActivity::class.java.name, open.component!!.className)
        val joinScreen = Robolectric.buildActivity(PelsaTiaActivity::class.java, open).setup().get()
        waitFor("the second join") { joins().size == 2 }
        waitFor("the join screen to close") { joinScreen.isFinishing }
        assertEquals(joins()[0].getJSONObject("body").get("room"), joins()[1].getJSONObject("body").get("room"))
    }

    @Test
    fun j36MeetingFromCreateRoomRunsInCallingServiceAndItsScreenHangsUp() {
        kotlinx.coroutines.runBlocking { (host.app.networkService.createService(com.selmetro.signalmessenger.netutils.interfaces.CallNetworkService::class.java) as com.selmetro.signalmessenger.netutils.interfaces.CallNetworkService).createRoom(com.selmetro.signalmessenger.netutils.requests.CreateRoomRequest("probe", "AUDIO", emptyList(), 7, null, true)) }
        val create = Robolectric.buildActivity(CreateRoomActivity::class.java, Intent(host.app, CreateRoomActivity::class.java)).setup().get()
        val link = create.findViewById<TextView>(R.id.tvLink)
        waitFor("the room link, not ${org.robolectric.shadows.ShadowToast.getTextOfLatestToast()}") { link.text.startsWith("https://call.messenger.example/room/") }
        val start = shadowOf(create).nextStartedService
        assertEquals(CallingService::class.java.name, start.component!!.className)
        val service = Robolectric.buildService(CallingService::class.java, start).create().startCommand(0, 1).get()
        waitFor("the room token") { !service.callingSession?.mediaStreamId.isNullOrEmpty() }
        assertTrue(service.isCallActive())

        shadowOf(host.app).setComponentNameAndServiceForBindServiceForIntent(Intent(host.app, CallingService::class.java),
            ComponentName(host.app, CallingService::class.java), service.onBind(Intent()))
        val screen = Robolectric.buildActivity(CallingActivity::class.java, Intent(host.app, CallingActivity::class.java)).setup().get()
        screen.findViewById<android.view.View>(R.id.disconnectAudio).performClick()
        assertFalse(service.isCallActive())
        assertTrue(shadowOf(host.app).broadcastIntents.any { it.action == CallingService.CALL_END_ACTION })
    }
}
