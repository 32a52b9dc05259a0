// Stand-in for MVIKotlin 3.0.2 (not served by the registry): only the members this app calls.
package com.arkivanov.mvikotlin.core.instancekeeper

import com.arkivanov.essenty.instancekeeper.InstanceKeeper
import com.arkivanov.mvikotlin.core.store.Store

/** Returns the store kept under [key], or makes one with [factory] and keeps it; it is disposed when the keeper is destroyed. */
fun <T : Store<*, *, *>> InstanceKeeper.getStore(key: Any, factory: () -> T): T {
    @Suppress("UNCHECKED_CAST")
    val holder = get(key) as StoreHolder<T>?
        ?: StoreHolder(factory()).also { put(key, it) }
    return holder.store
}

/** As above, keyed by the store type. */
inline fun <reified T : Store<*, *, *>> InstanceKeeper.getStore(noinline factory: () -> T): T =
    getStore(T::class, factory)

private class StoreHolder<out T : Store<*, *, *>>(val store: T) : InstanceKeeper.Instance {
    override fun onDestroy() {
        store.dispose()
    }
}
