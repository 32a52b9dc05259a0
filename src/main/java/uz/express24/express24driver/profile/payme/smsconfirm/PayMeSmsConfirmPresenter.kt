/*
 * Sends the card id and SMS code to the PayMe card verification endpoint and turns the outcome
 * into a single view command.
 */
package uz.express24.express24driver.profile.payme.smsconfirm

import uz.express24.data.common.FileLogger
import uz.express24.data.driverapiclient.ExpressApiClient
import uz.express24.data.driverapiclient.HttpCodeErrorHandler
import uz.express24.express24driver.base.AbstractPresenter
import uz.express24.express24driver.common.SchedulerProvider
import uz.express24.express24driver.extensions.withErrorHandler

class PayMeSmsConfirmPresenter: AbstractPresenter<PayMeSmsConfirmView>() {

    private val expressApiService = ExpressApiClient.provideExpressApiService()

    fun onBtnConfirmSmsCodeClicked(cardId: Long, smsCode: String) {
        // Success opens the main screen. A failure is first logged to file, and then
        // HttpCodeErrorHandler turns it into the message the view shows.
        launch {
            expressApiService.smsCodeVerificationPayMeCard(cardId, smsCode)
                .withErrorHandler(SchedulerProvider)
                .subscribe(
                    {
                        viewState?.navigateToMainActivity()
                    },
                    {
                        FileLogger.log(it)
                        viewState?.showError(HttpCodeErrorHandler.handleError(it))
                    }
                )
        }
    }
}
