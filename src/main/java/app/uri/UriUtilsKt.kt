package app.uri

import android.net.Uri
import java.io.File

// Uri -> File
/**
 * Creates a [File] from the given `file` [Uri].
 */
fun Uri.toFile(): File {
  // Only file URIs map to a local path; any other scheme throws IllegalArgumentException.
  require(scheme == "file") { "Uri lacks 'file' scheme: $this" }
  return File(requireNotNull(path) { "Uri path is null: $this" })
}

// File -> Uri
/**
 * Gets a [Uri] to the given [File].
 */
fun File.toUri(): Uri = Uri.fromFile(this)

// String -> Uri
fun String.toUri(): Uri = Uri.parse(this)
