/*
 * Declares a top-level helper that receives an Android Context and a DebugPanelComponent.
 */
package uz.express24.app.debug.panel.utils

import android.content.Context
import uz.express24.app.debug.panel.DebugPanelComponent

fun startDebugPanel(context: Context, debugPanelComponent: DebugPanelComponent) {
}
