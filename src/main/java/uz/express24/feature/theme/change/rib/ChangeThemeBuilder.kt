/*
 * Builds the change-theme component. It creates the dependency graph from the build context and
 * the outer dependencies, then merges the graph's rib with its plugins into the returned
 * ChangeTheme.
 */
package uz.express24.feature.theme.change.rib

import uz.express24.arch.ribs.builder.RibSimpleBuilder
import uz.express24.arch.ribs.context.BuildContext
import uz.express24.feature.theme.change.deps.ChangeThemeDeps
import uz.express24.feature.theme.change.deps.ChangeThemeDepsImpl

class ChangeThemeBuilder(
    private val changeThemeDeps: ChangeThemeDeps,
) : RibSimpleBuilder<ChangeTheme>() {

    override fun build(
        buildContext: BuildContext,
    ): ChangeTheme {
        val impl = ChangeThemeDepsImpl.create(
            context = buildContext,
            deps = changeThemeDeps,
        )
        return composite(
            rib = impl.rib,
            plugins = impl.plugins
        )
    }

}
