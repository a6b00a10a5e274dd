/*
 * Shows a full-screen dialog holding an image cropping view and hands the cropped Bitmap to a
 * callback when done is pressed. show() first builds the dialog and binding, then loads the URI,
 * then displays it; the close button dismisses without calling back.
 */
package app.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.view.LayoutInflater
import app.ui.binding.ImageCropBinding

class ImageCropDialog(private val context: Context) {
    private var dialog: Dialog? = null
    private var binding: ImageCropBinding? = null

    /**
     * Does nothing until show() has created the binding.
     */
    fun setImageUri(uri: Uri) {
        binding?.imagePreview?.setImageUriAsync(uri)
    }

    private fun createDialog(imageReceiver: (Bitmap) -> Unit) {
        // The platform theme gives a black background with no title bar.
        dialog = Dialog(context, android.R.style.Theme_Black_NoTitleBar)

        val inflater = LayoutInflater.from(context)
        binding = ImageCropBinding.inflate(inflater)
        binding!!.doneButton.setOnClickListener {
            imageReceiver.invoke(croppedImage)
            dismissDialog()
        }
        binding!!.closeDialogButton.setOnClickListener { dismissDialog() }

        dialog!!.setContentView(binding!!.root)
    }

    fun dismissDialog() {
        dialog?.dismiss()
    }

    /**
     * The !! throws NullPointerException if read before show() or when the view yields no cropped
     * image.
     */
    val croppedImage: Bitmap
        get() = binding?.imagePreview?.croppedImage!!

    fun show(imageUri: Uri, imageReceiver: (Bitmap) -> Unit) {
        createDialog(imageReceiver)
        setImageUri(imageUri)
        dialog?.show()
    }

    companion object {
        const val TAG: String = "ImageCroppingDialog"
    }
}
