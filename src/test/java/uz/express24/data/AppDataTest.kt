package uz.express24.data

import com.github.kittinunf.result.Result
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.datetime.LocalDate
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.StandIn
import uz.express24.app.common.app.AppComponent
import uz.express24.data.datasource.rest.model.auth.code.AuthCodeRequest
import uz.express24.data.datasource.rest.model.auth.login.AuthLoginRequest
import uz.express24.data.feature.config.FeatureValue
import uz.express24.data.feature.flags.recommendation.RecommendationFeature
import uz.express24.data.feature.toggle.toggleOn
import uz.express24.datasource.database.model.notification.NotificationEntity

/** The newer data layer as AppDeps hands it out: Ktor auth client, notification store, feature config. */
@RunWith(RobolectricTestRunner::class)
class AppDataTest {
    companion object {
        @BeforeClass @JvmStatic
        fun trust() = StandIn.prepareTrust()
    }

    private val appDeps get() = (RuntimeEnvironment.getApplication() as AppComponent).appDeps

    @Before
    fun server() {
        StandIn.start()
    }

    @After
    fun stop() = StandIn.stop()

    @Test
    fun ktorAuthClientGetsATokenForTheSmsCode() = runBlocking {
        val client = appDeps.authRestClient
        val code = (client.requestCode(AuthCodeRequest("998901234567")) as Result.Success).value.authCode!!
        assertEquals(StandIn.rest.codes[998901234567L].toString(), code)
        val token = (client.login(AuthLoginRequest(code, "998901234567")) as Result.Success).value.accessToken
        assertEquals(998901234567L, StandIn.rest.tokens[token]!!.phone)
    }

    @Test
    fun notificationStoreInsertsReportsUnreadAndMarksRead() = runBlocking {
        val dao = appDeps.notificationDao
        assertFalse(dao.hasUnread().first())
        dao.insert(NotificationEntity(id = "n1", date = LocalDate(2024, 1, 31), message = "Bonus", title = "Pay"))
        assertTrue(dao.hasUnread().first())
        val stored = dao.getById("n1")!!
        assertEquals(LocalDate(2024, 1, 31), stored.date)
        assertEquals("Bonus", stored.message)
        dao.markAsRead("n1")
        assertFalse(dao.hasUnread().first())
        assertTrue(dao.getById("n1")!!.isRead)
    }

    @Test
    fun localOverrideBeatsTheRemoteValue() {
        FirebaseRemoteConfig.getInstance().setServerValues(mapOf(RecommendationFeature.id to "true"))
        assertEquals("on", toggleOn(RecommendationFeature, "on", "off"))
        appDeps.featureConfig.setValue(RecommendationFeature, FeatureValue.BooleanValue(false))
        assertEquals("off", toggleOn(RecommendationFeature, "on", "off"))
        FirebaseRemoteConfig.getInstance().setServerValues(emptyMap<String, Any>())
    }
}
