/*
 * Exposes the app dependency graph and builds it from platform dependencies. Building also runs
 * one-time startup work on the new graph before returning it.
 */
package uz.express24.app.common.app.deps

import uz.express24.app.common.app.deps.provider.ComponentProvider
import uz.express24.app.common.app.deps.provider.DataSourceProvider
import uz.express24.app.common.app.deps.provider.ManagerProvider
import uz.express24.data.feature.toggle.router.FeatureToggleRouter

interface AppDeps :
    ComponentProvider,
    DataSourceProvider,
    ManagerProvider {

    companion object {
        @Suppress("FunctionName")
        internal operator fun invoke(deps: PlatformDeps): AppDeps =
            AppDepsImpl::class.create(deps).also(::initDeps)

        private fun initDeps(appDeps: AppDeps) {
            appDeps.run {
                // The value is discarded; the property is read only for the effect of obtaining it
                // at startup.
                oneSignalManager
                FeatureToggleRouter.init(featureConfig)
            }
        }
    }
}
