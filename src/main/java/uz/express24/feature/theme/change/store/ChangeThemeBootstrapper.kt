/*
 * When the store starts, launches a coroutine on the main dispatcher, waits briefly, then
 * dispatches the action that makes the executor publish the open-overlay label.
 */
package uz.express24.feature.theme.change.store

import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineBootstrapper
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import me.tatarka.inject.annotations.Inject
import uz.express24.data.coroutine.dispatchers.CoroutineDispatchers

@Inject
class ChangeThemeBootstrapper(
  coroutineDispatchers: CoroutineDispatchers,
) : CoroutineBootstrapper<Action>(
  mainContext = coroutineDispatchers.main,
) {

  override fun invoke() {
    scope.launch {
      delay(OPEN_CONTENT_OVERLAY_DELAY)
      dispatch(Action.OpenContentOverlay)
    }
  }

  private companion object {
    /**
     * Delay in milliseconds, since kotlinx delay takes a Long of milliseconds.
     */
    const val OPEN_CONTENT_OVERLAY_DELAY: Long = 100L
  }
}
