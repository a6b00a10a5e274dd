/*
 * Wraps a plain function as a lifecycle Observer that forwards each changed value to it.
 */
package com.selmetro.signalmessenger.callV2.ui

import androidx.lifecycle.Observer
import kotlin.Function
import kotlin.jvm.internal.FunctionAdapter

internal class ObserverAdapter(private val function: (Any?) -> Unit) :
    Observer<Any?>, FunctionAdapter {

    override fun getFunctionDelegate(): Function<*> = function

    override fun onChanged(value: Any?) { function(value) }

    /**
     * Two adapters count as equal when they wrap the same function delegate, and hashCode follows
     * the same function, so wrappers of one lambda match.
     */
    override fun equals(other: Any?): Boolean =
        other is Observer<*> &&
                other is FunctionAdapter &&
                function == (other as FunctionAdapter).getFunctionDelegate()

    override fun hashCode(): Int = function.hashCode()

}
