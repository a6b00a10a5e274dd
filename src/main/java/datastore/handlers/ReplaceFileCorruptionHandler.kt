/*
 * DataStore corruption handler that replaces unreadable data with whatever produceNewData builds
 * from the CorruptionException.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package datastore.handlers

import androidx.datastore.core.CorruptionException
import androidx.datastore.core.CorruptionHandler

import java.io.IOException

internal class ReplaceFileCorruptionHandler<T>(private val produceNewData: (CorruptionException) -> T) : CorruptionHandler<T> {
    @Throws(IOException::class)
    override suspend fun handleCorruption(input: CorruptionException): T = produceNewData(input)
}
