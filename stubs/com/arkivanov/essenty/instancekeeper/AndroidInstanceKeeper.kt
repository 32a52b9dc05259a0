// Stand-in for Essenty 0.4.2 (instance-keeper, Android part; not served by the registry): only the members this app calls.
package com.arkivanov.essenty.instancekeeper

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore

/** An [InstanceKeeper] living in a ViewModel of this store: it survives configuration changes and is destroyed when the store is cleared. */
fun ViewModelStore.InstanceKeeper(): InstanceKeeper =
    ViewModelProvider(this, InstanceKeeperViewModel.Factory)
        .get(InstanceKeeperViewModel::class.java)
        .instanceKeeper

internal class InstanceKeeperViewModel : ViewModel() {

    val instanceKeeper: InstanceKeeperDispatcher = InstanceKeeperDispatcher()

    override fun onCleared() {
        instanceKeeper.destroy()
    }

    object Factory : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = InstanceKeeperViewModel() as T
    }
}
