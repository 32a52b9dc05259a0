/*
 * Wraps a Decompose component context for RIB builders, delegating lifecycle, instance keeper and
 * state keeper access to it; only this module can construct one.
 */
package uz.express24.arch.ribs.context

import com.arkivanov.decompose.ComponentContext
import com.arkivanov.essenty.instancekeeper.InstanceKeeperOwner
import com.arkivanov.essenty.lifecycle.LifecycleOwner
import com.arkivanov.essenty.statekeeper.StateKeeperOwner

@Suppress("unused")
class BuildContext internal constructor(val componentContext: ComponentContext) :
    LifecycleOwner by componentContext,
    InstanceKeeperOwner by componentContext,
    StateKeeperOwner by componentContext
