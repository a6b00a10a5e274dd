// Stand-in for the Ananas image editor (com.github.iamutkarshtiwari:Ananas, served only by JitPack):
// the intent builder with the calls this app makes. The editor itself is not rebuilt: the intent
// opens EditImageActivity below, which keeps the picture as it is.
package iamutkarshtiwari.github.io.ananas.editimage

import android.content.Context
import android.content.Intent

class ImageEditorIntentBuilder(
    private val context: Context,
    private val sourcePath: String?,
    private val outputPath: String?
) {
    private val features = LinkedHashSet<String>()
    private var title: String? = null

    fun withCropFeature() = apply { features.add("crop") }
    fun withRotateFeature() = apply { features.add("rotate") }
    fun withPaintFeature() = apply { features.add("paint") }
    fun withAddText() = apply { features.add("text") }
    fun withEditorTitle(title: String) = apply { this.title = title }

    /** Throws, as the library does, when either path is missing. */
    fun build(): Intent {
        requireNotNull(sourcePath) { "source path is required" }
        requireNotNull(outputPath) { "output path is required" }
        return Intent(context, EditImageActivity::class.java)
            .putExtra(EditImageActivity.SOURCE_PATH, sourcePath)
            .putExtra(EditImageActivity.OUTPUT_PATH, outputPath)
            .putExtra(EditImageActivity.EDITOR_TITLE, title)
            .putStringArrayListExtra(EditImageActivity.FEATURES, ArrayList(features))
    }
}
