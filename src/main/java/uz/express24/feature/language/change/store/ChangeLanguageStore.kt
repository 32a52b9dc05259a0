/*
 * Public store contract that takes intents and exposes this feature's state and labels.
 */
package uz.express24.feature.language.change.store

import com.arkivanov.mvikotlin.core.store.Store

interface ChangeLanguageStore : Store<Intent, ChangeLanguageState, Label>
