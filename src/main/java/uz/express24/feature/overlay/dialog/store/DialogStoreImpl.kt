/*
 * Creates the dialog store through the injected StoreFactory and delegates every Store member to
 * it. The initial state is seeded from the payload, and the store reuses the single injected
 * executor.
 */
package uz.express24.feature.overlay.dialog.store

import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.core.store.StoreFactory
import uz.express24.feature.overlay.dialog.rib.DialogPayload

class DialogStoreImpl(
    executor: DialogExecutor,
    payload: DialogPayload,
    storeFactory: StoreFactory,
) : DialogStore,
    Store<Intent, DialogState, Label> by storeFactory.create(
        name = STORE_KEY,
        initialState = DialogState(
            dialogId = payload.dialogId,
            dismissOnOutside = payload.dismissOnOutside,
            message = payload.message,
            negativeButtonTitle = payload.negativeButtonTitle,
            positiveButtonTitle = payload.positiveButtonTitle,
            title = payload.title,
        ),
        executorFactory = { executor },
    ) {

    private companion object {
        @Deprecated(
            message = "Do not use constant directly in app code. Use type safe test key instead",
        )
        internal const val STORE_KEY = "dialog_store"
    }
}
