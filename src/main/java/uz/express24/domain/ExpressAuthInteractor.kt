/*
 * Gives drivers login calls: ask for an SMS code, then trade the phone number and code for a
 * token. Each method hands its arguments to ExpressAuthRepository and returns that repository's
 * Single unchanged, with no scheduling or error handling here.
 */
package uz.express24.domain

import io.reactivex.Single
import uz.express24.domain.repository.ExpressAuthRepository

class ExpressAuthInteractor(
    private val expressAuthReposirtory: ExpressAuthRepository,
    private val schedulerProvider: SchedulerProvider
) {
    /**
     * Passes phoneNumber and smsCode by name to the repository's auth; the String comes straight
     * back.
     */
    fun authDriver(phoneNumber: Long, smsCode: Int): Single<String> =
        expressAuthReposirtory.auth(
            phoneNumber = phoneNumber,
            smsCode = smsCode
        )

    /**
     * Calls the repository's requestSmsCode, not authCode as requestForSmsCode does.
     */
    fun requestSmsCode(phoneNumber: Long): Single<Int> =
        expressAuthReposirtory.requestSmsCode(
            phoneNumber
        )

    fun requestForSmsCode(
        login: Long
    ): Single<Int> = expressAuthReposirtory.authCode(login)

    /**
     * smsCode goes to the repository; the result pairs the token with the optional wsToken.
     */
    fun requestForToken(
        phoneNumber: Long,
        smsCode: Int
    ): Single<Pair<String, String?>> =
        expressAuthReposirtory.authToken(
            phoneNumber = phoneNumber,
            smsCode = smsCode
        )
}
