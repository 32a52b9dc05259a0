/*
 * When the store starts, waits 100 ms on the main dispatcher and then dispatches the single
 * open-overlay action, which the executor turns into a label.
 */
package uz.express24.feature.language.change.store

import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineBootstrapper
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import me.tatarka.inject.annotations.Inject
import uz.express24.data.coroutine.dispatchers.CoroutineDispatchers

@Inject
class ChangeLanguageBootstrapper(
    coroutineDispatchers: CoroutineDispatchers,
) : CoroutineBootstrapper<Action>(
    coroutineDispatchers.main
) {

    override fun invoke() {
        scope.launch {
            // The delay runs in the bootstrapper's scope, so disposing the store before it ends
            // means the action is never dispatched.
            delay(OPEN_CONTENT_OVERLAY_DELAY)
            dispatch(Action.OpenContentOverlay)
        }
    }

    private companion object {
        /**
         * Milliseconds, as passed to delay.
         */
        const val OPEN_CONTENT_OVERLAY_DELAY = 100L
    }
}
