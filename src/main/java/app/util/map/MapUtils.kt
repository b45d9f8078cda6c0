@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.util.map

import kotlin.SinceKotlin

/**
 * Returns the value for the given [key] or [defaultValue] if the key was not present in the map.
 */
@SinceKotlin("1.2")
@kotlin.internal.InlineOnly
public inline fun <K, V> Map<out K, V>.getOrDefault(key: K, defaultValue: V): V =
    (this as java.util.Map<K, V>).getOrDefault(key, defaultValue)

/**
 * Removes the specified entry from this mutable map.
 * Delegates to `java.util.Map.remove(key, value)`.
 *
 * @return `true` if the entry has been removed, `false` otherwise.
 */
@SinceKotlin("1.2")
@kotlin.internal.InlineOnly
public inline fun <K, V> MutableMap<out K, out V>.removeEntry(key: K, value: V): Boolean =
    (this as MutableMap<K, V>).remove(key, value)
