/*
 * Drives the app's VR and mini-app flows end to end under Robolectric for a signed-in host. Each
 * test opens a screen as the UI would, clicks a header or menu entry, and follows the intent that
 * screen starts into the next activity or service. The helpers build the shared setups.
 * fromNewChat taps a New chat header entry, world binds the two services the VR screen needs
 * before creating it, meeting starts CallingService from CreateRoomActivity and binds the call
 * screen to it, and chooser opens the profile-video fragment. Results are read from activity
 * results, the Unity player's message queue, the broker, or the host server's private room map.
 * Work that finishes on background threads is awaited by idling the main looper until a wall-clock
 * deadline.
 */
package call

import android.Manifest
import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import com.selmetro.signalmessenger.fileSaving.FileSavingServiceUnity
import android.os.Looper
import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView
import com.ccp.comm.R
import com.getcapacitor.JSObject
import com.getcapacitor.PluginCall
import com.selmetro.signalmessenger.call.CallingService
import com.selmetro.signalmessenger.call.ui.CallingActivity
import com.selmetro.signalmessenger.call.ui.VRCallActivity
import com.selmetro.signalmessenger.ui.activities.CreateRoomActivity
import com.selmetro.signalmessenger.ui.activities.HomeActivity
import android.widget.TextView
import com.selmetro.signalmessenger.panacea.PwaPanaceaActivity
import com.selmetro.signalmessenger.ui.activities.NewChatActivity
import com.selmetro.signalmessenger.ui.activities.YoutubePickerActivity
import com.unity3d.player.UnityPlayer
import android.view.ViewGroup
import androidx.core.view.children
import com.selmetro.signalmessenger.dataprovider.UserDataService
import org.robolectric.android.controller.ActivityController
import publisher.PayloadPublisher
import org.robolectric.annotation.GraphicsMode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testsupport.SignedInApp

/** The VR world and the mini apps, from the new-chat screen that the chat list opens. */
@RunWith(RobolectricTestRunner::class)
class VrAndMiniAppJobsTest {
    /**
     * The phone number given to the rule must match the phoneNumber that the mini app's getToken
     * returns further down.
     */
    @get:Rule val host = SignedInApp("+15551201")

    /**
     * The do-while drains the main looper at least once, even for 0 ms. It then keeps draining
     * every 10 ms until the deadline, so callbacks that background threads post to the main thread
     * get to run. For example, idle(300) makes about 30 rounds.
     */
    private fun idle(millis: Long = 0) {
        val end = System.currentTimeMillis() + millis
        do { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) } while (System.currentTimeMillis() < end)
    }

    /** Opens New chat as the chat list does and taps the header entry [tag]; returns the screen it starts. */
    private fun fromNewChat(tag: Int): Intent {
        // The permissions are granted before New chat is built, so any check on them during setup
        // or the click sees them as allowed.
        shadowOf(host.app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)
        val newChat = Robolectric.buildActivity(NewChatActivity::class.java, Intent(host.app, NewChatActivity::class.java)).setup().get()
        idle(300)
        val headers = newChat.findViewById<RecyclerView>(R.id.rv_headerItems)
        val adapter = headers.adapter!!
        // tag is 1-based, so tag 5 binds position 4. A freshly created view holder is bound and
        // its itemView clicked, which runs the click listener set in binding without a laid-out
        // RecyclerView.
        adapter.createViewHolder(headers, adapter.getItemViewType(tag - 1)).also { adapter.bindViewHolder(it, tag - 1) }.itemView.performClick()
        // Takes the intent the click started off the shadow's queue; it is null if nothing was
        // started.
        return shadowOf(newChat).nextStartedActivity
    }

    @Test
    fun miniAppGetsTheSessionClosesAndHandsBackASticker() {
        // Header entry 5 starts the mini app, and this one intent is reused for both
        // PwaPanaceaActivity instances below.
        val intent = fromNewChat(5)
        fun open() = Robolectric.buildActivity(PwaPanaceaActivity::class.java, intent).setup().get()
        // Calls a CommPlugin method through the Capacitor bridge with options parsed from JSON.
        // The callback keeps the returned object. The assert requires the plugin and method to
        // exist, and result!! requires the callback to have run before callPluginMethod returned.
        fun PwaPanaceaActivity.call(method: String, options: String): JSObject {
            var result: JSObject? = null
            assertTrue(bridge.callPluginMethod("CommPlugin", method, PluginCall(JSObject(options)) { result = it }))
            return result!!
        }
        val miniApp = open()
        val token = miniApp.call("getToken", "{}")
        // The token the mini app gets must be the stored access token together with the host's
        // user id.
        assertEquals(host.app.persistenceStorage.accessToken, token.getString("accessToken"))
        assertEquals(host.userId, token.getString("userId"))
        assertEquals("+15551201", token.getString("phoneNumber"))
        // closeApp must report success and also finish the activity.
        assertTrue(miniApp.call("closeApp", """{"appName":"stickers"}""").getBoolean("success"))
        assertTrue(miniApp.isFinishing)

        // A second instance is built because the first one is already finishing.
        val again = open()
        // The call's own result is not read; sendSticker is judged by the activity's result code
        // and result intent.
        again.call("sendSticker", """{"stickerUrl":"http://localhost/s.webp","stickerId":"s1","stickerWidth":120,"stickerHeight":90}""")
        assertTrue(again.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(again).resultCode)
        assertEquals("s1", shadowOf(again).resultIntent.getStringExtra("stickerId"))
    }

    /** A visit to the VR world from the chat list: its "Vr call" menu entry opens the world's web page in the browser. */
    @Test
    fun virtualWorldFromTheChatListOpensInTheBrowser() {
        // The call service's binder is registered for its own intent, so HomeActivity's bind
        // connects straight to this instance.
        val calls = Robolectric.setupService(com.selmetro.signalmessenger.callV2.janus.JanusCallService::class.java)
        shadowOf(host.app).setComponentNameAndServiceForBindServiceForIntent(Intent(host.app, calls.javaClass),
            ComponentName(host.app, calls.javaClass), calls.onBind(Intent())) // HomeActivity binds it
        val home = Robolectric.buildActivity(HomeActivity::class.java, Intent(host.app, HomeActivity::class.java)).setup().get()
        idle(500)
        // clickMenuItem runs the options-menu handler for the VR entry without showing a menu.
        shadowOf(home).clickMenuItem(R.id.action_vr_call)
        val page = shadowOf(home).nextStartedActivity
        // The entry opens a view intent whose data is the world's page, not an activity of the
        // app.
        assertEquals(Intent.ACTION_VIEW, page.action)
        assertEquals("https://vr.world.example/play", page.dataString)
    }

    /** The VR screen, with the file service and the engine's user-data service that it binds. */
    private fun world(intent: Intent): ActivityController<VRCallActivity> {
        // Both services are set up and their binders registered before the activity is built, so
        // the binds made during setup connect at once.
        for (service in listOf(Robolectric.setupService(FileSavingServiceUnity::class.java), Robolectric.setupService(UserDataService::class.java)))
            shadowOf(host.app).setComponentNameAndServiceForBindServiceForIntent(Intent(host.app, service.javaClass),
                ComponentName(host.app, service.javaClass), service.onBind(Intent()))
        return Robolectric.buildActivity(VRCallActivity::class.java, intent).setup()
    }

    @Test
    fun visitedWorldPicksAYoutubeVideoForTheEngineWhichStillGetsItsPayloads() {
        // Header entry 4 opens the VR screen with the visit-world action.
        val intent = fromNewChat(4)
        assertEquals(VRCallActivity.ACTION_VISIT_WORLD_FOR_BLENZY_CALL, intent.action)
        val screen = world(intent)
        val world = screen.get()
        // Discards what the engine got during setup, so the later takeMessages holds only what
        // followed the pick.
        UnityPlayer.takeMessages()

        // The key sent with the picker request must come back in the engine message at the end,
        // which ties the picked video to that screen.
        world.onEngineMessage("youTubeVideoPicker", """{"key":"screen-1"}""")
        // Pausing mimics the screen going behind the picker it started.
        screen.pause()
        // The for-result record keeps the request code that receiveResult needs to route the
        // picker's answer back.
        val pick = shadowOf(world).nextStartedActivityForResult
        assertEquals(YoutubePickerActivity::class.java.name, pick.intent.component!!.className)
        val picker = Robolectric.buildActivity(YoutubePickerActivity::class.java, pick.intent).setup().get()
        val page = picker.findViewById<WebView>(R.id.webView)
        // The picker finishes once its WebViewClient sees a resource load after a watch page has
        // been opened. The video id in the page's address is what the engine must receive.
        page.loadUrl("https://www.youtube.com/watch?v=abcdefghijk")
        shadowOf(page).webViewClient.onLoadResource(page, "https://i.ytimg.com/a.jpg")
        assertTrue(picker.isFinishing)

        // The picker's result is handed back with the original intent, so the shadow matches it to
        // the pending request code.
        shadowOf(world).receiveResult(pick.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        // The screen is resumed and the looper drained before reading, so result handling posted
        // to the main thread has run.
        screen.resume()
        idle()
        // single with a predicate fails unless exactly one OnYouTubeVideoPicked message was sent
        // after the drain above.
        val sent = UnityPlayer.takeMessages().single { it.methodName == "OnYouTubeVideoPicked" }
        assertTrue(sent.message, sent.message.contains("screen-1") && sent.message.contains("abcdefghijk"))
        // A new message for the world, published as the relay's sendConversationSync does, reaches the engine.
        PayloadPublisher.publish("""{"messageId":"m1"}""", "world-1")
        val engine = world.findViewById<ViewGroup>(android.R.id.content).children.filterIsInstance<UnityPlayer>().single()
        assertEquals("""{"messageId":"m1"}""", engine.takeReceivedPayloads().single().message)
    }

    @Test
    fun receivedWorldCallStartsTheCallInTheWorldsRoom() {
        // The incoming VR call as its notification opens the screen; the engine names the world's room.
        val world = world(Intent(host.app, VRCallActivity::class.java).setAction(VRCallActivity.ACTION_RECEIVE_BLENZY_CALL)).get()
        // The engine's room info makes the screen start CallingService for that room.
        world.onEngineMessage("roomInfo", """{"worldId":"world-1","roomId":"room-1"}""")
        // Started-service intents are pulled one by one until one targets CallingService. Others
        // are dropped from the queue, and if none matches, first throws at the queue's end.
        val start = generateSequence { shadowOf(world).nextStartedService }.first { it.component!!.className == CallingService::class.java.name }
        // Robolectric does not run started services, so the service is built from that intent and
        // given one start command.
        val service = Robolectric.buildService(CallingService::class.java, start).create().startCommand(0, 1).get()
        // Polls up to 10 s for a media stream id. The loop also ends on timeout, which leaves the
        // last assert to fail.
        val end = System.currentTimeMillis() + 10_000
        while (service.callingSession?.mediaStreamId.isNullOrEmpty() && System.currentTimeMillis() < end) idle(100)
        assertEquals("room-1", service.roomId)
        // The host server's private rooms map is read by reflection; its keys go into the failure
        // message.
        val rooms = standin.api.ApiServer::class.java.getDeclaredField("rooms").apply { isAccessible = true }.get(host.server) as Map<*, *>
        assertTrue(rooms.keys.toString(), rooms.containsKey("room-1"))
        assertTrue(service.callingSession?.mediaStreamId.isNullOrEmpty().not())
        // Destroying the service ends the call, so nothing keeps running past the test.
        service.onDestroy()
    }

    /** CreateRoomActivity's meeting in CallingService, and the call screen bound to it. */
    private fun meeting(): Pair<ActivityController<CallingActivity>, CallingService> {
        val create = Robolectric.buildActivity(CreateRoomActivity::class.java, Intent(host.app, CreateRoomActivity::class.java)).setup().get()
        // Tries up to 100 times, idling 100 ms after each miss (about 10 s), for a started
        // CallingService intent. Non-matching intents are dropped, and firstNotNullOf throws if
        // none turns up.
        val start = (1..100).firstNotNullOf { shadowOf(create).nextStartedService?.takeIf { it.component!!.className == CallingService::class.java.name } ?: run { idle(100); null } }
        val service = Robolectric.buildService(CallingService::class.java, start).create().startCommand(0, 1).get()
        // Registers this service's binder, so the call screen built next binds to the very service
        // that runs the meeting.
        shadowOf(host.app).setComponentNameAndServiceForBindServiceForIntent(Intent(host.app, CallingService::class.java),
            ComponentName(host.app, CallingService::class.java), service.onBind(Intent()))
        // The call screen asks to dismiss the lock screen, which Robolectric answers only while it is locked.
        shadowOf(host.app.getSystemService(android.app.KeyguardManager::class.java)).setKeyguardLocked(true)
        // The call screen is built only after the binder and the keyguard are set up, then idled a
        // second so it can bind and lay out.
        val screen = Robolectric.buildActivity(CallingActivity::class.java, Intent(host.app, CallingActivity::class.java)).setup()
        idle(1000)
        return screen to service
    }

    /** The call menu's animation entry opens the chooser of profile videos. */
    private fun chooser(screen: CallingActivity): android.view.View {
        // The overflow video button opens a popup menu. Its items are built and bound by position,
        // the one reading the turn-on-animation text is clicked, and the chooser fragment tagged
        // "face-recon" is returned.
        screen.findViewById<android.view.View>(R.id.overflowMenuVideo).performClick()
        // latestPopupWindow is the popup most recently shown in the app, which is the menu just
        // opened.
        val menu = shadowOf(host.app).latestPopupWindow.contentView.findViewById<RecyclerView>(R.id.rv_menuItems)
        val adapter = menu.adapter!!
        (0 until adapter.itemCount).map { adapter.createViewHolder(menu, adapter.getItemViewType(it)).also { h -> adapter.bindViewHolder(h, it) }.itemView }
            .first { it.findViewById<TextView>(R.id.tv_itemtext).text == screen.getString(R.string.turn_on_animation) }.performClick()
        idle(1000)
        return screen.supportFragmentManager.findFragmentByTag("face-recon")!!.requireView()
    }

    @Test
    fun profileVideoPickedInACallIsGivenToTheRoom() {
        // A generated animation arrives on the calbeza response topic, as MyApp's CalbezaWebHook takes it.
        calbeza.CalbezaWebHook(host.app).onTranslationReceived(
            """{"profile_url":"https://v.test/p1","status":"success","talking_animation":"https://v.test/t1","idle_animation":"https://v.test/i1"}""", null)
        val (controller, service) = meeting()
        val screen = controller.get()

        // The chooser opens on the generated video; turning it on gives it to the room.
        chooser(screen).findViewById<android.view.View>(R.id.turnOnAnimation).performClick()
        // Waits up to 10 s for the screen to take the video, then checks it is the profile one
        // from the response.
        val end = System.currentTimeMillis() + 10_000
        while (screen.initialVideo == null && System.currentTimeMillis() < end) idle(100)
        assertEquals("https://v.test/p1", screen.initialVideo?.profileUrl)
        val rooms = standin.api.ApiServer::class.java.getDeclaredField("rooms").apply { isAccessible = true }.get(host.server) as Map<*, *>
        // The rooms map is keyed by call session id. The room's participant_data is keyed by user
        // id, and the host's entry must hold the talking animation.
        val data = (rooms[service.callingSession!!.callSessionId] as com.google.gson.JsonObject).getAsJsonObject("participant_data")
        assertTrue(data.toString(), data.get(host.userId).toString().contains("https://v.test/t1"))
        service.onDestroy()
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the crop dialog decodes the picked picture
    fun newPictureFromTheChooserIsUploadedAndAsksForItsAnimations() {
        // A copy-on-write list, because the MQTT callback thread adds requests while the test
        // thread reads them.
        val requests = java.util.concurrent.CopyOnWriteArrayList<String>()
        // A separate client with in-memory persistence watches the request topic; the + wildcard
        // matches any single topic level at that place.
        val watch = org.eclipse.paho.client.mqttv3.MqttClient("tcp://127.0.0.1:${host.brokerPort}", "watch", org.eclipse.paho.client.mqttv3.persist.MemoryPersistence())
        watch.connect()
        watch.subscribe("communicator/0/+/calbeza/request") { _, message -> requests.add(String(message.payload)) }
        val (controller, service) = meeting()
        val screen = controller.get()

        // "Change profile picture" offers the camera or the gallery; the gallery's pick comes back as a file.
        chooser(screen).findViewById<android.view.View>(R.id.changeProfilePicture).performClick()
        idle()
        screen.supportFragmentManager.findFragmentByTag("profileImageOption")!!.requireView().findViewById<android.view.View>(R.id.galleryButton).performClick()
        // The gallery request names, in its "path" extra, the file the screen reads the picked
        // picture from.
        val pick = shadowOf(screen).nextStartedActivityForResult.intent
        // The screen is stopped as if the gallery were in front, a 40 by 40 PNG is written to that
        // path, and the screen is brought back. No result intent is given, so the screen must find
        // the file itself.
        controller.pause().stop()
        java.io.File(pick.getStringExtra("path")!!).outputStream().use {
            android.graphics.Bitmap.createBitmap(40, 40, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it) }
        controller.restart().start().resume()
        // Cropped and uploaded, the picture goes to ConversationService, which asks the broker for its animations.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.doneButton).performClick()
        val end = System.currentTimeMillis() + 10_000
        // Each round forwards every queued "action.update.facecon" start to the conversation
        // service by hand and drops other started intents. It stops when a request arrives or
        // after 10 s.
        while (requests.isEmpty() && System.currentTimeMillis() < end) {
            generateSequence { shadowOf(host.app).nextStartedService }.filter { it.action == "action.update.facecon" }
                .forEach { host.conversationService.onStartCommand(it, 0, 1) }
            idle(100)
        }
        // The photo the server stored for the user must appear in exactly one animation request.
        val photo = host.server.users[host.userId]!!.profile.get("photo").asString
        assertTrue(requests.toString(), requests.single().contains(photo))
        watch.disconnect()
        service.onDestroy()
    }
}
