/*
 * Builds an android.util.LruCache whose entry sizing, creation on a miss and removal callback come
 * from lambdas. By default each entry counts as 1, a miss creates nothing, and removals are
 * ignored.
 */
package lru.cache

import android.util.LruCache

fun <K, V> createLruCache(
    maxSize: Int,
    sizeCalculator: (K, V) -> Int = { _, _ -> 1 },
    creator: (K) -> V? = { null },
    removalListener: (evicted: Boolean, key: K, oldValue: V, newValue: V?) -> Unit = { _, _, _, _ -> },
): LruCache<K, V> {
    return object : LruCache<K, V>(maxSize) {
        override fun sizeOf(key: K, value: V): Int = sizeCalculator(key, value)
        override fun create(key: K): V? = creator(key)
        override fun entryRemoved(evicted: Boolean, key: K, oldValue: V, newValue: V?) {
            removalListener(evicted, key, oldValue, newValue)
        }
    }
}
