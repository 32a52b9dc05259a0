/*
 * Implements the component by wiring each dependency by hand. The stack is cached per component in
 * a scoped map. The store, interactor and stack plugin are rebuilt on every property read, so an
 * interactor and plugin from one component share one stack.
 */
package uz.express24.feature.theme.change.deps

import kotlin.reflect.KClass
import me.tatarka.inject.internal.LazyMap
import me.tatarka.inject.internal.ScopedComponent
import uz.express24.arch.ribs.context.BuildContext
import uz.express24.feature.theme.change.rib.ChangeThemeInteractor
import uz.express24.feature.theme.change.rib.ChangeThemeStack
import uz.express24.feature.theme.change.rib.ChangeThemeStackPlugin
import uz.express24.feature.theme.change.store.ChangeThemeBootstrapper
import uz.express24.feature.theme.change.store.ChangeThemeExecutor
import uz.express24.feature.theme.change.store.ChangeThemeStore

class InjectChangeThemeDepsImpl(
    context: BuildContext,
    deps: ChangeThemeDeps
) : ChangeThemeDepsImpl(context, deps), ScopedComponent {

    override val _scoped = LazyMap()

    /**
     * Cached under the fully qualified class name, so repeated reads within this component return
     * the first stack built.
     */
    private val _changeThemeStack: ChangeThemeStack get() =
        _scoped.get<ChangeThemeStack>("uz.express24.feature.theme.change.rib.ChangeThemeStack") { ChangeThemeStack(context) }
    /**
     * This is a getter: each access calls changeThemeStore again with a freshly built bootstrapper
     * and executor.
     */
    private val _changeThemeStore: ChangeThemeStore get() = changeThemeStore(ChangeThemeBootstrapper(deps.coroutineDispatchers), context, ChangeThemeExecutor(deps.coroutineDispatchers, deps.themeManager), deps.resourceManager, deps.storeFactory, deps.themeManager)

    override val changeThemeInteractor: ChangeThemeInteractor get() =
        ChangeThemeInteractor(context, _changeThemeStack, _changeThemeStore)
    override val changeThemeStackPlugin: ChangeThemeStackPlugin get() =
        ChangeThemeStackPlugin(context, _changeThemeStack, _changeThemeStore)
}

/**
 * The class reference serves only as the receiver for ChangeThemeDepsImpl.create and is not
 * otherwise used.
 */
fun KClass<ChangeThemeDepsImpl>.create(context: BuildContext, deps: ChangeThemeDeps): ChangeThemeDepsImpl =
    InjectChangeThemeDepsImpl(context, deps)
