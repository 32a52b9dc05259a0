/*
 * Sends the card number and expiration to the PayMe add-card API and turns the result into a view
 * command. On success the returned card id drives navigation. On failure the error is printed,
 * shown to the user and logged.
 */
package uz.express24.express24driver.profile.payme

import uz.express24.data.common.FileLogger
import uz.express24.data.driverapiclient.ExpressApiClient
import uz.express24.data.driverapiclient.ExpressApiService
import uz.express24.data.driverapiclient.HttpCodeErrorHandler
import uz.express24.express24driver.base.AbstractPresenter
import uz.express24.express24driver.common.SchedulerProvider
import uz.express24.express24driver.extensions.withErrorHandler

/**
 * Presenter class which provide business logic for [PayMeAddCardActivity]
 */
class PayMeAddCardPresenter : AbstractPresenter<PayMeAddCardView>() {

    private val expressApiService: ExpressApiService = ExpressApiClient.provideExpressApiService()

    fun onBtnConfirmClicked(cardNumber: Long, cardExpiration: String) {
        launch {
            // If the response has a null cardIdResponse, card id 0 is sent on, so navigation to
            // the SMS screen still happens.
            expressApiService
                .addPayMeCard(cardNumber, cardExpiration)
                .withErrorHandler(SchedulerProvider)
                .subscribe({ response ->
                    viewState?.navigateToPayMeSmsConfirmScreen(response.cardIdResponse ?: 0)
                }, { t ->
                    t.printStackTrace()
                    // HttpCodeErrorHandler turns the throwable into the message text shown in the
                    // toast.
                    viewState?.showError(HttpCodeErrorHandler.handleError(t))
                    FileLogger.log(t)
                })
        }
    }
}
