package model

import android.content.Context
import android.net.Uri

/** A request for the thumbnail of the document behind uri, queued in ThumbnailManager. */
class ThumbnailCandidate(val uri: Uri?, val context: Context?)
