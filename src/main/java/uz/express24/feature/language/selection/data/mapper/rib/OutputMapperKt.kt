/*
 * Builds a mapper from store labels to the selection RIB's outputs. The FinishLanguageSelection
 * label becomes LanguageSelectionFinished, and no other branch is written.
 */
package uz.express24.feature.language.selection.data.mapper.rib

import uz.express24.data.mapper.Mapper
import uz.express24.data.mapper.mapper
import uz.express24.feature.language.selection.rib.LanguageSelection
import uz.express24.feature.language.selection.store.Label

fun Label.toOutput(): Mapper<Label, LanguageSelection.Output> {
    return mapper {
        when (this) {
            Label.FinishLanguageSelection -> {
                LanguageSelection.Output.LanguageSelectionFinished
            }
        }
    }
}
