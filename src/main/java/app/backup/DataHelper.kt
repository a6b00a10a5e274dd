/*
 * Shared helpers for a messaging app: mime-type lists that sort attachments by kind, file name,
 * extension and size lookups on paths and content URIs, text formatting for durations, dates and
 * byte counts, Glide request setup, and small builders for users, ids and system conversations.
 * Each function stands alone on its arguments and keeps no state between calls, so they can be
 * called in any order. The few that need outside data take it as parameters: a Context or
 * ContentResolver, a SessionManager, or a ContactSyncHelper.
 */
package app.backup

import android.content.ContentResolver
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.provider.OpenableColumns
import android.util.TypedValue
import android.webkit.MimeTypeMap
import app.call.status.ChatHelper
import app.config.ContactSyncHelper
import app.prefs.DateUtils
import app.signal.SessionManager
import com.selmetro.signalmessenger.database.entities.Conversation
import com.selmetro.signalmessenger.database.entities.ConversationThread
import com.selmetro.signalmessenger.database.entities.User
import com.selmetro.signalmessenger.netutils.responses.ContactDetails
import com.selmetro.signalmessenger.netutils.responses.UserDetailsResponse
import com.selmetro.signalmessenger.ui.framework.models.ContentType
import com.bumptech.glide.request.RequestOptions
import java.io.File
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Date
import java.util.LinkedHashSet
import java.util.Locale
import com.bumptech.glide.load.engine.DiskCacheStrategy
import time.TimeSource
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders

object DataHelper {

const val TAG = "DataHelper"
fun pdfMimeTypes() = listOf("application/pdf")

/** The mime-type lists under the property form that the message blocks read. */
val pdfMimeTypes: List<String> get() = pdfMimeTypes()
/**
 * Each read of these properties builds a new list, so callers may keep or change the result
 * without affecting later reads.
 */
val imageMimeTypes: List<String> get() = imageMimeTypes()
val videoMimeTypes: List<String> get() = videoMimeTypes()
val audioMimeTypes: List<String> get() = audioMimeTypes()

fun imageMimeTypes() = listOf(
    "image/jpeg",
    "image/png",
    "image/jpg",
    "image/vnd.wap.wbmp",
    "image/bmp",
    "image/webp",
    "image/heic",
    "image/x-ms-bmp",
    "image/x-icon"
)

fun videoMimeTypes() = listOf(
    "video/3gpp",
    "video/3gpp2",
    "video/h263",
    "video/mp4",
    "video/x-msvideo",
    "video/x-matroska",
    "video/mkv",
    "video/webm",
)

fun gifMimeTypes() = listOf(
    "image/gif"
)

fun audioMimeTypes() = listOf(
    "audio/aac",
    "audio/amr",
    "audio/imelody",
    "audio/mid",
    "audio/midi",
    "audio/mp3",
    "audio/mpeg3",
    "audio/mpeg",
    "audio/mpg",
    "audio/mp4",
    "audio/x-mid",
    "audio/x-midi",
    "audio/x-mp3",
    "audio/x-mpeg3",
    "audio/x-mpeg",
    "audio/x-mpg",
    "audio/3gpp",
    "audio/x-matroska"
)

fun documentMimeTypes() = listOf(
    "application/pdf",
    "application/msword",
    "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
    "application/vnd.ms-powerpoint",
    "application/vnd.openxmlformats-officedocument.presentationml.presentation",
    "application/vnd.rar",
    "application/x-tar",
    "text/plain",
    "application/vnd.ms-excel",
    "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
    "application/zip",
    "application/x-7z-compressed",
    "text/css",
    "text/csv",
    "text/comma-separated-values",
    "text/html",
    "text/javascript",
    "application/json",
    "application/vnd.android.package-archive",
    "video/quicktime",
    "video/mov"
)
fun contactMimeTypes() =
    listOf(
        "text/vcard",
        "vnd.android.cursor.item/contact",
        "text/x-vcard"
    )

/**
 * Checks the sizes first, then compares element by element with equals, so order matters: [a, b]
 * and [b, a] are unequal.
 */
inline fun <reified T> areListsEqual(first: List<T>, second: List<T>): Boolean {
    if (first.size != second.size) return false
    return first.toTypedArray() contentEquals (second.toTypedArray())
}

/**
 * The current user's id comes first when it is present, followed by the selected users in order;
 * duplicates are kept.
 */
fun getUserIds(currentUser: User? = null, selectedUsers: ArrayList<User>): ArrayList<Long> {
    return arrayListOf<Long>().apply {
        currentUser?.id?.let {
            add(it)
        }
        selectedUsers.forEach {
            this.add(it.id)
        }
    }
}

fun getLinkIds(selectedUsers: ArrayList<User>): ArrayList<String> {
    // The LinkedHashSet drops null and repeated link ids but keeps first-seen order, so users with
    // links [x, null, x, y] give [x, y].
    return ArrayList(selectedUsers.mapNotNullTo(LinkedHashSet()) { it.linkId }.toList())
}

/**
 * Returns true only when the size is strictly above the limit in mebibytes: 5,242,881 bytes with a
 * limit of 5 is over, but exactly 5,242,880 bytes is not.
 */
fun pdfSize(sizeInBytes: Long, sizeLimit: Int): Boolean {
    val sizeInMB = (sizeInBytes.toDouble()) / (1024.0 * 1024.0);
    return sizeInMB > sizeLimit
}

fun formatTimestamp(duration: Long, timestamp: Long): String {
    return "${formatDuration(duration)}, ${DateUtils.formatDate(Date(timestamp), DateUtils.DateFormatType.TIME)} "
}

/**
 * Takes milliseconds and always shows seconds, adding hours and minutes only when they are
 * nonzero: 3,725,000 ms gives "1 hr 2 min 5 secs", and 5,000 ms gives "5 secs".
 */
fun formatDuration(duration: Long): String {
    val totalSeconds = duration.toInt()
    val seconds = (totalSeconds / 1000) % 60
    val minutes = (totalSeconds / (1000 * 60)) % 60
    val hours = (totalSeconds / (1000 * 60 * 60)) % 24

    return buildString {
        if (hours > 0) append("$hours hr")
        if (minutes > 0) {
            if (isNotEmpty()) append(" ")
            append("$minutes min")
        }
        if (isNotEmpty()) append(" ")
        append("$seconds secs")
    }
}

/**
 * Returns the text after the last dot of the last path segment, without the dot, and an empty
 * string when there is no segment or no dot.
 */
fun getFileExtension(imageUrl: String?): String? {
    val firstSegment = Uri.parse(imageUrl)
    val pathSegments = firstSegment.lastPathSegment
    return if (pathSegments != null) {
        if (pathSegments.lastIndexOf('.') >= 0) {
            pathSegments.substring(
                pathSegments.lastIndexOf('.') + 1
            )
        } else {
            ""
        }
    } else {
        ""
    }
}

fun resolveExtension(context: Context, uri: Uri): String? {
    // first try the extension found in the uri string itself
    val filePath = uri.toString()
    // The extension here includes its leading dot, so the 3..4 range accepts ".gz" or ".pdf",
    // while ".jpeg" (5 characters) or a missing dot falls through to the provider lookup.
    val ext = returnExtension(filePath)
    if (ext != null && ext.length in 3..4) {
        return ext
    }

    // fall back to the display name reported by the content provider
    val valueCursor: Cursor? = context.contentResolver.query(uri, null, null, null, null)
    // Returns null when the query gives no cursor; otherwise the display name's extension is
    // returned and the cursor is closed by use.
    valueCursor?.use {
        val fileNameIndex: Int = it.getColumnIndex(OpenableColumns.DISPLAY_NAME)
        it.moveToFirst()
        return returnExtension(it.getString(fileNameIndex))
    }
    return null
}

private fun returnExtension(filePath: String?): String? {
    if (filePath?.contains(".") == true)
        return filePath.substring(filePath.lastIndexOf('.'))
    return null
}

fun getDisplayName(resolver: ContentResolver, uri: Uri): String? {
    // The !! throws if the provider returns no cursor; a missing name column or an empty result
    // gives "" rather than null.
    val cursor = resolver.query(uri, null, null, null, null)!!
    return cursor.let {
        val nameIndex = it.getColumnIndex(OpenableColumns.DISPLAY_NAME)
        if (nameIndex != -1) {
            val name: String = if (it.moveToFirst()) it.getString(nameIndex) ?: "" else ""
            it.close()
            name
        } else {
            it.close()
            ""
        }
    }
}

/**
 * Uses binary units and two decimals: 500 gives "500.00 B", 1536 gives "1.50 KB", and 3,145,728
 * gives "3.00 MB".
 */
fun formatFileSize(size: Long, locale: Locale = Locale.US): String {
    val kilobyte = 1024
    val megabyte = kilobyte * 1024

    return when {
        size < kilobyte -> {
            "${String.format(locale, "%.2f", size.toDouble())} B"
        }
        size < megabyte -> {
            "${String.format(locale, "%.2f", size / kilobyte.toDouble())} KB"
        }
        else -> {
            "${String.format(locale, "%.2f", size / megabyte.toDouble())} MB"
        }
    }
}

fun formatDate(date: Long, locale: Locale = Locale.US): String {
    val dateFormat = SimpleDateFormat("MMM dd, yyyy, hh:mm a", locale)
    return dateFormat.format(date)
}

/**
 * isAllCall picks full day and month names ("Monday, 05 March ..."); otherwise abbreviated names
 * ("Mon, 05 Mar ...").
 */
fun formatDateWithStyle(date: Long, isAllCall: Boolean = true, locale: Locale = Locale.US): String {
    val formatter = if (isAllCall) SimpleDateFormat("EEEE, dd MMMM yyyy hh:mm:ss a",
        locale)
    else SimpleDateFormat("EEE, dd MMM yyyy hh:mm:ss a", locale)
    return formatter.format(date)
}


/**
 * Returns null for a null or empty URL; otherwise Glide gets the URL with a bearer Authorization
 * header built from the access token.
 */
fun createGlideUrl(url: String?, accessToken: String): GlideUrl? {
    if (url == null || url.isEmpty()) return null

    val cacheFriendlyUrl: String = url
    val headers = LazyHeaders.Builder()
        .addHeader("Authorization", "Bearer $accessToken")
        .build()
    return GlideUrl(cacheFriendlyUrl, headers)
}

/**
 * The same drawable serves as placeholder and error image, and both original and transformed
 * results are kept in the disk cache.
 */
fun glideOptions(drawable: Int): RequestOptions {
    return RequestOptions()
        .circleCrop()
        .placeholder(drawable)
        .error(drawable)
        .diskCacheStrategy(DiskCacheStrategy.ALL)
}


fun emptyUsers(groupList: List<ConversationThread>): List<User> {
    return arrayListOf()
}

fun getFileName(filePath: String): String {
    val file = File(filePath)
    return file.name
}

/**
 * The result is truncated toward zero, so 1.5 px becomes 1.
 */
fun dpToPx(dp: Float, context: Context): Int {
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        dp,
        context.resources.displayMetrics
    ).toInt()
}

fun isNotEmpty(string: String): Boolean = string.length > 0

// systemMessage customization
fun createSystemConversation(
    context: Context,
    conversationId: Long,
    message: String,
    sender: String?,
    status: Int = 3,
): Conversation {
    val conversation = Conversation(
        conversationId,
        "",
        sender ?: "",
        message,
        "",
    )
    conversation.status = status
    conversation.contentType = ContentType.SystemMessage.toString()
    // The system message gets the current clock time from TimeSource and is passed to
    // ChatHelper.assignMessageOrder, whose result is returned instead of the local object.
    return ChatHelper.assignMessageOrder(context, TimeSource.Clock.now(), conversation)
}

/**
 * Returns null when the URL has no extension that MimeTypeMap recognizes.
 */
fun getMimeTypeFromUrl(imageUrl: String?): String? {
    val fileExtension = MimeTypeMap.getFileExtensionFromUrl(imageUrl)
    return MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension)
}

fun buildOriginUrl(inputUrl: String): String {
    val uri = URL(inputUrl)
    return "${uri.protocol}://${uri.host}${uri.path}"
}

/**
 * Single digits get a leading zero, so 7 gives "07" and 12 stays "12".
 */
fun padWithZero(value: Int): String? = if (value < 10) "0$value" else "$value"

fun applySessionKeys(userItem: User, sessionManager: SessionManager) {
    userItem.regId = sessionManager.registrationId
    userItem.identityPublicKey = sessionManager.identityPublicKey()
    userItem.signedPrekeyId = sessionManager.signedPreKeyId
    userItem.signedPreKey = sessionManager.signedPreKey()
    userItem.signedPreKeySignature = sessionManager.signedPreKeySignature()
    // Only the first prekey from the session manager is stored on the user.
    userItem.preKeys = sessionManager.preKeys()[0]
}

fun userFromContact(contactDetails: ContactDetails, contactRepository: ContactSyncHelper) : User {
    return contactRepository.userFromContactDetails(contactDetails)
}

fun userFromDetails(userDetailsResponse: UserDetailsResponse, contactRepository: ContactSyncHelper) : User {
    return contactRepository.userFromDetailsResponse(userDetailsResponse)
}
}
