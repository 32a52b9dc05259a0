// Stand-in for Essenty 0.4.2 (state-keeper; not served by the registry): only the members this app calls.
package com.arkivanov.essenty.statekeeper

import android.os.Parcelable
import kotlin.reflect.KClass

/** Saves Parcelable values under string keys and hands them back after recreation. */
interface StateKeeper {

    /** Returns (and forgets) the value saved under [key] last time, or null. */
    fun <T : Parcelable> consume(key: String, clazz: KClass<out T>): T?

    /** [supplier] is called when the state is saved; its current result is stored under [key]. */
    fun <T : Parcelable> register(key: String, supplier: () -> T?)

    fun unregister(key: String)

    fun isRegistered(key: String): Boolean
}

inline fun <reified T : Parcelable> StateKeeper.consume(key: String): T? = consume(key, T::class)

interface StateKeeperOwner {
    val stateKeeper: StateKeeper
}
