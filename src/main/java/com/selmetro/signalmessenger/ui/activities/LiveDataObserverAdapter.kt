/*
 * Wraps a Kotlin function as a LiveData Observer and forwards each changed value to it. Equality
 * and the hash code follow the wrapped function, so two wrappers around the same function compare
 * equal.
 */
package com.selmetro.signalmessenger.ui.activities

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class LiveDataObserverAdapter(
    @JvmField val function: Function1<Any?, Unit>
) : Observer<Any?>, FunctionAdapter {
    override fun equals(other: Any?): Boolean {
        // Equal only to another Observer that also exposes a function delegate equal to this one.
        return other is Observer<*> && other is FunctionAdapter && function == other.getFunctionDelegate()
    }

    override fun hashCode(): Int {
        return function.hashCode()
    }

    override fun getFunctionDelegate(): Function<*> {
        return function
    }

    override fun onChanged(value: Any?) {
        function(value)
    }
}
