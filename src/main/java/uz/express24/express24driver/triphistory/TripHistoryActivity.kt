/*
 * Shows the driver's past orders as a paged list. TripHistoryPresenter loads pages and calls back
 * showOrderList, showEmptyTripHistory or showDateHeader, which append rows to TripHistoryAdapter
 * or toggle the progress bar and the centered text. A scroll listener asks the presenter for the
 * next page and reads its isLoading flag to decide whether a load is already running. Tapping a
 * row opens OrderDetailActivity.
 */
package uz.express24.express24driver.triphistory

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import kotlinx.android.synthetic.main.activity_trip_history.*
import moxy.ktx.moxyPresenter
import uz.express24.domain.models.Order
import uz.express24.express24driver.R
import uz.express24.express24driver.base.AbstractActivity
import uz.express24.express24driver.custom.HorizontalDivider
import uz.express24.express24driver.custom.PaginationScrollListener
import uz.express24.express24driver.maincontainer.MainBottomNavigationActivity
import uz.express24.express24driver.orderdetail.OrderDetailActivity

class TripHistoryActivity : AbstractActivity(), TripHistoryView {

    /**
     * The callback gets the order id and the row's adapter position, and both go to the detail
     * screen along with the history flag.
     */
    private val orderAdapter = TripHistoryAdapter { orderId, listPosition ->
        startActivity(OrderDetailActivity.makeIntent(this, orderId, OrderDetailActivity.SHOW_IN_HISTORY_TRUE, listPosition))
    }

    val presenter by moxyPresenter { TripHistoryPresenter() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        setToolbarTitle(R.string.trip_history)
        val manager = LinearLayoutManager(this)
        rv_trip_history.apply {
            layoutManager = manager
            adapter = orderAdapter
            addItemDecoration(HorizontalDivider(context))
            // isLastPage always returns false, so the only thing holding back further page
            // requests is the presenter's isLoading flag.
            addOnScrollListener(object : PaginationScrollListener(manager) {
                override fun isLoading() = presenter.isLoading
                override fun loadMoreItems() {
                    presenter.loadOrderList()
                }

                override fun isLastPage(): Boolean {
                    return false
                }

            })
        }
    }

    override fun layoutId() = R.layout.activity_trip_history
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_close, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.trash -> {
                val intent = Intent(applicationContext, MainBottomNavigationActivity::class.java)
                // CLEAR_TOP reuses an existing main screen in the task and drops the activities
                // above it; this screen also finishes itself.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivity(intent)
                finish()
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    override fun showOrderList(orderList: List<Order>) {
        pb_trip_history.visibility = View.GONE
        tv_trip_history_centered_text.visibility = View.GONE
        // Rows are appended and never replaced, so each page adds to the earlier ones.
        orderList.forEach(orderAdapter::add)
        orderAdapter.notifyDataSetChanged()
    }

    override fun showEmptyTripHistory() {
        pb_trip_history.visibility = View.GONE
        // The centered text appears only when the list holds no rows, so an empty or failed later
        // page keeps the orders already shown.
        if (orderAdapter.itemCount == 0) tv_trip_history_centered_text.visibility = View.VISIBLE

    }

    override fun showDateHeader(strDate: String) {
        orderAdapter.add(strDate)
    }
}
