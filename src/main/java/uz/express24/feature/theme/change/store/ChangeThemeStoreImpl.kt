/*
 * Builds the theme store by delegating every Store member to a factory-created store wired with
 * the bootstrapper, executor and reducer. It also registers the live state with the state keeper
 * so the state can be restored on recreation.
 */
package uz.express24.feature.theme.change.store

import com.arkivanov.essenty.statekeeper.StateKeeper
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.core.store.StoreFactory
import uz.express24.data.manager.resource.ResourceManager
import uz.express24.data.manager.theme.ThemeManager
import uz.express24.feature.theme.change.utils.buildLThemeViewRenderers

/**
 * The store starts with the saved state, or else with selectedTheme set to the manager's current
 * theme, and every executorFactory call returns the same injected executor.
 */
internal class ChangeThemeStoreImpl(
  bootstrapper: ChangeThemeBootstrapper,
  executor: ChangeThemeExecutor,
  resourceManager: ResourceManager,
  stateKeeper: StateKeeper,
  storeFactory: StoreFactory,
  themeManager: ThemeManager,
) : ChangeThemeStore, Store<Intent, ChangeThemeState, Label> by storeFactory.create(
  name = STORE_KEY,
  initialState = stateKeeper.consume(key = STATE_KEY, clazz = ChangeThemeState::class) ?: ChangeThemeState(
    selectedTheme = themeManager.currentTheme,
    themes = buildLThemeViewRenderers(resourceManager, themeManager),
  ),
  bootstrapper = bootstrapper,
  executorFactory = { executor },
  reducer = ChangeThemeReducer(),
) {

  init {
    // The lambda reads state when saving, so the latest selection is kept; consume above must use
    // this same key to restore it.
    stateKeeper.register(key = STATE_KEY) { state }
  }

  private companion object {
    /**
     * Name passed to the store factory.
     */
    const val STORE_KEY: String = "change_theme_store"
    const val STATE_KEY: String = "change_theme_state"
  }
}
