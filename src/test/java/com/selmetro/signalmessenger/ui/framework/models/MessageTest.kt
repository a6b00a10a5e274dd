/*
 * Builds Message objects straight from content JSON strings and checks the typed content that each
 * content type yields, the URL lists collected from added attachments, and the content type
 * inferred from a MIME type. The second case creates a call-link message through MessageFactory
 * and checks its web-link content, its thumbnail file on disk and its initial dispatch and async
 * states.
 */
package com.selmetro.signalmessenger.ui.framework.models

import androidx.test.core.app.ApplicationProvider
import app.call.session.CallType
import app.factory.MessageFactory
import com.selmetro.signalmessenger.ui.framework.apps.WebLinkApp
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A message's content JSON is parsed into the type its content type names, also for a call-link message. */
@RunWith(RobolectricTestRunner::class)
class MessageTest {
    @Test
    fun contentJsonIsParsedByContentTypeAndAttachmentsMapByMimeType() {
        val contact = Message(ContentType.Contact, """{"contactName":"Ann","type":"text/vcard"}""", 7L)
        assertEquals("Ann", (contact.contentJson as ContactContentJson).contactName)
        val call = Message(ContentType.Call, """{"roomId":"r1","hasVideo":false}""", 7L)
        // The JSON sets hasVideo to false, and that comes out as an audio call mode.
        assertEquals(CallType.AUDIO, (call.contentJson as CallContentJson).callMode)
        val text = Message(ContentType.Text, """{"type":"image/png","contentUrl":"c1","thumbUrl":"t1"}""", 7L)
        // The added PDF entry carries no URLs, so each list still holds only the first entry's
        // single value.
        text.addContentJson("""{"type":"application/pdf"}""")
        assertEquals(listOf("c1"), text.messageContentUrls)
        assertEquals(listOf("t1"), text.messageThumbUrls)

        // The MIME types map one to one, in order: png to Image, gif to Giphy rather than Image,
        // vcard to Contact and pdf to File.
        assertEquals(listOf(ContentType.Image, ContentType.Giphy, ContentType.Contact, ContentType.File),
            listOf("image/png", "image/gif", "text/vcard", "application/pdf").map {
                text.getExplicitContentTypeOfMessage(ContentJson().apply { type = it })
            })
    }

    @Test
    fun callLinkMessageCarriesTheLinkAndACachedThumbnail() {
        val message = MessageFactory.createWeblinkMessage(ApplicationProvider.getApplicationContext(),
            WebLinkApp.WeblinkTemplate.COMMCHAT_CALL, "u-me", 3L, "join", "https://web.messenger.example/room/abc")
        val json = message.contentJson as WebLinkContentJson
        assertEquals(ContentType.WebLink, message.contentType)
        // baseUrl holds only the link's host, with no scheme and no path.
        assertEquals("web.messenger.example", json.baseUrl)
        assertTrue(File(json.thumbUrl!!).exists())
        assertEquals(DispatchState.Cached, message.dispatchState)
        assertEquals(FileAsyncStatus.Pending, message.contentAsyncStatus)
    }
}
