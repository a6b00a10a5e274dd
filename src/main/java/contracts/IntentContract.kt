/*
 * Turns an input into an Intent to launch and parses the returned code and Intent into an output;
 * there is no synchronous result by default.
 */
package contracts

import android.content.Context
import android.content.Intent

abstract class IntentContract<I, O> {
    open fun getSynchronousResult(context: Context, input: I): ContractResult<O>? {
        return null
    }

    abstract fun createIntent(context: Context, input: I): Intent
    abstract fun parseResult(resultCode: Int, intent: Intent?): O

    class ContractResult<T>(val value: T)
}
