/*
 * Presenter that loads the courier's balance once, when its first view attaches, and sends either
 * the balance or an error message to the Moxy view state. The API service is created once per
 * presenter instance. The request goes through the withErrorHandler extension and runs inside
 * launch before it is subscribed. Any failure is also written to the file log.
 */
package uz.express24.express24driver.maincontainer

import uz.express24.data.common.FileLogger
import uz.express24.data.driverapiclient.ExpressApiClient
import uz.express24.data.driverapiclient.HttpCodeErrorHandler
import uz.express24.express24driver.base.AbstractPresenter
import uz.express24.express24driver.common.SchedulerProvider
import uz.express24.express24driver.extensions.withErrorHandler

class MainBottomNavigationPresenter : AbstractPresenter<MainBottomNavigationView>() {

    private val apiService = ExpressApiClient.provideExpressApiService()

    override fun onFirstViewAttach() {
        getBalanceOfCourier()
    }

    private fun getBalanceOfCourier(){
        launch {
            apiService.getBalance()
                .withErrorHandler(SchedulerProvider)
                .subscribe({
                    viewState?.showBalance(it)
                }, {
                    // The handler's first callback logs the view out and the second does nothing.
                    // Whatever the handler returns is shown as the error text.
                    viewState?.showError(HttpCodeErrorHandler.handleError(it,{
                        viewState?.logout()
                    },{
                    }))
                    FileLogger.log(it)
                })
        }
    }

    /**
     * The isOnline argument is not used; this always sets the switch to off.
     */
    fun switchOffCourierStatus(isOnline: Boolean) {
        viewState?.changeSwitchStatus(false)
    }
}
