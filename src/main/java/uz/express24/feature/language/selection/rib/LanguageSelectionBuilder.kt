/*
 * Builds the language-selection rib by creating the dependency graph from the build context and
 * the supplied deps, then returning the rib that this graph exposes.
 */
package uz.express24.feature.language.selection.rib

import uz.express24.arch.ribs.builder.RibSimpleBuilder
import uz.express24.arch.ribs.context.BuildContext
import uz.express24.feature.language.selection.deps.LanguageSelectionDeps
import uz.express24.feature.language.selection.deps.LanguageSelectionDepsImpl

class LanguageSelectionBuilder(
    private val languageSelectionDeps: LanguageSelectionDeps
) : RibSimpleBuilder<LanguageSelection>() {

    override fun build(buildContext: BuildContext): LanguageSelection {
        return LanguageSelectionDepsImpl.create(buildContext, languageSelectionDeps).rib
    }
}
