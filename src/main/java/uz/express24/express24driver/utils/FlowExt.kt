/*
 * Collects a shared flow only while the owner is at least STARTED, stopping on stop and restarting
 * on the next start.
 */
package uz.express24.express24driver.utils

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

fun <T> SharedFlow<T>.collectOnStart(viewLifecycleOwner: LifecycleOwner, block: (T) -> Unit) {
    viewLifecycleOwner.lifecycleScope.launch {
        // Values emitted while stopped are missed unless the flow replays them.
        viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            collect {
                block(it)
            }
        }
    }
}
