package app.ui.adapter

import app.chat.actions.AppBlockProvider
import com.selmetro.signalmessenger.ui.framework.models.Message
import kotlin.jvm.internal.Intrinsics

internal object ChatErrorFactory {

    // The two name arguments are the parameter names reported when a checked argument is null
    @JvmStatic
    fun createNotImplementedError(
        appBlockProvider: AppBlockProvider?,
        blockName: String,
        message: Message?,
        methodName: String,
        errorMessage: String
    ): NotImplementedError {
        // Both checks run before the error is built, so a null block provider or message throws
        // NullPointerException and no error is returned.
        Intrinsics.checkNotNullParameter(appBlockProvider, blockName)
        Intrinsics.checkNotNullParameter(message, methodName)
        return NotImplementedError(errorMessage)
    }
}
