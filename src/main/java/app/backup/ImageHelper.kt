/*
 * Decodes, orients, downsizes and re-encodes images from content URIs or bitmaps, producing JPEG
 * files in the external cache images folder or Base64 strings. The URI paths share one pipeline.
 * First, decodeSampledBitmap reads a power-of-two downsampled bitmap sized against
 * MAX_DECODE_SIZE. Next, rotateByExif turns it upright from the source's EXIF orientation.
 * Finally, clampDimension and scaleBitmap cap the width at MAX_WIDTH while keeping the aspect
 * ratio. Decode failures surface as null and rotation failures as the unrotated bitmap, so callers
 * check for null before compressing.
 */
package app.backup

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import android.util.Base64
import androidx.exifinterface.media.ExifInterface
import app.logging.FileLogger
import time.TimeSource
import com.selmetro.signalmessenger.models.Dimension
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import kotlin.math.floor

class ImageHelper(val context: Context) {

    companion object {
        const val TAG = "ImageHelper"
        /**
         * Quality used by loadScaledBase64 and compressToFile; encodeToBase64 uses 50 and the save
         * methods use 100.
         */
        const val JPEG_QUALITY = 70
        /**
         * Requested bound passed to decodeSampledBitmap for both width and height.
         */
        const val MAX_DECODE_SIZE = 2500
        /**
         * Any width above this is scaled down to exactly this value by clampDimension, with the
         * height following the same ratio.
         */
        const val MAX_WIDTH = 3500
    }

    /**
     * Performs no transformation; always returns null
     */
    fun transformBitmap(bitmap: Bitmap, filePath: String?): Bitmap? {
        return null
    }

    /**
     * Doubles the sample size while both halved dimensions, divided by it, still reach the
     * request, so the decoded bitmap stays at least as large as requested. Example: 8000x6000
     * against 2500x2500 gives halves 4000 and 3000. At 1 both reach 2500, so the size becomes 2;
     * then 3000/2 = 1500 falls short and 2 is returned, decoding about 4000x3000. An image already
     * within the request returns 1.
     */
    fun calculateInSampleSize(options: BitmapFactory.Options, reqWidth: Int, reqHeight: Int): Int {
        val height = options.outHeight
        val width = options.outWidth
        var inSampleSize = 1
        if (height > reqHeight || width > reqWidth) {
            val halfHeight = height / 2
            val halfWidth = width / 2
            while (halfHeight / inSampleSize >= reqHeight && halfWidth / inSampleSize >= reqWidth) {
                inSampleSize *= 2
            }
        }
        return inSampleSize
    }

    fun decodeSampledBitmap(uri: Uri, width: Int, height: Int): Bitmap? {
        var bitmap: Bitmap? = null
        try {
            val options = BitmapFactory.Options()
            // The first pass reads only the bounds into outWidth and outHeight and allocates no
            // pixels.
            options.inJustDecodeBounds = true
            var `is` = context.contentResolver.openInputStream(uri)
            BitmapFactory.decodeStream(`is`, null, options)
            if (`is` != null) {
                `is`.close()
            }
            options.inSampleSize = calculateInSampleSize(options, width, height)
            options.outHeight = height
            options.outWidth = width
            FileLogger.d(
                TAG,
                " in sample size called  $width $height : ${options.inSampleSize}"
            )
            options.inJustDecodeBounds = false
            options.inPreferredConfig = Bitmap.Config.ARGB_8888
            options.inMutable = true
            // The first pass consumed the stream, so it is opened again for the real decode.
            `is` = context.contentResolver.openInputStream(uri)
            bitmap = `is`.use { BitmapFactory.decodeStream(it, null, options) }
            FileLogger.d(TAG, "Compression :Decode completed")
        } catch (e: Exception) {
            e.printStackTrace()
        } catch (oom: OutOfMemoryError) {
            // Out of memory while decoding; null is returned
        }
        // Null when the URI cannot be opened or decoded, or when decoding runs out of memory.
        return bitmap
    }

    /**
     * Downscale the image if it is wider than the limit
     *
     * @param imageBitmap bitmap of the image
     * @return base 64 string of the image
     */
    fun encodeToBase64(imageBitmap: Bitmap): String {
        var original = imageBitmap

        // Only images wider than MAX_WIDTH are rescaled.
        if (isOverWidthLimit(original.width)) {
            val dimension = clampDimension(Dimension(original.width, original.height))
            original = scaleBitmap(original, dimension.width, dimension.height)
        }

        val outputStream = ByteArrayOutputStream()

        // Quality here is a fixed 50, lower than JPEG_QUALITY, and Base64.DEFAULT wraps the output
        // into lines.
        original.compress(Bitmap.CompressFormat.JPEG, 50, outputStream)
        val image = outputStream.toByteArray()
        return Base64.encodeToString(image, Base64.DEFAULT)
    }

    fun loadScaledBase64(sourceFileURI: Uri): String? {
        // Same decode and width cap as compressToFile but without EXIF rotation; returns the JPEG
        // as Base64 text, or null when decoding fails.
        var scaledBitmap = decodeSampledBitmap(sourceFileURI, MAX_DECODE_SIZE, MAX_DECODE_SIZE)
        if (scaledBitmap != null) {

            if (isOverWidthLimit(scaledBitmap.width)) {
                val dimension = clampDimension(Dimension(scaledBitmap.width, scaledBitmap.height))
                scaledBitmap = scaleBitmap(scaledBitmap, dimension.width, dimension.height)
            }
            val outputStream = ByteArrayOutputStream()
            scaledBitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, outputStream)
            val image = outputStream.toByteArray()
            return Base64.encodeToString(image, Base64.DEFAULT)
        }
        return null
    }

    /**
     * Decodes at full resolution in a single pass. A missing file gives null, while a failed close
     * is only printed.
     */
    private fun decodeUri(uri: Uri): Bitmap? {
        var bitmap: Bitmap?
        try {
            val `is` = context.contentResolver.openInputStream(uri)
            bitmap = BitmapFactory.decodeStream(`is`)
            if (`is` != null) try {
                `is`.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        } catch (e: FileNotFoundException) {
            bitmap = null
        }
        return bitmap
    }

    /**
     * Names the file from the current clock value under externalCacheDir/images, creating that
     * folder if needed, and marks it deleteOnExit. The file itself is not created until something
     * writes to it.
     */
    fun createTempImagePath(): String {
        val cachePath = context.externalCacheDir
        val directory = File(cachePath, "images")
        if (!directory.exists()) directory.mkdir()
        val imageFile = File(directory,  TimeSource.clock.now().toString() + ".jpeg")
        imageFile.deleteOnExit()
        return imageFile.absolutePath
    }

    /**
     * Same path scheme as createTempImagePath but without the deleteOnExit registration, so
     * saveToCacheFile output is not scheduled for removal.
     */
    private fun getNewImagePath(): String {
        val cachePath = context.externalCacheDir
        val directory = File(cachePath, "images")
        if (!directory.exists()) directory.mkdir()
        return File(directory, TimeSource.clock.now().toString() + ".jpeg").absolutePath
    }

    /**
     * Writes the bitmap as a quality-100 JPEG to a fresh temp path and returns that path. use
     * closes the stream even if compress throws.
     */
    fun saveToTempFile(bitmap: Bitmap): String {
        val tempFile = createTempImagePath()
        val out = FileOutputStream(tempFile)
        out.use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }
        return tempFile
    }

    fun saveToCacheFile(bitmap: Bitmap): String {
        val tempFile = getNewImagePath()
        val out = FileOutputStream(tempFile)
        out.use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }
        return tempFile
    }

    /**
     * Applies independent x and y factors through a matrix over the whole bitmap, without
     * filtering. The caller must pass dimensions that keep the aspect ratio, as clampDimension
     * does.
     */
    private fun scaleBitmap(pBitmap: Bitmap, newWidth: Int, newHeight: Int): Bitmap {
        val width = pBitmap.width
        val height = pBitmap.height
        val scaleWidth = newWidth.toFloat() / width
        val scaleHeight = newHeight.toFloat() / height
        val matrix = Matrix()
        matrix.postScale(scaleWidth, scaleHeight)
        val resizedBitmap = Bitmap.createBitmap(pBitmap, 0, 0, width, height, matrix, false)
        return resizedBitmap
    }

    /**
     * Writes to the given path, replacing any existing content, and returns that same path.
     */
    fun compressBitmap(
        bitmap: Bitmap,
        outputFilePath: String,
        format: Bitmap.CompressFormat = Bitmap.CompressFormat.JPEG,
        quality: Int = 100
    ): String {
        FileOutputStream(outputFilePath).use { bitmap.compress(format, quality, it) }
        return outputFilePath
    }

    /**
     * Rotate the image bitmap to proper orientation
     */
    fun rotateByExif(bitmap: Bitmap, photoUri: Uri): Bitmap? {
        // Starts as the input bitmap, so a failure or an unhandled orientation returns the
        // unrotated image rather than null.
        var result: Bitmap? = bitmap
        try {
            val stream = context.contentResolver.openInputStream(photoUri)
            if (stream != null) {
                // EXIF is read from a separate stream of the source, because the decoded bitmap
                // carries no metadata.
                val exif = stream.use { ExifInterface(it, 0) }
                // Orientation 1 is upright; 3, 6 and 8 are the EXIF codes for 180, 90 and 270
                // degree clockwise turns. Mirrored orientations fall into else and are left
                // unchanged.
                when (val orientation =
                    exif.getAttributeInt("Orientation", 1)) {
                    1 -> FileLogger.d(TAG, "Orientation: " + orientation)
                    3 -> {
                        result = rotateBitmap(bitmap, 180f)
                        FileLogger.d(
                            TAG,
                            "Orientation: " + orientation + " " + result
                        )
                    }
                    6 -> {
                        result = rotateBitmap(bitmap, 90f)
                        FileLogger.d(
                            TAG,
                            "Orientation: " + orientation + " " + result
                        )
                    }
                    8 -> {
                        result = rotateBitmap(bitmap, 270f)
                        FileLogger.d(
                            TAG,
                            "Orientation: " + orientation + " " + result
                        )
                    }
                    else -> FileLogger.d(
                        TAG,
                        "Orientation: $orientation"
                    )
                }
            } else {
                FileLogger.e(TAG, "Failed to get a stream from uri ")
            }
        } catch (e: Exception) {
            FileLogger.e(TAG, "Rotation failed: $photoUri")
            FileLogger.e(TAG, "Rotation failed: " + e.message)
            e.printStackTrace()
        } catch (oom: OutOfMemoryError) {
            FileLogger.d(TAG, "Out of memory ")
            FileLogger.e(TAG, "Out of memory : " + oom.message)
        }
        return result
    }

    /**
     * Rotates with filtering into a new bitmap whose width and height swap for 90 and 270 degrees.
     * On an exception or out-of-memory error the source is returned unchanged.
     */
    private fun rotateBitmap(source: Bitmap, angle: Float): Bitmap? {
        var result = source
        try {
            val matrix = Matrix()
            matrix.postRotate(angle)
            result = Bitmap.createBitmap(
                source, 0, 0, source.width, source.height,
                matrix, true
            )
        } catch (e: Exception) {
            FileLogger.d(TAG, "Rotation failed ")
            FileLogger.e(TAG, "Rotation failed : " + e.message)
            e.printStackTrace()
        } catch (err: OutOfMemoryError) {
            FileLogger.d(TAG, "Out of memory ")
            FileLogger.e(TAG, "Out of memory : " + err.message)
            err.printStackTrace()
        }
        return result
    }

    /**
     * Decodes, optionally rotates, caps the width, then writes a JPEG at JPEG_QUALITY to
     * outputPath or a new temp path. Returns the path written, or null when decoding fails.
     */
    fun compressToFile(sourceFileURI: Uri, applyRotation: Boolean = true, outputPath: String? = null) : String? {
        val outputFile:  String

        var rawBitmap = decodeSampledBitmap(sourceFileURI, MAX_DECODE_SIZE, MAX_DECODE_SIZE)

        if (applyRotation && rawBitmap != null) {
            FileLogger.d(TAG, "Compressing  : ${sourceFileURI.path} ")
            rawBitmap = rotateByExif(rawBitmap, sourceFileURI)
        }

        if (rawBitmap!= null) {
            outputFile = outputPath ?: createTempImagePath()
            val out = FileOutputStream(outputFile)

            // Example: a 4000x3000 decode becomes 3500x2625 here, while narrower bitmaps are
            // written at their decoded size.
            if (isOverWidthLimit(rawBitmap.width)) {
                val dimension = clampDimension(Dimension(rawBitmap.width, rawBitmap.height))
                rawBitmap = scaleBitmap(rawBitmap,  dimension.width, dimension.height)
            }

            out.use { rawBitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, it) }

            return outputFile
        }

        return null
    }

    /**
     * Mutates and returns the same Dimension. Example: 4000x3000 gives a width of 3500 and a
     * height of floor(3000 * 3500/4000) = 2625. Widths up to 3500 pass through untouched.
     */
    private fun clampDimension(dimension: Dimension): Dimension {
        val width = dimension.width
        if (width > MAX_WIDTH) {
            dimension.width = MAX_WIDTH
            dimension.height = floor(dimension.height * (MAX_WIDTH.toDouble() / width)).toInt()
        }
        return dimension
    }

    private fun isOverWidthLimit(width: Int): Boolean {
        return width > MAX_WIDTH
    }

    /**
     * Decodes and rotates as compressToFile does, then scales so the shorter side equals maxSize
     * while keeping the aspect ratio. Images whose shorter side is already within maxSize are
     * returned as decoded.
     */
    fun loadScaledBitmap(imageUri: Uri, maxSize: Int): Bitmap? {
        var finalScaledImage = decodeSampledBitmap(imageUri, MAX_DECODE_SIZE, MAX_DECODE_SIZE)

        if (finalScaledImage != null) {
            finalScaledImage = rotateByExif(finalScaledImage, imageUri)
        }

        if (finalScaledImage != null) {

            FileLogger.d(TAG, "Compression :  Resize calculation")
            val width = finalScaledImage.width
            val height = finalScaledImage.height
            val newWidth: Int
            val newHeight: Int
            // Example with maxSize 1000: 1600x1200 is landscape and its height of 1200 exceeds the
            // limit, so the result is 1333x1000 from floor(1600 * 1000/1200). A square image takes
            // the else branch.
            if (width > height) {
                if (height <= maxSize) return finalScaledImage
                newHeight = maxSize
                newWidth = Math.floor(width * (maxSize / height.toDouble())).toInt()
            } else {
                if (width <= maxSize) return finalScaledImage
                newWidth = maxSize
                newHeight = Math.floor(height * (maxSize / width.toDouble())).toInt()
            }

            // Scales without filtering; a failure at this step yields null, whereas the earlier
            // steps fall back to an unrotated bitmap or to null on decode failure.
            return try {
                finalScaledImage = Bitmap.createScaledBitmap(
                    finalScaledImage,
                    newWidth,
                    newHeight,
                    false
                )
                finalScaledImage
            } catch (e:Exception) {
                e.printStackTrace()
                null
            }
        }
        return null
    }

}
