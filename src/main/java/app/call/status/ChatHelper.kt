package app.call.status

import android.content.Context
import android.content.res.Resources
import android.net.Uri
import app.auth.PreferenceStorage
import app.group.keys.FolderNames
import app.call.event.CustomParticipant
import java.io.File
import com.google.gson.Gson

class ChatHelper {
    companion object {
        /**
         * Truncates toward zero: at density 2.75, 10 dp gives 27 px.
         */
        @JvmStatic
        public fun dpToPx(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density).toInt()

        /** The widest a message bubble may grow: the full screen width in pixels. */
        @JvmStatic
        fun getDefaultBubbleSize(): Int = Resources.getSystem().displayMetrics.widthPixels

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

        /**
         * Only CONNECTED participants count. Those with a photo are preferred.
         */
        fun filterConnectedParticipants(participantList: List<CustomParticipant>, n: Int): List<CustomParticipant> {
            val connectedList =
                participantList.filter { it.status == "CONNECTED" }
            val selectedList = ArrayList<CustomParticipant>()
            val imageList = ArrayList<CustomParticipant>()

            // 1. First, find the participants having profile pictures
            connectedList.forEach {
                if (isNonEmpty(it.photo)) {
                    imageList.add(it)
                }
            }
            // Example with 5 connected and n = 3. If 4 have photos, the first 3 of those are taken. If
            // only 1 has a photo, that one is taken plus the first 2 without a photo.
            if (connectedList.size > n) {
                // 2. If at least n of them have profile pictures, take the first n of those
                if (imageList.isNotEmpty() && hasEnoughParticipants(imageList, n))
                    selectedList.addAll(imageList.subList(0, n))

                    // 3. Otherwise take all participants having profile pictures and
                    // fill up with the first participants without one
                else {
                    selectedList.addAll(imageList)
                    val remaining = n - imageList.size
                    val remainingList = ArrayList<CustomParticipant>()
                    connectedList.forEach {
                        if (!isNonEmpty(it.photo)) {
                            remainingList.add(it)
                        }
                    }
                    // The subList cannot overrun: connected > n, so the number without a photo, connected
                    // - images, is more than n - images.
                    remainingList.subList(0, remaining).forEach {
                        selectedList.add(
                            it
                        )
                    }
                }
            } else { // 4. Otherwise return all connected participants, those with pictures first
                connectedList.forEach {
                    if (isNonEmpty(it.photo)) {
                        // Each photo holder is inserted at the front, so among them the input order ends
                        // up reversed.
                        selectedList.add(0, it)
                    } else {
                        selectedList.add(it)
                    }

                }
            }
            return selectedList
        }

        fun isNonEmpty(value: String?): Boolean {
            return !(value == null || value.length == 0)
        }

        private fun hasEnoughParticipants(list: List<CustomParticipant>, n: Int): Boolean {
            return list.size >= n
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

    public val engine: Gson by lazy { Gson() }

    // Screen width in dp minus a 70 dp margin, converted back to pixels.
    public val screenWidth: Int by lazy {
        dpToPx((Resources.getSystem().displayMetrics.widthPixels / Resources.getSystem().displayMetrics.density).toInt() - 70)
    }
}
