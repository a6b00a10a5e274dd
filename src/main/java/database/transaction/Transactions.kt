/*
 * Runs a block in a SQLite transaction, exclusive by default, returning its result.
 */
package database.transaction

import android.database.sqlite.SQLiteDatabase

inline fun <T> SQLiteDatabase.runInTransaction(
        exclusive: Boolean = true,
        function: (SQLiteDatabase) -> T): T {
    if (exclusive) beginTransaction() else beginTransactionNonExclusive()
    try {
        val result = function(this)
        // Skipped on exception, so endTransaction rolls back.
        setTransactionSuccessful()
        return result
    } finally {
        endTransaction()
    }
}
