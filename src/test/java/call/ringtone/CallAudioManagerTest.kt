/*
 * Checks CallAudioManager and ProximityManager against Robolectric's shadowed audio, media player,
 * sensor and power services. Each test first prepares shadow state, such as a ringtone setting
 * with media info or a proximity sensor. It then drives the manager and reads the state back from
 * the system service. The ringtone and call-mode tests check that a route or mode set for the
 * ringtone or the call is undone when it stops.
 */
package call.ringtone

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import android.media.AudioManager
import android.net.Uri
import android.provider.Settings
import androidx.test.core.app.ApplicationProvider
import app.call.ProximityManager
import audio.AudioDevice
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowPowerManager
import org.robolectric.shadows.ShadowSensor
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

/** An incoming call rings on the loudspeaker; the call's route and audio mode come back after it. */
@RunWith(RobolectricTestRunner::class)
class CallAudioManagerTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    @Test
    fun theRingtoneForcesTheSpeakerUntilItStops() {
        val ringtone = Uri.parse("content://media/internal/audio/media/1")
        // The system ringtone points at this uri, and the shadow player is told it lasts 1000 ms
        // with no preparation delay. Without media info for the source, the shadow player cannot
        // prepare it.
        Settings.System.putString(context.contentResolver, Settings.System.RINGTONE, ringtone.toString())
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, ringtone), ShadowMediaPlayer.MediaInfo(1000, 0))
        val audio = CallAudioManager(context)
        // Choosing the earpiece first shows that the speaker being on comes from the ringtone.
        // Speaker off after stopRingtone shows the earpiece route is back.
        audio.selectAudioDevice(AudioDevice.EARPIECE)

        audio.playRingtone()
        val end = System.currentTimeMillis() + 10_000
        // The speaker is switched on asynchronously, so this waits up to 10 s. A timeout only ends
        // the wait, and the assert after it fails.
        while (!audioManager.isSpeakerphoneOn && System.currentTimeMillis() < end) Thread.sleep(10)
        assertTrue(audio.ringtonePlayer.isPlaying)
        assertTrue(audioManager.isSpeakerphoneOn)

        audio.stopRingtone()
        assertFalse(audio.ringtonePlayer.isPlaying)
        assertFalse(audioManager.isSpeakerphoneOn)
    }

    @Test
    fun callModeRoutesToTheDefaultDeviceAndStopGivesTheModeBack() {
        val audio = CallAudioManager(context)
        var ended = false
        audio.setDefaultAudioDevice(AudioDevice.SPEAKER_PHONE)
        // The callback must run when stop is called, which the last assert checks.
        audio.activateCallMode { ended = true }
        assertEquals(AudioManager.MODE_IN_COMMUNICATION, audioManager.mode)
        assertTrue(audioManager.isSpeakerphoneOn)

        // From the speaker default, a switch moves to the earpiece and turns the speaker off.
        audio.switchAudioDevice()
        assertEquals(AudioDevice.EARPIECE, audio.deviceFlow.value)
        assertFalse(audioManager.isSpeakerphoneOn)

        audio.stop()
        assertEquals(AudioManager.MODE_NORMAL, audioManager.mode)
        assertTrue(ended)
    }

    @Test
    fun thePhoneTakenFromTheEarAfterTheCallScreenClosedLeavesTheScreenLockReleased() {
        val sensors = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        // The sensor's range is 5, so a reading of 0 is near and a reading of 5 is far.
        val sensor = ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY).also { shadowOf(it).setMaximumRange(5f); shadowOf(sensors).addSensor(it) }
        val proximity = ProximityManager(context)
        proximity.startListening("earpiece")
        // A near reading while listening for the earpiece must take the screen wake lock.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, floatArrayOf(0f)).build())
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld)
        // The call screen closes with the phone at the ear, as CallActivity.terminateCallingActivity does.
        proximity.startListening("call screen closed")
        proximity.releaseWakeLock()
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, floatArrayOf(5f)).build())
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld)
    }
}
