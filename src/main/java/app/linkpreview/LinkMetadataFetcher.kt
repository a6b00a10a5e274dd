/*
 * Builds a RichLinkMetadata preview of a web page: fetchMetadata downloads and parses the page
 * with Jsoup, then fills in the title, description, video flag, image URL and site host from the
 * parsed document. Each extractor tries a fixed list of selectors in order and keeps the first
 * non-empty value, reading href, then src, then content from the element it finds. Relative image
 * links are resolved against the requested URL. Text fields are stripped of markup and line
 * breaks.
 */
package app.linkpreview

import android.webkit.URLUtil
import com.selmetro.signalmessenger.models.RichLinkMetadata
import java.io.IOException
import java.net.URI
import java.net.URISyntaxException
import kotlinx.coroutines.yield
import org.jsoup.Jsoup
import org.jsoup.nodes.Document
import org.jsoup.nodes.Element
import org.jsoup.select.Elements

class LinkMetadataFetcher {

    /**
     * Every og:url tag overwrites the one before it, so the last one wins. That value, or the
     * fallback, is then reduced to a host by extractHost, which turns null into an empty string.
     */
    fun extractBaseUrl(url: String?, metaTags: Elements): String {
        var baseUrl: String? = null
        for (m in metaTags) {
            if (m.hasAttr("property")) {
                if (m.attr("property").trim().toString() == "og:url") {
                    baseUrl = m.attr("content").toString()
                }
            }
        }
        // Without an og:url tag, fall back to the host of the requested URL
        if (baseUrl == null || baseUrl.length == 0) {
            var uri: URI? = null
            try {
                uri = URI(url)
            } catch (e: URISyntaxException) {
                e.printStackTrace()
            }

            // A null url, or one that fails to parse, leaves the raw string in place. uri.host can
            // itself be null for URIs that have no authority.
            baseUrl = if (url != null && uri != null) uri.host else url
        }
        return extractHost(baseUrl)
    }

    /**
     * Tries name=description in lowercase and then capitalized, then og:description as a property
     * and then as a name. If every step finds nothing, the result is null, not an empty string.
     */
    fun extractDescription(doc: Document): String? {
        var description = siteDescription(doc, "meta[name=description]")
        if (description == null || description.length == 0) {
            description = siteDescription(doc, "meta[name=Description]")
        }
        if (description == null || description.length == 0) {
            description = siteDescription(doc, "meta[property=og:description]")
        }
        if (description == null || description.length == 0) {
            description = siteDescription(doc, "meta[name=og:description]")
        }
        if (description == null || description.length == 0) {
            description = null
        }
        return if (description != null) cleanText(description) else null
    }

    fun hasVideoMeta(metaTags: Elements): Boolean {
        for (m in metaTags) {
            if (m.hasAttr("property")) {
                if (m.attr("property").trim().toString() == "og:video:url") {
                    return true
                }
            }
        }
        return false
    }

    fun extractHost(baseUrl: String?): String {
        if (baseUrl == null) return ""

        var result: String = baseUrl
        try {
            result = URI(baseUrl).host
        } catch (ignored: Exception) {
        }
        return result
    }

    fun extractTouchIconUrl(url: String?, doc: Document): String? {
        var imageUrl = siteDescription(doc, "link[rel=apple-touch-icon]")
        if (imageUrl == null || imageUrl.length == 0) {
            imageUrl = siteDescription(doc, "link[rel=icon]")
        }
        if (imageUrl == null || imageUrl.length == 0) {
            imageUrl = null
        } else {
            imageUrl = resolveUrl(url, imageUrl)
        }
        return imageUrl
    }

    fun extractImageUrl(url: String?, doc: Document): String? {
        var imageUrl = siteDescription(doc, "meta[property=og:image]")
        if (imageUrl == null || imageUrl.length == 0) {
            imageUrl = siteDescription(doc, "meta[name=og:image]")
        }
        if (imageUrl == null || imageUrl.length == 0) {
            imageUrl = siteDescription(doc, "link[rel=image_src]")
        }
        if (imageUrl == null || imageUrl.length == 0) {
            // These layout selectors still read only the element's href, src or content attribute.
            imageUrl = siteDescription(doc, "div#main-image-container img")
        }
        if (imageUrl == null || imageUrl.length == 0) {
            imageUrl = siteDescription(doc, "li[data-thumbnail-path]")
        }
        if (imageUrl == null || imageUrl.length == 0) {
            imageUrl = null
        } else {
            imageUrl = resolveUrl(url, imageUrl)
        }
        return imageUrl
    }

    @Throws(IOException::class)
    suspend fun fetchMetadata(url: String?): RichLinkMetadata {
        // Gives the coroutine a cancellation point before the blocking request. url!! throws on
        // null. By default Jsoup throws an IOException on a 10000 ms timeout, a non-2xx status or
        // content that is not HTML.
        yield()
        val metadata = RichLinkMetadata()
        val doc = Jsoup.connect(url!!)
                .timeout(10000)
                .followRedirects(true)
                .header("Cache-Control", "max-age=0")
                .header("Accept-Language", "en-US,en;q=0.8,ru;q=0.6")
                .header("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,image/webp,*/*;q=0.8")
                .header("Content-Type", "application/x-www-form-urlencoded")
                .header("Accept-Encoding", "gzip,deflate,sdch")
                .header("Accept-Charset", "ISO-8859-1,utf-8;q=0.7,*;q=0.7")
                .userAgent("Mozilla")
                .execute()
                .parse()

        metadata.url = url
        val metaTags = doc.getElementsByTag("meta")
        metadata.title = extractTitle(doc)
        metadata.description = extractDescription(doc)
        metadata.hasVideo = hasVideoMeta(metaTags)
        metadata.imageUrl = extractImageUrl(url, doc)
        if (metadata.imageUrl == null || metadata.imageUrl!!.length == 0) {
            metadata.imageUrl = extractTouchIconUrl(url, doc)
        }
        metadata.baseUrl = extractBaseUrl(url, metaTags)
        return metadata
    }

    private fun extractTitle(doc: Document): String? {
        // attr on an empty selection returns an empty string, which triggers each fallback in turn
        // down to the page's title text.
        var title = doc.select("meta[property=og:title]").attr("content")
        if (title == null || title.length == 0) {
            title = doc.select("meta[name=og:title]").attr("content")
        }
        if (title == null || title.length == 0) {
            title = doc.title()
        }
        return if (title != null) cleanText(title) else null
    }

    private fun siteDescription(page: Document, selector: String): String? {
        val element = page.select(selector).first()
        return if (element != null) readUrlAttribute(element) else null
    }

    private fun elementValue(element: Element?): String? {
        return readUrlAttribute(element)
    }

    // Prefers href, then src, then content
    private fun readUrlAttribute(element: Element?): String? {
        // Jsoup's attr returns an empty string for a missing attribute, so an element with none of
        // the three yields an empty string, which callers treat as no match.
        var link: String? = element?.attr("href")
        if (link == null || link.isEmpty()) {
            link = element?.attr("src")
        }
        if (link == null || link.isEmpty()) {
            link = element?.attr("content")
        }
        return link
    }

    private fun resolveUrl(baseUrl: String?, desiredUrl: String): String? {
        var link: String? = desiredUrl
        if (!URLUtil.isValidUrl(desiredUrl)) {
            try {
                val parentUrl = URI(baseUrl)
                val resolvedUrl = parentUrl.resolve(desiredUrl)
                link = resolvedUrl.toString()
            } catch (e: Exception) {
                e.printStackTrace()
                link = null
            }
        }
        return link
    }

    private fun cleanText(string: String): String {
        // HTML parsing drops tags and decodes entities, so "Tom &amp; <b>Jerry</b>" becomes "Tom &
        // Jerry". The replacements then turn any remaining line breaks and tabs into spaces.
        var result = Jsoup.parse(string).text()
        result = result.replace("\n\r", " ").replace("\n", " ").replace("\t", " ")
        return result
    }
}
