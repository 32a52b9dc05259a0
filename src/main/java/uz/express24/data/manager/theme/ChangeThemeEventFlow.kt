/*
 * Gives theme-change events their own Flow of Theme type.
 */
package uz.express24.data.manager.theme

import kotlinx.coroutines.flow.Flow
import uz.express24.data.shared.model.theme.Theme

interface ChangeThemeEventFlow : Flow<Theme>
