/*
 * Applies a chosen language on the main dispatcher: it switches the app language, passes the
 * locale code to OneSignal, then signals that selection is finished.
 */
package uz.express24.feature.language.selection.store

import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineExecutor
import me.tatarka.inject.annotations.Inject
import uz.express24.data.coroutine.dispatchers.CoroutineDispatchers
import uz.express24.data.manager.language.LanguageManager
import uz.express24.data.manager.onesignal.OneSignalManager

@Inject
class LanguageSelectionExecutor(
    coroutineDispatchers: CoroutineDispatchers,
    private val languageManager: LanguageManager,
    private val oneSignalManager: OneSignalManager
) : CoroutineExecutor<Intent, Action, LanguageSelectionState, Message, Label>(
    mainContext = coroutineDispatchers.main
) {

    override fun executeIntent(intent: Intent, getState: () -> LanguageSelectionState) {
        when (intent) {
            is Intent.LanguageSelected -> {
                val language = intent.language

                languageManager.changeLanguage(language)

                oneSignalManager.setLanguage(language.localeCode)

                // The label is published only after both manager calls are made, and no Message is
                // dispatched, so the state keeps its initial list.
                publish(Label.FinishLanguageSelection)
            }
        }
    }
}
