/*
 * Applies the only state message by replacing the renderer list and the selected language in one
 * copy, which keeps the two consistent.
 */
package uz.express24.feature.language.change.store

import com.arkivanov.mvikotlin.core.store.Reducer

internal class ChangeLanguageReducer : Reducer<ChangeLanguageState, Message> {

    override fun ChangeLanguageState.reduce(msg: Message): ChangeLanguageState {
        return when (msg) {
            is Message.LanguageSelected -> {
                copy(
                    languages = msg.languages,
                    selectedLanguage = msg.language,
                )
            }
        }
    }
}
