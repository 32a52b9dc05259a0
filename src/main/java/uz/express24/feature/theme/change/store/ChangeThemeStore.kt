/*
 * Public store type carrying intents, theme state and labels.
 */
package uz.express24.feature.theme.change.store

import com.arkivanov.mvikotlin.core.store.Store

interface ChangeThemeStore : Store<Intent, ChangeThemeState, Label>
