/*
 * Implements the authentication repository over ExpressApiService, turning each response into the
 * plain value the domain needs.
 */
package uz.express24.data.repository

import io.reactivex.Single
import uz.express24.data.driverapiclient.ExpressApiClient
import uz.express24.data.driverapiclient.ExpressApiService
import uz.express24.domain.repository.ExpressAuthRepository

class RemoteAuthExpressRepository : ExpressAuthRepository {

    private val apiService = ExpressApiClient.provideExpressApiService()

    override fun requestSmsCode(phoneNumber: Long): Single<Int> {
        return apiService.codeDriver(phoneNumber).map { dataResponse ->
            if (dataResponse.data!!.isEmpty()) {
                0
            } else
                dataResponse.data?.toInt()
        }
    }

    override fun auth(phoneNumber: Long, smsCode: Int): Single<String> {
        return apiService.auth(phoneNumber, smsCode).map { token -> token.data }
    }

    override fun authCode(phoneNumber: Long): Single<Int> {
        return apiService.authCode(phoneNumber).map { result ->
            result.smsCode ?: 0
        }
    }

    override fun authToken(phoneNumber: Long, smsCode: Int): Single<Pair<String, String?>> {
        return apiService.authToken(phoneNumber, smsCode).map { token ->
            Pair(requireNotNull(token.token), token.wsToken)
        }
    }
}
