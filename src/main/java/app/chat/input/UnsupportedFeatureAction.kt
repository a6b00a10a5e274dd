/*
 * Shows a short toast naming the feature and saying it is not supported.
 */
package app.chat.input

import app.backup.showShortToast

class UnsupportedFeatureAction(
    private val processor: MessageInputProcessor,
    private val feature: String,
) {

    suspend operator fun invoke() {
        processor.application.showShortToast("$feature is not supported!")
    }
}
