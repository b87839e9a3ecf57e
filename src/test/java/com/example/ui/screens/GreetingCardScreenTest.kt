/*
 * Opens the cards tab before each test. Text typed into the fields must appear inside the card
 * preview. Sharing must start a chooser whose send intent carries a FileProvider content URI, and
 * that URI must point to a non-empty PNG in the cache. Tapping a locked template must switch to
 * the referral tab.
 */
package com.example.ui.screens

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.example.MainActivity
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class GreetingCardScreenTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Before
    fun openCards() {
        rule.onNodeWithTag("nav_tab_cards").performClick()
    }

    @Test
    fun shareWritesThePngAndOffersItThroughTheFileProvider() {
        rule.onNodeWithTag("input_card_recipient").performTextInput("Asha")
        rule.onNodeWithTag("input_card_message").performTextInput("Many happy returns")
        rule.onNode(hasText("Asha") and hasAnyAncestor(hasTestTag("greeting_card_preview"))).assertExists()
        rule.onNode(hasText("Many happy returns") and hasAnyAncestor(hasTestTag("greeting_card_preview"))).assertExists()

        rule.onNodeWithTag("btn_share_card").performScrollTo().performClick()

        // Robolectric records the started intent instead of launching anything. The chooser wraps
        // the actual send intent.
        val chooser = shadowOf(rule.activity.application).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        val uri = send.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        // The content scheme and this authority show that the URI came from the app's
        // FileProvider.
        assertEquals("content" to "com.example.fileprovider", uri.scheme to uri.authority)
        // The URI's last segment is the file name under cacheDir/images. A length above zero shows
        // the PNG was actually written.
        val file = File(rule.activity.cacheDir, "images/" + uri.lastPathSegment)
        assertTrue(file.length() > 0)
    }

    @Test
    fun lockedVipTemplateLeadsToTheReferralTab() {
        // The locked template is found by its "Locked" content description. Tapping it must select
        // the referral tab.
        rule.onNodeWithContentDescription("Locked").performScrollTo().performClick()
        rule.onNodeWithTag("nav_tab_referral").assertIsSelected()
    }
}
