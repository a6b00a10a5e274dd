/*
 * Wraps the processor's conversation refresh as a suspendable callable action.
 */
package app.chat.input

class RefreshDataAction(
    private val processor: MessageInputProcessor,
) {

    suspend operator fun invoke() {
        processor.refreshConversation()
    }
}
