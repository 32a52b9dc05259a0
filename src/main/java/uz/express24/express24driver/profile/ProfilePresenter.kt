/*
 * Loads the driver's profile and first saved card when the view first attaches, and handles
 * deleting a card and logging out. Each network call goes through withErrorHandler with
 * SchedulerProvider before subscribing, and results are pushed to viewState. Failures are
 * converted to displayable errors by HttpCodeErrorHandler. Profile loading retries on IOException
 * and copies any order limit into OrderLimitManager. A successful card deletion triggers a card
 * refetch so the view reflects the new list.
 */
package uz.express24.express24driver.profile

import java.io.IOException
import java.util.concurrent.TimeUnit

import moxy.InjectViewState
import uz.express24.data.common.FileLogger
import uz.express24.data.common.orderlimit.OrderLimitManager
import uz.express24.data.driverapiclient.ExpressApiClient
import uz.express24.data.driverapiclient.HttpCodeErrorHandler
import uz.express24.data.model.network.ProfileResponse
import uz.express24.express24driver.base.AbstractPresenter
import uz.express24.express24driver.common.SchedulerProvider
import uz.express24.express24driver.extensions.RequestController
import uz.express24.express24driver.extensions.lazyNotThreadSafe
import uz.express24.express24driver.extensions.withErrorHandler

@InjectViewState
class ProfilePresenter : AbstractPresenter<ProfileView>() {

    /**
     * Obtained once per presenter instance and reused by every request below.
     */
    private val expressApiService = ExpressApiClient.provideExpressApiService()

    override fun onFirstViewAttach() {
        getProfileInfo()
    }

    fun onDeletePayMeCardClicked(cardId: Long) {
        launch {
            expressApiService.deleteCard(cardId).withErrorHandler(SchedulerProvider).subscribe({
                // Refetching afterwards shows the next remaining card, or the not-added state when
                // the list is now empty.
                fetchCardInfo()
            }, {
                it.message
                it.localizedMessage
                it.toString()
                FileLogger.singleIOThreadExecutor.execute {
                }
                it.printStackTrace()
                viewState?.showError(HttpCodeErrorHandler.handleError(it))
            })
        }
    }



    fun onLogoutClicked() {
        // Neither outcome of this call is passed to the view.
        expressApiService.logoutv1()
                .withErrorHandler(SchedulerProvider)
                .subscribe({
                }, {
                    it.printStackTrace()
                    it.message
                    it.localizedMessage
                    it.toString()
                    FileLogger.singleIOThreadExecutor.execute {

                    }
                })
    }


    /**
     * The card request is started right after the profile request is launched, so the two run
     * independently and cards load even if the profile keeps retrying.
     */
    fun getProfileInfo() {
        launch {

            profileRequest.requestSingle { expressApiService.getProfile() }
                    .withErrorHandler(SchedulerProvider)
                    .retryWhen { errors -> errors.map { e -> if (e is IOException) e else throw e }.delay(3, TimeUnit.SECONDS) }
                    .subscribe({ profileResponse ->
                        viewState?.showProfile(profileResponse)

                        // A null orderLimit leaves the previously stored value untouched.
                        profileResponse.orderLimit?.let {
                            OrderLimitManager.orderLimit = it
                        }
                    }, {
                        it.printStackTrace()
                        // handleError receives a callback that opens the login screen.
                        viewState?.showError(HttpCodeErrorHandler.handleError(it) { viewState?.navigateToLoginScreen() })
                    })
        }
        fetchCardInfo()
    }

    private fun fetchCardInfo() {
        launch {
            expressApiService.getCards()
                    .withErrorHandler(SchedulerProvider)
                    .subscribe({ payMeCardList ->
                        if (payMeCardList.isNotEmpty()) {
                            viewState?.showPayMeCard(payMeCardList.first())
                        } else {
                            viewState?.showPayMeCardIsNotAdded()
                        }
                    }, {
                        it.message
                        it.localizedMessage
                        it.toString()
                        FileLogger.singleIOThreadExecutor.execute {
                        }
                        it.printStackTrace()
                        viewState?.showError(HttpCodeErrorHandler.handleError(it) { viewState?.navigateToLoginScreen() })
                    })
        }
    }

    companion object {
        /**
         * Held in the companion object, so every ProfilePresenter instance shares this one
         * controller.
         */
        private val profileRequest by lazyNotThreadSafe { RequestController<ProfileResponse>() }
    }
}
