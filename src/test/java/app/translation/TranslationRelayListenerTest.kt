package app.translation

import androidx.test.core.app.ApplicationProvider
import app.backup3.PreferenceStore
import com.selmetro.signalmessenger.application.MyApp
import com.selmetro.signalmessenger.database.entities.Conversation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J39: a translation that comes back on the relay is written to its message; a failed one is marked. */
@RunWith(RobolectricTestRunner::class)
class TranslationRelayListenerTest {
    private val app = ApplicationProvider.getApplicationContext<MyApp>()

    private fun stored(id: String) = runBlocking(Dispatchers.IO) { app.database.getConversationDao().getMessage(id) }

    private fun receive(listener: TranslationRelayListener, json: String) = runBlocking {
        listener.onTranslationReceived(json, null)
        listener.scope.coroutineContext[kotlinx.coroutines.Job]!!.children.forEach { it.join() }
    }

    @Test
    fun translationIsStoredAndAFailureIsMarked() {
        runBlocking(Dispatchers.IO) {
            for (id in listOf("m1", "m2")) app.database.getConversationDao().updateMessage(Conversation(1L, "u-ann", id, "hola", null))
        }
        val listener = TranslationRelayListener(app)
        receive(listener, """{"messageId":"m1","targetLanguage":"en","messageText":"hello","is_translated":true}""")
        assertEquals("hello", stored("m1").translatedMessage)
        assertEquals("en", stored("m1").translationLanguage)

        PreferenceStore(app).setManualTranslationState(true, "m2")
        receive(listener, """{"messageId":"m2","targetLanguage":"en","messageText":"","is_translated":false,"status":"failure","failure_reason":"SAME_LANGUAGE"}""")
        assertEquals(Conversation.TRANSLATION_FAILED, stored("m2").isTranslationFailed)
        assertFalse(PreferenceStore(app).isManualTranslationEnabled("m2"))
    }
}
