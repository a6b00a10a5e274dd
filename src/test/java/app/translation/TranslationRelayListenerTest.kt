/*
 * Exercises the app's listenerRegistry with a callback that records each publish as a topic and
 * payload pair. setUp stores the owner's ids, sets "fr" with setBackupSessionId and calls
 * scheduleBackup for thread 7. A message from another link id on thread 7 is then published to the
 * request topic with fr as the target language. Messages on thread 8, and the user's own messages,
 * are not published. Answers are fed back through dispatch on the response topic, and the stored
 * rows are polled from the database.
 */
package app.translation

import androidx.test.core.app.ApplicationProvider
import app.backup3.PreferenceStore
import com.selmetro.signalmessenger.application.MyApp
import com.selmetro.signalmessenger.database.entities.Conversation
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import relay.RelayCallback

/** Incoming messages go out for translation, and the answers on the response topic are stored. */
@RunWith(RobolectricTestRunner::class)
class TranslationRelayListenerTest {
    private val app = ApplicationProvider.getApplicationContext<MyApp>()
    private val storage = app.persistenceStorage
    /**
     * Each publish call appends here, and the tests read the list right after onMessageReceived
     * returns.
     */
    private val published = mutableListOf<Pair<String, String>>()
    private val callback = object : RelayCallback {
        override fun publish(messageId: String, topic: String, payload: String, qos: Int, saveData: Boolean, shouldEncryptPayload: Boolean) {
            published += topic to payload
        }

        override fun onPendingChanged(pending: Boolean) {}
    }

    @Before
    fun setUp() {
        storage.ownerId = "u-me"
        storage.ownerLinkId = "l-me"
        storage.setBackupSessionId("fr")
        storage.scheduleBackup(true, 7L)
    }

    /**
     * Writes the row with updateMessage before the listener sees the message, so the later answer
     * has a row to update; thread 7 is the one set up in setUp.
     */
    private fun store(messageId: String, fromLinkId: String, threadId: Long = 7L) =
        Conversation(threadId, "u-peer", messageId, "hello", null).also {
            it.fromUserLinkId = fromLinkId
            runBlocking { app.database.getConversationDao().updateMessage(it) }
        }

    /**
     * Polls up to 100 times, 50 ms apart, which is about five seconds, because the answer may be
     * stored after dispatch returns; it throws if done never holds.
     */
    private fun awaitRow(messageId: String, done: (Conversation) -> Boolean): Conversation {
        repeat(100) {
            runBlocking { app.database.getConversationDao().getMessageById(messageId) }?.takeIf(done)?.let { return it }
            Thread.sleep(50)
        }
        throw AssertionError("conversation $messageId not updated")
    }

    /**
     * The response topic is split on slashes into the segment list dispatch takes; u-me, the
     * ownerId set in setUp, is the third segment.
     */
    private fun answer(json: String) =
        app.listenerRegistry.dispatch("communicator/0/u-me/translation/response".split("/"), json, callback)

    @Test
    fun anIncomingMessageIsSentForTranslationAndTheAnswerIsStored() {
        app.listenerRegistry.onMessageReceived(store("m-1", "l-peer"), callback)

        val (topic, payload) = published.single()
        assertEquals("communicator/0/u-me/translation/request", topic)
        assertTrue(payload, payload.contains("\"messageId\":\"m-1\"") && payload.contains("\"targetLanguage\":\"fr\""))

        answer("""{"messageId":"m-1","targetLanguage":"fr","messageText":"bonjour","is_translated":true}""")
        val row = awaitRow("m-1") { it.translatedMessage == "bonjour" }
        assertEquals("fr", row.translationLanguage)
        // isTranslationFailed is kept as an int: 0 after a successful answer and 1 after a failure
        // answer.
        assertEquals(0, row.isTranslationFailed)
    }

    @Test
    fun ownMessagesAndThreadsWithoutTranslationAreNotSentAndAFailureIsRecorded() {
        // l-me equals the stored ownerLinkId, so this message is the user's own.
        app.listenerRegistry.onMessageReceived(store("m-own", "l-me"), callback)
        app.listenerRegistry.onMessageReceived(store("m-off", "l-peer", threadId = 8L), callback)
        assertTrue(published.isEmpty())

        store("m-2", "l-peer")
        // Manual translation is switched on for m-2, and the failure answer is expected to switch
        // it off.
        PreferenceStore(app).setManualTranslationState(true, "m-2")
        answer("""{"messageId":"m-2","targetLanguage":"fr","messageText":"hello","is_translated":false,"status":"failure","failure_reason":"SAME_LANGUAGE"}""")
        awaitRow("m-2") { it.isTranslationFailed == 1 }
        // Waits up to about five seconds for the flag to clear, since it may change after the row
        // does.
        repeat(100) { if (PreferenceStore(app).isManualTranslationEnabled("m-2")) Thread.sleep(50) }
        assertFalse(PreferenceStore(app).isManualTranslationEnabled("m-2"))
    }
}
