package app.backup

import com.selmetro.signalmessenger.ui.framework.models.ContentJson
import com.selmetro.signalmessenger.ui.framework.models.WebLinkContentJson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** Message content keeps its kind through the stored JSON (a link preview reads back as one). */
class ContentGsonProviderTest {
    @Test
    fun contentSubtypeIsTaggedAndReadBack() {
        val gson = ContentGsonProvider.getParser()
        val json = gson.toJson(WebLinkContentJson(url = "http://127.0.0.1/a"), ContentJson::class.java)
        assertTrue(json.contains("\"content_class_name\":\"1\""))
        val back = gson.fromJson(json, ContentJson::class.java)
        assertEquals("http://127.0.0.1/a", (back as WebLinkContentJson).url)
    }
}
