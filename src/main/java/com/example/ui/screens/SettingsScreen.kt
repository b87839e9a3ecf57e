/*
 * Builds the scrollable settings page from a title, a language picker, a clear-data button and two
 * text cards. It reads the current language from UiState and sends changes to
 * AgeCalculatorViewModel. The activity is found by walking up the composition's Context, so
 * picking a language can recreate it. SettingsCard gives every section the same blue title above
 * its content.
 */
package com.example.ui.screens

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.example.R
import com.example.core.LocaleHelper
import com.example.ui.AgeCalculatorViewModel
import com.example.ui.UiState
import com.example.ui.theme.RoyalBluePrimary

/**
 * Follows the baseContext chain one wrapper at a time until it reaches an Activity. It returns
 * null when the chain ends at a context that is neither an Activity nor a ContextWrapper. Because
 * the function is tailrec, the walk runs as a loop.
 */
private tailrec fun Context.findActivity(): Activity? = when (this) {
    is Activity -> this
    is ContextWrapper -> baseContext.findActivity()
    else -> null
}

/**
 * Language choice, clear all data, privacy and about. A new language is saved through the view
 * model and the activity is recreated, so attachBaseContext applies it to every text at once.
 */
@Composable
fun SettingsScreen(uiState: UiState, viewModel: AgeCalculatorViewModel) {
    // If no activity is found, the safe call below skips recreate. The language is still saved,
    // but the screen is not rebuilt.
    val activity = LocalContext.current.findActivity()
    // Each pair maps a LocaleHelper code to the resource for its label. The order of this list
    // sets the order of the rows.
    val languages = listOf(
        LocaleHelper.LANG_EN to R.string.lang_english,
        LocaleHelper.LANG_BN to R.string.lang_bengali,
        LocaleHelper.LANG_HI to R.string.lang_hindi
    )

    // verticalScroll is applied before padding, so the 20dp padding belongs to the scrolled
    // content and scrolls along with it.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(20.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        Text(
            text = stringResource(R.string.nav_settings),
            style = MaterialTheme.typography.headlineSmall,
            fontWeight = FontWeight.ExtraBold
        )

        SettingsCard(stringResource(R.string.language_title)) {
            // A row counts as selected only when uiState.language equals its code. At most one row
            // is selected, and none is if the stored code matches none of the three.
            languages.forEach { (code, labelRes) ->
                val selected = uiState.language == code
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .selectable(selected = selected, role = Role.RadioButton) {
                            // Tapping the language already in use does nothing, which avoids a
                            // save and an activity recreate that would change nothing. setLanguage
                            // runs before recreate so the rebuilt activity finds the new choice
                            // already saved.
                            if (!selected) {
                                viewModel.setLanguage(code)
                                activity?.recreate()
                            }
                        }
                        .testTag("lang_$code"),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // onClick is null because the row's selectable modifier handles the tap. The
                    // radio button is only a visual marker, and a tap anywhere on the row goes
                    // through the one handler.
                    RadioButton(selected = selected, onClick = null)
                    Column(modifier = Modifier.padding(start = 12.dp)) {
                        // The first line comes from LocaleHelper.getDisplayName rather than from
                        // resources. The second line is resolved through stringResource, so it
                        // follows the active locale.
                        Text(LocaleHelper.getDisplayName(code), fontWeight = FontWeight.SemiBold)
                        Text(
                            text = stringResource(labelRes),
                            style = MaterialTheme.typography.bodySmall,
                            color = MaterialTheme.colorScheme.onSurfaceVariant
                        )
                    }
                }
            }
        }

        // clearAllData is called directly on tap. The error container color marks the button as
        // destructive, and the test tag lets UI tests find it.
        Button(
            onClick = { viewModel.clearAllData() },
            modifier = Modifier
                .fillMaxWidth()
                .height(52.dp)
                .testTag("btn_clear_data"),
            shape = RoundedCornerShape(16.dp),
            colors = ButtonDefaults.buttonColors(containerColor = MaterialTheme.colorScheme.error)
        ) {
            Text(stringResource(R.string.btn_clear_data), fontWeight = FontWeight.Bold)
        }

        SettingsCard(stringResource(R.string.privacy_title)) {
            Text(stringResource(R.string.privacy_desc), style = MaterialTheme.typography.bodyMedium)
        }
        SettingsCard(stringResource(R.string.app_name)) {
            Text(stringResource(R.string.about_otoolz), style = MaterialTheme.typography.bodyMedium)
        }
    }
}

@Composable
private fun SettingsCard(title: String, content: @Composable () -> Unit) {
    SectionCard {
        Text(title, style = MaterialTheme.typography.titleSmall, fontWeight = FontWeight.Bold, color = RoyalBluePrimary)
        content()
    }
}
