/*
 * Exposes the debug panel component to code that depends on this provider.
 */
package uz.express24.app.common.app.deps.provider

import uz.express24.app.debug.panel.DebugPanelComponent

interface ComponentProvider {

    val debugPanelComponent: DebugPanelComponent
}
