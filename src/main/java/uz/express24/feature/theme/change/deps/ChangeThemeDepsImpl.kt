/*
 * Declares the kotlin-inject component that wires the theme-change feature from a build context
 * and host dependencies. The context is provided directly, and the deps members are exposed for
 * injection. The implemented modules supply the interactor, stack plugin and store, and callers
 * use create and then read rib and plugins.
 */
package uz.express24.feature.theme.change.deps

import com.arkivanov.mvikotlin.core.store.StoreFactory
import me.tatarka.inject.annotations.Component
import me.tatarka.inject.annotations.Provides
import uz.express24.arch.ribs.context.BuildContext
import uz.express24.arch.ribs.plugin.RibPlugin
import uz.express24.data.manager.resource.ResourceManager
import uz.express24.data.manager.theme.ThemeManager
import uz.express24.feature.theme.change.deps.module.ChangeThemeModuleRibs
import uz.express24.feature.theme.change.deps.module.ChangeThemeModuleStore
import uz.express24.feature.theme.change.deps.scope.ChangeThemeScope
import uz.express24.feature.theme.change.rib.ChangeTheme
import uz.express24.feature.theme.change.store.ChangeThemeBootstrapper
import uz.express24.feature.theme.change.store.ChangeThemeExecutor
import uz.express24.feature.theme.change.store.ChangeThemeStore

@Component
@ChangeThemeScope
@Suppress("UnusedPrivateMember")
abstract class ChangeThemeDepsImpl(
    @get:Provides
    protected val context: BuildContext,

    @Component
    protected val deps: ChangeThemeDeps
) : ChangeThemeModuleRibs, ChangeThemeModuleStore {

    /**
     * Delegates to the generated extension on the class reference, which returns an
     * InjectChangeThemeDepsImpl.
     */
    companion object { fun create(context: BuildContext, deps: ChangeThemeDeps): ChangeThemeDepsImpl = ChangeThemeDepsImpl::class.create(context, deps) }

    /**
     * Overridden to mark the module's store function with Provides so the component uses it; the
     * body just forwards to the module's default.
     */
    @Provides
    override fun changeThemeStore(bootstrapper: ChangeThemeBootstrapper, context: BuildContext, executor: ChangeThemeExecutor, resourceManager: ResourceManager, factory: StoreFactory, themeManager: ThemeManager): ChangeThemeStore {
        return super.changeThemeStore(bootstrapper, context, executor, resourceManager, factory, themeManager)
    }

    /**
     * Exposes the interactor as the feature's rib; in the generated subclass each read builds a
     * new interactor.
     */
    val rib: ChangeTheme get() = changeThemeInteractor
    val plugins: List<RibPlugin> get() =
        listOf(changeThemeStackPlugin)
}
