/*
 * Wraps the processor's input reset as a suspendable callable action.
 */
package app.chat.input

class ReloadAction(
    private val processor: MessageInputProcessor,
) {

    suspend operator fun invoke() {
        processor.resetInput()
    }
}
