/*
 * Builds the MVIKotlin store for the language picker and delegates every Store member to it. The
 * store is wired to the injected bootstrapper and executor and to a new reducer. Its first state
 * is a saved copy when one exists; otherwise it is built from the language and resource managers.
 * Registering with the state keeper saves the current state under a fixed key, so a recreated
 * instance restores the user's unapplied selection.
 */
package uz.express24.feature.language.change.store

import com.arkivanov.essenty.statekeeper.StateKeeper
import com.arkivanov.mvikotlin.core.store.StoreFactory
import com.arkivanov.mvikotlin.rx.Observer
import uz.express24.data.manager.language.LanguageManager
import uz.express24.data.manager.resource.ResourceManager
import uz.express24.feature.language.change.utils.buildLanguageViewRenderers

internal class ChangeLanguageStoreImpl(
    bootstrapper: ChangeLanguageBootstrapper,
    executor: ChangeLanguageExecutor,
    languageManager: LanguageManager,
    resourceManager: ResourceManager,
    stateKeeper: StateKeeper,
    storeFactory: StoreFactory,
) : ChangeLanguageStore {

    /**
     * Initial state is restored from the state keeper, or else read from the language manager, so
     * a fresh store selects the language currently applied.
     */
    private val store = storeFactory.create<
            Intent,
            Action,
            Message,
            ChangeLanguageState,
            Label,
            >(
        name = STORE_KEY,
        initialState = stateKeeper.consume(STATE_KEY, ChangeLanguageState::class) ?: ChangeLanguageState(
            languages = buildLanguageViewRenderers(languageManager, resourceManager),
            selectedLanguage = languageManager.currentLanguage,
        ),
        bootstrapper = bootstrapper,
        executorFactory = { executor },
        reducer = ChangeLanguageReducer(),
    )

    init {
        // The lambda reads state when saving happens, so the latest state is stored. The consume
        // call above and this register call must share STATE_KEY for restoring to work.
        stateKeeper.register(STATE_KEY) { state }
    }

    override val state get() = store.state

    override fun accept(intent: Intent) = store.accept(intent)

    override fun labels(observer: Observer<Label>) = store.labels(observer)

    override fun states(observer: Observer<ChangeLanguageState>) = store.states(observer)

    override fun init() = store.init()

    override fun dispose() = store.dispose()

    override val isDisposed get() = store.isDisposed

    private companion object {
        /**
         * Key under which the state keeper saves and restores ChangeLanguageState.
         */
        const val STATE_KEY = "change_language_state"
        const val STORE_KEY = "change_language_store"
    }
}
