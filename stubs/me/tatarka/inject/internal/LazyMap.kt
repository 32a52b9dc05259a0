// Stand-in for kotlin-inject runtime 0.5.x (not served by the registry): only the members this app calls.
package me.tatarka.inject.internal

/**
 * Scoped instances of a component: each key is built once, on first use, even from several
 * threads. The lock is re-entrant, so building one instance may read other keys.
 */
class LazyMap {

    private val map = HashMap<String, Any?>()

    @Suppress("UNCHECKED_CAST")
    fun <T> get(key: String, init: () -> T): T = synchronized(this) {
        if (map.containsKey(key)) {
            map[key] as T
        } else {
            init().also { map[key] = it }
        }
    }
}

interface ScopedComponent {
    val _scoped: LazyMap
}
