/*
 * Checks that an incoming chat message ends as a MessagingStyle notification posted by
 * NotificationService. The SignedInApp rule provides the app, server, broker port, user id and
 * conversation service used here. The first test has a second account publish over MQTT, catches
 * the service start the app requests, runs that service by hand and then follows the
 * notification's tap into MessagesActivity. The second builds the service intent directly, with a
 * chat photo that can't be loaded. waitFor does all the polling, since results arrive on other
 * threads and through the main looper.
 */
package app.backup

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.core.app.NotificationCompat
import com.google.gson.Gson
import com.selmetro.signalmessenger.database.entities.ConversationThread
import com.selmetro.signalmessenger.models.NotificationMessage
import com.selmetro.signalmessenger.netutils.models.MessageDetails
import com.selmetro.signalmessenger.service.NotificationService
import com.selmetro.signalmessenger.ui.framework.models.ContentType
import org.eclipse.paho.client.mqttv3.MqttClient
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence
import androidx.recyclerview.widget.RecyclerView
import com.ccp.comm.R
import com.selmetro.signalmessenger.ui.activities.MessagesActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testsupport.SignedInApp
import testsupport.signIn

/** A message from another user, for a chat that is not open, shows a notification on its channel. */
@RunWith(RobolectricTestRunner::class)
class MessageNotificationTest {
    @get:Rule val host = SignedInApp("+15550150")

    /**
     * Polls for up to 30 seconds: each round runs pending main-looper tasks, returns get's first
     * non-null value, else sleeps 20 ms; at the deadline it throws AssertionError.
     */
    private fun <T> waitFor(get: () -> T?): T {
        val end = System.currentTimeMillis() + 30_000
        while (System.currentTimeMillis() < end) {
            // Robolectric runs work posted to the main looper only when idled, so LiveData updates
            // and main-thread callbacks happen here.
            shadowOf(Looper.getMainLooper()).idle()
            get()?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("timed out")
    }

    @Test
    fun incomingMessageIsNotifiedOnTheChatChannel() {
        // The peer signs in first so the server holds its id and profile, which is then given the
        // name Bob.
        val peerId = signIn(host.app, host.server, "+15550151")
        host.server.users[peerId]!!.profile.addProperty("full_name", "Bob")
        // Signing the host in again makes it the app's current user.
        signIn(host.app, host.server, "+15550150")
        // takeIf turns any count other than 1 into null, so polling goes on until exactly one
        // conversation is known.
        waitFor { host.conversationService.getCountLiveData().value?.takeIf { it == 1 } }
        Thread.sleep(500)
        // The other user's client publishes a plaintext message to the user's inbox.
        val message = MessageDetails(
            messageId = "m-1", from = peerId, fromLinkId = host.server.users[peerId]!!.linkId, msg = "Hello Ann",
            createAt = System.currentTimeMillis(), contentType = ContentType.Text.toString(), senderName = "Bob"
        )
        // A separate client with its own id and in-memory persistence publishes as the peer.
        MqttClient("tcp://127.0.0.1:${host.brokerPort}", "peer-$peerId", MemoryPersistence()).apply {
            connect()
            // QoS 1, not retained, on the host user's inbox topic.
            publish("communicator/0/${host.userId}/inbox", Gson().toJson(message).toByteArray(), 1, false)
            disconnect()
        }
        // The engine hands the message to NotificationService, which the system then starts.
        val intent: Intent = waitFor {
            // nextStartedService removes each started intent from the shadow's queue; the sequence
            // ends at the first null, and only a NotificationService intent is kept.
            generateSequence { shadowOf(host.app).nextStartedService }
                .firstOrNull { it.component?.className == NotificationService::class.java.name }
        }
        // Robolectric doesn't run started services on its own, so the test creates one from the
        // caught intent and delivers the start command.
        Robolectric.buildService(NotificationService::class.java, intent).create().startCommand(0, 1)
        val manager = host.app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Only a notification that carries a MessagingStyle counts; any other posted notification
        // is skipped.
        val posted = waitFor { shadowOf(manager).allNotifications.firstOrNull {
            NotificationCompat.MessagingStyle.extractMessagingStyleFromNotification(it) != null
        } }
        val style = NotificationCompat.MessagingStyle.extractMessagingStyleFromNotification(posted)!!
        assertEquals("Hello Ann", style.messages.last().text.toString())
        assertNotNull(manager.getNotificationChannel(posted.channelId))
        // A tap opens the message's chat.
        val chat = Robolectric.buildActivity(MessagesActivity::class.java, shadowOf(posted.contentIntent).savedIntent).setup().get()
        waitFor { chat.findViewById<RecyclerView>(R.id.messagesList).adapter!!.itemCount.takeIf { it > 0 } }
        assertFalse(chat.isFinishing)
    }

    @Test
    fun messageIsNotifiedWhenTheChatPhotoFailsToLoad() {
        // The photo's host refuses the connection, so its load fails.
        val thread = ConversationThread("Bob", "http://127.0.0.1:9/bob.png", listOf(1L, 2L)).apply { id = 7 }
        // Built by hand with the new-message action and its thread and message extras, so neither
        // server nor broker is involved.
        val intent = Intent(host.app, NotificationService::class.java)
            .putExtra(NotificationService.EXTRA_ACTION, NotificationService.ACTION_NEW_MESSAGE)
            .putExtra(NotificationService.EXTRA_THREAD, thread)
            .putExtra(NotificationService.EXTRA_MESSAGE, NotificationMessage(7, "m-2", "bob", "Bob", "Hi Ann", 1))
        Robolectric.buildService(NotificationService::class.java, intent).create().startCommand(0, 1)
        val manager = host.app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val posted = waitFor { shadowOf(manager).allNotifications.firstOrNull { NotificationCompat.MessagingStyle.extractMessagingStyleFromNotification(it) != null } }
        // The text still arrives, so the failed photo load didn't stop the notification.
        assertEquals("Hi Ann", NotificationCompat.MessagingStyle.extractMessagingStyleFromNotification(posted)!!.messages.last().text.toString())
    }
}
