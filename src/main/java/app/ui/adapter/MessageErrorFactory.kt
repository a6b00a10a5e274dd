package app.ui.adapter

import com.selmetro.signalmessenger.ui.framework.models.Message
import kotlin.jvm.internal.Intrinsics

internal object MessageErrorFactory {

    // The name argument is the parameter name reported when the message is null
    @JvmStatic
    fun createNotImplementedError(
        message: Message?,
        methodName: String,
        errorMessage: String
    ): NotImplementedError {
        // A null message throws NullPointerException here, so the error is returned only for a
        // non-null message.
        Intrinsics.checkNotNullParameter(message, methodName)
        return NotImplementedError(errorMessage)
    }
}
