/*
 * Builds the two-entry theme choice list, Light first and Dark second, each labelled with a
 * localized string and marked selected when it equals the ThemeManager's current theme.
 */
package uz.express24.feature.theme.change.utils

import uz.express24.data.manager.resource.ResourceManager
import uz.express24.data.manager.theme.ThemeManager
import uz.express24.data.shared.model.theme.Theme
import uz.express24.feature.theme.change.data.model.ThemeViewRenderer
import uz.express24.resource.strings.strings

/**
 * The current theme is read once per entry, so with Dark current the result is [Light unselected,
 * Dark selected], and if it is neither, nothing is selected.
 */
fun buildLThemeViewRenderers(
    resourceManager: ResourceManager,
    themeManager: ThemeManager,
): List<ThemeViewRenderer> {
    return buildList {
        addThemeViewRenderer(
            isCurrent = themeManager.currentTheme == Theme.Light,
            name = resourceManager.getString(strings.change_theme_name_light),
            theme = Theme.Light
        )
        addThemeViewRenderer(
            isCurrent = themeManager.currentTheme == Theme.Dark,
            name = resourceManager.getString(strings.change_theme_name_dark),
            theme = Theme.Dark
        )
    }
}

/**
 * Wraps the three values into a ThemeViewRenderer, with isCurrent becoming isSelected, and appends
 * it to the list being built.
 */
private fun MutableList<ThemeViewRenderer>.addThemeViewRenderer(
    isCurrent: Boolean,
    name: String,
    theme: Theme,
) {
    add(
        ThemeViewRenderer(
            isSelected = isCurrent,
            name = name,
            theme = theme
        )
    )
}
