/*
 * Turns intents and bootstrapper actions into state messages and labels for the UI. Selecting a
 * language only changes state: the renderer list is rebuilt with one flag set. Requesting the
 * change applies the stored selection to the language manager and to OneSignal, then publishes a
 * close-overlay label. The close and finish intents are forwarded as labels with no state change.
 */
package uz.express24.feature.language.change.store

import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineExecutor
import me.tatarka.inject.annotations.Inject
import uz.express24.data.coroutine.dispatchers.CoroutineDispatchers
import uz.express24.data.manager.language.LanguageManager
import uz.express24.data.manager.onesignal.OneSignalManager
import uz.express24.data.shared.model.language.Language
import uz.express24.feature.language.change.data.model.LanguageViewRenderer

@Inject
class ChangeLanguageExecutor(
    coroutineDispatchers: CoroutineDispatchers,
    private val languageManager: LanguageManager,
    private val oneSignalManager: OneSignalManager,
) : CoroutineExecutor<Intent, Action, ChangeLanguageState, Message, Label>(
    mainContext = coroutineDispatchers.main
) {

    override fun executeAction(action: Action, getState: () -> ChangeLanguageState) {
        when (action) {
            Action.OpenContentOverlay -> {
                publish(Label.OpenContentOverlay)
            }
        }
    }

    override fun executeIntent(intent: Intent, getState: () -> ChangeLanguageState) {
        when (intent) {
            is Intent.LanguageSelected -> {
                val clickedLanguage = intent.language
                // Example: with renderers for three languages and the second one clicked, the new
                // list has isSelected true only on the second.
                val languages = getState().languages.setCurrentLanguage(clickedLanguage)

                dispatch(Message.LanguageSelected(clickedLanguage, languages))
            }
            Intent.RequestChangeLanguage -> {
                // This is the language from the last LanguageSelected, or the initial or restored
                // language if nothing was picked.
                val language = getState().selectedLanguage

                languageManager.changeLanguage(language)
                oneSignalManager.setLanguage(language.localeCode)

                // The overlay is closed only after the language and the OneSignal locale have both
                // been set.
                publish(Label.CloseContentOverlay)
            }
            Intent.CloseContentOverlay -> {
                publish(Label.CloseContentOverlay)
            }
            Intent.FinishChangeLanguage -> {
                publish(Label.FinishChangeLanguage)
            }
        }
    }

    /**
     * Matches by equality of Language values. Every renderer equal to the click becomes selected
     * and every other one is cleared, so an unknown language leaves none selected.
     */
    private fun List<LanguageViewRenderer>.setCurrentLanguage(
        clickedLanguage: Language,
    ): List<LanguageViewRenderer> {
        return toMutableList().map { language ->
            val isSelected = language.language == clickedLanguage

            return@map language.copy(isSelected = isSelected)
        }
    }
}
