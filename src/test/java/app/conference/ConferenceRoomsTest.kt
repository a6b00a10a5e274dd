/*
 * Exercises the AudioBridgeService and VideoRoomService rooms, and the CombinedConferenceRoom that
 * ConferenceServiceFactory builds, against a local JanusGateway. The gateway holds an audiobridge
 * room and a videoroom room, both numbered 4321. Each Member wraps one room, installs a proxy
 * listener that records every callback as text, and collects command results and join reports in
 * thread-safe lists. The tests keep the order the rooms need: sendAudioCommand attaches, joinRoom
 * joins, and only then do publishAudio, configureAudio and leaveRoom follow. Replies come on other
 * threads, so await polls, and assertions read the requests the gateway received.
 */
package app.conference

import androidx.test.core.app.ApplicationProvider
import app.call.listeners.FullCallListener
import app.call.listeners.TrackCallListener
import app.conference.base.BaseConferenceRoom
import app.janus2.Camera
import conference.CommandStatus
import conference.ConferenceCommandResult
import conference.ConferenceConfig
import conference.ConferenceException
import conference.ConferencePlugin
import conference.MediaState
import conference.RoomJoinReport
import janus.audio.JanusApiTest
import janus.gateway.JanusGateway
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.lang.reflect.Proxy
import java.util.concurrent.CopyOnWriteArrayList

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class ConferenceRoomsTest {
    private lateinit var gateway: JanusGateway
    /**
     * Saved so tearDown can restore the global peer factory that setUp replaces.
     */
    private val defaultPeers = BaseConferenceRoom.peerFactoryProvider

    @Before fun setUp() {
        gateway = JanusGateway().startAndWait()
        // Both plugins get a room 4321 named standup, so a combined room joins the same number on
        // each.
        gateway.createRoom(JanusGateway.AUDIOBRIDGE, 4321, "standup")
        gateway.createRoom(JanusGateway.VIDEOROOM, 4321, "standup")
        BaseConferenceRoom.peerFactoryProvider = { _, _ -> JanusApiTest.Events() }
    }

    @After fun tearDown() {
        BaseConferenceRoom.peerFactoryProvider = defaultPeers
        gateway.stop(1000)
    }

    private fun await(what: String, check: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!check()) {
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
            Thread.sleep(20)
        }
    }

    class Member(val room: BaseConferenceRoom) {
        val events = CopyOnWriteArrayList<String>()
        val results = CopyOnWriteArrayList<ConferenceCommandResult>()
        val joined = CopyOnWriteArrayList<RoomJoinReport?>()
        init {
            room.listener = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(TrackCallListener::class.java)) { _, method, args ->
                val subject = args?.getOrNull(1)
                events.add(method.name + " " + if (subject is MediaState) subject.displayName else subject)
                null
            } as TrackCallListener
        }
    }

    /**
     * Builds a single-plugin member for call-1 on this gateway, and the plugin name picks
     * AudioBridgeService or VideoRoomService.
     */
    private fun member(roomId: Long = 4321, plugin: String = JanusGateway.AUDIOBRIDGE): Member {
        val config = ConferenceConfig.ConferenceConfigBuilder()
            .withPlugin(ConferencePlugin(gateway.url, plugin, roomId))
            .withCallId("call-1")
            .build()
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        return Member(if (plugin == JanusGateway.AUDIOBRIDGE) AudioBridgeService(config, context, "call-1") else VideoRoomService(config, context, "call-1"))
    }

    private fun Member.start() {
        // Attaching is the first step, and its result is removed so later assertions see only
        // newer results.
        room.sendAudioCommand { results.add(it) }
        await("attached") { results.isNotEmpty() }
        assertEquals(CommandStatus.SUCCEED, results.removeAt(0).status)
    }

    private fun Member.join(id: Long, name: String) {
        room.joinRoom(id, name, "") { _, report -> joined.add(report) }
        await("joined") { joined.isNotEmpty() }
    }

    @Test
    fun membersJoinPublishMuteAndLeave() {
        val alice = member().apply { start(); join(11, "Alice") }
        // The report carries room 4321, the member's id 11 and the room name standup.
        assertEquals(RoomJoinReport(4321, 11, "standup"), alice.joined.single())

        // Publishing before the room is joined fails; after it, the offer goes out unmuted.
        val bob = member().apply { start() }
        bob.room.publishAudio(true, false, Camera.FRONT) { bob.results.add(it) }
        // Bob has attached but not joined, so publishing fails right away, and no await is needed.
        assertEquals(CommandStatus.FAILED, bob.results.removeAt(0).status)
        bob.join(12, "Bob")
        // Alice in Bob's roster confirms his join finished before he publishes.
        await("roster") { "onParticipantAdded Alice" in bob.events }
        bob.room.publishAudio(true, false, Camera.FRONT) { bob.results.add(it) }
        await("answer") { gateway.received.any { it.optJSONObject("body")?.has("muted") == true } }
        // The latest request carrying a muted flag is the configure that holds Bob's SDP offer.
        val configure = gateway.received.last { it.optJSONObject("body")?.has("muted") == true }
        assertEquals(false, configure.getJSONObject("body").getBoolean("muted"))
        assertEquals("offer", configure.getJSONObject("jsep").getString("type"))

        bob.room.configureAudio(false, false) { bob.results.add(it) }
        // configureAudio(false, false) shows up as the gateway's latest message with muted true.
        await("mute") { gateway.received.last().optJSONObject("body")?.optBoolean("muted") == true }

        alice.room.leaveRoom { alice.results.add(it) }
        // Waits both for Alice's own result and for Bob hearing her leave by her id 11.
        await("left") { alice.results.isNotEmpty() && "onParticipantLeft 11" in bob.events }
        assertEquals(CommandStatus.SUCCEED, alice.results.single().status)
        // With Alice gone, Bob's participant list is empty.
        assertTrue(bob.room.participantList.isEmpty())
    }

    @Test
    fun joinFailsWithoutARoomOrWhenTheGatewayRefuses() {
        val noRoom = ConferenceConfig.ConferenceConfigBuilder().build()
        // A config with no plugin, so joinRoom answers INVALID_COMMAND at once with a null report.
        val unconfigured = Member(AudioBridgeService(noRoom, ApplicationProvider.getApplicationContext(), "call-2"))
        unconfigured.room.joinRoom(1, "Carol", "") { result, report -> unconfigured.results.add(result); unconfigured.joined.add(report) }
        assertEquals(CommandStatus.INVALID_COMMAND, unconfigured.results.single().status)

        // Room 999 was never created on the gateway.
        val stranger = member(roomId = 999).apply { start() }
        stranger.room.joinRoom(13, "Dave", "") { result, report -> stranger.results.add(result); stranger.joined.add(report) }
        await("refused") { stranger.results.isNotEmpty() }
        // The plugin error reaches the callback both as an error and as the event carrying it.
        assertTrue(stranger.results.all { it.status == CommandStatus.FAILED && it.details.startsWith("426") })
        // No join report is produced, only nulls.
        assertTrue(stranger.joined.all { it == null })
    }

    @Test
    fun groupVideoCallSubscribesToTheOtherMembersStreams() {
        val alice = member(plugin = JanusGateway.VIDEOROOM).apply { start(); join(21, "Alice") }
        alice.room.publishAudio(true, true, Camera.FRONT) { alice.results.add(it) }
        // In the video room publishing after join reports success at once, and the publish request
        // follows on the wire.
        assertEquals(CommandStatus.SUCCEED, alice.results.single().status)
        await("published") { gateway.received.any { it.optJSONObject("body")?.optString("request") == "publish" } }

        val bob = member(plugin = JanusGateway.VIDEOROOM).apply { start(); join(22, "Bob") }
        await("roster") { "onParticipantAdded Alice" in bob.events }
        // Bob's room subscribes to Alice's audio on a second handle and answers the gateway's offer.
        await("subscribed") { gateway.received.any { it.optJSONObject("body")?.optString("request") == "start" } }
        // Bob's subscriber join asks for feed 21, which is Alice's id.
        val join = gateway.received.first { it.optJSONObject("body")?.optString("ptype") == "subscriber" }
        val stream = join.getJSONObject("body").getJSONArray("streams").getJSONObject(0)
        assertEquals(21L, stream.getLong("feed"))
        assertEquals("answer", gateway.received.first { it.optJSONObject("body")?.optString("request") == "start" }
            .getJSONObject("jsep").getString("type"))
        // Bob's list holds only Alice, not himself.
        assertEquals(listOf("Alice"), bob.room.participantList.map { it.displayName })
    }

    @Test
    fun factoryBuildsACombinedRoomThatJoinsBothPlugins() {
        val config = ConferenceConfig.ConferenceConfigBuilder()
            .withPlugin(ConferencePlugin(gateway.url, JanusGateway.AUDIOBRIDGE, 4321))
            .withPlugin(ConferencePlugin(gateway.url, JanusGateway.VIDEOROOM, 4321))
            .build()
        val factory = ConferenceServiceFactory(config, ApplicationProvider.getApplicationContext())
        val events = CopyOnWriteArrayList<String>()
        val listener = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(FullCallListener::class.java)) { _, method, _ ->
            events.add(method.name); null
        } as FullCallListener
        // Two plugins make the factory return a combined room, which takes the FullCallListener.
        val member = Member(factory.createConferenceService(listener))
        assertTrue(member.room is CombinedConferenceRoom)

        member.start()
        member.join(31, "Alice")
        assertEquals(RoomJoinReport(4321, 31, "standup"), member.joined.single())
        // The same id joined the video room and the audio bridge.
        val joins = gateway.received.filter { it.optJSONObject("body")?.optString("request") == "join" }
        // One join per plugin, both with id 31.
        assertEquals(listOf(31L, 31L), joins.map { it.getJSONObject("body").getLong("id") })

        // A room needs exactly one configuration per plugin, and a listener of the room's kind.
        val none = ConferenceServiceFactory(ConferenceConfig.ConferenceConfigBuilder().build(), ApplicationProvider.getApplicationContext())
        assertThrows(ConferenceException::class.java) { none.createConferenceService(listener) }
        val trackOnly = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(TrackCallListener::class.java)) { _, _, _ -> null } as TrackCallListener
        assertThrows(ConferenceException::class.java) { factory.createConferenceService(trackOnly) }
    }
}
