/*
 * Declares an Rx contract for phone login: requesting an SMS code, then exchanging phone number
 * and code for string results.
 */
package uz.express24.domain.repository

import io.reactivex.Single

interface ExpressAuthRepository {

    fun authCode(login: Long): Single<Int>

    fun auth(phoneNumber: Long, smsCode: Int): Single<String>

    fun authToken(phoneNumber: Long, smsCode: Int): Single<Pair<String, String?>>

    fun requestSmsCode(phoneNumber: Long): Single<Int>
}
