/*
 * Builds the call screen's presenters and controllers, each over its own included layout within
 * one ActivityCallBinding. Each public create method builds a view from the matching include and
 * the caller's listener, then wraps it with the shared context in its presenter or controller.
 * createCallActionController does the same for both action views and adds a ProximityManager.
 * Nothing is cached, so every call constructs new objects over the same included layouts.
 */
package app.call.ui

import android.content.Context
import app.call.ProximityManager
import app.call.model.GroupCallViewController
import app.ui.binding.ActivityCallBinding
import app.ui.onetoone.One2OneCallScreen
import app.ui.onetoone.OneToOneCallPresenter
import app.pelsatia.PelsaTiaView
import app.pelsatia.PelsaTiaViewController
import com.selmetro.signalmessenger.callV2.ui.group.GroupCallView

class CallViewFactory(
    private val context: Context,
    private val rootView: ActivityCallBinding
) {
    /**
     * Builds the one-to-one screen over includeCallOne2oneLayout and wraps it together with the
     * context.
     */
    fun createOneToOnePresenter(
        listener: One2OneCallScreen.CallActionListener
    ): OneToOneCallPresenter {
        val view = createOneToOneCallView(listener)
        return OneToOneCallPresenter(context, view)
    }

    fun createGroupCallPresenter(
        ownerId: String,
        listener: GroupCallView.GroupCallListener
    ): GroupCallViewController {
        // ownerId is passed through as the group view's ownerId.
        val view = createGroupCallView(ownerId, listener)
        return GroupCallViewController(context, view)
    }

    /**
     * The returned IncomingCallViewControl has no session yet. Its type and state checks stay
     * false until onCallingSessionUpdated runs.
     */
    fun createIncomingCallControl(
        listener: IncomingCallView.IncomingCallListener
    ): IncomingCallViewControl {
        val view = createIncomingCallView(listener)
        return IncomingCallViewControl(context, view)
    }

    fun createCallPelsaTiaPresenter(
        listener: PelsaTiaView.PelsaTiaListener
    ): PelsaTiaViewController {
        val view = createCallPelsaTiaView(listener)
        return PelsaTiaViewController(context, view)
    }

    /**
     * Both action views reach the same ProximityManager through the controller. The audio view
     * binds its click listeners as soon as it is built here.
     */
    fun createCallActionController(
        audioCallActionListener: AudioCallActionView.AudioCallActionListener,
        videoCallActionListener: VideoCallActionView.VideoCallActionListener,
        proximityManager: ProximityManager
    ) = CallActionController(
        audioCallActionView = createAudioCallActionView(audioCallActionListener),
        videoCallActionView = createVideoCallActionView(videoCallActionListener),
        proximityManager = proximityManager
    )

    private fun createOneToOneCallView(
        listener: One2OneCallScreen.CallActionListener
    ): One2OneCallScreen {
        return One2OneCallScreen(
            context = context,
            rootView = rootView.includeCallOne2oneLayout,
            listener = listener
        )
    }

    /**
     * Public, unlike the one-to-one builder, so callers can get a GroupCallView without a
     * controller around it.
     */
    fun createGroupCallView(
        currentUserId: String,
        listener: GroupCallView.GroupCallListener
    ): GroupCallView {
        return GroupCallView(
            context = context,
            rootView = rootView.includeGroupCallLayout,
            ownerId = currentUserId,
            listener = listener
        )
    }

    /**
     * Also public. Constructing the view binds the accept and decline clicks immediately.
     */
    fun createIncomingCallView(
        incomingCallListener: IncomingCallView.IncomingCallListener
    ): IncomingCallView {
        return IncomingCallView(
            context = context,
            rootView = rootView.includeIncomingCallLayout,
            listener = incomingCallListener
        )
    }

    private fun createCallPelsaTiaView(
        listener: PelsaTiaView.PelsaTiaListener
    ): PelsaTiaView {
        return PelsaTiaView(
            context = context,
            rootView = rootView.includeCallPelsaTiaLayout,
            listener = listener
        )
    }

    private fun createAudioCallActionView(
        listener: AudioCallActionView.AudioCallActionListener
    ): AudioCallActionView {
        return AudioCallActionView(
            rootView = rootView.includeAudioCallControllerLayout,
            listener = listener
        )
    }

    private fun createVideoCallActionView(
        listener: VideoCallActionView.VideoCallActionListener
    ): VideoCallActionView {
        // The video view's constructor takes its binding under the name layout rather than
        // rootView.
        return VideoCallActionView(
            layout = rootView.includeVideoCallControllerLayout,
            listener = listener
        )
    }
}
