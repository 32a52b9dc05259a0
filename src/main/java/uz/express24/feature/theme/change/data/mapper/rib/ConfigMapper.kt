/*
 * Translates store labels into stack configurations, so label events can switch what the
 * theme-change stack shows.
 */
package uz.express24.feature.theme.change.data.mapper.rib

import uz.express24.data.mapper.Mapper
import uz.express24.data.mapper.mapper
import uz.express24.feature.theme.change.rib.ChangeThemeStack
import uz.express24.feature.theme.change.store.Label

fun Label.toConfig(): Mapper<Label, ChangeThemeStack.Config?> {
    // The mapper switches on the label passed to it, not on the receiver; any label without a
    // matching config yields null.
    return mapper { label ->
        when (label) {
            Label.OpenContentOverlay -> ChangeThemeStack.Config.ContentConfig
            Label.CloseContentOverlay -> ChangeThemeStack.Config.NoneConfig
            else -> null
        }
    }
}
