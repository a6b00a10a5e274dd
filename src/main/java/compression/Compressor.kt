/*
 * Runs an asynchronous FFmpeg transcode of one video file and reports progress, failure or
 * completion to a Callback. compress first reads the input's duration, then registers a statistics
 * listener that turns FFmpeg's elapsed time into a percentage. It then starts the job and maps the
 * job's return code to onComplete or onError.
 */
package compression

import android.content.Context
import android.media.MediaMetadataRetriever
import com.arthenica.mobileffmpeg.Config
import com.arthenica.mobileffmpeg.FFmpeg

/**
 * Compresses a video with FFmpeg (H.264 at most 720 lines high, AAC sound) into an MP4 file. The
 * returned job id cancels it through FFmpeg.cancel.
 */
class Compressor(private val context: Context) {

    interface Callback {
        /** Percent of the input's duration done, 0 to 100. */
        fun onProgress(progress: Float)

        fun onError(failureMessage: String)

        fun onComplete(savedFilePath: String)
    }

    fun compress(input: String, output: String, callback: Callback): Long {
        // A duration of 0 means the file was unreadable or had no duration metadata; it switches
        // progress reporting off, so the division below never divides by zero.
        val duration = durationMs(input)
        // The listener is set through the static Config, not per job. Example: 15000 ms done of a
        // 60000 ms input gives 25, and the cap holds any overshoot at 100.
        Config.enableStatisticsCallback { statistics ->
            if (duration > 0) callback.onProgress(minOf(statistics.time * 100f / duration, 100f))
        }
        // scale=-2 keeps the aspect ratio with an even width, and min(720,ih) never upscales:
        // 1920x1080 becomes 1280x720, while 640x480 stays as it is. -y overwrites the output.
        val command = arrayOf(
            "-y", "-i", input, "-vf", "scale=-2:'min(720,ih)'", "-c:v", "libx264", "-preset", "veryfast",
            "-crf", "28", "-c:a", "aac", "-b:a", "128k", "-movflags", "+faststart", output
        )
        return FFmpeg.executeAsync(command) { _, returnCode ->
            when (returnCode) {
                Config.RETURN_CODE_SUCCESS -> callback.onComplete(output)
                Config.RETURN_CODE_CANCEL -> callback.onError("cancelled")
                else -> callback.onError("ffmpeg failed with code $returnCode")
            }
        }
    }

    private fun durationMs(input: String): Long {
        val retriever = MediaMetadataRetriever()
        return try {
            retriever.setDataSource(input)
            // A missing or non-numeric duration falls back to 0.
            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull() ?: 0L
        } catch (e: Exception) {
            0L
        } finally {
            // Releases the retriever on every path, including the failure path.
            retriever.release()
        }
    }
}
