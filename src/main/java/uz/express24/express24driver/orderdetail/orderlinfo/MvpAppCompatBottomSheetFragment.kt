package uz.express24.express24driver.orderdetail.orderlinfo

import android.os.Bundle
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import moxy.MvpDelegate
import moxy.MvpDelegateHolder

/**
 * A BottomSheetDialogFragment that drives a Moxy MvpDelegate, so moxyPresenter works in it the
 * same way as in MvpAppCompatFragment. Presenters are kept across configuration changes and are
 * destroyed only when the sheet (or a parent fragment) is really removed or the activity finishes.
 */
abstract class MvpAppCompatBottomSheetFragment : BottomSheetDialogFragment(), MvpDelegateHolder {

    private var isStateSaved = false

    private var mvpDelegate: MvpDelegate<out MvpAppCompatBottomSheetFragment>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getMvpDelegate().onCreate(savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        isStateSaved = false
        getMvpDelegate().onAttach()
    }

    override fun onResume() {
        super.onResume()
        isStateSaved = false
        getMvpDelegate().onAttach()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        isStateSaved = true
        getMvpDelegate().onSaveInstanceState(outState)
        getMvpDelegate().onDetach()
    }

    override fun onStop() {
        super.onStop()
        getMvpDelegate().onDetach()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        getMvpDelegate().onDetach()
        getMvpDelegate().onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()

        // The activity is going away for good, so its presenters go too.
        if (activity?.isFinishing == true) {
            getMvpDelegate().onDestroy()
            return
        }

        // Destroyed only to be recreated from the saved state: keep the presenters.
        if (isStateSaved) {
            isStateSaved = false
            return
        }

        var anyParentIsRemoving = false
        var parent = parentFragment
        while (!anyParentIsRemoving && parent != null) {
            anyParentIsRemoving = parent.isRemoving
            parent = parent.parentFragment
        }

        if (isRemoving || anyParentIsRemoving) {
            getMvpDelegate().onDestroy()
        }
    }

    override fun getMvpDelegate(): MvpDelegate<*> {
        return mvpDelegate ?: MvpDelegate(this).also { mvpDelegate = it }
    }
}
