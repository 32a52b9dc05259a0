package uz.express24.arch.ribs.builder

import com.arkivanov.decompose.ComponentContext
import com.arkivanov.decompose.childContext
import kotlinx.datetime.Clock
import uz.express24.arch.ribs.Rib
import uz.express24.arch.ribs.context.BuildContext
import uz.express24.arch.ribs.interactor.RibInteractor
import uz.express24.arch.ribs.plugin.RibPlugin
import java.util.UUID
import kotlin.random.Random

abstract class RibBuilder<P, T : Rib<*>> {

    /**
     * Builds the RIB and its scoped interactor
     *
     * @param componentContext
     * @return built [Rib] instance
     */
    fun build(componentContext: ComponentContext, payload: P): T {
        // A fresh id per build gives each built RIB its own child context key.
        val ribId = getRibId()
        val rib = build(BuildContext(componentContext.childContext(ribId)), payload)
        (rib as? RibInteractor<*, *>)?.onBuild()
        return rib
    }

    protected abstract fun build(buildContext: BuildContext, payload: P): T

    /**
     * Composes the RIB with additional plugins
     *
     * @param rib the composed rib instance
     * @param plugins the plugins which composing for this rib instance
     *
     * @return built [Rib] instance
     */
    protected fun composite(rib: T, plugins: Collection<RibPlugin>): T {
        // Plugins get onBuild in collection order; the rib is returned unchanged.
        plugins.forEach(RibPlugin::onBuild)
        return rib
    }

    private fun getRibId(): String {
        val randomId = Random.nextLong()
        val epochId = Clock.System.now().toEpochMilliseconds()
        // The high half is random and the low half is epoch milliseconds.
        return UUID(randomId, epochId).toString()
    }
}
