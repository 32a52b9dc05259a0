/*
 * Turns each dialog Intent into at most one Label carrying the current dialogId, and never changes
 * state; it runs on the main dispatcher. A back press yields DialogCancelled only when
 * dismissOnOutside is true.
 */
package uz.express24.feature.overlay.dialog.store

import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineExecutor
import me.tatarka.inject.annotations.Inject
import uz.express24.data.coroutine.dispatchers.CoroutineDispatchers

@Inject
class DialogExecutor(
    coroutineDispatchers: CoroutineDispatchers,
) : CoroutineExecutor<Intent, Action, DialogState, Message, Label>(
    mainContext = coroutineDispatchers.main,
) {
    override fun executeIntent(intent: Intent, getState: () -> DialogState) {
        when (intent) {
            is Intent.CancelDialog -> {
                publish(Label.DialogCancelled(getState().dialogId))
            }
            is Intent.SelectBackPressButton -> {
                // When dismissOnOutside is false, a back press publishes nothing, but the
                // interactor still reports it as handled.
                if (getState().dismissOnOutside) {
                    publish(Label.DialogCancelled(getState().dialogId))
                }
            }
            is Intent.SelectNegativeButton -> {
                publish(Label.NegativeButtonSelected(getState().dialogId))
            }
            is Intent.SelectPositiveButton -> {
                publish(Label.PositiveButtonSelected(getState().dialogId))
            }
        }
    }
}
