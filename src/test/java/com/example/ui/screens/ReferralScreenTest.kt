/*
 * Exercises the referral tab of MainActivity: applying friend codes, unlocking a perk with coins,
 * and sharing and copying the user's own code. Each test starts on that tab and drives it through
 * tagged nodes. The user's own code is read from the activity's view model state, so the expected
 * values match what the screen shows. The coin figures follow a starting balance of 50: a friend
 * code adds 100, sharing adds 25, and unlocking the diamond card empties a balance of 150.
 */
package com.example.ui.screens

import android.content.ClipboardManager
import android.content.Intent
import androidx.activity.viewModels
import androidx.compose.ui.test.assertTextEquals
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.example.MainActivity
import com.example.R
import com.example.ui.AgeCalculatorViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class ReferralScreenTest {
    @get:Rule val rule = createAndroidComposeRule<MainActivity>()

    /**
     * Runs before every test, because all the tagged nodes used below sit on the referral tab.
     */
    @Before fun openTab() {
        rule.onNodeWithTag("nav_tab_referral").performClick()
    }

    private fun str(id: Int, vararg args: Any) = rule.activity.getString(id, *args)
    private fun click(tag: String) = rule.onNodeWithTag(tag).performScrollTo().performClick()
    private fun message(text: String) = rule.onNodeWithTag("referral_message").assertTextEquals(text)
    private fun coins(n: Int) = rule.onNodeWithTag("referral_coins").assertTextEquals("$n")
    private fun vm() = rule.activity.viewModels<AgeCalculatorViewModel>().value
    private fun ownCode() = vm().uiState.value.userReferralCode
    /**
     * Replaces any earlier text in the field instead of appending to it, so each apply in a test
     * submits only the given code.
     */
    private fun apply(code: String) {
        rule.onNodeWithTag("input_referral_code").performScrollTo().performTextReplacement(code)
        click("btn_apply_code")
    }

    /**
     * A refused code leaves the balance at 50. The first good code adds 100, and any later code is
     * rejected with a message naming the code already used, so the balance stays at 150.
     */
    @Test fun friendCodeAddsCoinsOnceAndBadCodesAreRefused() {
        apply("AB")
        message(str(R.string.referral_error_invalid))
        apply(ownCode())
        message(str(R.string.referral_error_self_code))
        coins(50)
        apply("FRIEND1")
        message(str(R.string.referral_code_applied_success))
        coins(150)
        apply("OTHER22")
        message(str(R.string.referral_code_already_used, "FRIEND1"))
        coins(150)
    }

    @Test fun unlockNeedsEnoughCoinsAndSpendsThem() {
        click("btn_unlock_diamond_card")
        // Holding 50 coins, the expected message is formatted with 100.
        message(str(R.string.perk_insufficient_coins, 100))
        coins(50)
        apply("FRIEND1")
        click("btn_unlock_diamond_card")
        message(str(R.string.perk_unlocked_toast))
        // Unlocking at 150 leaves 0, and the button is replaced by the unlocked status text.
        coins(0)
        rule.onNodeWithTag("btn_unlock_diamond_card").assertDoesNotExist()
        rule.onNodeWithText(str(R.string.perk_unlocked_status)).assertExists()
    }

    @Test fun shareRewardsAndStartsChooserAndCopyFillsClipboard() {
        click("btn_share_code")
        coins(75)
        rule.onNodeWithTag("referral_count").assertTextEquals("1")
        val started = shadowOf(rule.activity.application).nextStartedActivity
        val code = ownCode()
        assertEquals(Intent.ACTION_CHOOSER, started.action)
        val sent = started.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(code in sent)
        click("btn_copy_code")
        val clip = rule.activity.getSystemService(ClipboardManager::class.java)!!.primaryClip!!
        assertEquals(code, clip.getItemAt(0).text.toString())
        message(str(R.string.referral_code_copied))
    }
}
