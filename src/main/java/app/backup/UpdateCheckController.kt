package app.backup

import app.auth.UpdateChecker

/**
 * Stateless checker that wraps [UpdateChecker] to perform a one-shot update check
 * and deliver the result through the supplied [UpdateChecker.UpdateCallback].
 */
class UpdateCheckController {

    /**
     * Checks for an app update using the supplied callback and stable id.
     * The caller is responsible for acting on the resulting callback invocations.
     */
    fun checkForUpdate(stableId: Int, callback: UpdateChecker.UpdateCallback) {
        // A new UpdateChecker is built on each call, so no state is shared between checks.
        // stableId is passed through unchanged.
        val updateChecker = UpdateChecker(callback, stableId)
        updateChecker.checkForUpdate()
    }

    companion object {
        const val TAG = "UpdateCheckHelper"
    }
}
