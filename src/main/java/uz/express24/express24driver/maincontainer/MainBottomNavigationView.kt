/*
 * The screen contract the presenter drives: the online switch, logout, the balance display and
 * switching the driver off, plus BaseView's error display.
 */
package uz.express24.express24driver.maincontainer

import uz.express24.data.model.network.balance.CourierBalance
import uz.express24.express24driver.base.BaseView

interface MainBottomNavigationView : BaseView {
    fun changeSwitchStatus(isOnline: Boolean)
    fun logout()
    fun showBalance(showBalance: CourierBalance)
    fun switchOffDriverStatus()
}
