/*
 * Joins a call room from a web link by binding to JanusCallService, having PelsaTiaViewModel parse
 * the link and create the room, then handing the result to the service. bindCallService starts the
 * flow. onServiceConnected stores the service, validates webUri through the view model, and
 * observes the createRoom LiveData with the activity as lifecycle owner. A successful response
 * becomes a JoinCallInfo to join. The activity finishes shortly after a successful join, or at
 * once on failure or invalid input. The context is cast to Activity, LifecycleOwner and
 * ViewModelStoreOwner, so it must be all three.
 */
package app.backup

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.net.Uri
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.widget.Toast
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import app.call.join.JoinCallInfo
import app.logging.FileLogger
import com.ccp.comm.R
import com.selmetro.signalmessenger.callV2.janus.JanusCallService
import com.selmetro.signalmessenger.netutils.responses.JanusCreateRoomResponse
import com.selmetro.signalmessenger.netutils.responses.Resource
import com.selmetro.signalmessenger.ui.viewmodels.PelsaTiaViewModel

class PelsaTiaHelper(private val context: Context, private val roomId: String?, private val webUri: Uri? = null) {

    private val tag = "PelsaTiaHelper"
    /**
     * Set once the binder arrives; while it is null, joinCall is skipped.
     */
    private var callService: JanusCallService? = null

    /**
     * Callback when bind completed
     */
    private val serviceConnection = object : ServiceConnection {
        // responseObserver and viewModel are declared after this object, but they are only read
        // when this callback runs, after construction has finished.
        override fun onServiceConnected(className: ComponentName, service: IBinder) {
            val binder: JanusCallService.LocalBinder = service as JanusCallService.LocalBinder
            callService = binder.getService()

            if (!viewModel.parseRoomUri(webUri)) {
                showInvalidInfo()
                (context as Activity).finish()
            }else {
                // The room id comes from the view model, as filled in by parseRoomUri, not from
                // the constructor argument.
                val rawData = viewModel.createRoom(viewModel.roomId)
                rawData.observe(context as LifecycleOwner, responseObserver)
            }
        }

        /**
         * Callback when disconnected
         */
        override fun onServiceDisconnected(name: ComponentName) {
            // Only a toast is shown; callService keeps its last value.
            Toast.makeText(context, context.getText(R.string.failed_connect_to_call_manager_server), Toast.LENGTH_SHORT).show()
        }
    }

    private fun handleResponse(result: Resource<JanusCreateRoomResponse>) {
        when(result) {
            is Resource.Success -> {
                val response = result.data
                // callType is matched against VIDEO ignoring case, to decide whether this is a
                // video call.
                val joinCallInfo = JoinCallInfo("", response.roomId, -1L, response.callType.equals("VIDEO", true), response.webUrl, response.webPassword,
                    response.plugins)

                callService?.joinCall(joinCallInfo, false) {joined->
                    if(joined) {
                        // Finishes the activity on the main thread 200 ms after a successful join;
                        // when joined is false the activity stays open.
                        Handler(Looper.getMainLooper()).postDelayed({
                            (context as Activity).finish()
                        }, 200)
                    }

                }
            }
            is Resource.Failure -> {
                Toast.makeText(context, result.exception.message, Toast.LENGTH_SHORT).show()
                (context as Activity).finish()
                result.exception.printStackTrace()
            }
            else -> {}
        }
    }

    /**
     * Observe createRoom() method response
     */
    private val responseObserver = Observer<Resource<JanusCreateRoomResponse>> {
        handleResponse(it)
    }

    /**
     * Created on first access, inside onServiceConnected, and scoped to the context's
     * ViewModelStore.
     */
    private val viewModel: PelsaTiaViewModel by lazy {
        ViewModelProvider(context as ViewModelStoreOwner)[PelsaTiaViewModel::class.java]
    }

    /**
     * Bind Call Manager Service
     */
    fun bindCallService() {
        val intent = Intent(context, JanusCallService::class.java)
        context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
    }

    fun showCallRunning() {
        Toast.makeText(context, context.getString(R.string.call_running), Toast.LENGTH_SHORT).show()
    }

    fun showInvalidInfo() {
        Toast.makeText(context, context.getString(R.string.invalid_information), Toast.LENGTH_SHORT).show()
    }

    /**
     * Unbind Call Manager Service
     */
    fun unbindCallService() {
        // unbindService throws if this connection is not bound, for example on a second call, so
        // the exception is logged instead.
        try {
            context.unbindService(serviceConnection)
        } catch (e: Exception) {
            e.printStackTrace()
            FileLogger.e(tag, "Failed unbinding: $e")
        }
    }
}
