/*
 * Translates store labels into outputs of the theme-change feature; only the finish label produces
 * an output, and every other label maps to null.
 */
package uz.express24.feature.theme.change.data.mapper.rib

import uz.express24.data.mapper.Mapper
import uz.express24.data.mapper.mapper
import uz.express24.feature.theme.change.rib.ChangeTheme
import uz.express24.feature.theme.change.store.Label

fun Label.toOutput(): Mapper<Label, ChangeTheme.Output?> {
    return mapper { label ->
        when (label) {
            Label.FinishChangeTheme -> ChangeTheme.Output.ChangeThemeFinished
            else -> null
        }
    }
}
