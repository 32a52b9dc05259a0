/*
 * Base fragment that hosts a Rib in the Android fragment lifecycle by forwarding attach, view
 * creation and destroy to a RibFragmentDelegateImpl. The delegate builds the root Rib through
 * buildRootRib and hands it to onRibCreated. Subclasses supply createRib and createRibView, and
 * buildRootRib creates the Rib first and then attaches its view as a child of the view context's
 * parent. Helpers give subclasses the activity's back dispatcher, lookup of a sibling fragment's
 * Rib, and collection of Consumer outputs while the fragment is resumed.
 */
package uz.express24.app.migration

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedDispatcher
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.arkivanov.decompose.ComponentContext
import com.arkivanov.decompose.extensions.android.ViewContext
import com.arkivanov.decompose.extensions.android.child
import kotlinx.coroutines.launch
import uz.express24.app.R
import uz.express24.app.common.app.deps.AppDeps
import uz.express24.app.migration.common.RibDelegate
import uz.express24.app.migration.common.RibFragmentDelegateImpl
import uz.express24.arch.ribs.Rib
import uz.express24.arch.ribs.connector.io.Consumer
import uz.express24.data.mapper.MapperContext

abstract class RibMigrationFragment<
    T : Rib<Output>,
    Output : MapperContext
    > private constructor(
    @LayoutRes private val layoutResId: Int
) : Fragment(), RibDelegate<T> {

    // Built during construction from function references, so the delegate can call back into this
    // fragment to build the Rib and run the creation hook.
    protected val delegate = RibFragmentDelegateImpl<T>(
        layoutResId,
        ::buildRootRib,
        ::onRibCreated
    )

    // This is the only public constructor, so every subclass uses the fragment_root layout.
    constructor() : this(R.layout.fragment_root)

    final override fun onAttach(context: Context) {
        super.onAttach(context)
        delegate.onAttach(context)
    }

    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = delegate.onCreateView(this, inflater, container)

    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun getRib(): T? = delegate.getRib()

    // The delegate is torn down before the fragment's own onDestroy runs.
    override fun onDestroy() {
        delegate.onDestroy()
        super.onDestroy()
    }

    protected open fun onRibCreated(rib: T) = Unit

    protected open fun onRibClosed() = Unit

    protected abstract fun createRib(appDeps: AppDeps, context: ComponentContext): T

    protected abstract fun ViewContext.createRibView(rib: T): View

    protected fun getOnBackPressedDispatcher(): OnBackPressedDispatcher {
        return requireActivity().onBackPressedDispatcher
    }

    // Scans the fragments of the same parent manager and returns the first Rib of type R, or null
    // when none matches.
    protected inline fun <reified R : Rib<*>> getRibFromBackStack(): R? {
        return parentFragmentManager.fragments
            .firstOrNull { it is RibDelegate<*> && it.getRib() is R }
            ?.let { it as RibDelegate<*> }
            ?.getRib()
            ?.let { it as R }
    }

    protected operator fun <Output> Consumer<out Output>.invoke(
        block: suspend (Output) -> Unit
    ) {
        // Collection runs in lifecycleScope but only while the fragment is at least RESUMED. It
        // stops below that state and restarts on resume, so block never runs while paused.
        lifecycleScope.launch {
            invoke()
                .flowWithLifecycle(lifecycle, Lifecycle.State.RESUMED)
                .collect {
                    block(it)
                }
        }
    }

    private fun buildRootRib(
        appDeps: AppDeps,
        componentContext: ComponentContext,
        viewContext: ViewContext
    ): T {
        return createRib(appDeps, componentContext).also { rib ->
            viewContext.child(viewContext.parent) {
                createRibView(rib)
            }
        }
    }
}
