// Stand-in for MVIKotlin 3.0.2 (extensions-coroutines; not served by the registry): only the members this app calls.
package com.arkivanov.mvikotlin.extensions.coroutines

import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.rx.observer
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/** The store's labels as a flow; each collector observes the store while it collects. */
val <Label : Any> Store<*, *, Label>.labels: Flow<Label>
    get() = callbackFlow {
        val disposable = labels(observer(onComplete = { close() }, onNext = { trySend(it) }))
        awaitClose { disposable.dispose() }
    }
