/*
 * Hosts a Rib inside a Fragment. onAttach picks up the app dependencies, then onCreateView
 * inflates the layout and builds the Rib from a Decompose ComponentContext backed by the
 * fragment's view lifecycle, saved state registry and view model store. Back presses reach the Rib
 * through DelegatedBackPressedHandler. The Rib is held weakly and passed to onRibCreated. onAttach
 * must run before onCreateView, otherwise no Rib is built.
 */
package uz.express24.app.migration.common

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.activity.OnBackPressedDispatcher
import androidx.appcompat.view.ContextThemeWrapper
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.arkivanov.decompose.ComponentContext
import com.arkivanov.decompose.DefaultComponentContext
import com.arkivanov.decompose.extensions.android.DefaultViewContext
import com.arkivanov.decompose.extensions.android.ViewContext
import com.arkivanov.essenty.backpressed.BackPressedDispatcher
import com.arkivanov.essenty.instancekeeper.InstanceKeeper
import com.arkivanov.essenty.lifecycle.asEssentyLifecycle
import com.arkivanov.essenty.lifecycle.essentyLifecycle
import com.arkivanov.essenty.statekeeper.StateKeeper
import java.lang.ref.WeakReference
import uz.express24.app.common.app.AppComponent
import uz.express24.app.common.app.deps.AppDeps
import uz.express24.app.ui.R
import uz.express24.arch.ribs.Rib

class RibFragmentDelegateImpl<T : Rib<*>>(
    private val layoutResId: Int,
    private val createRib: (AppDeps, ComponentContext, ViewContext) -> T,
    private val onRibCreated: (T) -> Unit,
) : RibDelegate<T> {

    /**
     * Weak, so this delegate never keeps the Rib alive; getRib returns null after onDestroy or
     * once the Rib is collected.
     */
    private var ribReference: WeakReference<T>? = null
    private var activityReference: WeakReference<Activity>? = null
    private var backPressedDispatcher: BackPressedDispatcher? = null
    private var appDeps: AppDeps? = null
    /**
     * Cached so every view recreation within one fragment instance hands the Rib the same
     * StateKeeper, until onDestroy clears it.
     */
    private var rootStateKeeper: StateKeeper? = null

    override fun getRib(): T? {
        return ribReference?.get()
    }


    fun onAttach(context: Context) {
        activityReference = if (context is Activity) WeakReference(context) else null
        // A non-AppComponent application leaves appDeps null, which later makes createRib return
        // without building anything.
        appDeps = (context.applicationContext as? AppComponent)?.appDeps
    }

    fun onCreateView(fragment: Fragment, inflater: LayoutInflater, container: ViewGroup?): View {
        // The inflater is cloned over the activity with Theme_Default, so the layout resolves
        // attributes from that theme.
        return run {
            inflater
                .cloneInContext(ContextThemeWrapper(fragment.requireActivity(), R.style.Theme_Default))
                .inflate(layoutResId, container, false)
        }.also { view -> createRib(fragment, view) }
    }

    fun onDestroy() {
        ribReference = null
        rootStateKeeper = null
    }

    fun onBackPressed() {
        backPressedDispatcher?.onBackPressed()
    }

    /**
     * Returns the Rib of the first parent-manager fragment that implements RibDelegate and holds a
     * Rib of type T, or null.
     */
    @Suppress("UNCHECKED_CAST")
    inline fun <reified T : Rib<*>> getRibFromBackStack(fragment: Fragment): T? {
        return fragment.parentFragmentManager.fragments.firstOrNull {
            it is RibDelegate<*> && it.getRib() is T
        }.let { fragment -> fragment as? RibDelegate<T> }?.getRib()
    }

    private fun createRib(fragment: Fragment, view: View) {
        val appDeps = appDeps ?: return

        require(view is ViewGroup) { "View must be an instance of ViewGroup" }

        val javaOnBackPressedDispatcher = fragment.requireActivity().onBackPressedDispatcher
        val backHandler = DelegatedBackPressedHandler(javaOnBackPressedDispatcher)
        val viewModelStore = fragment.viewModelStore

        // Tied to the view lifecycle, so the Rib's components are destroyed with the view rather
        // than with the fragment.
        val rootLifecycle = fragment.viewLifecycleOwner.lifecycle.asEssentyLifecycle()
        val rootStateKeeper = this.rootStateKeeper
            ?: fragment.savedStateRegistry.StateKeeper().also { this.rootStateKeeper = it }
        val rootInstanceKeeper = viewModelStore.InstanceKeeper()
        // The handler observes the fragment's view so its onDestroy removes the activity callback
        // with the view.
        fragment.viewLifecycleOwner.lifecycle.addObserver(backHandler)

        val componentContext = DefaultComponentContext(
            lifecycle = rootLifecycle,
            stateKeeper = rootStateKeeper,
            instanceKeeper = rootInstanceKeeper,
            backPressedHandler = backHandler
        )

        val viewContext = DefaultViewContext(
            view,
            fragment.viewLifecycleOwner.essentyLifecycle(),
        )

        val rib: T = createRib(appDeps, componentContext, viewContext)
        ribReference = WeakReference(rib)

        this.backPressedDispatcher = backHandler

        onRibCreated(rib)
    }

    /**
     * Adapts Essenty back handling to the activity's OnBackPressedDispatcher, registering its
     * callback only while at least one handler exists.
     */
    private class DelegatedBackPressedHandler(
        private val delegate: OnBackPressedDispatcher
    ) : DefaultLifecycleObserver, BackPressedDispatcher {

        /**
         * Set during delegated handling so a handler that calls onBackPressed does not redispatch
         * to the activity and re-enter this callback.
         */
        private var isProcessingDelegateBackPressed = false
        private var handlers: Set<() -> Boolean> = emptySet()

        private val callback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                isProcessingDelegateBackPressed = true

                // When no handler consumes the press, the callback disables itself so the activity
                // dispatcher passes the press to earlier callbacks or the default action, then
                // re-enables.
                if (!handleBackPressed()) {
                    isEnabled = false
                    delegate.onBackPressed()
                    isEnabled = true
                }

                isProcessingDelegateBackPressed = false
            }

            // The newest handler is asked first, and any stops at the first one that returns true.
            private fun handleBackPressed(): Boolean =
                handlers
                    .reversed()
                    .any { handler -> handler() }
        }

        override fun register(handler: () -> Boolean) {
            // Added only on the empty-to-non-empty transition, so the callback is never registered
            // twice.
            if (handlers.isEmpty()) {
                delegate.addCallback(callback)
            }

            handlers += handler
        }

        override fun unregister(handler: () -> Boolean) {
            handlers -= handler

            if (handlers.isEmpty()) {
                callback.remove()
            }
        }

        // Forwards to the activity dispatcher unless a delegated back press is already being processed.
        override fun onBackPressed(): Boolean {
            if (!isProcessingDelegateBackPressed) {
                delegate.onBackPressed()
            }

            return true
        }

        /**
         * Runs when the view is destroyed, detaching the callback along with this observer.
         */
        override fun onDestroy(owner: LifecycleOwner) {
            callback.isEnabled = false
            callback.remove()
            owner.lifecycle.removeObserver(this)
        }
    }
}
