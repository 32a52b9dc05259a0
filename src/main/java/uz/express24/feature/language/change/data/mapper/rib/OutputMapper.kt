/*
 * Maps store labels to feature outputs. Only FinishChangeLanguage gives an output,
 * ChangeLanguageFinished; every other label maps to null.
 */
package uz.express24.feature.language.change.data.mapper.rib

import uz.express24.data.mapper.Mapper
import uz.express24.data.mapper.mapper
import uz.express24.feature.language.change.rib.ChangeLanguage
import uz.express24.feature.language.change.store.Label

internal fun Label.toOutput(): Mapper<Label, ChangeLanguage.Output?> = mapper {
    when (this) {
        Label.FinishChangeLanguage -> ChangeLanguage.Output.ChangeLanguageFinished

        else -> null
    }
}
