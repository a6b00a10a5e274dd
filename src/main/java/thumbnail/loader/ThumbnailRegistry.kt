package thumbnail.loader

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.webkit.MimeTypeMap
import app.image.ImageLoader

class ThumbnailRegistry
{
    // Maps each MIME type to one ImageLoader.
    private var thumbnailers: HashMap<String, ImageLoader>? = HashMap()

    // Resolves the MIME type through the ContentResolver and uses the loader registered for it.
    // The result is null if the Uri or Context is null, the type is unknown, or no loader is
    // registered for that type.
    fun loadThumbnail(bitmapUri: Uri?, context: Context?): Bitmap?
    {
        val mimeType = if(null!=bitmapUri && null!=context)context.contentResolver?.getType(bitmapUri) else null;
        val thumbnailer = if(null!=mimeType)thumbnailers?.get(mimeType) else null
        return if(null!=bitmapUri && null!=context && null!=thumbnailer)
            thumbnailer.loadBitmap(bitmapUri, context)
        else null;

    }

    // Works from the URL's file extension only. For example, "doc.pdf" gives "pdf", which
    // MimeTypeMap maps to "application/pdf".
    fun getMimeType(url : String?): String?
    {
        val extension: String = MimeTypeMap.getFileExtensionFromUrl(url)
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
    }

    // A later loader that supports the same MIME type replaces the earlier one, and a null format
    // list registers nothing.
    fun registerThumbnailer(thumbnailer: ImageLoader)
    {
        val formats = thumbnailer.getSupportedFormats()
        formats?.forEach {this.thumbnailers?.put(it, thumbnailer)};
    }
}
