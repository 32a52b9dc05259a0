/*
 * Robolectric tests that host each RIB fragment in an activity and check what it saves, emits and
 * leaves on screen. host builds the activity, or reuses the visible one, commits the fragment
 * synchronously and returns its RIB. idle advances the main looper so queued and delayed work
 * runs, and views and row find what is shown under the content root. The activity getter follows
 * recreation, so tests keep the first activity in a local named opened to assert that it was
 * destroyed.
 */
package uz.express24.app.feature

import android.content.Context
import android.content.res.Configuration
import android.os.Looper
import android.preference.PreferenceManager
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import standin.CourierServer
import uz.express24.app.common.R
import uz.express24.app.common.app.AppComponent
import uz.express24.app.feature.language.change.ChangeLanguageFragment
import uz.express24.app.feature.language.selection.LanguageSelectionFragment
import uz.express24.app.feature.overlay.DialogRibFragment
import uz.express24.app.feature.theme.change.ChangeThemeFragment
import uz.express24.app.migration.common.RibDelegate
import uz.express24.arch.ribs.Rib
import uz.express24.data.common.SharedPreferenceManager
import uz.express24.data.shared.model.language.Language
import uz.express24.data.shared.model.theme.Theme
import uz.express24.express24driver.AppRun
import uz.express24.express24driver.ExpressApp
import uz.express24.express24driver.R as AppR
import uz.express24.express24driver.StandInTest
import uz.express24.express24driver.login.LoginActivity
import uz.express24.express24driver.settings.SettingsActivity
import uz.express24.express24driver.startMainAs
import uz.express24.feature.language.change.rib.ChangeLanguage
import uz.express24.feature.language.selection.rib.LanguageSelection
import uz.express24.feature.overlay.dialog.rib.Dialog
import uz.express24.feature.overlay.dialog.rib.DialogPayload
import uz.express24.feature.theme.change.rib.ChangeTheme
import java.util.concurrent.TimeUnit

/**
 * Each RIB runs in its host fragment over an activity of the app (the language selection inside the legacy settings
 * screen, which takes the saved language when recreated; the theme overlay over the main screen's Profile tab) or a
 * plain one, with the app's own dependency graph.
 */
@RunWith(RobolectricTestRunner::class)
class RibHostTest : StandInTest() {
    private val appDeps get() = (RuntimeEnvironment.getApplication() as AppComponent).appDeps
    /**
     * It is set only when host builds an activity; with cls null it stays unset and activity falls
     * back to the app's visible one.
     */
    private lateinit var controller: ActivityController<out AppCompatActivity>
    /** The host activity; a recreated one once the RIB's ending recreates it (the app's own: the one it shows). */
    private val activity get() = if (::controller.isInitialized) controller.get() else ExpressApp.currentVisibleActivity!!

    /**
     * Runs main-looper tasks due within ms of fake time (one second by default), so posted work,
     * Main coroutines and recreation finish before the assertions.
     */
    private fun idle(ms: Long = 1000) = shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS)

    @After
    fun dayMode() {
        // Runs after every test, passed or failed, so a test that switched to dark mode does not
        // leave the next one in night mode.
        AppRun.forgetActivities()
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
    }

    /**
     * Adds [fragment] to a new activity of [cls], or with none to the activity the app shows; the fragment collects its
     * RIB's output (a relay has one collector).
     */
    private fun <T : Rib<*>> host(fragment: Fragment, cls: Class<out AppCompatActivity>? = AppCompatActivity::class.java): T {
        // setup() takes the new activity through create, start and resume before the fragment is
        // added.
        if (cls != null) controller = Robolectric.buildActivity(cls).setup()
        // commitNow adds the fragment synchronously, so its view and RIB exist when this returns.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        // Every host fragment used here implements RibDelegate; the cast to T is unchecked, so a
        // wrong type argument fails only where the caller uses the result.
        @Suppress("UNCHECKED_CAST") return (fragment as RibDelegate<*>).getRib() as T
    }

    /**
     * Collection starts on Main and the list fills only as the main looper runs, so it should be
     * read after idle().
     */
    private fun <T> collect(flow: Flow<T>): List<T> =
        ArrayList<T>().also { out -> CoroutineScope(Dispatchers.Main).launch { flow.collect { out += it } } }

    private fun <T : View> views(cls: Class<T>): List<T> {
        val out = ArrayList<T>()
        fun walk(v: View) {
            // isShown drops views hidden by themselves or by any ancestor; the depth-first walk
            // keeps child order, so later-added views come last.
            if (cls.isInstance(v) && v.isShown) out += cls.cast(v)!!
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(activity.findViewById(android.R.id.content))
        return out
    }

    /** A row of the RIB's list: the host fragment is added last, over the screen's own lists. */
    private fun row(position: Int): View {
        // The !! fails the test if the row at that position is not laid out yet.
        return views(RecyclerView::class.java).last().findViewHolderForAdapterPosition(position)!!.itemView
    }

    @Test
    fun languageSelectionSavesTheTappedLanguageAndFinishes() {
        // opened keeps the first SettingsActivity, because activity will point to the recreated
        // one after the tap.
        val rib = host<LanguageSelection>(LanguageSelectionFragment(), SettingsActivity::class.java)
        val opened = activity
        idle()
        // Russian is first and Uzbek second, so row(1) below taps Uzbek.
        assertEquals(listOf(Language.Russian, Language.Uzbek), rib.state.value.languages.map { it.language })
        row(1).performClick()
        idle()
        assertEquals(Language.Uzbek, appDeps.languageManager.currentLanguage)
        // The choice must also be written to the preference_auth file under locale_code.
        val prefs = activity.getSharedPreferences("preference_auth", Context.MODE_PRIVATE)
        assertEquals(Language.Uzbek.localeCode, prefs.getString("locale_code", null))
        // The old activity is gone, the recreated one hosts no fragments, and its configuration
        // carries the uz locale.
        assertTrue(opened.isDestroyed)
        assertEquals(emptyList<Fragment>(), activity.supportFragmentManager.fragments)
        assertEquals("uz", activity.resources.configuration.locales[0].language)
    }

    @Test
    fun changeThemeOverTheProfileTabAppliesTheSelectedRowAndCloses() {
        AppRun.freshInstall()
        // The main screen opens for the given courier, and the Profile tab is selected before the
        // overlay is added over it with cls null.
        startMainAs(CourierServer.Courier(1001L, 998901234567L)).findViewById<View>(AppR.id.nav_profile).performClick()
        val rib = host<ChangeTheme>(ChangeThemeFragment(), null)
        // Collection starts before any tap, so the emitted Dark theme is captured.
        val events = collect(appDeps.changeThemeEventFlow)
        // The RIB starts with NoneChild and shows its content child only once the looper has run.
        assertEquals(ChangeTheme.Child.NoneChild, rib.childStack.value.active.instance)
        idle()
        assertEquals(ChangeTheme.Child.ContentChild, rib.childStack.value.active.instance)
        assertEquals(Theme.Light, appDeps.themeManager.currentTheme)
        // One JVM runs all tests and the legacy store's singleton keeps an earlier test's preferences: here it reads
        // this app's, where the rib saves the theme too (one file in the app).
        val earlier = AppRun.legacyStore.get(SharedPreferenceManager())
        AppRun.legacyStore.set(SharedPreferenceManager(), PreferenceManager.getDefaultSharedPreferences(activity))
        AppRun.forgetActivities(activity)
        val opened = activity
        // The row is found by the Dark theme's index in the RIB's state, not by a fixed position.
        row(rib.state.value.themes.indexOfFirst { it.theme == Theme.Dark }).performClick()
        activity.findViewById<View>(R.id.change_theme_button).performClick()
        idle()
        // The choice is checked three ways: the theme manager, themeId in preference_theme, and
        // exactly one Dark event.
        assertEquals(Theme.Dark, appDeps.themeManager.currentTheme)
        assertEquals("dark", activity.getSharedPreferences("preference_theme", Context.MODE_PRIVATE).getString("themeId", null))
        assertEquals(listOf(Theme.Dark), events)
        assertEquals(ChangeTheme.Child.NoneChild, rib.childStack.value.active.instance)
        assertTrue(opened.isDestroyed)
        assertFalse(activity.supportFragmentManager.fragments.any { it is ChangeThemeFragment })
        // The recreated Profile tab's switch shows the saved theme and keeps it: the screen stays dark.
        val again = activity
        // again is the recreated activity, whose night-mode switch must show the saved choice.
        assertTrue(again.findViewById<SwitchCompat>(AppR.id.sc_night_mode).isChecked)
        idle()
        // A second idle must not recreate the activity again.
        assertEquals(again, activity)
        assertEquals(AppR.style.ThemeOverlay_AppCompat_Dark, SharedPreferenceManager().savedTheme)
        assertEquals(Configuration.UI_MODE_NIGHT_YES, activity.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK)
        // The earlier preferences are put back so later tests in this JVM see their own.
        AppRun.legacyStore.set(SharedPreferenceManager(), earlier)
    }

    @Test
    fun backClosesTheChangeLanguageOverlayWithoutApplying() {
        // With the default cls, the overlay sits over a plain AppCompatActivity.
        val rib = host<ChangeLanguage>(ChangeLanguageFragment())
        val opened = activity
        idle()
        assertEquals(ChangeLanguage.Child.ContentChild, rib.childStack.value.active.instance)
        row(1).performClick()
        // The tap only changes selectedLanguage in the state; back must discard it, leaving
        // Russian current and the activity alive.
        assertEquals(Language.Uzbek, rib.state.value.selectedLanguage)
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        assertEquals(ChangeLanguage.Child.NoneChild, rib.childStack.value.active.instance)
        assertEquals(Language.Russian, appDeps.languageManager.currentLanguage)
        assertEquals(emptyList<Fragment>(), activity.supportFragmentManager.fragments)
        assertFalse(opened.isDestroyed)
    }

    @Test
    fun dialogAnswersWithItsIdAndIgnoresOutsideWhenNotAllowed() {
        // dismissOnOutside is false, so a tap outside the card must neither close it nor send a
        // result.
        val payload = DialogPayload(dismissOnOutside = false, message = "Delete?", negativeButtonTitle = "No",
            positiveButtonTitle = "Yes", title = "Card")
        host<Dialog>(DialogRibFragment.newInstance(payload), LoginActivity::class.java)
        val results = ArrayList<String>()
        // Results arrive under the dialog's id key; the listener is registered before any button
        // can send one.
        activity.supportFragmentManager.setFragmentResultListener(payload.dialogId.id, activity) { _, result ->
            results += result.getString(DialogRibFragment.RESULT)!!
        }
        idle()
        assertTrue(views(TextView::class.java).map { it.text.toString() }.containsAll(listOf("Card", "Delete?", "No", "Yes")))
        // A tap beside the card, on the login screen's flag, reaches nothing below.
        val flag = activity.findViewById<View>(AppR.id.iv_language)
        // getLocationInWindow gives window coordinates, which is what the decor view's dispatch
        // expects.
        val at = IntArray(2).also(flag::getLocationInWindow)
        assertTrue(flag.width > 0)
        // A DOWN followed by an UP at the flag's centre forms a tap.
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            activity.window.decorView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + flag.width / 2f, at[1] + flag.height / 2f, 0))
        }
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        // Neither the outside tap nor back produced a result, and no fragment tagged
        // LanguageDialogPicker appeared.
        assertEquals(emptyList<String>(), results)
        assertEquals(null, activity.supportFragmentManager.findFragmentByTag("LanguageDialogPicker"))
        // single also checks that exactly one visible view reads "Yes".
        views(TextView::class.java).single { it.text == "Yes" }.performClick()
        idle()
        // The positive button sends exactly one PositiveButtonSelected, and the dialog fragment is
        // then removed.
        assertEquals(listOf("PositiveButtonSelected"), results)
        assertFalse(activity.supportFragmentManager.fragments.any { it is DialogRibFragment })
    }
}
