package call

import android.Manifest
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import org.robolectric.shadows.ShadowCameraCharacteristics
import java.time.Duration
import androidx.recyclerview.widget.RecyclerView
import app.conference.base.BaseConferenceRoom
import com.ccp.comm.R
import com.selmetro.signalmessenger.call.CallingService
import com.selmetro.signalmessenger.call.ui.CallingActivity
import com.selmetro.signalmessenger.callV2.janus.JanusCallService
import com.selmetro.signalmessenger.callV2.ui.CallActivity
import com.selmetro.signalmessenger.ui.activities.AppInfoActivity
import com.selmetro.signalmessenger.ui.activities.CreateRoomActivity
import app.garvaza.CallUserChooserFragment
import call.overflowmenu.OverflowMenuAdapter
import call.overflowmenu.OverflowMenuItem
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
import com.selmetro.signalmessenger.netutils.models.CallStatusEvent
import com.selmetro.signalmessenger.netutils.requests.CallMessageRequest
import com.selmetro.signalmessenger.netutils.requests.CreateRoomRequest
import com.selmetro.signalmessenger.netutils.requests.MessageBin
import com.selmetro.signalmessenger.ui.framework.models.CALL_TYPE
import com.selmetro.signalmessenger.ui.framework.models.CallParticipant
import com.selmetro.signalmessenger.ui.framework.models.USER_TYPE
import java.util.UUID
import android.app.Activity
import android.view.View
import android.widget.TextView
import com.selmetro.signalmessenger.ui.framework.models.CallContentJson
import com.google.gson.Gson
import com.selmetro.signalmessenger.database.entities.User
import com.selmetro.signalmessenger.netutils.interfaces.JanusCallNetworkService
import com.selmetro.signalmessenger.netutils.requests.DeclineCallRequest
import com.selmetro.signalmessenger.netutils.requests.UpdateStatusRequest
import com.selmetro.signalmessenger.netutils.requests.UpdateJanusPublisherInfoRequest
import com.selmetro.signalmessenger.netutils.requests.JanusPublisherPayload
import app.janus2.JanusConfig
import app.janus2.JanusPayload
import app.janus2.PluginRegistry
import janus.audio.JanusApi
import com.selmetro.signalmessenger.ui.activities.HomeActivity
import com.selmetro.signalmessenger.ui.activities.MessagesActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import com.selmetro.signalmessenger.netutils.models.MessageDetails
import testsupport.Peer
import testsupport.signIn
import app.calls.CallNetworkServiceHelper
import com.selmetro.signalmessenger.netutils.interfaces.UserService
import com.selmetro.signalmessenger.ui.framework.apps.WebLinkApp
import com.selmetro.signalmessenger.ui.framework.models.FileAsyncStatus
import com.selmetro.signalmessenger.ui.framework.models.Message
import com.selmetro.signalmessenger.ui.framework.models.ContentType
import com.selmetro.signalmessenger.netutils.models.Participant
import calls.viewmodel.CallViewModel
import com.selmetro.signalmessenger.netutils.responses.Resource

/** Calls and meeting rooms from the signed-in app's screens, with the Janus gateway stand-in behind the REST stand-in. */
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

    private val peers = ArrayList<Peer>()

    @After fun tearDown() {
        peers.forEach { it.disconnect() }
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
    fun roomFromNewChatIsJoinedAtTheGatewayAndItsLinkJoinsAgain() {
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

    @Test
    fun callScreenControlsReachTheRoomsTheCameraTheSpeakerAndTheParticipants() {
        // The app's own peer connections, on the WebRTC stand-in, with a phone's two cameras ("0" back, "1" front).
        BaseConferenceRoom.peerFactoryProvider = defaultPeers
        val cameras = host.app.getSystemService(CameraManager::class.java)
        for ((id, facing) in listOf("0" to CameraCharacteristics.LENS_FACING_BACK, "1" to CameraCharacteristics.LENS_FACING_FRONT)) {
            val camera = ShadowCameraCharacteristics.newCameraCharacteristics()
            shadowOf(camera).set(CameraCharacteristics.LENS_FACING, facing)
            shadowOf(camera).set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL, CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_FULL)
            shadowOf(cameras).addCamera(id, camera)
        }
        val (service, _) = roomFromNewChat()
        val open = generateSequence { shadowOf(host.app).nextStartedActivity }.first { it.component!!.className == CallActivity::class.java.name }
        // The call screen asks to dismiss the lock screen, which Robolectric answers only while it is locked.
        shadowOf(host.app.getSystemService(android.app.KeyguardManager::class.java)).setKeyguardLocked(true)
        val screen = Robolectric.buildActivity(CallActivity::class.java, open).setup().get()
        fun configured(key: String, value: Boolean, from: Int = 0) = gateway.received.drop(from).any { val body = it.optJSONObject("body")
            body?.optString("request") == "configure" && !it.has("jsep") && body.has(key) && body.getBoolean(key) == value }
        waitFor("the media published") { gateway.received.count { it.has("jsep") } >= 2 }
        // The host alone in the room is connected: the call's control bar shows.
        waitFor("the control bar") { screen.findViewById<View>(R.id.videoCallAudioToggleButton).isShown }

        screen.findViewById<View>(R.id.videoCallAudioToggleButton).performClick()
        waitFor("the mute at the audio bridge") { configured("muted", true) }
        assertFalse(service.getCurrentCall()!!.audioEnabled)
        // The meeting starts with the camera off: the video control turns it on, capturing from the front camera (mirrored).
        var sent = gateway.received.size
        screen.findViewById<View>(R.id.videoCallVideoToggleButton).performClick()
        waitFor("the camera on at the video room") { configured("video", true, sent) }
        val capture = service.janusClient!!.screenCapture!!
        assertTrue(capture.currentDevice!!.name == "1" && service.isLocalMirrored())
        // Switch camera moves the capture to the back camera: the local view is no longer mirrored.
        screen.findViewById<View>(R.id.videoCallSwitchCameraButton).performClick()
        waitFor("the back camera") { !service.isLocalMirrored() }
        assertEquals("0", capture.currentDevice!!.name)
        // The camera keeps capturing for the video room, which still holds the local track.
        fun Any?.field(name: String): Any? = this!!.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(this)
        assertTrue((service.janusClient!!.field("service").field("videoRoom") as BaseConferenceRoom).localVideoTrack != null)
        sent = gateway.received.size
        screen.findViewById<View>(R.id.videoCallVideoToggleButton).performClick()
        waitFor("the camera off at the video room") { configured("video", false, sent) }
        val audio = host.app.getSystemService(android.media.AudioManager::class.java)
        screen.findViewById<View>(R.id.videoCallSpeakerButton).performClick()
        assertTrue(audio.isSpeakerphoneOn)
        screen.findViewById<View>(R.id.videoCallBluetoothButton).performClick()
        assertFalse(audio.isSpeakerphoneOn) // routed to the headset (none on the JVM: its SCO link is not made)

        val bob = bob()
        addToCall(screen, "Bob", bob)
        waitFor("Bob's invitation") { bob.messages.any { it.first.last() == "inbox" } }
    }

    /** The call screen's back arrow closes it while the call goes on: the closed screen listens to the rotation sensor no more. */
    @Test
    fun callScreenLeftByItsBackArrowStopsListeningToRotation() {
        val sensors = host.app.getSystemService(android.hardware.SensorManager::class.java)
        shadowOf(sensors).addSensor(org.robolectric.shadows.ShadowSensor.newInstance(android.hardware.Sensor.TYPE_ROTATION_VECTOR))
        roomFromNewChat()
        val open = generateSequence { shadowOf(host.app).nextStartedActivity }.first { it.component!!.className == CallActivity::class.java.name }
        shadowOf(host.app.getSystemService(android.app.KeyguardManager::class.java)).setKeyguardLocked(true)
        val controller = Robolectric.buildActivity(CallActivity::class.java, open).setup()
        val screen = controller.get()
        assertTrue(shadowOf(sensors).hasListener(screen))
        val toolbar = screen.findViewById<android.view.ViewGroup>(R.id.callScreenToolbar)
        (0 until toolbar.childCount).map(toolbar::getChildAt).first { it is android.widget.ImageButton }.performClick()
        assertTrue(screen.isFinishing)
        controller.pause().stop().destroy()
        assertFalse(shadowOf(sensors).hasListener(screen))
    }

    /** The participants entry of the call menu shows the list, which offers the chooser to add [peer]. */
    private fun addToCall(screen: CallActivity, name: String, peer: Peer) {
        screen.findViewById<View>(R.id.includeVideoCallControllerLayout).performClick()
        val menu = shadowOf(host.app).latestPopupWindow.contentView.findViewById<RecyclerView>(R.id.rv_menuItems)
        menu.adapter!!.createViewHolder(menu, 0).also { menu.adapter!!.bindViewHolder(it, 0) }.itemView.findViewById<View>(R.id.cl_root).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(screen.supportFragmentManager.findFragmentByTag("CallParticipantListFrag")!!.isAdded)
        val chooser = generateSequence { shadowOf(screen).nextStartedActivityForResult }.first { it.intent.action == "add_member_to_group" }
        shadowOf(screen).receiveResult(chooser.intent, Activity.RESULT_OK,
            Intent().putParcelableArrayListExtra("extra.selected.user", arrayListOf(User(name, peer.id, peer.phone.drop(1)))))
    }

    @Test
    fun callChooserOfAChatOpensOnItsMembersForAVideoCall() {
        val thread = host.chatWithContact("+15551005")
        val screen = Robolectric.buildActivity(AppInfoActivity::class.java).setup().get()
        val chooser = CallUserChooserFragment.newInstance(thread, true, object : CallUserChooserFragment.CallUserChooserCallback {
            override fun onUsersChosen(userIds: ArrayList<Long>, isVideoCall: Boolean) {}
            override fun onCallUserChooserDismissed() {}
        })
        chooser.show(screen.supportFragmentManager, CallUserChooserFragment.TAG)
        shadowOf(Looper.getMainLooper()).idle()
        val list = chooser.requireView().findViewById<RecyclerView>(R.id.allUsersListView)
        assertTrue(row(list, "Ann").isEnabled)
        assertEquals(R.drawable.rounded_video_call,
            shadowOf(chooser.requireView().findViewById<android.widget.ImageView>(R.id.iv_call).drawable).createdFromResId)
    }

    @Test
    fun callMenuEntryCheckedThenUncheckedShowsItsLabelAsBefore() {
        val screen = Robolectric.buildActivity(Activity::class.java).setup().get()
        val adapter = OverflowMenuAdapter(arrayListOf(OverflowMenuItem(6, R.drawable.ic_share_screen, R.string.share_screen, 5)),
            object : OverflowMenuAdapter.OverflowItemCallback { override fun onItemToggled(tag: Int, isChecked: Boolean) {} })
        val row = adapter.createViewHolder(android.widget.FrameLayout(screen), 0).also { adapter.bindViewHolder(it, 0) }
        val label = row.itemView.findViewById<TextView>(R.id.tv_itemtext)
        val plain = label.currentTextColor
        adapter.setItemChecked(6, true)
        adapter.bindViewHolder(row, 0)
        adapter.setItemChecked(6, false)
        adapter.bindViewHolder(row, 0)
        assertEquals(plain, label.currentTextColor)
    }

    @Test
    fun runningCallOfAContactIsListedOnHomeAndRejoined() {
        val bob = bob()
        val service = janusService()
        // Bob calls the user while the app is closed; its engine, started again, syncs the rooms in progress.
        host.conversationService.onDestroy()
        signIn(host.app, host.server, bob.phone)
        val room = runBlocking { CallNetworkServiceHelper(host.app.networkService.createService(JanusCallNetworkService::class.java) as JanusCallNetworkService,
            host.app.networkService.createService(UserService::class.java) as UserService).createRoom(null, "AUDIO", listOf(bob.id, host.userId)) }
        signIn(host.app, host.server, host.phone)
        host.startConversationService()
        waitFor("the room stored") { runBlocking(Dispatchers.IO) { host.app.database.getCallRoomsDao().getAllRooms() }.any { it.roomId == room.roomId } }

        val home = Robolectric.buildActivity(HomeActivity::class.java, Intent(host.app, HomeActivity::class.java)).setup().get()
        val banner = home.findViewById<View>(R.id.rallaVioViewInsideToolbar)
        waitFor("the running call on Home") { banner.visibility == View.VISIBLE }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // the banner ignores taps in its first second
        banner.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val list = home.supportFragmentManager.findFragmentByTag("RallaVioBottomSheet")!!.requireView().findViewById<RecyclerView>(R.id.rallaVioList)
        @Suppress("UNCHECKED_CAST") val adapter = list.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        val row = (0 until adapter.itemCount).first { adapter.getItemViewType(it) != 1 }
        adapter.createViewHolder(list, adapter.getItemViewType(row)).also { adapter.bindViewHolder(it, row) }.itemView.findViewById<View>(R.id.clButtonAction).performClick()
        waitFor("the join at the gateway") { joins().isNotEmpty() }
        assertEquals(room.plugins!!.first().roomId, joins()[0].getJSONObject("body").getLong("room"))
    }

    @Test
    fun meetingFromCreateRoomRunsInCallingServiceAndItsScreenHangsUp() {
        val create = Robolectric.buildActivity(CreateRoomActivity::class.java, Intent(host.app, CreateRoomActivity::class.java)).setup().get()
        val link = create.findViewById<TextView>(R.id.tvLink)
        waitFor("the room link, not ${org.robolectric.shadows.ShadowToast.getTextOfLatestToast()}") { link.text.startsWith("https://call.messenger.example/room/") }
        assertEquals(View.VISIBLE, create.findViewById<View>(R.id.clContainer).visibility) // the link and its share buttons show
        val start = generateSequence { shadowOf(create).nextStartedService }.first { it.component!!.className == CallingService::class.java.name }
        val service = Robolectric.buildService(CallingService::class.java, start).create().startCommand(0, 1).get().also { services.add(it) }
        waitFor("the room token") { !service.callingSession?.mediaStreamId.isNullOrEmpty() }
        assertTrue(service.isCallActive())

        shadowOf(host.app).setComponentNameAndServiceForBindServiceForIntent(Intent(host.app, CallingService::class.java),
            ComponentName(host.app, CallingService::class.java), service.onBind(Intent()))
        shadowOf(host.app.getSystemService(android.app.KeyguardManager::class.java)).setKeyguardLocked(true)
        val screen = Robolectric.buildActivity(CallingActivity::class.java, Intent(host.app, CallingActivity::class.java)).setup().get()
        // The screen's call-end receiver takes this app's broadcasts only.
        val callEnd = shadowOf(host.app).registeredReceivers.filter { it.intentFilter.hasAction(CallingService.CALL_END_ACTION) }
        assertTrue(callEnd.isNotEmpty() && callEnd.all { it.flags and Context.RECEIVER_NOT_EXPORTED != 0 })
        // Sharing the screen and stopping it from the call menu brings the meeting's video and thumbnail back.
        repeat(2) { screen.onMenuItemToggled(CallingActivity.MENU_SHARE_SCREEN, it == 0) }
        assertFalse(service.isScreenSharing())
        assertTrue(screen.binding.primaryVideoRenderer.visibility == View.VISIBLE && screen.binding.thumbVideoLayout.viewContainer.visibility == View.VISIBLE)
        screen.findViewById<View>(R.id.disconnectAudio).performClick()
        assertFalse(service.isCallActive())
        assertTrue(shadowOf(host.app).broadcastIntents.any { it.action == CallingService.CALL_END_ACTION })
    }

    /** Bob signs up at the stand-in with his own keys and broker client; contact sync has stored him. */
    private fun bob(): Peer = contact("Bob", "+15551002", 4243)

    private fun contact(name: String, phone: String, deviceId: Int): Peer {
        val peer = Peer(host, phone, deviceId, name = name).also { peers.add(it) }
        val user = User(name, peer.id, peer.phone.drop(1)).apply { linkId = peer.linkId; signedUp = 1; hasInContact = 1 }
        runBlocking(Dispatchers.IO) { host.app.database.getUserDao().insertUser(user) }
        return peer
    }

    /** The intents that the app started for the call service go to it, as the system delivers them. */
    private fun deliver(service: JanusCallService) = generateSequence { shadowOf(host.app).nextStartedService }
        .filter { it.component?.className == JanusCallService::class.java.name }.forEach { service.onStartCommand(it, 0, 1) }

    private fun row(list: RecyclerView, name: String): View {
        waitFor("$name's row") { list.adapter!!.itemCount > 0 }
        @Suppress("UNCHECKED_CAST") val adapter = list.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        return (0 until adapter.itemCount).map { adapter.onCreateViewHolder(list, adapter.getItemViewType(it)).also { h -> adapter.onBindViewHolder(h, it) }.itemView }
            .first { it.findViewById<TextView>(R.id.profileNameTxt)?.text?.toString() == name }
    }

    @Test
    fun audioCallFromNewChatRingsTheContactWhoDeclines() {
        val bob = bob()
        val service = janusService()
        val screen = callScreen(audioCallFromNewChat(service, "Bob", bob))
        val invitation = Gson().fromJson(bob.messages.single { it.first.last() == "inbox" }.second, MessageDetails::class.java)
        assertEquals("Call", invitation.contentType)
        val content = Gson().fromJson(invitation.contentJson, CallContentJson::class.java)
        assertEquals(false, content.hasVideo)

        assertTrue(service.hasCurrentCall())
        // Bob declines at the server; the app hears it from the broker, ends the call and closes its screen.
        asPeer(bob) { declineCall(DeclineCallRequest(content.roomId)) }
        waitFor("the call to end and its screen to close") { deliver(service); !service.hasCurrentCall() && screen.isFinishing }
    }

    /** Runs [request] at the stand-in signed in as [peer], as the peer's app would. */
    private fun <T> asPeer(peer: Peer, request: suspend JanusCallNetworkService.() -> T): T {
        signIn(host.app, host.server, peer.phone)
        try { return runBlocking { request(host.app.networkService.createService(JanusCallNetworkService::class.java) as JanusCallNetworkService) } }
        finally { signIn(host.app, host.server, host.phone) }
    }

    /** The call screen opened with [intent] (the phone locked, as Robolectric's keyguard then answers the screen's request). */
    private fun callScreen(intent: Intent): CallActivity {
        shadowOf(host.app.getSystemService(android.app.KeyguardManager::class.java)).setKeyguardLocked(true)
        return Robolectric.buildActivity(CallActivity::class.java, intent).setup().get()
    }

    @Test
    fun audioCallRingsUntilAnsweredThenItsButtonsMuteAndHangUp() {
        val bob = bob()
        val service = janusService()
        val screen = callScreen(audioCallFromNewChat(service, "Bob", bob))
        val room = Gson().fromJson(Gson().fromJson(bob.messages.single { it.first.last() == "inbox" }.second, MessageDetails::class.java).contentJson,
            CallContentJson::class.java).roomId
        fun notification() = shadowOf(shadowOf(service).lastForegroundNotification)
        val timer = screen.findViewById<View>(R.id.callTimerChronometer)
        // Bob's phone rings: the caller is told so, and the call stays unconnected once its media is published.
        asPeer(bob) { updateStatus(UpdateStatusRequest(room, "RINGING")) }
        waitFor("the ringing") { deliver(service); notification().contentText == host.app.getString(R.string.ringing) }
        waitFor("the media published") { gateway.received.any { it.has("jsep") } }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); Thread.sleep(500); shadowOf(Looper.getMainLooper()).idle()
        assertFalse(timer.visibility == View.VISIBLE)
        // Bob answers: his app gives the server its media and status, and the call connects, named after him.
        asPeer(bob) { updateParticipantData(UpdateJanusPublisherInfoRequest(room, JanusPublisherPayload().apply { audio = true }))
            updateStatus(UpdateStatusRequest(room, "CONNECTED")) }
        waitFor("the call timer and Bob's name") { deliver(service); timer.visibility == View.VISIBLE && notification().contentTitle == "Bob" }
        assertEquals(host.app.getString(R.string.connected), notification().contentText)

        screen.findViewById<View>(R.id.audioCallMuteButton).performClick()
        waitFor("the mute at the audio bridge") { gateway.received.any { val body = it.optJSONObject("body")
            body?.optString("request") == "configure" && body.optBoolean("muted") } }
        screen.findViewById<View>(R.id.audioCallEndButton).performClick()
        waitFor("the call to end") { !service.hasCurrentCall() && screen.isFinishing }
    }

    /** A meeting's link tapped in a chat (its WebLink block) opens the join screen, which joins the meeting. */
    @Test
    fun callLinkTappedInAChatJoinsTheMeeting() {
        janusService()
        val chat = Robolectric.buildActivity(Activity::class.java).setup().get()
        WebLinkApp().apply { context = chat
            message = Message(ContentType.WebLink, """{"url":"https://call.messenger.example/room/meet-1?code=abc123"}""", 0L)
                .apply { contentAsyncStatus = FileAsyncStatus.Done } }.onAppReceivingBlockViewClicked()
        val tap = shadowOf(chat).nextStartedActivity
        val target = host.app.packageManager.resolveActivity(tap, 0)!!.activityInfo.name
        assertEquals(PelsaTiaActivity::class.java.name, target)
        Robolectric.buildActivity(PelsaTiaActivity::class.java, tap.setClassName(host.app, target)).setup()
        waitFor("the join at the gateway") { joins().isNotEmpty() }
    }

    /**
     * Home -> New chat -> [name]'s audio call button: the chat opens, the app joins the room and invites [peer];
     * returns the intent of the call screen that the call service opens.
     */
    private fun audioCallFromNewChat(service: JanusCallService, name: String, peer: Peer): Intent {
        val home = Robolectric.buildActivity(HomeActivity::class.java, Intent(host.app, HomeActivity::class.java)).setup().get()
        waitFor("the chat list") { home.findViewById<View>(R.id.fabNewChat) != null }
        home.findViewById<View>(R.id.fabNewChat).performClick()
        val started = shadowOf(home).nextStartedActivity
        shadowOf(host.app).grantPermissions(Manifest.permission.READ_CONTACTS)
        val newChat = Robolectric.buildActivity(NewChatActivity::class.java, started).setup().get()
        row(newChat.findViewById(R.id.recyclerview), name).findViewById<View>(R.id.audioCallBtn).performClick()
        waitFor("New chat to close") { newChat.isFinishing }
        shadowOf(home).receiveResult(started, Activity.RESULT_OK, shadowOf(newChat).resultIntent)
        var chat: Intent? = null
        waitFor("the chat") { chat = shadowOf(home).nextStartedActivity; chat != null }
        Robolectric.buildActivity(MessagesActivity::class.java, chat!!).setup()
        deliver(service)

        // The app joins the room at the gateway and its engine sends the invitation.
        waitFor("the join at the gateway") { joins().isNotEmpty() }
        waitFor("the invitation") { peer.messages.any { it.first.last() == "inbox" } }
        return generateSequence { shadowOf(host.app).nextStartedActivity }.first { it.component?.className == CallActivity::class.java.name }
    }

    @Test
    fun groupCallGrowsFromACallByAnAddedContactWhoJoinsIsListedAndIsLeftOnHangUp() {
        val bob = bob()
        val carol = contact("Carol", "+15551003", 4244)
        val service = janusService()
        audioCallFromNewChat(service, "Bob", bob)
        // The call's notification opens the call screen.
        val open = shadowOf(shadowOf(service).lastForegroundNotification.contentIntent).savedIntent
        shadowOf(host.app.getSystemService(android.app.KeyguardManager::class.java)).setKeyguardLocked(true)
        val screen = Robolectric.buildActivity(CallActivity::class.java, open).setup().get()
        // Adding Carol to the running call makes it a group call: she is invited to the same room.
        addToCall(screen, "Carol", carol)
        waitFor("Carol's invitation") { carol.messages.any { it.first.last() == "inbox" } }
        val invitation = Gson().fromJson(carol.messages.first { it.first.last() == "inbox" }.second, MessageDetails::class.java)
        val room = Gson().fromJson(invitation.contentJson, CallContentJson::class.java)
        // Carol's app joins the invitation's video room at the gateway and gives the server her feed and status.
        val carolsPeer = JanusApiTest.Events()
        val carolsRoom = PluginRegistry(JanusConfig(gateway.url, "", JanusGateway.VIDEOROOM), carolsPeer, carolsPeer).owner as JanusApi
        carolsRoom.start()
        waitFor("Carol's handle") { "attached" in carolsPeer.log }
        carolsRoom.dispatch("join", JanusPayload().apply { putLong("room", room.janusPlugins.first { it.pluginName == JanusGateway.VIDEOROOM }.roomId)
            putString("display", carol.id); putString("ptype", "publisher") })
        waitFor("Carol in the room") { carolsPeer.ownId > 0 }
        signIn(host.app, host.server, carol.phone)
        runBlocking { with(host.app.networkService.createService(JanusCallNetworkService::class.java) as JanusCallNetworkService) {
            updateParticipantData(UpdateJanusPublisherInfoRequest(room.roomId, JanusPublisherPayload().apply { publisherId = carolsPeer.ownId; audio = true }))
            updateStatus(UpdateStatusRequest(room.roomId, "CONNECTED")) } }
        signIn(host.app, host.server, host.phone)
        // The caller's screen shows her tile beside the user's own and Bob's, who is still called.
        val grid = screen.findViewById<RecyclerView>(R.id.recyclerViewGroupCall)
        waitFor("Carol on the call screen") { deliver(service); grid.adapter?.itemCount == 3 &&
            service.getCurrentCall()!!.activeParticipants.any { it.userId == carol.id && it.status == "CONNECTED" } }
        waitFor("Carol's tile") { deliver(service); grid.childCount == 3 &&
            (0 until 3).any { grid.getChildAt(it).findViewById<TextView>(R.id.audioCallUserName).text.toString() == "Carol" } }
        screen.findViewById<View>(R.id.videoCallEndButton).performClick()
        waitFor("the app to leave the room") { deliver(service); !service.hasCurrentCall() && statusSeenBy(carol, host.userId) in setOf("DECLINED", "DISCONNECTED") }
    }

    /** A group made from a call's participants (the call screen's ad hoc group) has them as its members. */
    @Test
    fun groupMadeFromTheCallsParticipantsHasThemAsMembers() {
        val bob = bob()
        fun participant(id: String) = Participant("CONNECTED", 1, "", id, null, null, null, null, linkId = null)
        val created = CallViewModel(host.app).createGroupConversation(listOf(participant(host.userId), participant(bob.id)), UUID.randomUUID().toString())
        waitFor("the group's thread") { created.value != null }
        val thread = (created.value as Resource.Success).data
        assertTrue(thread.groupMembersUserId.toString(), bob.id in thread.groupMembersUserId)
    }

    /** The status of [userId] in the last call event that reached [peer]. */
    private fun statusSeenBy(peer: Peer, userId: String): String? = peer.messages.lastOrNull { it.first.last() == "call_events" }
        ?.let { Gson().fromJson(it.second, CallStatusEvent::class.java).participants.firstOrNull { p -> p.userId == userId }?.status }

    @Test
    fun incomingVideoCallRingsOnItsChannelIsAcceptedConnectedAndHungUp() {
        val bob = bob()
        val service = janusService()
        // Bob's app makes the room, gives the server its media and hands it the invitation, as the call service and engine do.
        signIn(host.app, host.server, bob.phone)
        val calls = host.app.networkService.createService(JanusCallNetworkService::class.java) as JanusCallNetworkService
        val room = runBlocking { calls.createRoom(CreateRoomRequest(null, "VIDEO", listOf(bob.id, host.userId), isVideoCall = true)) }
        runBlocking { calls.updateParticipantData(UpdateJanusPublisherInfoRequest(room.roomId, JanusPublisherPayload().apply { audio = true; video = true })) }
        val content = CallContentJson(room.roomId, CALL_TYPE.OUTGOING, janusPlugins = room.plugins!!,
            participants = listOf(bob.id, host.userId).map { CallParticipant(it, USER_TYPE.COMM) })
        val invitation = MessageDetails(UUID.randomUUID().toString(), from = bob.id, fromLinkId = bob.linkId, contentType = "Call",
            contentJson = content.toJson(), createAt = System.currentTimeMillis())
        runBlocking { calls.initCall(CallMessageRequest(room.roomId, listOf(MessageBin(invitation, host.userId)))) }
        signIn(host.app, host.server, host.phone)

        // The engine hands the invitation to the call service: the app rings on the incoming-call channel and Bob hears it.
        waitFor("the ringing") { deliver(service); shadowOf(service).lastForegroundNotification != null }
        val ringing = shadowOf(service).lastForegroundNotification
        assertEquals("notification.channel.incoming", ringing.channelId)
        assertEquals("Bob", shadowOf(ringing).contentTitle)
        waitFor("Bob to hear it ring") { statusSeenBy(bob, host.userId) == "RINGING" }

        val accept = shadowOf(ringing.actions.single { it.title.toString() == host.app.getString(R.string.accept) }.actionIntent).savedIntent
        // The phone is locked, as when a call rings (Robolectric's keyguard refuses the app's null callback otherwise).
        shadowOf(host.app.getSystemService(android.app.KeyguardManager::class.java)).setKeyguardLocked(true)
        // The ringing screen (the notification's full-screen intent) names Bob before he is accepted.
        val ringingScreen = Robolectric.buildActivity(CallActivity::class.java, shadowOf(ringing.fullScreenIntent).savedIntent).setup()
        waitFor("Bob's name on the ringing screen") { ringingScreen.get().findViewById<TextView>(R.id.incomingCallUserNameView).text.toString() == "Bob" }
        val screen = ringingScreen.newIntent(accept).get()
        // Accept on the notification brings the call screen back, which accepts: the app publishes in its room at the gateway and
        // the call connects: the screen's timer runs and the ringing gives way to the connected notification.
        waitFor("the join at the gateway") { joins().isNotEmpty() }
        waitFor("the call timer") { screen.findViewById<View>(R.id.callTimerChronometer).visibility == View.VISIBLE }
        val connected = shadowOf(shadowOf(service).lastForegroundNotification)
        assertEquals(host.app.getString(R.string.connected) to "Bob", connected.contentText to connected.contentTitle)
        // The call screen shows Bob's tile with his name (not its loading view).
        val grid = screen.findViewById<RecyclerView>(R.id.recyclerViewGroupCall)
        fun View.shows(id: Int) = findViewById<TextView>(id).run { isShown && text.toString() == "Bob" }
        waitFor("Bob's tile") { (0 until grid.childCount).any { grid.getChildAt(it).run { shows(R.id.userNameView) || shows(R.id.audioCallUserName) } } }
        // The session the service posted again and again leaves the callee's mic on (the host has not turned it off).
        assertFalse(service.isAudioMuted)

        // Hang up on the call screen ends the app's call and tells Bob.
        screen.findViewById<View>(R.id.videoCallEndButton).performClick()
        waitFor("the call to end") { !service.hasCurrentCall() && statusSeenBy(bob, host.userId) == "DECLINED" }
    }
}
