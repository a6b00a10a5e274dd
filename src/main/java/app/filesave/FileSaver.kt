package app.filesave

import android.net.Uri

/** Saves a copy of the content at uri on the device; returns the copy's URI, or null when nothing was saved. */
interface FileSaver {
    fun saveToUri(uri: Uri, fname: String?): Uri?
}
