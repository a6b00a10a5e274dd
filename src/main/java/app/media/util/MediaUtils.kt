/*
 * Stateless helpers for chat media on Android: they ask download services to start or cancel work,
 * format byte counts, read bitmaps from video files or content URIs, copy text to the clipboard
 * and test message state or call-host prefixes. Download requests are intents sent with
 * startService, carrying a string action extra and the message ID under "extra_message_ID". The
 * receiving service does the actual work and reads those extras by key. The object holds no
 * fields, so calls share no state and may come in any order.
 */
package app.media.util

import android.content.ClipData
import android.content.ClipboardManager
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import android.net.Uri
import com.ccp.comm.R
import com.selmetro.signalmessenger.models.MediaWithThumb
import com.selmetro.signalmessenger.service.DownloadManagerService
import com.selmetro.signalmessenger.service.FileManagerService
import com.selmetro.signalmessenger.ui.framework.models.DispatchState
import com.selmetro.signalmessenger.ui.framework.models.FileAsyncStatus
import com.selmetro.signalmessenger.ui.framework.models.IMessage
import com.selmetro.signalmessenger.ui.framework.models.Message
import java.io.IOException
import java.util.HashMap
import java.util.Objects

/** The media helpers that callers reach as MediaUtils.x(). */
object MediaUtils {

/**
 * Sends the cancel request to DownloadManagerService; the key "file_download_cancel" carries
 * "file_download" as its value, and the service matches these exact strings.
 */
fun cancelFileDownload(context: Context, message: IMessage) {
    val intent = Intent(context, DownloadManagerService::class.java)
    intent.putExtra("file_download_cancel", "file_download")
    intent.putExtra("extra_message_ID", message.id)
    context.startService(intent)
}

/**
 * Does nothing when either argument is null. Unlike cancelFileDownload, it sends the same extras
 * to FileManagerService.
 */
fun cancelFileDownloadById(context: Context?, messageId: String?) {
    if (context == null || messageId == null) return

    val FILE_DOWNLOAD = "file_download"
    val FILE_DOWNLOAD_CANCEL = "file_download_cancel"
    val EXTRA_MESSAGE_ID = "extra_message_ID"
    val intent = Intent(context, FileManagerService::class.java)
    intent.putExtra(FILE_DOWNLOAD_CANCEL, FILE_DOWNLOAD)
    intent.putExtra(EXTRA_MESSAGE_ID, messageId)
    context.startService(intent)
}

fun copyToClipboard(context: Context, text: String) {
    val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    // The app name from resources is the clip's label; only the text is the clip's content.
    val clip = ClipData.newPlainText(context.getString(R.string.app_name), text)
    clipboard.setPrimaryClip(clip)
}

/**
 * Uses 1024-based units but switches to KB at 1000 bytes. Digits are cut, not rounded, to four
 * characters, and a trailing dot is dropped.
 */
internal fun formatFileSize(sizeInBytes: Long): String? {
    if (sizeInBytes >= 0 && sizeInBytes < 1000) { // less than 1000 bytes
        return "$sizeInBytes B"
    } else if (sizeInBytes in 1000..1048576) { // 1000 to 1048576 bytes
        val sizeInKxB = (sizeInBytes / 1024.0)
        // For example, 1000000 bytes gives 976.5625, cut to "976." and then "976 KB"; 1536 bytes
        // gives "1.5 KB".
        return "${sizeInKxB.toString().take(4).removeSuffix(".")} KB"
    } else if (sizeInBytes in 1048577..1073741824) { // 1048577 to 1073741824 bytes
        val sizeInMB = (sizeInBytes / 1048576.0)
        return "${sizeInMB.toString().take(4).removeSuffix(".")} MB"
    } else { // more than 1073741824 bytes, or negative
        val sizeInGB = (sizeInBytes / 1073741824.0)
        return "${sizeInGB.toString().take(4).removeSuffix(".")} GB"
    }
}

/**
 * Returns an empty string if the package lookup throws NameNotFoundException.
 */
fun getAppVersionName(context: Context): String {
    var version = ""
    try {
        val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
        version = packageInfo.versionName
    } catch (e: PackageManager.NameNotFoundException) {
        e.printStackTrace()
    }

    return version
}

/**
 * Returns null if the retriever cannot be built or the file cannot be read. Once built, the
 * retriever is always released in the finally block.
 */
fun extractVideoThumbnail(filePathLocal: String?): Bitmap? {
    val metadataRetriever: MediaMetadataRetriever = try {
        MediaMetadataRetriever()
    } catch (ex: java.lang.Exception) {
        ex.printStackTrace()
        return null
    }
    var bitmap: Bitmap? = null
    try {
        // Uses the overload that takes a header map, passing an empty one.
        metadataRetriever.setDataSource(filePathLocal, HashMap())
        bitmap = metadataRetriever.frameAtTime
    } catch (ex: java.lang.Exception) {
        ex.printStackTrace()
    } finally {
        metadataRetriever.release()
    }
    return bitmap
}

/**
 * True when the text begins with any of four host strings from resources; a null context or null
 * text gives false.
 */
fun isWebCallHost(context: Context?, messageRemainingText: String?): Boolean {
    if (context == null || messageRemainingText == null) return false
    return messageRemainingText.startsWith(context.getString(R.string.RELEASE_WEB_CALL_HOST)) ||
            messageRemainingText.startsWith(context.getString(R.string.RELEASE_WEB_CALL_HOST2)) ||
            messageRemainingText.startsWith(context.getString(R.string.JANUS_WEB_CALL_HOST)) ||
            messageRemainingText.startsWith(context.getString(R.string.STAGING_WEB_CALL_HOST))
}

/**
 * Asks for a download only while the content status is Pending and at least one of the content
 * URLs, quote thumbnail URL or thumbnail URLs is non-empty.
 */
fun startFileDownload(context: Context, message: IMessage) {
    if (message.messageContentAsyncStatus == FileAsyncStatus.Pending) {
        val urlList = message.messageContentUrls
        val quoteThumbUrl = message.messageQuoteThumbUrl
        val thumbUrlList = message.messageThumbUrls

        // The "== true" test makes a null source count as empty.
        val shouldDownload =
            (urlList?.isNotEmpty() == true) || (quoteThumbUrl?.isNotEmpty() == true) || (thumbUrlList?.isNotEmpty() == true)
        if (shouldDownload) {
            val intent = Intent(context, DownloadManagerService::class.java)
            intent.putExtra("file_download_action", "file_download")
            intent.putExtra("extra_message_ID", message.id)
            context.startService(intent)
        }
    }
}

/**
 * Requests a thumbnail only once the content status is Done and the thumbnail URL is non-null and
 * non-empty.
 */
fun startThumbDownload(context: Context, media: MediaWithThumb) {
    val urlList = media.thumbUrl
    if (media.contentAsyncStatus == FileAsyncStatus.Done && (urlList != null && urlList.isNotEmpty())) {
        val intent = Intent(context, DownloadManagerService::class.java)
        intent.putExtra("thumb_download_action", "thumb_download")
        intent.putExtra("extra_message_ID", media.messageId)
        context.startService(intent)
    }
}

/**
 * Sends the thumbnail request with no status or URL check.
 */
internal fun requestThumbDownload(context: Context, message: IMessage) {
    val messageThumbUrls = message.messageThumbUrls
    message.messageQuoteThumbUrl
    Objects.toString(messageThumbUrls)
    val intent = Intent(context, DownloadManagerService::class.java)
    intent.putExtra("thumb_download_action", "thumb_download")
    intent.putExtra("extra_message_ID", message.id)
    context.startService(intent)
}

/**
 * A null message gives false, because its null status does not equal Cancelled.
 */
fun isCancelledDownload(iMessage: Message?): Boolean {
    return iMessage?.dispatchState != DispatchState.Cached && iMessage?.dispatchState != DispatchState.Pending && iMessage?.contentAsyncStatus == FileAsyncStatus.Cancelled
}


/**
 * Writes each byte as two lowercase hex digits; negative bytes come out unsigned, so [10, -1]
 * gives "0aff".
 */
@Throws(IOException::class)
fun ByteArray.toHexString(): String =
    this.joinToString("") { String.format("%02x", it) }

/**
 * Opens the URI read-only and decodes it, returning null when an IOException is thrown.
 */
fun loadBitmapFromUri(contentResolver: ContentResolver, selectedFileUri: Uri): Bitmap? {
    var image: Bitmap? = null
    try {
        val parcelFileDescriptor = contentResolver.openFileDescriptor(selectedFileUri, "r")
        val fileDescriptor = parcelFileDescriptor?.fileDescriptor
        image = BitmapFactory.decodeFileDescriptor(fileDescriptor)
        parcelFileDescriptor?.close()
    } catch (e: IOException) {
        e.printStackTrace()
    }
    return image
}
}
