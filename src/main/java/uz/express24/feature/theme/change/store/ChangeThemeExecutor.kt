/*
 * Turns intents and the bootstrap action into reducer messages and one-shot labels for the view.
 * Selecting a theme only marks it in state. The theme manager is called only on a change request,
 * which reads the selected theme back from state.
 */
package uz.express24.feature.theme.change.store

import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineExecutor
import me.tatarka.inject.annotations.Inject
import uz.express24.data.coroutine.dispatchers.CoroutineDispatchers
import uz.express24.data.manager.theme.ThemeManager
import uz.express24.data.shared.model.theme.Theme
import uz.express24.feature.theme.change.data.model.ThemeViewRenderer

@Inject
class ChangeThemeExecutor(
  coroutineDispatchers: CoroutineDispatchers,
  private val themeManager: ThemeManager,
) : CoroutineExecutor<Intent, Action, ChangeThemeState, Message, Label>(
  mainContext = coroutineDispatchers.main,
) {

  override fun executeAction(
    action: Action,
    getState: () -> ChangeThemeState,
  ) {
    when (action) {
      Action.OpenContentOverlay -> publish(Label.OpenContentOverlay)
    }
  }

  override fun executeIntent(
    intent: Intent,
    getState: () -> ChangeThemeState,
  ) {
    when (intent) {
      is Intent.ThemeSelected -> {
        // Marks the chosen theme in the list; the new list reaches state only through the reducer.
        val newState: List<ThemeViewRenderer> = setCurrentTheme(
          themes = getState().themes,
          theme = intent.theme,
        )

        dispatch(Message.ThemeSelected(intent.theme, newState))
      }

      Intent.RequestChangeTheme -> {
        // Applies the theme the reducer last stored, or the initial current theme if none was
        // picked.
        themeManager.changeTheme(getState().selectedTheme)
        publish(Label.CloseContentOverlay)
      }

      Intent.CloseContentOverlay -> publish(Label.CloseContentOverlay)

      Intent.FinishChangeTheme -> publish(Label.FinishChangeTheme)
    }
  }

  private fun setCurrentTheme(
    themes: List<ThemeViewRenderer>,
    theme: Theme,
  ): List<ThemeViewRenderer> = themes.toMutableList().map { renderer ->
    renderer.copy(isSelected = renderer.theme == theme)
  }
}
