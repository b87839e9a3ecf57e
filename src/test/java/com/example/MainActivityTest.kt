/*
 * Runs MainActivity under Robolectric and checks the bottom navigation. The bar has six clickable
 * tabs, the calculator tab starts selected, and back from the cards tab returns to the calculator.
 * NATIVE graphics mode lets the window draw real pixels, so the test can save a startup
 * screenshot.
 */
package com.example

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.GraphicsMode
import java.io.File

@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MainActivityTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun startsOnCalculatorAndBackFromAnotherTabReturnsThere() {
        // Counts the clickable nodes under the navigation bar. Adding or removing a tab must
        // change the expected count of six.
        rule.onAllNodes(hasAnyAncestor(hasTestTag("otoolz_bottom_navigation")) and hasClickAction())
            .assertCountEquals(6)
        rule.onNodeWithTag("nav_tab_calculator").assertIsSelected()
        writePicture(File("target/start-screen.png"))

        rule.onNodeWithTag("nav_tab_cards").performClick()
        rule.onNodeWithTag("nav_tab_cards").assertIsSelected()
        rule.onNodeWithTag("greeting_card_preview").assertExists()

        // The back dispatcher is invoked on the UI thread, because the activity's back handling
        // runs there.
        rule.runOnUiThread { rule.activity.onBackPressedDispatcher.onBackPressed() }
        rule.onNodeWithTag("nav_tab_calculator").assertIsSelected()
        rule.onNodeWithTag("greeting_card_preview").assertDoesNotExist()
    }

    /** Draws the activity's window as it stands into a PNG: the picture of the app as it starts. */
    private fun writePicture(file: File) = rule.runOnUiThread {
        val view = rule.activity.window.decorView
        // Bitmap.createBitmap rejects a zero width or height, so the decor view must already be
        // laid out.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // PNG is lossless, so the quality value of 100 has no effect on the output.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
