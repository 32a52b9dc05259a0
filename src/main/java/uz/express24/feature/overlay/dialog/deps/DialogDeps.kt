/*
 * Lists what the dialog feature needs from its host: coroutine dispatchers and an MVIKotlin store
 * factory.
 */
package uz.express24.feature.overlay.dialog.deps

import com.arkivanov.mvikotlin.core.store.StoreFactory
import uz.express24.data.coroutine.dispatchers.CoroutineDispatchers

interface DialogDeps {

    val coroutineDispatchers: CoroutineDispatchers

    val storeFactory: StoreFactory
}
