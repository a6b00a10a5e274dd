/*
 * Keeps three lookup tables, from content type, MIME type and shortcut to provider classes, which
 * registerApp fills; each lookup creates a new provider through AppFactory. URI lookups fall back
 * to FileApp when no MIME mapping exists, and a batch of URIs resolves to a single provider only
 * when all of them agree.
 */
package app.chat.input

import android.content.Context
import android.net.Uri
import app.chat.actions.AppBlockProvider
import app.chat.actions.AppProvider
import app.factory.AppFactory
import com.selmetro.signalmessenger.ui.framework.apps.FileApp
import com.selmetro.signalmessenger.ui.framework.models.ContentType
import app.backup.DataHelper
import kotlin.reflect.KClass

class AppRegistry : AppProvider {

    /**
     * Keyed by ContentType.toString(), so lookups must convert in the same way. A later
     * registration for the same key replaces the earlier class, and the same holds for the other
     * two maps.
     */
    private val appsByContentType = HashMap<String, KClass<out AppBlockProvider>>()
    private val appsByShortcut = HashMap<String, KClass<out AppBlockProvider>>()
    private val appsByMimeType = HashMap<String, KClass<out AppBlockProvider>>()
    /**
     * Types returned by getAllApps, in registration order. A type is added only when registered
     * with addContentType, and never twice.
     */
    private val contentTypes = ArrayList<ContentType>()

    override fun findAppForContentType(context: Context, contentType: ContentType): AppBlockProvider? {
        return AppFactory.createApp(appsByContentType[contentType.toString()], context, null)
    }

    override fun <T : AppBlockProvider> registerApp(
        app: KClass<T>,
        contentType: ContentType,
        addContentType: Boolean,
        shortcut: String?,
        supportedMimeTypes: List<String>
    ) {
        this.appsByContentType[contentType.toString()] = app
        for (mimeType in supportedMimeTypes) {
            appsByMimeType[mimeType] = app
        }
        if (shortcut != null) {
            appsByShortcut[shortcut] = app
        }
        if (addContentType && !contentTypes.contains(contentType)) {
            contentTypes.add(contentType)
        }
    }

    override fun findAppForUri(context: Context, uri: Uri): AppBlockProvider? {
        // Returns null if content provider is not known or currently unavailable.
        var mimeType: String? = context.contentResolver.getType(uri)
        if (mimeType == null) {
            mimeType = DataHelper.getMimeTypeFromUrl(uri.toString())
        }
        // If could not retrieve mime type from content provider, attempt
        // to return it based on file extension in the uri.
        val app = appsByMimeType[mimeType]
        // When the map has no class for the MIME type, or createApp returns null, a FileApp is
        // created instead.
        return AppFactory.createApp(app, context, null)
            ?: AppFactory.createApp(FileApp::class, context, null)
    }

    /**
     * Returns one provider for a set of URIs. The first non-null URI decides, and any later URI
     * whose provider has a different app id switches the result to the File provider and ends the
     * loop. Null URIs are skipped, and an empty or all-null list gives null.
     */
    override fun findAppForUris(context: Context, uriList: List<Uri?>): AppBlockProvider? {
        var app: AppBlockProvider? = null
        for (uri in uriList) {
            if (uri == null) {
                continue
            }

            val newApp: AppBlockProvider? = findAppForUri(context, uri) ?: findAppForContentType(context, ContentType.File)
            if (app == null) {
                app = newApp
                continue
            }

            if (newApp == null || app.getAppId() != newApp.getAppId()) {
                app = findAppForContentType(context, ContentType.File)
                break
            }
        }
        return app
    }

    override fun findAppByName(context: Context, appShortcut: String): AppBlockProvider? {
        val app: KClass<out AppBlockProvider>? = appsByShortcut[appShortcut]
        return AppFactory.createApp(app, context, null)
    }

    /**
     * Creates one provider per listed content type; the !! throws if a listed type has no provider
     * that can be created.
     */
    override fun getAllApps(context: Context): List<AppBlockProvider> {
        val apps = ArrayList<AppBlockProvider>()

        for (contentType in this.contentTypes) {
            apps.add(findAppForContentType(context, contentType)!!)
        }

        return apps
    }
}
