/*
 * Declares a RIB as a lifecycle owner that also exposes an output Consumer of MapperContext
 * values.
 */
package uz.express24.arch.ribs

import com.arkivanov.essenty.lifecycle.LifecycleOwner
import uz.express24.arch.ribs.connector.Connectable
import uz.express24.data.mapper.MapperContext

interface Rib<Output : MapperContext> : Connectable<Output>, LifecycleOwner
