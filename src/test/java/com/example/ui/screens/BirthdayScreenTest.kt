/*
 * Drives the countdown tab of MainActivity. The activity's own view model is given a birth date
 * and computes the age, then the test checks which birthday texts are displayed.
 */
package com.example.ui.screens

import androidx.activity.viewModels
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.example.MainActivity
import com.example.R
import com.example.ui.AgeCalculatorViewModel
import java.time.LocalDate
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class BirthdayScreenTest {
    @get:Rule val rule = createAndroidComposeRule<MainActivity>()

    // 24 years back keeps Feb 29 and the leap status of the year (1904..2099), so the count is exact.
    private fun openCountdown(birth: LocalDate) {
        rule.runOnIdle {
            // viewModels() returns the activity-scoped instance, the same one the screens read
            // from.
            val vm = rule.activity.viewModels<AgeCalculatorViewModel>().value
            vm.onBirthDateSelected(birth)
            vm.calculateAge()
        }
        rule.onNodeWithTag("nav_tab_countdown").performClick()
    }

    private fun shows(text: String) = rule.onNodeWithText(text).assertIsDisplayed()

    @Test
    fun birthdayToday_showsCelebration() {
        // A birth exactly 24 years back falls on today, so the screen shows the celebration and
        // turning 24.
        openCountdown(LocalDate.now().minusYears(24))
        shows(rule.activity.getString(R.string.birthday_today))
        shows(rule.activity.getString(R.string.birthday_celebration_msg))
        shows(rule.activity.getString(R.string.next_age_milestone, 24))
    }

    @Test
    fun birthdayInFiveDays_showsCount() {
        // Moving the birth date 5 days later puts the birthday 5 days ahead, which is 0 weeks and
        // 5 days.
        openCountdown(LocalDate.now().minusYears(24).plusDays(5))
        shows(rule.activity.getString(R.string.birthday_in_days, 5))
        shows(rule.activity.getString(R.string.weeks_and_days, 0, 5))
    }
}
