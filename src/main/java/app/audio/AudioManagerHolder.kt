/*
 * Keeps one process-wide AudioManagerCompat, built from a Context by init; the getter and init are
 * synchronized, and reading before init throws.
 */
package app.audio

import android.content.Context
import call.ringtone.AudioManagerCompat

object AudioManagerHolder {

    lateinit var audioManagerCompat: AudioManagerCompat
        private set
        @Synchronized get
    private var disabled = false

    @Synchronized
    fun init(context: Context) {
        if (disabled) {
            return
        }
        audioManagerCompat = AudioManagerCompat.create(context)
    }
}
