/*
 * Serves fixed HTML pages from a JDK HttpServer on the loopback address and checks what
 * LinkMetadataFetcher.fetchMetadata extracts from each one. Each test registers its page with
 * serve before calling start, then fetches under runBlocking from base. The server is stopped
 * after every test.
 */
package app.linkpreview

import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.InetSocketAddress

/** Link preview: the metadata a link's page gives, fetched from a page served on this machine. */
@RunWith(RobolectricTestRunner::class)
class LinkMetadataFetcherTest {
    /**
     * Port 0 lets the system choose a free port, and base reads the actual port back from the
     * server's address.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    private val base get() = "http://127.0.0.1:${server.address.port}"

    private fun serve(path: String, html: String) {
        server.createContext(path) { exchange ->
            val body = html.toByteArray()
            exchange.responseHeaders.add("Content-Type", "text/html; charset=utf-8")
            // sendResponseHeaders needs the body length in bytes, which is why the HTML is encoded
            // before the headers go out.
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
    }

    @After
    fun stop() = server.stop(0)

    @Test
    fun previewTakesOpenGraphTagsAndResolvesTheImage() {
        // The og:title spans a line break and is expected as "Shared article", so the whitespace
        // is folded into one space. The relative og:image is resolved against the page address.
        // baseUrl is taken from og:url's host, not the requested one. An og:video:url makes
        // hasVideo true.
        serve("/article", """<html><head><title>Page title</title>
            <meta property="og:title" content="Shared
article">
            <meta property="og:description" content="What it says">
            <meta property="og:image" content="/img/cover.png">
            <meta property="og:url" content="https://news.example/article">
            <meta property="og:video:url" content="https://news.example/v.mp4">
            </head><body></body></html>""")
        server.start()

        val metadata = runBlocking { LinkMetadataFetcher().fetchMetadata("$base/article") }

        assertEquals("Shared article", metadata.title)
        assertEquals("What it says", metadata.description)
        assertEquals("$base/img/cover.png", metadata.imageUrl)
        assertEquals("news.example", metadata.baseUrl)
        assertEquals(true, metadata.hasVideo)
    }

    @Test
    fun pageWithoutOpenGraphFallsBackToTitleIconAndRequestedHost() {
        // Without Open Graph tags the title element is used, along with the meta description
        // (matched despite its capital D) and the link icon resolved against the page. baseUrl
        // falls back to the requested host.
        serve("/plain", """<html><head><title>Plain page</title>
            <meta name="Description" content="Lower down">
            <link rel="icon" href="favicon.ico">
            </head><body></body></html>""")
        server.start()

        val metadata = runBlocking { LinkMetadataFetcher().fetchMetadata("$base/plain") }

        assertEquals("Plain page", metadata.title)
        assertEquals("Lower down", metadata.description)
        assertEquals("$base/favicon.ico", metadata.imageUrl)
        assertEquals("127.0.0.1", metadata.baseUrl)
        assertEquals(false, metadata.hasVideo)
    }

    @Test
    fun pageWithNothingGivesNoDescriptionOrImage() {
        serve("/empty", "<html><head></head><body>text</body></html>")
        server.start()

        val metadata = runBlocking { LinkMetadataFetcher().fetchMetadata("$base/empty") }

        // With no title the result is an empty string, while description and image stay null.
        assertEquals("", metadata.title)
        assertNull(metadata.description)
        assertNull(metadata.imageUrl)
    }
}
