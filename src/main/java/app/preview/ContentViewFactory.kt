package app.preview

import android.content.Context
import app.chat.actions.AppBlockProvider
import app.chat.actions.AppProvider
import com.selmetro.signalmessenger.ui.framework.models.ContentType

/**
 * Makes the app block that shows a message of one content type (its view, preview text and icon):
 * the app that the registry holds for that type, or null for a type that has none.
 */
class ContentViewFactory(private val apps: AppProvider) {

    fun create(context: Context, contentType: ContentType): AppBlockProvider? =
        apps.findAppForContentType(context, contentType)

    fun createPreview(context: Context, contentType: ContentType): AppBlockProvider? = create(context, contentType)
}
