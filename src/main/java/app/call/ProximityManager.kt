/*
 * Turns the screen off while something is close to the proximity sensor by holding a
 * PROXIMITY_SCREEN_OFF_WAKE_LOCK. The constructor looks up the sensor and creates the lock once.
 * startListening registers the listener, which acquires the lock on near readings and releases it
 * on far ones. stopListening unregisters and releases the lock but keeps it for reuse;
 * releaseWakeLock releases it and sets it to null, but only when it is held.
 */
package app.call

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.PowerManager
import app.logging.FileLogger.Companion.log as printLog

class ProximityManager(private val context: Context) {

    private lateinit var mySensorManager: SensorManager
    /**
     * Null when the device has no proximity sensor or the lookup throws; startListening then
     * returns without registering.
     */
    private val proximitySensor: Sensor?
    private var isNear = false
    private var wakeLock: PowerManager.WakeLock? = null
    companion object {const val TAG: String = "ProximityManager"}

    init {
        mySensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
        wakeLock = powerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "${TAG}:WakeLock")
        var sensor: Sensor? = null
        try {
            sensor = mySensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY)
        } catch (e: Exception) {
            printLog(TAG, ":init:error:${e.message}")
        }
        proximitySensor = sensor
    }

    fun startListening(reason:String) {


        if (proximitySensor == null) {
            printLog(TAG, "startListening: Proximity sensor not available")
            return
        }
        printLog(TAG, "startListening: called by reason = $reason :: Proximity sensor initialized")
        mySensorManager.registerListener(listener, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL)
    }


    /**
     * A lock that is not held is neither released nor cleared. A null lock makes the null
     * assertion throw, and runCatching routes that to the onFailure log lines.
     */
    fun releaseWakeLock() {
        runCatching {
            if (wakeLock!!.isHeld) {
                // Release wake lock if held
                wakeLock?.release()
                // Destroy wakelock
                wakeLock = null
                printLog(TAG, ": onDestroy: Proximity  : releaseWakeLock Acquired")
            }
            printLog(TAG, ":onDestroy: Proximity  : releaseWakeLock completed")
        }.onFailure {
            printLog(TAG, ":onDestroy: Proximity  : releaseWakeLock error: ${it.message}")
            printLog(TAG, ":onDestroy: Proximity  : releaseWakeLock failed")
        }
    }

    /**
     * Keeps the lock object, so a later startListening can acquire it again. Errors, including an
     * unregister before init finished, are only logged.
     */
    fun stopListening(reason:String) {
        try {
            printLog(TAG, ":stopListening ::  Proximity sensor unregistered by reason :: "+reason)
            // Unregister the sensor listener
            mySensorManager.unregisterListener(listener)

            // Release the wake lock if it's held
            if (wakeLock != null && wakeLock!!.isHeld) {
                printLog(TAG, ":stopListening Proximity sensor wakLock released")
                wakeLock?.release()
            }else{
                printLog(TAG,":stopListening Proximity sensor wakeLock is null or not held")
            }
        } catch (e: Exception) {
            printLog(
                TAG, ":stopListening ::  Error stopping proximity listener: " + e.message)
        }
    }

    private val listener: SensorEventListener = object : SensorEventListener {
        override fun onSensorChanged(event: SensorEvent) {
            printLog(TAG, "onSensorChanged: called: listener")
            printLog(TAG, "onSensorChanged: called by :: event: event")
            printLog(TAG, "onSensorChanged: called by :: event: Sensor: event.sensor")
            printLog(TAG, "onSensorChanged: called by :: event: sensor Type: event.sensor.type")
            printLog(TAG, "onSensorChanged: called by :: event: sensor check values: event.values[0]")
            printLog(TAG, "onSensorChanged: called by :: event: sensor getMaximumRange: event.sensor.maximumRange")
            printLog(TAG, "onSensorChanged: called by :: event: sensor isNear: $isNear")
            printLog(TAG, "onSensorChanged: called by :: event: sensor wakeLPCL: wakeLock")

            if (event.sensor.type == Sensor.TYPE_PROXIMITY) {
                // A reading below the sensor's maximum range counts as near. Example: with
                // maximumRange 5.0, a reading of 0.0 acquires the lock and a reading of 5.0
                // releases it.
                if (event.values[0] < event.sensor.maximumRange && !isNear) {
                    printLog(TAG, "onSensorChanged: Proximity sensor value is near, and device is not locked")
                    // Acquiring only when the lock is not held keeps repeated near readings from
                    // stacking acquisitions; a null lock makes both checks fail, so nothing
                    // happens.
                    if(wakeLock?.isHeld == false)
                    {
                       wakeLock?.acquire()
                    }


                } else {
                    printLog(TAG, "onSensorChanged: Proximity sensor value is away")
                    if (wakeLock?.isHeld == true) {
                        wakeLock?.release()
                        printLog(TAG, "onSensorChanged: called: wakeLock?.release()")
                    }
                }
            }
        }

        override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
            printLog(TAG, "onAccuracyChanged: called: listener")
            printLog(TAG, "onAccuracyChanged: Proximity sensor value is away, $accuracy")
            // Worked case: accuracy SENSOR_STATUS_UNRELIABLE sets isNear true; any other accuracy
            // sets it false.
            isNear = accuracy == SensorManager.SENSOR_STATUS_UNRELIABLE
            printLog(TAG, "onAccuracyChanged: Proximity sensor value is handled, $accuracy")
        }
    }
}
