package app.call.status

import android.content.Context
import android.content.res.Resources
import android.net.Uri
import app.auth.PreferenceStorage
import app.group.keys.FolderNames
import java.io.File
import `is`.e_2

class ChatHelper {
    companion object {
        /**
         * Truncates toward zero: at density 2.75, 10 dp gives 27 px.
         */
        @JvmStatic
        public fun dpToPx(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density).toInt()

        /**
         * The layout is <external files>/Media/<folder>, plus "/Sent" for the sender. The mime-type prefix
         * picks the folder, and null or other types go to documents.
         */
        fun getMediaDirectory(context: Context, contentType: String?, isSender: Boolean): File {
            PreferenceStorage(context)
            val mediaPath = "${context.getExternalFilesDir(null)?.absolutePath}/Media"
            var file = "/${FolderNames.getDocumentsFolder()}"
            if (contentType != null) {
                file = when {
                    contentType.startsWith("video/") -> FolderNames.getVideosFolder()
                    contentType.startsWith("image/") -> FolderNames.getImagesFolder()
                    contentType.startsWith("audio/") -> FolderNames.getAudioFolder()
                    contentType == "text/x-vcard" -> FolderNames.getContactsFolder()
                    else -> FolderNames.getDocumentsFolder()
                }
            }
            var directory = requireNotNull(mediaPath) { "storage path is null" } + "/" + file
            if (isSender) {
                directory += "/Sent"
            }

            return File(directory).apply { if (!exists()) mkdirs() }
        }

        fun extractPathsFromUris(uriList: List<String>?): List<String>? {
            if (uriList != null) {
                try {
                    val pathList = ArrayList<String>()
                    for (fileUrl in uriList) {
                        val filePath: String? = Uri.parse(fileUrl).path
                        if (filePath != null) {
                            if (filePath.startsWith("/")) {
                                pathList.add(filePath.substring(1))
                                continue
                            }
                            pathList.add(filePath)
                        }
                    }
                    return pathList
                } catch (e: java.lang.Exception) {
                    return null
                }
            }
            return null
        }
    }

    public val engine: e_2 by lazy { e_2() }

    // Screen width in dp minus a 70 dp margin, converted back to pixels.
    public val screenWidth: Int by lazy {
        dpToPx((Resources.getSystem().displayMetrics.widthPixels / Resources.getSystem().displayMetrics.density).toInt() - 70)
    }
}
