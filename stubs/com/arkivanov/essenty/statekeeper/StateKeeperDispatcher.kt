// Stand-in for Essenty 0.4.2 (state-keeper; not served by the registry): only the members this app calls.
package com.arkivanov.essenty.statekeeper

import android.os.Bundle
import android.os.Parcelable
import kotlin.reflect.KClass

/** A [StateKeeper] whose whole state is restored from / saved to one [Bundle]. */
interface StateKeeperDispatcher : StateKeeper {
    fun save(): Bundle
}

fun StateKeeperDispatcher(savedState: Bundle? = null): StateKeeperDispatcher =
    DefaultStateKeeperDispatcher(savedState)

private class DefaultStateKeeperDispatcher(
    savedState: Bundle?,
) : StateKeeperDispatcher {

    private var savedState: Bundle? = savedState
    private val suppliers = LinkedHashMap<String, () -> Parcelable?>()

    override fun save(): Bundle {
        val bundle = Bundle()
        // Values not consumed yet are kept, so a second recreation still finds them.
        savedState?.let { old -> old.keySet().forEach { key -> bundle.putParcelable(key, old.getParcelable(key)) } }
        suppliers.forEach { (key, supplier) -> bundle.putParcelable(key, supplier()) }
        return bundle
    }

    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    override fun <T : Parcelable> consume(key: String, clazz: KClass<out T>): T? {
        val bundle = savedState ?: return null
        bundle.classLoader = clazz.java.classLoader
        val value = bundle.getParcelable<Parcelable>(key)
        bundle.remove(key)
        return value as T?
    }

    override fun <T : Parcelable> register(key: String, supplier: () -> T?) {
        suppliers[key] = supplier
    }

    override fun unregister(key: String) {
        suppliers.remove(key)
    }

    override fun isRegistered(key: String): Boolean = key in suppliers
}
