/*
 * Lets callers read the app's active theme and switch to another one.
 */
package uz.express24.data.manager.theme

import uz.express24.data.shared.model.theme.Theme

interface ThemeManager {

    val currentTheme: Theme

    fun changeTheme(theme: Theme)

}
