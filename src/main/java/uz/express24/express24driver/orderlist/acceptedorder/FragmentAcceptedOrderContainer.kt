/*
 * Hosts the accepted-order list in a container and opens an order's detail screen on top of it,
 * but only after location permission is granted. onViewCreated adds the list, or finds it again
 * after recreation, and sets its click callback. That callback stores the clicked order's fields
 * and starts the permission request. The permission callback reads those stored fields and adds
 * the detail fragment with a back stack entry, or shows a dialog leading to app settings. Toolbar
 * visibility follows whether that back stack has any entries.
 */
package uz.express24.express24driver.orderlist.acceptedorder

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import uz.express24.express24driver.R
import uz.express24.express24driver.extensions.alertDialog
import uz.express24.express24driver.extensions.showToolbar
import uz.express24.express24driver.maincontainer.OnFragmentVisible
import uz.express24.express24driver.orderdetail.OrderDetailFragment

class FragmentAcceptedOrderContainer : Fragment(), OnFragmentVisible {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_accepted_order_list_container, container, false)

    /**
     * Called when the host shows this page: the toolbar is hidden while a detail screen is on the
     * back stack and shown otherwise.
     */
    override fun onFragmentVisible(position: Int) = showToolbar(!isOrderDetailVisible())

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val fragment: FragmentRealAcceptedOrderList
        // On first creation the list is added under a fixed tag; after recreation that same tag is
        // the only way it is looked up again.
        if (savedInstanceState == null) {
            fragment = FragmentRealAcceptedOrderList.newInstance()
            fragmentManager?.let {
                it.beginTransaction()
                    .add(
                        R.id.accepted_order_list_fragment_container,
                        fragment,
                        "FragmentRealAcceptedOrderListTAG"
                    )
                    .commitAllowingStateLoss()
            }
        } else {
            // Expects a fragment with that tag to still be present in the fragment manager, since
            // the result is cast to a non-null list type.
            fragment =
                fragmentManager?.findFragmentByTag("FragmentRealAcceptedOrderListTAG") as FragmentRealAcceptedOrderList
            // Pops every back stack entry, so a detail screen open before recreation is dropped
            // and the list is put back into the container.
            fragmentManager?.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
            fragmentManager?.let {
                it.beginTransaction()
                    .replace(R.id.accepted_order_list_fragment_container, fragment)
                    .commitAllowingStateLoss()
            }
        }

        // The clicked order's fields are kept on this fragment because the permission result
        // arrives later in a separate callback, which is where the detail screen is opened.
        fragment.onOrderClickListener = { orderId, orderStatus, statusDate, orderMinutes, cookingFinishTime ->
            this.orderId = orderId
            this.orderStatus = orderStatus
            this.statusDate = statusDate
            this.orderMinutes = orderMinutes
            this.cookingFinishTime = cookingFinishTime

            locationPermission.launch(Manifest.permission.ACCESS_FINE_LOCATION)
        }
    }

    /**
     * Uses add rather than replace, so the list stays underneath, and records a back stack entry
     * that isOrderDetailVisible counts and back navigation pops.
     */
    private fun openOrderDetails(
        orderId: Int,
        orderStatus: String,
        statusDate: String,
        orderMinutes: Int,
        cookingFinishTime: String
    ) {
        fragmentManager?.let {
            val newFragment = OrderDetailFragment.newInstance(
                orderId,
                orderStatus = orderStatus,
                dataStatus = statusDate,
                orderMinutes = orderMinutes,
                cookingFinishTime = cookingFinishTime
            )
            it.beginTransaction()
                .add(
                    R.id.accepted_order_list_fragment_container,
                    newFragment,
                    TAG
                )
                .addToBackStack(null)
                .commitAllowingStateLoss()
        }
    }

    // Intentionally does not save fragment state.
    override fun onSaveInstanceState(outState: Bundle) {
    }

    /**
     * Created as a property initializer so registration happens before the fragment is created. On
     * grant, details open only if all five stored fields are set. On denial, the warning is shown
     * only when the system offers no rationale, for example after the user chose not to be asked
     * again.
     */
    private val locationPermission: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.RequestPermission())
        { isGranted: Boolean ->
            if (isGranted) {
                if (orderId != null && orderStatus != null && statusDate != null && orderMinutes != null && cookingFinishTime != null) {
                    openOrderDetails(orderId!!, orderStatus!!, statusDate!!, orderMinutes!!, cookingFinishTime!!)
                }
            } else if (!shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
                openWarningDialog()
            }
        }

    /**
     * Opens this app's page in system settings so location can be granted by hand. The "package:"
     * URI selects the app, and any exception while starting it is only printed.
     */
    private fun openSettings() {
        try {
            val settingsIntent = Intent(ACTION_APPLICATION_DETAILS_SETTINGS)
            settingsIntent.addCategory(Intent.CATEGORY_DEFAULT)
            settingsIntent.data = Uri.parse("package:" + context?.packageName)
            startActivity(settingsIntent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Nothing is shown when the fragment has no context. The negative button leads to settings and
     * the positive one only closes the dialog.
     */
    private fun openWarningDialog() {
        context?.alertDialog {
            setTitle(R.string.attention)
            setMessage(R.string.warn_message_to_turn_on_location_permission)
            setNegativeButton(R.string.settings) { _, _ -> openSettings() }
            setPositiveButton("OK") { dialog, _ ->
                dialog.dismiss()
            }
        }?.show()
    }

    /**
     * Holds the last clicked order. It stays null until the first click and is not cleared after
     * the detail screen opens, so a later grant reuses it.
     */
    private var orderId: Int? = null
    private var orderStatus: String? = null
    private var statusDate: String? = null
    private var orderMinutes: Int? = null
    private var cookingFinishTime: String? = null

    /**
     * Any back stack entry counts as a visible detail screen here. checkNotNull throws
     * IllegalStateException when there is no fragment manager.
     */
    private fun isOrderDetailVisible(): Boolean = checkNotNull(fragmentManager?.backStackEntryCount) > 0

    companion object {
        const val ACTION_REQUEST_UPDATE_ORDER_LIST = "REAL_ACCEPTED_ACTION_REQUEST_UPDATE_ORDER_LIST"
        fun newInstance(): FragmentAcceptedOrderContainer = FragmentAcceptedOrderContainer()
        const val TAG = "FragmentAcceptedOrderContainerTAG"
    }
}
