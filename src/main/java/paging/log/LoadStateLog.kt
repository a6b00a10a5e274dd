/*
 * Builds a log string from the lambda's text plus an optional mediator line; trimMargin then
 * strips each line through its leading "|".
 */
@file:RestrictTo(RestrictTo.Scope.LIBRARY)

package paging.log

import androidx.annotation.RestrictTo
import paging.LoadStates

internal fun buildLogMessage(
    mediatorLoadStates: LoadStates?,
    log: () -> String
): String = buildString {
    append(log())
    mediatorLoadStates?.let {
        append("|   mediatorLoadStates: $mediatorLoadStates\n")
    }
    append("|)")
}.trimMargin()
