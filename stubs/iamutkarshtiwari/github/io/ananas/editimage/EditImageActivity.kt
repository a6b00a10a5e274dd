// Stand-in for the Ananas editor screen (not served): no editing tools; it writes the source
// picture to the output path unchanged and returns RESULT_OK with both paths, as the editor does
// on save.
package iamutkarshtiwari.github.io.ananas.editimage

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import java.io.File

class EditImageActivity : Activity() {
    companion object {
        const val SOURCE_PATH = "source_path"
        const val OUTPUT_PATH = "output_path"
        const val EDITOR_TITLE = "editor_title"
        const val FEATURES = "features"
        const val IS_IMAGE_EDITED = "is_image_edited"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val source = intent.getStringExtra(SOURCE_PATH)
        val output = intent.getStringExtra(OUTPUT_PATH)
        if (source == null || output == null || !File(source).exists()) {
            setResult(RESULT_CANCELED)
        } else {
            if (File(source).absolutePath != File(output).absolutePath) File(source).copyTo(File(output), true)
            setResult(RESULT_OK, Intent(intent).putExtra(IS_IMAGE_EDITED, false))
        }
        finish()
    }
}
