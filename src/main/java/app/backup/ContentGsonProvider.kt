/*
 * Builds a Gson instance that reads and writes ContentJson and its subtypes polymorphically, using
 * a content_class_name field whose tag value selects the subtype. createGson returns a new
 * instance on every call. getParser returns one shared instance, created lazily.
 */
package app.backup

import com.selmetro.signalmessenger.ui.framework.models.CallContentJson
import com.selmetro.signalmessenger.ui.framework.models.ContactContentJson
import com.selmetro.signalmessenger.ui.framework.models.ContentJson
import com.selmetro.signalmessenger.ui.framework.models.WebLinkContentJson
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.typeadapters.RuntimeTypeAdapterFactory

object ContentGsonProvider {
    fun createGson(): Gson =
            GsonBuilder().registerTypeAdapterFactory(
                    RuntimeTypeAdapterFactory.of(ContentJson::class.java, "content_class_name")
                            .registerSubtype(WebLinkContentJson::class.java, "1")
                            .registerSubtype(ContactContentJson::class.java, "2")
                            .registerSubtype(CallContentJson::class.java, "3")
                            .registerSubtype(ContentJson::class.java, "4")
            ).create()

    /**
     * Built on first access. Kotlin's default lazy mode is synchronized, so concurrent first
     * callers get the same instance.
     */
    private val sharedParser: Gson by lazy { createGson() }

    /** The one parser that message content is written and read with. */
    fun getParser(): Gson = sharedParser
}
