/*
 * Mutable map that delegates to the given map and empties it on a timer, starting at once and then
 * every period milliseconds, five minutes by default.
 */
package uz.express24.express24driver.common

import java.util.concurrent.TimeUnit
import kotlin.concurrent.timer

class AutoClearableMap<K, V>(
    delegatedMap: MutableMap<K, V>,
    period: Long = TimeUnit.MINUTES.toMillis(5)
) : MutableMap<K, V> by delegatedMap
{
    init
    {
        timer(period = period) {
            this@AutoClearableMap.clear()
        }
    }
}
