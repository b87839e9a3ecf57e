/*
 * Draws the age-calculator tab and the pieces the other tabs reuse. HomeScreen shows name,
 * birth-date and optional birth-time inputs, and every change goes to the view model. It also
 * shows error and info messages from uiState. Once Calculate has produced uiState.ageResult, it
 * lays out AgeResultSection and a share button. The date and time dialogs are controlled by local
 * flags and drawn after the main Column, so they sit above it. BirthDatePickerDialog, SectionCard,
 * dateFormat and weekday are internal and also used by the birthday and difference screens; num
 * and StatRow serve only the result cards.
 */
package com.example.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TimePicker
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.material3.rememberTimePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.example.R
import com.example.calculator.AgeResult
import com.example.ui.AgeCalculatorViewModel
import com.example.ui.UiState
import com.example.ui.theme.EmeraldSuccess
import com.example.ui.theme.GoldCelebration
import com.example.ui.theme.RoyalBluePrimary
import java.time.DayOfWeek
import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.time.format.TextStyle
import java.time.temporal.ChronoUnit
import java.util.Locale
import kotlinx.coroutines.delay

/**
 * A getter, so every access builds a new formatter. The d MMM yyyy pattern prints the day without
 * padding, the abbreviated month in the default locale, and a four-digit year.
 */
internal val dateFormat get() = DateTimeFormatter.ofPattern("d MMM yyyy")

/**
 * The age calculator: name, birth date and optional birth time go to the view model; Calculate
 * shows uiState.ageResult below. Only the pickers' open state is kept here.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun HomeScreen(uiState: UiState, viewModel: AgeCalculatorViewModel) {
    // The share action below receives this Context.
    val context = LocalContext.current
    // These flags record which dialog is open. Only the dialog blocks below read them, and closing
    // a dialog resets its own flag.
    var showDate by remember { mutableStateOf(false) }
    var showTime by remember { mutableStateOf(false) }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(20.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                Text(
                    text = stringResource(R.string.app_name),
                    style = MaterialTheme.typography.headlineSmall,
                    fontWeight = FontWeight.ExtraBold
                )
                Text(
                    text = stringResource(R.string.app_tagline),
                    style = MaterialTheme.typography.bodyMedium,
                    color = MaterialTheme.colorScheme.onSurfaceVariant
                )
            }
            // The PRO chip appears once the pro_badge perk from the referral screen is in
            // unlockedPerks.
            if ("pro_badge" in uiState.unlockedPerks) {
                Surface(
                    shape = RoundedCornerShape(8.dp),
                    color = GoldCelebration,
                    modifier = Modifier.testTag("pro_badge")
                ) {
                    Text(
                        text = "PRO",
                        modifier = Modifier.padding(horizontal = 8.dp, vertical = 2.dp),
                        color = Color.Black,
                        fontWeight = FontWeight.Bold,
                        style = MaterialTheme.typography.labelMedium
                    )
                }
            }
        }

        SectionCard {
            OutlinedTextField(
                value = uiState.userName,
                onValueChange = { viewModel.onNameChange(it) },
                modifier = Modifier
                    .fillMaxWidth()
                    .testTag("input_name"),
                label = { Text(stringResource(R.string.hint_name)) },
                singleLine = true,
                shape = RoundedCornerShape(14.dp)
            )
            OutlinedButton(
                onClick = { showDate = true },
                modifier = Modifier
                    .fillMaxWidth()
                    .testTag("btn_pick_date"),
                shape = RoundedCornerShape(14.dp)
            ) {
                // The button shows the chosen date in dateFormat, or the hint until a date is
                // picked.
                Text(uiState.birthDate?.format(dateFormat) ?: stringResource(R.string.hint_select_date))
            }
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    text = stringResource(R.string.toggle_birth_time),
                    modifier = Modifier.weight(1f),
                    style = MaterialTheme.typography.bodyMedium
                )
                Switch(
                    checked = uiState.isTimeEnabled,
                    onCheckedChange = { viewModel.onTimeToggleChanged(it) },
                    modifier = Modifier.testTag("switch_birth_time")
                )
            }
            // The time button exists only while the switch is on; birthHour and birthMinute stay
            // in uiState either way.
            if (uiState.isTimeEnabled) {
                OutlinedButton(
                    onClick = { showTime = true },
                    modifier = Modifier
                        .fillMaxWidth()
                        .testTag("btn_pick_time"),
                    shape = RoundedCornerShape(14.dp)
                ) {
                    // The hour and minute are zero-padded to two digits, so 7 and 5 appear as
                    // 07:05.
                    Text("${stringResource(R.string.label_birth_time)}: %02d:%02d".format(uiState.birthHour, uiState.birthMinute))
                }
            }
            // Errors from the view model appear in the error colour inside the input card, just
            // above the buttons.
            uiState.errorMessage?.let {
                Text(
                    text = it,
                    color = MaterialTheme.colorScheme.error,
                    style = MaterialTheme.typography.bodyMedium,
                    modifier = Modifier.testTag("calc_error")
                )
            }
            // Set by clearAllData, which starts over on this tab.
            uiState.calculationMessage?.let {
                Text(text = it, color = EmeraldSuccess, modifier = Modifier.testTag("calc_message"))
            }
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                // Weights of 2 and 1 give Calculate two thirds of the row and Reset one third.
                Button(
                    onClick = { viewModel.calculateAge() },
                    modifier = Modifier
                        .weight(2f)
                        .height(52.dp)
                        .testTag("btn_calculate"),
                    shape = RoundedCornerShape(16.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = RoyalBluePrimary)
                ) {
                    Text(stringResource(R.string.btn_calculate), fontWeight = FontWeight.Bold)
                }
                OutlinedButton(
                    onClick = { viewModel.resetCalculator() },
                    modifier = Modifier
                        .weight(1f)
                        .height(52.dp)
                        .testTag("btn_reset"),
                    shape = RoundedCornerShape(16.dp)
                ) {
                    Text(stringResource(R.string.btn_reset))
                }
            }
        }

        // The results and the share button appear only once calculateAge has filled ageResult.
        uiState.ageResult?.let { result ->
            AgeResultSection(result)
            Button(
                onClick = { viewModel.shareAgeSummary(context) },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(52.dp)
                    .testTag("btn_share_result"),
                shape = RoundedCornerShape(16.dp),
                colors = ButtonDefaults.buttonColors(containerColor = EmeraldSuccess)
            ) {
                Text(stringResource(R.string.btn_share_result), fontWeight = FontWeight.Bold)
            }
        }
        // Leaves extra room below the last card at the end of the scroll.
        Spacer(Modifier.height(20.dp))
    }

    if (showDate) {
        // The dialog starts on the current birth date, and a confirmed pick goes to
        // onBirthDateSelected.
        BirthDatePickerDialog(uiState.birthDate, onDismiss = { showDate = false }) { viewModel.onBirthDateSelected(it) }
    }

    if (showTime) {
        // Created inside the if, so this state leaves composition when the dialog closes. Each
        // reopening therefore starts from the current birthHour and birthMinute.
        val state = rememberTimePickerState(initialHour = uiState.birthHour, initialMinute = uiState.birthMinute)
        // Only OK hands the picker's hour and minute to onTimeSelected. Cancel and a tap outside
        // just close the dialog, leaving the saved time unchanged.
        AlertDialog(
            onDismissRequest = { showTime = false },
            confirmButton = {
                TextButton(onClick = {
                    viewModel.onTimeSelected(state.hour, state.minute)
                    showTime = false
                }) { Text(stringResource(android.R.string.ok)) }
            },
            dismissButton = {
                TextButton(onClick = { showTime = false }) { Text(stringResource(android.R.string.cancel)) }
            },
            title = { Text(stringResource(R.string.hint_select_time)) },
            text = { TimePicker(state = state) }
        )
    }
}

/** The result cards: exact age, totals with the live seconds, next birthday and birth facts. */
@Composable
private fun AgeResultSection(result: AgeResult) {
    Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
        Text(
            text = stringResource(R.string.results_title),
            style = MaterialTheme.typography.titleLarge,
            fontWeight = FontWeight.ExtraBold
        )
        // Shows the result's asOfDate, the day the age was counted up to.
        Text(
            text = stringResource(R.string.label_as_of_date, result.asOfDate.format(dateFormat)),
            style = MaterialTheme.typography.bodySmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant
        )
    }

    SectionCard(containerColor = MaterialTheme.colorScheme.primaryContainer) {
        Text(stringResource(R.string.exact_age_title), style = MaterialTheme.typography.titleSmall, fontWeight = FontWeight.Bold)
        // Each count takes its singular unit only when it is exactly 1, so 0 or 2 take the plural.
        // The three parts are joined with spaces.
        Text(
            text = listOf(
                result.years to (R.string.unit_year_singular to R.string.unit_years),
                result.months to (R.string.unit_month_singular to R.string.unit_months),
                result.days to (R.string.unit_day_singular to R.string.unit_days)
            ).map { (n, units) -> "$n ${stringResource(if (n == 1) units.first else units.second)}" }
                .joinToString(" "),
            style = MaterialTheme.typography.headlineSmall,
            fontWeight = FontWeight.ExtraBold,
            color = RoyalBluePrimary,
            modifier = Modifier.testTag("result_exact_age")
        )
    }

    SectionCard {
        // num adds grouping separators to the large totals.
        StatRow(stringResource(R.string.total_days_lived), num(result.totalDays))
        // Weeks are shown together with remainingDaysInWeek through the shared weeks_and_days
        // string.
        StatRow(
            stringResource(R.string.total_weeks_lived),
            stringResource(R.string.weeks_and_days, result.totalWeeks, result.remainingDaysInWeek)
        )
        StatRow(stringResource(R.string.total_months_lived), num(result.totalMonths))
        val time = result.birthTime
        // Hours, minutes and the live ticker need the birth time and both totals. The null checks
        // on the totals also let them pass to num as plain Long.
        if (time != null && result.totalHours != null && result.totalMinutes != null) {
            StatRow(stringResource(R.string.total_hours_lived), num(result.totalHours))
            StatRow(stringResource(R.string.total_minutes_lived), num(result.totalMinutes))
            // Counted from the clock, not from the result, so it keeps ticking after Calculate.
            val born = LocalDateTime.of(result.birthDate, time)
            // Keyed on born, so a new result restarts the count. The first value is computed at
            // once, so the row is filled before the first tick.
            var seconds by remember(born) { mutableLongStateOf(ChronoUnit.SECONDS.between(born, LocalDateTime.now())) }
            // Runs only while this row is composed. It restarts when born changes, and leaving the
            // screen cancels the loop.
            LaunchedEffect(born) {
                while (true) {
                    // Sleeps until the next whole wall-clock second. At 250 ms past a second it
                    // waits 750 ms, so updates land on second boundaries instead of drifting.
                    delay(1000 - System.currentTimeMillis() % 1000)
                    seconds = ChronoUnit.SECONDS.between(born, LocalDateTime.now())
                }
            }
            StatRow(stringResource(R.string.live_ticker_title), num(seconds), Modifier.testTag("live_seconds"))
        } else {
            // Without a birth time, this note replaces the hours, minutes and ticker rows.
            Text(
                text = stringResource(R.string.birth_time_unknown_note),
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant
            )
        }
    }

    // Uses the same nextBirthday fields as the birthday tab, in a compact card.
    val next = result.nextBirthday
    SectionCard {
        Text(stringResource(R.string.next_birthday_title), style = MaterialTheme.typography.titleSmall, fontWeight = FontWeight.Bold)
        Text(
            text = when {
                next.isToday -> stringResource(R.string.birthday_today)
                next.isTomorrow -> stringResource(R.string.birthday_tomorrow)
                else -> stringResource(R.string.birthday_in_days, next.daysRemaining)
            },
            style = MaterialTheme.typography.titleLarge,
            fontWeight = FontWeight.ExtraBold,
            color = GoldCelebration,
            modifier = Modifier.testTag("result_next_birthday")
        )
        // Shows the birthday's date on the left and its weekday name on the right.
        StatRow(next.nextBirthdayDate.format(dateFormat), weekday(next.dayOfWeek))
        StatRow(stringResource(R.string.next_age_milestone, next.turningAge), "🎂")
    }

    SectionCard {
        StatRow(stringResource(R.string.day_of_birth_label), weekday(result.dayOfWeekBorn))
        // The half birthday is printed as d MMMM: the day and the full month name, with no year.
        StatRow(stringResource(R.string.half_birthday_label), result.halfBirthday.format(DateTimeFormatter.ofPattern("d MMMM")))
        // Shown only for a 29 February birth. The observed date for this year is appended in
        // parentheses when the result has one; otherwise nothing is added.
        if (result.isLeapYearBaby) {
            Text(
                text = stringResource(R.string.feb29_rule_note) +
                    (result.feb29ObservedDateThisYear?.let { " (${it.format(dateFormat)})" } ?: ""),
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                modifier = Modifier.testTag("feb29_note")
            )
        }
    }
}

/**
 * Groups digits by the default locale, so 1234567 becomes 1,234,567 in an English locale.
 */
private fun num(n: Long) = "%,d".format(n)

/**
 * Returns the full weekday name in the default locale.
 */
internal fun weekday(day: DayOfWeek) = day.getDisplayName(TextStyle.FULL, Locale.getDefault())

/**
 * The birth-date dialog. The picker works in UTC midnight millis, so the date is converted through
 * UTC both ways. onPicked runs before onDismiss.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun BirthDatePickerDialog(date: LocalDate?, onDismiss: () -> Unit, onPicked: (LocalDate) -> Unit) {
    // Turns the date into midnight UTC epoch millis for the picker; with no date, the picker opens
    // with nothing selected.
    val state = rememberDatePickerState(initialSelectedDateMillis = date?.atStartOfDay(ZoneOffset.UTC)?.toInstant()?.toEpochMilli())
    DatePickerDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = {
                state.selectedDateMillis?.let { onPicked(Instant.ofEpochMilli(it).atZone(ZoneOffset.UTC).toLocalDate()) }
                onDismiss()
            }) { Text(stringResource(android.R.string.ok)) }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) { Text(stringResource(android.R.string.cancel)) }
        }
    ) {
        DatePicker(state = state)
    }
}

/** The screens' rounded content card. */
@Composable
internal fun SectionCard(
    containerColor: Color = MaterialTheme.colorScheme.surface,
    horizontalAlignment: Alignment.Horizontal = Alignment.Start,
    content: @Composable ColumnScope.() -> Unit
) {
    // By default the card is surface-coloured and start-aligned. Its children are spaced 12 dp
    // apart inside 18 dp of padding.
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(20.dp),
        colors = CardDefaults.cardColors(containerColor = containerColor),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
    ) {
        Column(
            modifier = Modifier.fillMaxWidth().padding(18.dp),
            horizontalAlignment = horizontalAlignment,
            verticalArrangement = Arrangement.spacedBy(12.dp),
            content = content
        )
    }
}

@Composable
private fun StatRow(label: String, value: String, modifier: Modifier = Modifier) {
    // The caller's modifier goes on the whole row, so a test tag passed in marks the row rather
    // than only the value.
    Row(modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        // The label takes all remaining width, which pushes the value to the right edge.
        Text(label, modifier = Modifier.weight(1f), style = MaterialTheme.typography.bodyMedium)
        Text(value, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.bodyMedium)
    }
}
