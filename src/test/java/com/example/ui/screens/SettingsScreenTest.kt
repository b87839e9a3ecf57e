/*
 * Checks the settings tab of MainActivity. Picking a language saves it and relabels the bottom
 * bar, and clearing all data resets the referral balance and the saved birth date but keeps the
 * language. Stored values are read through a new PreferencesManager on the application context.
 * Expected strings come from a context forced to the wanted locale, so the tests do not depend on
 * the locale the run uses.
 */
package com.example.ui.screens

import android.content.Context
import android.content.res.Configuration
import androidx.activity.viewModels
import androidx.compose.ui.test.assert
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.example.MainActivity
import com.example.R
import com.example.core.PreferencesManager
import com.example.ui.AgeCalculatorViewModel
import java.time.LocalDate
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class SettingsScreenTest {
    @get:Rule val rule = createAndroidComposeRule<MainActivity>()
    private val app get() = ApplicationProvider.getApplicationContext<Context>()
    /**
     * A getter, so each read builds a fresh manager that sees what the app has stored by then.
     */
    private val prefs get() = PreferencesManager(app)

    /**
     * Loads a string from a copy of the current configuration with its locale set to language,
     * which is Hindi unless another is given.
     */
    private fun text(id: Int, language: String = "hi") = app.createConfigurationContext(
        Configuration(app.resources.configuration).apply { setLocale(Locale(language)) }
    ).getString(id)

    private fun choose(code: String) {
        rule.onNodeWithTag("nav_tab_settings").performClick()
        rule.onNodeWithTag("lang_$code").performScrollTo().performClick()
        rule.waitForIdle()
    }

    @Test
    fun choosingHindiSavesItAndShowsTheBottomBarInHindi() {
        choose("hi")
        assertEquals("hi", prefs.getLanguage())
        val label = text(R.string.nav_calculator)
        // Guards against a Hindi label equal to the English one, which would let the tab check
        // pass without any change of language.
        assertNotEquals(text(R.string.nav_calculator, "en"), label)
        rule.onNodeWithTag("nav_tab_calculator").assert(hasText(label))
    }

    @Test
    fun clearAllDataResetsCoinsAndBirthDateButKeepsTheLanguage() {
        val vm = rule.activity.viewModels<AgeCalculatorViewModel>().value
        // Runs on the main thread to give the state something to clear: the friend code raises the
        // balance from 50 to 150, and a birth date is saved.
        rule.runOnIdle {
            vm.onReferralInputChange("FRIEND1")
            vm.applyReferralCode(rule.activity)
            vm.onBirthDateSelected(LocalDate.of(1990, 5, 1))
            vm.calculateAge()
        }
        assertEquals(150, prefs.referralCoins)
        choose("hi")
        rule.onNodeWithTag("btn_clear_data").performScrollTo().performClick()
        rule.waitForIdle()
        assertEquals(50, prefs.referralCoins)
        assertNull(prefs.getSavedBirthDate())
        assertEquals("hi", prefs.getLanguage())
        // A cleared state starts over on the calculator tab, which shows the message.
        rule.onNodeWithTag("nav_tab_calculator").assertIsSelected()
        rule.onNodeWithText(text(R.string.data_cleared_msg)).assertExists()
    }
}
