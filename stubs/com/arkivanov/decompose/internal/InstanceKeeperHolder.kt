// Stand-in for Decompose 0.8.0 (not served by the registry): internals of the stand-in.
package com.arkivanov.decompose.internal

import com.arkivanov.essenty.instancekeeper.InstanceKeeper
import com.arkivanov.essenty.instancekeeper.InstanceKeeperDispatcher

/** A child's instance keeper, kept inside its parent's one (so it survives as long as that one). */
internal class InstanceKeeperHolder : InstanceKeeper.Instance {

    val instanceKeeper: InstanceKeeperDispatcher = InstanceKeeperDispatcher()

    override fun onDestroy() {
        instanceKeeper.destroy()
    }
}
