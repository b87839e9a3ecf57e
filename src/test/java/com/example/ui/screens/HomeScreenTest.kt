/*
 * Drives the calculator screen of MainActivity through Compose test rules under Robolectric. It
 * checks the exact-age result, the empty-date error and the share intent. Tests that need a result
 * first call calculate, which puts the fixed birth date into the activity's view model and then
 * presses the calculate button, so every expected value comes from that one birth date.
 */
package com.example.ui.screens

import android.content.Intent
import androidx.activity.viewModels
import androidx.compose.ui.test.assertTextEquals
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.example.MainActivity
import com.example.R
import com.example.ui.AgeCalculatorViewModel
import java.time.LocalDate
import java.time.Period
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class HomeScreenTest {
    @get:Rule val rule = createAndroidComposeRule<MainActivity>()

    private val birth = LocalDate.of(1990, 5, 15)
    /**
     * A getter rather than a stored value, so the expected period is worked out from today's date
     * each time it is read, not fixed when the test class is built.
     */
    private val age get() = Period.between(birth, LocalDate.now())

    private fun calculate() {
        // runOnIdle runs the call on the main thread once Compose is idle, and the date goes
        // straight into the view model the activity uses without touching any on-screen date
        // control.
        rule.runOnIdle { rule.activity.viewModels<AgeCalculatorViewModel>().value.onBirthDateSelected(birth) }
        rule.onNodeWithTag("btn_calculate").performScrollTo().performClick()
    }

    @Test
    fun knownBirthDateShowsExactAge() {
        calculate()
        // Adds an s unless n is 1, so 1 gives "1 year" and 0 gives "0 years".
        fun u(n: Int, unit: String) = "$n $unit" + if (n == 1) "" else "s"
        rule.onNodeWithTag("result_exact_age")
            .assertTextEquals("${u(age.years, "year")} ${u(age.months, "month")} ${u(age.days, "day")}")
    }

    @Test
    fun calculateWithoutDateShowsEmptyDateError() {
        rule.onNodeWithTag("btn_calculate").performClick()
        rule.onNodeWithTag("calc_error").assertTextEquals(rule.activity.getString(R.string.error_empty_date))
    }

    @Test
    fun shareStartsTextChooserWithSummary() {
        calculate()
        rule.onNodeWithTag("btn_share_result").performScrollTo().performClick()
        // The chooser may have been started from the activity or from the application context, so
        // both Robolectric shadows are checked.
        val chooser = shadowOf(rule.activity).nextStartedActivity
            ?: shadowOf(rule.activity.application).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("text/plain", send.type)
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!
            .contains("Exact Age: ${age.years} Years, ${age.months} Months, ${age.days} Days"))
    }
}
