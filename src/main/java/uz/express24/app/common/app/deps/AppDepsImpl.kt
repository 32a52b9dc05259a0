/*
 * Declares the kotlin-inject component behind AppDeps, annotated with AppScope. Its bindings come
 * from the module interfaces it implements, and from the platform dependencies passed to its
 * constructor.
 */
package uz.express24.app.common.app.deps

import me.tatarka.inject.annotations.Component
import uz.express24.app.common.app.deps.module.component.AppModuleComponent
import uz.express24.app.common.app.deps.module.data.datasource.AppModuleDao
import uz.express24.app.common.app.deps.module.data.datasource.AppModulePreference
import uz.express24.app.common.app.deps.module.data.datasource.AppModuleRestClient
import uz.express24.app.common.app.deps.module.data.manager.AppModuleManager
import uz.express24.app.common.app.deps.module.data.provider.AppModuleProvider
import uz.express24.app.common.app.deps.scope.AppScope

@Component
@AppScope
internal abstract class AppDepsImpl(
    @Component
    protected val deps: PlatformDeps,
) : AppDeps,
    AppModuleComponent,
    AppModuleDao,
    AppModuleManager,
    AppModulePreference,
    AppModuleProvider,
    AppModuleRestClient
