/*
 * Renders the first page of a PDF at its point size into an ARGB bitmap, inheriting the
 * width-capped resize from BitmapThumbnailer.
 */
package app.image

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import com.shockwave.pdfium.PdfiumCore

class PdfThumbnailer : BitmapThumbnailer() {
    override fun loadBitmap(contentUri: Uri, context: Context): Bitmap? {
        val pdfiumCore = PdfiumCore(context)
        // Any failure while opening or rendering yields null instead of an exception.
        return try {
            val document = pdfiumCore.newDocument(
                    context.contentResolver?.openFileDescriptor(contentUri, "r"),
                    null)
            try {
            // open the first page and read its size
            pdfiumCore.openPage(document, 0)
            val width = pdfiumCore.getPageWidthPoint(document, 0)
            val height = pdfiumCore.getPageHeightPoint(document, 0)
            val bitmap = Bitmap.createBitmap(width,
                    height,
                    Bitmap.Config.ARGB_8888)
            // Draws the whole page from origin 0,0 at its native point size.
            pdfiumCore.renderPageBitmap(document, bitmap, 0, 0, 0, width, height)
            bitmap
            } finally {
                // Runs on success or failure, closing the document before any return.
                pdfiumCore.closeDocument(document)
            }
        } catch (exception: Exception) {
            null
        }
    }

    override fun getSupportedFormats(): List<String> {
        return listOf("application/pdf")
    }
}
