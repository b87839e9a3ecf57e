/*
 * Compares two birth dates. Two person cards each hold an optional name field and a date button,
 * and every edit goes straight into the view model. Compare asks the view model to fill
 * uiState.differenceResult or uiState.diffError, and the screen shows whichever is set. The only
 * local state is which person's date dialog is open. The shared BirthDatePickerDialog reports the
 * picked date, and the screen routes it to the matching person. Reset is handled entirely by the
 * view model.
 */
package com.example.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.example.R
import com.example.ui.AgeCalculatorViewModel
import com.example.ui.UiState
import com.example.ui.theme.EmeraldSuccess
import com.example.ui.theme.RoyalBluePrimary

/** Compares two birth dates. All values live in uiState; only the open date dialog is local. */
@Composable
fun DifferenceScreen(uiState: UiState, viewModel: AgeCalculatorViewModel) {
    // 0: no dialog; 1 or 2: the person whose date is being picked.
    var picking by remember { mutableIntStateOf(0) }

    Column(
        modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(20.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        Text(stringResource(R.string.difference_title), style = MaterialTheme.typography.headlineSmall, fontWeight = FontWeight.ExtraBold)
        Text(stringResource(R.string.difference_desc), color = MaterialTheme.colorScheme.onSurfaceVariant, textAlign = TextAlign.Center)

        // One template draws both cards. The index i picks the state fields, callbacks, labels and
        // test-tag suffix, so person 1 gets input_diff_name1 and btn_diff_pick1, and person 2 the
        // tags ending in 2.
        for (i in 1..2) {
            val date = if (i == 1) uiState.diffPerson1Date else uiState.diffPerson2Date
            SectionCard {
                Text(stringResource(if (i == 1) R.string.person_one else R.string.person_two), fontWeight = FontWeight.Bold)
                // Each keystroke goes to the view model and the field displays uiState's value
                // back, so the text lives only in uiState.
                OutlinedTextField(
                    value = if (i == 1) uiState.diffPerson1Name else uiState.diffPerson2Name,
                    onValueChange = { if (i == 1) viewModel.onDiffPerson1Name(it) else viewModel.onDiffPerson2Name(it) },
                    modifier = Modifier.fillMaxWidth().testTag("input_diff_name$i"),
                    label = { Text(stringResource(R.string.label_name_optional)) },
                    placeholder = {
                        Text(stringResource(if (i == 1) R.string.person_one_name_hint else R.string.person_two_name_hint))
                    },
                    singleLine = true,
                    shape = RoundedCornerShape(14.dp)
                )
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Column(modifier = Modifier.weight(1f)) {
                        Text(stringResource(R.string.label_dob), style = MaterialTheme.typography.labelMedium)
                        // Shows the date in dateFormat once one is set; until then it shows the
                        // select-date hint.
                        Text(date?.format(dateFormat) ?: stringResource(R.string.hint_select_date), fontWeight = FontWeight.Bold)
                    }
                    // Only records which person the dialog is for; the dialog itself is drawn
                    // after the Column, outside the scrolling content.
                    OutlinedButton(
                        onClick = { picking = i },
                        modifier = Modifier.testTag("btn_diff_pick$i"),
                        shape = RoundedCornerShape(12.dp)
                    ) { Text(stringResource(R.string.btn_pick_date)) }
                }
            }
        }

        // Shown whenever the view model has set a difference error, whether or not a previous
        // result is also present.
        uiState.diffError?.let {
            Text(text = it, color = MaterialTheme.colorScheme.error, modifier = Modifier.testTag("diff_error"))
        }

        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            Button(
                onClick = { viewModel.calculateDifference() },
                modifier = Modifier.weight(1f).height(52.dp).testTag("btn_compare"),
                shape = RoundedCornerShape(16.dp),
                colors = ButtonDefaults.buttonColors(containerColor = RoyalBluePrimary)
            ) { Text(stringResource(R.string.btn_compare), fontWeight = FontWeight.Bold) }
            // Reset is delegated entirely; this screen clears nothing itself.
            OutlinedButton(
                onClick = { viewModel.resetDifference() },
                modifier = Modifier.weight(1f).height(52.dp).testTag("btn_diff_reset"),
                shape = RoundedCornerShape(16.dp)
            ) { Text(stringResource(R.string.btn_reset)) }
        }

        // The result card appears only after the view model has filled differenceResult.
        uiState.differenceResult?.let { r ->
            Card(
                modifier = Modifier.fillMaxWidth().testTag("diff_result"),
                shape = RoundedCornerShape(20.dp),
                colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.primaryContainer)
            ) {
                Column(
                    modifier = Modifier.fillMaxWidth().padding(18.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // When both dates are the same, only the same-age line is shown and the whole
                    // breakdown is skipped.
                    if (r.isSameDate) {
                        Text(stringResource(R.string.same_age_result), fontWeight = FontWeight.Bold, textAlign = TextAlign.Center)
                    } else {
                        // The names come from the result, so the view model decides who is older,
                        // not the order of the cards.
                        Text(stringResource(R.string.older_by_label, r.olderPersonName, r.youngerPersonName), textAlign = TextAlign.Center)
                        // Each count gets its singular unit only when it is exactly 1. Counts of
                        // 2, 1 and 0 therefore take the plural, singular and plural units. The
                        // three parts are joined with commas.
                        val parts = listOf(
                            r.years to (if (r.years == 1) R.string.unit_year_singular else R.string.unit_years),
                            r.months to (if (r.months == 1) R.string.unit_month_singular else R.string.unit_months),
                            r.days to (if (r.days == 1) R.string.unit_day_singular else R.string.unit_days)
                        ).map { (n, unit) -> "$n ${stringResource(unit)}" }
                        Text(
                            text = parts.joinToString(", "),
                            style = MaterialTheme.typography.titleLarge,
                            fontWeight = FontWeight.ExtraBold,
                            color = EmeraldSuccess,
                            textAlign = TextAlign.Center
                        )
                        Text("${stringResource(R.string.diff_total_days)}: ${r.totalDays}")
                        // Total weeks and the extra days beyond them are filled into the same
                        // weeks_and_days string the other screens use.
                        Text(
                            "${stringResource(R.string.diff_total_weeks)}: " +
                                stringResource(R.string.weeks_and_days, r.totalWeeks, r.extraDays)
                        )
                    }
                }
            }
        }
    }

    // The dialog starts on the chosen person's current date. Its onPicked reads picking when OK is
    // pressed. The dialog calls onPicked before onDismiss, so picking still holds 1 or 2 at that
    // moment. Only the later onDismiss resets it to 0.
    if (picking != 0) {
        BirthDatePickerDialog(if (picking == 1) uiState.diffPerson1Date else uiState.diffPerson2Date, onDismiss = { picking = 0 }) {
            if (picking == 1) viewModel.onDiffPerson1Date(it) else viewModel.onDiffPerson2Date(it)
        }
    }
}
