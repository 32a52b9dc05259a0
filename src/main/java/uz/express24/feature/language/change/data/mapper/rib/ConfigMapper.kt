/*
 * Maps store labels to stack configurations. OpenContentOverlay gives ContentConfig,
 * CloseContentOverlay gives NoneConfig, and any other label maps to null.
 */
package uz.express24.feature.language.change.data.mapper.rib

import uz.express24.data.mapper.Mapper
import uz.express24.data.mapper.mapper
import uz.express24.feature.language.change.rib.ChangeLanguageStack
import uz.express24.feature.language.change.store.Label

internal fun Label.toConfig(): Mapper<Label, ChangeLanguageStack.Config?> = mapper {
    when (this) {
        Label.OpenContentOverlay -> ChangeLanguageStack.Config.ContentConfig
        Label.CloseContentOverlay -> ChangeLanguageStack.Config.NoneConfig

        else -> null
    }
}
