/*
 * Handles the theme-selected message by replacing both the selected theme and the renderer list
 * with the message's values.
 */
package uz.express24.feature.theme.change.store

import com.arkivanov.mvikotlin.core.store.Reducer

internal class ChangeThemeReducer : Reducer<ChangeThemeState, Message> {

  override fun ChangeThemeState.reduce(msg: Message): ChangeThemeState = when (msg) {
    is Message.ThemeSelected -> copy(
      selectedTheme = msg.theme,
      themes = msg.themes,
    )
  }
}
