/*
 * Specializes RibBuilder for RIBs that take no payload: callers pass only a component context,
 * null is sent through the base build, and subclasses implement the single-argument build.
 */
package uz.express24.arch.ribs.builder

import com.arkivanov.decompose.ComponentContext
import kotlin.DeprecationLevel
import uz.express24.arch.ribs.Rib
import uz.express24.arch.ribs.context.BuildContext

abstract class RibSimpleBuilder<T : Rib<*>> : RibBuilder<Nothing?, T>() {

    /**
     * Hidden so that only the payload-free build overloads are visible; it just forwards to the
     * subclass implementation.
     */
    @Deprecated(
        message = "Use 'build(buildContext)' instead", level = DeprecationLevel.HIDDEN
    )
    override fun build(buildContext: BuildContext, payload: Nothing?): T {
        return build(buildContext)
    }

    protected abstract fun build(buildContext: BuildContext): T

    /**
     * Builds the RIB and its scoped interactor
     *
     * @param componentContext
     * @return built [Rib] instance
     */
    fun build(componentContext: ComponentContext): T {
        return build(componentContext, null)
    }
}
