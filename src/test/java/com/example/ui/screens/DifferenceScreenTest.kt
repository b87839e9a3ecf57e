/*
 * Exercises the difference tab end to end. Names are typed into the fields, dates are set through
 * the activity's view model instead of the picker, and the compare button is pressed. The result
 * texts, the error text and the reset are then checked. Expected strings are built from resources,
 * so they match the active locale.
 */
package com.example.ui.screens

import androidx.activity.viewModels
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.example.MainActivity
import com.example.R
import com.example.ui.AgeCalculatorViewModel
import java.time.LocalDate
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class DifferenceScreenTest {
    @get:Rule val rule = createAndroidComposeRule<MainActivity>()

    private fun str(id: Int, vararg args: Any) = rule.activity.getString(id, *args)

    /**
     * Runs on the idle UI thread and writes both dates straight into the view model.
     */
    private fun setDates(d1: LocalDate, d2: LocalDate) = rule.runOnIdle {
        val vm = rule.activity.viewModels<AgeCalculatorViewModel>().value
        vm.onDiffPerson1Date(d1)
        vm.onDiffPerson2Date(d2)
    }

    /**
     * Scrolls first, because the button may sit below the visible part of the screen.
     */
    private fun compare() = rule.onNodeWithTag("btn_compare").performScrollTo().performClick()

    @Test
    fun twoDatesShowOlderPersonAndDifference() {
        rule.onNodeWithTag("nav_tab_difference").performClick()
        rule.onNodeWithTag("input_diff_name1").performTextInput("Ann")
        rule.onNodeWithTag("input_diff_name2").performTextInput("Bob")
        setDates(LocalDate.of(2002, 3, 4), LocalDate.of(2000, 1, 1))
        compare()
        // Bob was born earlier (2000-01-01 against 2002-03-04), so Bob is named as older than Ann.
        rule.onNodeWithText(str(R.string.older_by_label, "Bob", "Ann")).assertExists()
        rule.onNodeWithText("2 ${str(R.string.unit_years)}, 2 ${str(R.string.unit_months)}, 3 ${str(R.string.unit_days)}")
            .assertExists()
        // 731 days to 2002-01-01 (366 + 365) plus 62 days to Mar 4 gives 793. That is 113 weeks,
        // or 791 days, with 2 days left over.
        rule.onNodeWithText("${str(R.string.diff_total_days)}: 793").assertExists()
        rule.onNodeWithText("${str(R.string.diff_total_weeks)}: ${str(R.string.weeks_and_days, 113, 2)}").assertExists()
        // After a reset the result node must disappear.
        rule.onNodeWithTag("btn_diff_reset").performScrollTo().performClick()
        rule.onNodeWithTag("diff_result").assertDoesNotExist()
    }

    @Test
    fun missingDateShowsErrorAndEqualDatesShowSameAge() {
        rule.onNodeWithTag("nav_tab_difference").performClick()
        // Comparing with no dates set shows the empty-date error.
        compare()
        rule.onNodeWithText(str(R.string.error_empty_date)).assertExists()
        setDates(LocalDate.of(1990, 5, 6), LocalDate.of(1990, 5, 6))
        compare()
        rule.onNodeWithText(str(R.string.same_age_result)).assertExists()
        // A valid comparison removes the earlier error.
        rule.onNodeWithTag("diff_error").assertDoesNotExist()
    }
}
