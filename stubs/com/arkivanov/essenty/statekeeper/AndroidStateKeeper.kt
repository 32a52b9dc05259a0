// Stand-in for Essenty 0.4.2 (state-keeper, Android part; not served by the registry): only the members this app calls.
package com.arkivanov.essenty.statekeeper

import androidx.savedstate.SavedStateRegistry

private const val KEY_STATE = "STATE_KEEPER_STATE"

/**
 * A [StateKeeper] backed by this registry: what was saved last time is restored from it, and the
 * registered values are written into it whenever the owner saves its state.
 */
fun SavedStateRegistry.StateKeeper(): StateKeeper {
    // A new keeper for the same owner (e.g. its view created again) takes over the state of the old one.
    val previous = getSavedStateProvider(KEY_STATE)?.saveState()
    val dispatcher = StateKeeperDispatcher(consumeRestoredStateForKey(KEY_STATE) ?: previous)
    unregisterSavedStateProvider(KEY_STATE)
    registerSavedStateProvider(KEY_STATE) { dispatcher.save() }
    return dispatcher
}
