package uz.express24.data

import com.github.kittinunf.result.Result
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.datetime.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.StandIn
import uz.express24.app.common.app.AppComponent
import uz.express24.data.datasource.rest.model.auth.code.AuthCodeRequest
import uz.express24.data.datasource.rest.model.auth.login.AuthLoginRequest
import uz.express24.data.datasource.rest.model.exception.NoInternetException
import uz.express24.data.datasource.rest.model.exception.RestException
import uz.express24.data.datasource.rest.model.payment.card.add.AddPaymentCardRequest
import uz.express24.data.datasource.rest.model.payment.card.confirmation.AddPaymentCardConfirmationRequest
import uz.express24.data.datasource.rest.model.payment.card.resendcode.ResendAddPaymentCardCodeRequest
import uz.express24.data.feature.config.FeatureValue
import uz.express24.data.feature.flags.recommendation.RecommendationFeature
import uz.express24.data.feature.toggle.toggleOn
import uz.express24.datasource.database.model.notification.NotificationEntity
import uz.express24.express24driver.AppRun
import uz.express24.express24driver.StandInTest

/** The newer data layer as AppDeps hands it out: Ktor auth and card clients, notification store, feature config. */
@RunWith(RobolectricTestRunner::class)
class AppDataTest : StandInTest() {
    /**
     * This is a getter, so each use reads the dependencies of the Application that Robolectric
     * created for the current test.
     */
    private val appDeps get() = (RuntimeEnvironment.getApplication() as AppComponent).appDeps

    @Test
    fun ktorAuthClientLogsInAndOutFailuresAsNetworkExceptions() = runBlocking {
        val client = appDeps.authRestClient
        val tokens = listOf(998901234567L, 998935550011L).map { phone ->
            val code = (client.requestCode(AuthCodeRequest("$phone")) as Result.Success).value.authCode!!
            assertEquals(StandIn.rest.codes[phone].toString(), code)
            (client.login(AuthLoginRequest(code, "$phone")) as Result.Success).value.accessToken
                .also { assertEquals(phone, StandIn.rest.tokens[it]!!.phone) }
        }
        assertEquals(listOf(400, "Неверный код"), client.login(AuthLoginRequest("1", "998901234567")).restError())

        // Logout forgets the token the client sends; the forgotten token is then unknown.
        appDeps.authManager.setAccessToken(tokens[1])
        // The token set just above belongs to the second phone, so it is the one this logout
        // sends.
        assertEquals(Result.success(Unit), client.logout())
        // Only the first phone's token is left, so the logout removed exactly the token that was
        // sent and no other.
        assertEquals(setOf(tokens[0]), StandIn.rest.tokens.keys)
        // The same token, already forgotten, is refused with 401.
        assertEquals(401, client.logout().restError()[0])

        StandIn.stop()
        assertTrue((client.requestCode(AuthCodeRequest("998901234567")) as Result.Failure).error is NoInternetException)
    }

    @Test
    fun ktorCardClientAddsAndVerifiesCardsFailuresAsNetworkExceptions() = runBlocking {
        val client = appDeps.paymentCardRestClient
        val cards = AppRun.logIn().account.cards
        val ids = listOf("8600123412341234" to "12/27", "9860000011112222" to "01/30").map { (number, expire) ->
            (client.addPaymentCard(AddPaymentCardRequest(number, expire)) as Result.Success).value.cardId
        }
        assertEquals(cards.map { it.cardId }, ids)

        // A new code replaces the first; a wrong one is refused, the card is verified by the one the server sent.
        assertEquals(Result.success(Unit), client.resendAddPaymentCardCode(ResendAddPaymentCardCodeRequest("${ids[0]}")))
        // The wrong code gives 400, and the card stays unverified, as the check below shows.
        assertEquals(400, client.addPaymentCardConfirmation(AddPaymentCardConfirmationRequest("${ids[0]}", "1")).restError()[0])
        val code = AddPaymentCardConfirmationRequest("${ids[0]}", "${cards[0].code}")
        assertEquals(Result.success(Unit), client.addPaymentCardConfirmation(code))
        // Only the first card was confirmed; the second was never sent a confirmation.
        assertEquals(listOf(true, false), cards.map { it.verified })

        appDeps.authManager.setAccessToken("unknown")
        assertEquals(401, client.resendAddPaymentCardCode(ResendAddPaymentCardCodeRequest("${ids[1]}")).restError()[0])
        StandIn.stop()
        val card = AddPaymentCardRequest("8600123412341234", "12/27")
        assertTrue((client.addPaymentCard(card) as Result.Failure).error is NoInternetException)
    }

    /** The status and the server's message of a failed call. */
    private fun Result<*, *>.restError() =
        ((this as Result.Failure).error as RestException).let { listOf(it.httpStatusCode, it.message) }

    @Test
    fun notificationStoreInsertsReportsUnreadAndMarksRead() = runBlocking {
        val dao = appDeps.notificationDao
        // first() takes the flow's current value, which is false while the store holds no rows.
        assertFalse(dao.hasUnread().first())
        // A newly inserted notification counts as unread, since hasUnread turns true.
        dao.insert(NotificationEntity(id = "n1", date = LocalDate(2024, 1, 31), message = "Bonus", title = "Pay"))
        assertTrue(dao.hasUnread().first())
        val stored = dao.getById("n1")!!
        assertEquals(LocalDate(2024, 1, 31), stored.date)
        assertEquals("Bonus", stored.message)
        // Marking by id updates both the unread flow and the stored row's isRead.
        dao.markAsRead("n1")
        assertFalse(dao.hasUnread().first())
        assertTrue(dao.getById("n1")!!.isRead)
    }

    @Test
    fun localOverrideBeatsTheRemoteValue() {
        // With the remote value "true" for the flag's id, toggleOn returns its first argument.
        FirebaseRemoteConfig.getInstance().setServerValues(mapOf(RecommendationFeature.id to "true"))
        assertEquals("on", toggleOn(RecommendationFeature, "on", "off"))
        // The local value set through featureConfig takes precedence over the remote one.
        appDeps.featureConfig.setValue(RecommendationFeature, FeatureValue.BooleanValue(false))
        assertEquals("off", toggleOn(RecommendationFeature, "on", "off"))
        FirebaseRemoteConfig.getInstance().setServerValues(emptyMap<String, Any>())
    }

    @Test
    fun remoteNumbersAndTextsKeepTheirTypes() {
        // featureMap is read while these server values are set, and they are cleared before the
        // asserts. So the values checked are the ones captured at that read.
        FirebaseRemoteConfig.getInstance().setServerValues(mapOf("ratio" to "1.5", "greeting" to "Salom"))
        val features = appDeps.featureConfig.featureMap
        FirebaseRemoteConfig.getInstance().setServerValues(emptyMap<String, Any>())
        // A whole number (from the defaults), a decimal and a text.
        assertEquals(10L, (features["driverAppFrequencyLocationSendInSecond"] as FeatureValue.LongValue).value)
        assertEquals(1.5, (features["ratio"] as FeatureValue.DoubleValue).value, 0.0)
        assertEquals("Salom", (features["greeting"] as FeatureValue.StringValue).value)
    }
}
