package app.call.session

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import app.prefs.PendingIntentFlags
import com.selmetro.signalmessenger.call.ui.VRCallActivity
import com.selmetro.signalmessenger.callV2.ui.CallActivity

class CallNotificationIntents(private val context: Context, private val vrEnabled: Boolean) {

    companion object {
        private const val TAG = "VRExtension"
    }

    /**
     * Create Intent for Empty CallActivity instance
     */
    private fun createCallActivityIntent(): Intent = Intent(context, CallActivity::class.java).apply {
        flags =
            Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT
    }

    /**
     * Create Intent for Empty CallActivity instance
     */
    fun createCallActivityNewTaskIntent(): Intent = Intent(context, CallActivity::class.java).apply {
        // NEW_TASK is required when the intent is started from a non-activity context.
        flags = Intent.FLAG_ACTIVITY_NEW_TASK
    }

    /**
     * Create Intent from Notification Intent
     */
    fun createFromNotificationIntent() = Intent(context, CallActivity::class.java).apply {
        putExtra("from_notification", true)
        // With CLEAR_TOP plus SINGLE_TOP, an existing CallActivity on the stack gets this intent
        // through onNewIntent instead of being recreated.
        addFlags(
            Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP
        )
    }

    /**
     * Intent opening CallActivity in a new task.
     *
     * @return Return intent representing the call.
     */
    fun createDefaultIntent(): Intent {
        return createCallActivityNewTaskIntent()
    }

    /**
     * Pending intent representing to open provided call.
     *
     * @param callSession The session for the call.
     * @return A pending intent representing the call.
     */
    fun createCallPendingIntent(callSession: CallSession?): PendingIntent {
        return createCallPendingIntentWithAction(callSession)
    }

    /**
     * Pending intent representing to open provided call, with an empty action set.
     *
     * @param callSession The session for the call.
     * @return A pending intent representing the call.
     */
    fun createCallPendingIntentWithAction(callSession: CallSession?): PendingIntent {

        val intent = Intent(context, CallActivity::class.java)
        intent.putExtra("extra.message.id", callSession?.reconnectToken)
        intent.putExtra("extra.caller.name", callSession?.displayNames)
        // The empty action makes this intent differ from the no-action variant, which has the same
        // class and request code. That difference yields a separate PendingIntent.
        intent.action = ""
        intent.flags =
            Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT
        // Extras do not distinguish PendingIntents, so every session maps to the same one here.
        // Whether its extras are replaced depends on the flags.
        return PendingIntent.getActivity(context, 0, intent, PendingIntentFlags.getFlags())
    }

    /**
     * Intent opening CallActivity; the session and request code are not used.
     *
     * @return Return intent representing the call.
     */
    fun createCallIntent(callSession: CallSession?, requestCode: Int): Intent {
        return createCallActivityIntent()
    }

    /**
     * Pending intent representing to open provided call, without an action.
     *
     * @param callSession The session for the call.
     * @return A pending intent representing the call.
     */
    private fun createCallPendingIntentNoAction(callSession: CallSession?): PendingIntent {
        val requestCode = 0

        val intent = Intent(context, CallActivity::class.java)
        intent.putExtra("extra.message.id", callSession?.reconnectToken)
        intent.putExtra("extra.caller.name", callSession?.displayNames)
        intent.flags =
            Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT
        return PendingIntent.getActivity(context, requestCode, intent, PendingIntentFlags.getFlags())
    }

    private fun createVrCallIntent(callSession: CallSession?): Intent {
        val intent = Intent(context, VRCallActivity::class.java).apply {
            flags =
                Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT
        }
        // Yields -1 when there is no session or no room number.
        val threadId = callSession?.janusRoomNumber ?: -1L
        intent.putExtra("extra.thread.id", threadId)
        intent.putExtra("extra.message.id", callSession?.reconnectToken)
        return intent
    }

    /**
     * Unlike createVrCallIntent, this variant adds the message id only for incoming or joining
     * calls.
     */
    private fun createVrIncomingCallIntent(callSession: CallSession?): Intent {
        val intent = Intent(context, VRCallActivity::class.java).apply {
            // Without SINGLE_TOP, an existing VRCallActivity in standard launch mode is finished
            // and recreated.
            flags =
                Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        }
        val threadId = callSession?.janusRoomNumber ?: -1L
        intent.putExtra("extra.thread.id", threadId)
        // A null session matches neither state, so callSession is non-null inside the block.
        if (callSession?.callDirection == CallState.INCOMING || callSession?.callDirection == CallState.JOINING) {
            intent.action = "action.receive.blenzy.call"
            intent.putExtra("extra.message.id", callSession.reconnectToken)
        }
        return intent
    }

}
