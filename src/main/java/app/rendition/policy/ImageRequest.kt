/*
 * Parcelable value holding an image Uri, size and format, with @Parcelize generating the parceling
 * code.
 */
package app.rendition.policy

import android.net.Uri
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
class ImageRequest(
    val uri: Uri,
    val size: Int,
    val imageFormat: ImageFormat): Parcelable
