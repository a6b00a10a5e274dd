/*
 * Starts and binds ScreenCapturingService, then drives its capture and foreground state through
 * the bound instance. startAndBind must be called first. The service field stays null until
 * onServiceConnected delivers the binder, and until then startForeground and stopForeground do
 * nothing. currentState records the last of these steps that took effect.
 */
package app.backup

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import com.selmetro.signalmessenger.service.ScreenCapturingService

class ScreenCapturingHelper(
    private val context: Context,
    private var currentState: ServiceState = ServiceState.UNBIND_SERVICE
) {
    companion object {
        const val TAG = "ScreenCapturingHelper"
    }

    private var service: ScreenCapturingService? = null

    enum class ServiceState {
        BIND_SERVICE, START_FOREGROUND, END_FOREGROUND,
        UNBIND_SERVICE
    }


    /**
     * The service is started before it is bound, so it keeps running after unbindService. A
     * binding made only with BIND_AUTO_CREATE would end the service once it is unbound.
     */
    fun startAndBind() {
        val intent = Intent(context, ScreenCapturingService::class.java)
        context.startService(intent)
        context.bindService(intent, connection, Context.BIND_AUTO_CREATE)
    }

    fun startForeground() {
        if (service != null) {
            service!!.startCapture()
            this.currentState = ServiceState.START_FOREGROUND
        }

    }

    fun stopForeground() {
        if (service != null) {
            service!!.stopForeground(true)
            this.currentState = ServiceState.END_FOREGROUND
        }

    }


    fun unbindService() {
        context.unbindService(connection)
        this.currentState = ServiceState.UNBIND_SERVICE
    }



    private val connection = object : ServiceConnection {
        override fun onServiceConnected(className: ComponentName, service: IBinder) {
            val binder = service as ScreenCapturingService.LocalBinder
            this@ScreenCapturingHelper.service = binder.service
            currentState = ServiceState.BIND_SERVICE
        }

        override fun onServiceDisconnected(arg0: ComponentName) {

        }
    }
}
