/*
 * Builds the change-language component from the feature's dependencies and the build context given
 * to it.
 */
package uz.express24.feature.language.change.rib

import uz.express24.arch.ribs.builder.RibSimpleBuilder
import uz.express24.arch.ribs.context.BuildContext
import uz.express24.feature.language.change.deps.ChangeLanguageDeps
import uz.express24.feature.language.change.deps.ChangeLanguageDepsImpl

class ChangeLanguageBuilder(
    private val changeLanguageDeps: ChangeLanguageDeps,
) : RibSimpleBuilder<ChangeLanguage>() {

    /**
     * A new dependency graph is created for each build. Its rib and its plugins are then merged by
     * composite into the single component that is returned.
     */
    override fun build(buildContext: BuildContext): ChangeLanguage {
        val impl = ChangeLanguageDepsImpl.create(
            context = buildContext,
            deps = changeLanguageDeps,
        )

        return composite(
            rib = impl.rib,
            plugins = impl.plugins,
        )
    }
}
