/*
 * Shows an order's optional pre-order time, its payment breakdown and its meals as one scrolling
 * list, first from the model passed in the fragment arguments and again after each
 * pull-to-refresh. initFoodMenu flattens the model into listOfItems and then hands that list to
 * the adapter. updateFoodMenu clears both listOfItems and the adapter before rebuilding, so a
 * refresh replaces the rows instead of appending to them. The refresh fetches the order by id,
 * maps the response to the domain model and feeds it back through updateFoodMenu.
 */
package uz.express24.express24driver.orderdetail.foodmenuinfo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.annotation.VisibleForTesting
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.fragment.app.Fragment
import uz.express24.data.driverapiclient.ExpressApiClient
import uz.express24.data.model.network.OrderDetailFoodMenuResponse
import uz.express24.domain.models.OrderDetailFoodMenu
import uz.express24.express24driver.R
import uz.express24.express24driver.common.SchedulerProvider
import uz.express24.express24driver.extensions.addArguments
import uz.express24.express24driver.extensions.argument
import uz.express24.express24driver.extensions.prettyFormat
import uz.express24.express24driver.extensions.withErrorHandler

class FragmentOrderDetailFoodMenuInfo : Fragment() {

    private val adapter = FoodMenuListAdapter()

    /**
     * Both values are read from the arguments written by newInstance under the keys declared in
     * the companion.
     */
    private val orderDetailFoodMenu by argument<OrderDetailFoodMenu>(ARG_ORDER_DETAIL_FOOD_MENU)
    private val orderId by argument<Long>(ARG_ORDER_ID)

    /**
     * Holds mixed row types: a String is a section header, a Pair of label and value is a detail
     * row, and a meal object is a meal that has extra details.
     */
    @VisibleForTesting
    internal val listOfItems = mutableListOf<Any>()

    companion object {

        private const val ARG_ORDER_DETAIL_FOOD_MENU = "ARG_ORDER_DETAIL_FOOD_MENU"
        // The stored key text differs from the constant's name, but newInstance and the delegate
        // both go through the constant, so they stay in step.
        private const val ARG_ORDER_ID = "ARG_ORDER_DETAIL_ID"

        fun newInstance(orderId: Long, order: OrderDetailFoodMenu) =
                FragmentOrderDetailFoodMenuInfo().addArguments {
                    putSerializable(ARG_ORDER_DETAIL_FOOD_MENU, order)
                    putLong(ARG_ORDER_ID, orderId)
                }
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {

        return inflater.inflate(R.layout.fragment_order_detail_food_menu_info, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<RecyclerView>(R.id.rv_food_menu).layoutManager =
                LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.rv_food_menu).adapter = adapter

        // The list is filled from the argument before the refresh listener exists, so the first
        // render never waits on the network.
        updateFoodMenu(orderDetailFoodMenu)

        requireView().findViewById<SwipeRefreshLayout>(R.id.srl_food_menu).setOnRefreshListener {
            fetchFoodMenu(orderId)
        }
    }

    /**
     * initFoodMenu only appends, so skipping either clear would repeat every row on each refresh.
     */
    fun updateFoodMenu(orderDetailFoodMenu: OrderDetailFoodMenu) {
        listOfItems.clear()
        adapter.clearAll()
        initFoodMenu(orderDetailFoodMenu)
    }

    /**
     * Adds the header first and then runs the block with this fragment as its receiver, so the
     * block's rows come right after their header.
     */
    private fun addWithCategory(category: String, items: FragmentOrderDetailFoodMenuInfo.() -> Unit) {
        listOfItems.add(category)
        items()
    }

    private fun addFoodInfo(@StringRes keyRes: Int, value: String) {
        listOfItems += (getString(keyRes) to value)
    }

    private fun addFoodInfo(key: String, value: String) {
        listOfItems += (key to value)
    }

    @VisibleForTesting
    fun withSum(value: String): String = getString(R.string.with_sum, value)

    // Shows the localized label for the "cash" payment type, other values as they are
    @VisibleForTesting
    fun translateString(value: String): String {
        return if (value.toLowerCase() == "cash") {
            getString(R.string.cash)
        } else value
    }

    private fun fetchFoodMenu(orderId: Long) {
        // The second argument is passed through unchanged.
        ExpressApiClient.provideExpressApiService()
                .getOrderFoodDetail(orderId.toInt(), 0)
                .withErrorHandler(SchedulerProvider)
                .map { OrderDetailFoodMenuResponse.toOrderDetailFoodMenu(it) }
                .doFinally { view?.findViewById<SwipeRefreshLayout>(R.id.srl_food_menu)?.isRefreshing = false }
                .subscribe({ updateFoodMenu(it) }, { it.printStackTrace() })
    }

    private fun initFoodMenu(orderDetailFoodMenu: OrderDetailFoodMenu) {
        // This section is added only for pre-orders, and its header is added directly rather than
        // through addWithCategory.
        if (orderDetailFoodMenu.preOrderDate.isNotEmpty()) {
            listOfItems += getString(R.string.service_information)
            addFoodInfo(getString(R.string.delivery_time), orderDetailFoodMenu.preOrderDate)
        }

        addWithCategory(getString(R.string.payment)) {
            addFoodInfo(R.string.payment_type, translateString(orderDetailFoodMenu.paymentType))
            addFoodInfo(R.string.order_price, withSum(orderDetailFoodMenu.orderPrice))
            addFoodInfo(R.string.shipping_amount, withSum(orderDetailFoodMenu.deliveryPrice))
            // An empty bonus hides the row, whereas the other amounts are shown even when empty.
            if (orderDetailFoodMenu.deliveryBonusPrice.isNotEmpty())
                addFoodInfo(R.string.delivery_bonus_price, withSum(orderDetailFoodMenu.deliveryBonusPrice))
            addFoodInfo(R.string.discount, withSum(orderDetailFoodMenu.discount))
            addFoodInfo(getString(R.string.office_compensation), withSum(orderDetailFoodMenu.takeFromOffice))
            addFoodInfo(R.string.take_from_restaurant_for_delivery, withSum(orderDetailFoodMenu.takeFromRestaurantForDelivery.prettyFormat()))
            addFoodInfo(R.string.pay_to_the_restaurant, withSum(orderDetailFoodMenu.payToVendor))
            addFoodInfo(R.string.take_from_client, withSum(orderDetailFoodMenu.totalPrice))
        }
        addWithCategory(getString(R.string.menu)) {
            orderDetailFoodMenu.meals.forEach {
                // Meals with extra details go in as objects for the adapter to render; the rest
                // become a text row, for example a name with quantity 2 gives the label "<name>
                // x2" and its price in the with_sum format.
                if (it.moreDetailAboutMeal.isNotEmpty())
                    listOfItems += it
                else
                    addFoodInfo("${it.name} x${it.quantity}", getString(R.string.with_sum, it.price))
            }
        }
        // The adapter gets the whole list once, after every section has been built.
        adapter.addAll(listOfItems)
    }
}
