/*
 * Provides the dialog's MVIKotlin store through the build context's instance keeper, so one store
 * is kept with that keeper instead of being made fresh on every call.
 */
package uz.express24.feature.overlay.dialog.deps.module

import com.arkivanov.mvikotlin.core.instancekeeper.getStore
import com.arkivanov.mvikotlin.core.store.StoreFactory
import me.tatarka.inject.annotations.Provides
import uz.express24.arch.ribs.context.BuildContext
import uz.express24.feature.overlay.dialog.rib.DialogPayload
import uz.express24.feature.overlay.dialog.store.DialogExecutor
import uz.express24.feature.overlay.dialog.store.DialogStore
import uz.express24.feature.overlay.dialog.store.DialogStoreImpl

internal interface DialogModuleStore {

    @Provides
    fun dialogStore(
        buildContext: BuildContext,
        executor: DialogExecutor,
        payload: DialogPayload,
        storeFactory: StoreFactory,
    ): DialogStore {
        // getStore keys by store type and runs this lambda only when the keeper holds no such
        // store yet. Otherwise the kept store is returned, and the executor and payload passed in
        // go unused.
        return buildContext.instanceKeeper.getStore {
            DialogStoreImpl(
                executor = executor,
                payload = payload,
                storeFactory = storeFactory,
            )
        }
    }
}
