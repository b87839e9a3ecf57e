/*
 * Shows a countdown to the next birthday, built only from uiState.ageResult.nextBirthday. When
 * there is no result, the screen draws one prompt card and stops; its button asks the view model
 * to switch to the calculator tab. Otherwise it draws two cards. The headline card's colour, emoji
 * and text depend on whether the birthday is today. The details card shows the days left, the
 * weekday and date, and the age to be turned. Nothing is kept in local state, so every
 * recomposition with a new uiState redraws the countdown from scratch.
 */
package com.example.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.R
import com.example.ui.AgeCalculatorViewModel
import com.example.ui.ScreenTab
import com.example.ui.UiState
import com.example.ui.theme.GoldCelebration
import com.example.ui.theme.GoldLight
import com.example.ui.theme.RoyalBluePrimary

/**
 * Counts down to the next birthday in uiState.ageResult. Without a calculated birth date it says
 * so and leads back to the calculator tab, where the date is entered.
 */
@Composable
fun BirthdayScreen(uiState: UiState, viewModel: AgeCalculatorViewModel) {
    // Null whenever uiState.ageResult is null, which sends the screen into the prompt branch
    // below.
    val next = uiState.ageResult?.nextBirthday
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(20.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        Text(
            text = stringResource(R.string.countdown_screen_title),
            style = MaterialTheme.typography.headlineSmall,
            fontWeight = FontWeight.ExtraBold
        )

        if (next == null) {
            SectionCard(MaterialTheme.colorScheme.surface, Alignment.CenterHorizontally) {
                Text(text = "🎂", fontSize = 40.sp)
                Text(text = stringResource(R.string.error_empty_date), textAlign = TextAlign.Center)
                // Opens no picker here; it only selects the CALCULATOR tab through the view model,
                // where the birth date is chosen and the age calculated.
                Button(
                    onClick = { viewModel.selectTab(ScreenTab.CALCULATOR) },
                    modifier = Modifier.testTag("btn_countdown_pick_date"),
                    shape = RoundedCornerShape(16.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = RoyalBluePrimary)
                ) {
                    Text(stringResource(R.string.btn_pick_date), fontWeight = FontWeight.Bold)
                }
            }
            // Leaves the Column's content lambda early, so the headline and details cards are
            // never composed without a birthday to read from.
            return@Column
        }

        // Headline: gold on the day itself, blue before it.
        SectionCard(if (next.isToday) GoldCelebration else RoyalBluePrimary, Alignment.CenterHorizontally) {
            Text(text = if (next.isToday) "🎉🎂🎉" else "🎂", fontSize = 40.sp)
            // isToday is tested first, so it wins over isTomorrow; every other case formats
            // daysRemaining, converted to Int for the string argument.
            Text(
                text = when {
                    next.isToday -> stringResource(R.string.birthday_today)
                    next.isTomorrow -> stringResource(R.string.birthday_tomorrow)
                    else -> stringResource(R.string.birthday_in_days, next.daysRemaining.toInt())
                },
                modifier = Modifier.testTag("text_countdown_headline"),
                color = Color.White,
                fontSize = 24.sp,
                fontWeight = FontWeight.ExtraBold,
                textAlign = TextAlign.Center
            )
            // On the day itself the celebration message is drawn in white; before it, the coming
            // message is drawn in GoldLight.
            Text(
                text = stringResource(if (next.isToday) R.string.birthday_celebration_msg else R.string.birthday_coming_msg),
                color = if (next.isToday) Color.White else GoldLight,
                textAlign = TextAlign.Center
            )
        }

        // Details: days left (also as weeks and days), weekday and date, the age turned.
        SectionCard(MaterialTheme.colorScheme.surface, Alignment.Start) {
            // On the birthday itself the day count and its week split are hidden, leaving only the
            // date and the age being turned.
            if (!next.isToday) {
                Label(stringResource(R.string.days_remaining))
                Text(
                    text = next.daysRemaining.toString(),
                    fontSize = 32.sp,
                    fontWeight = FontWeight.ExtraBold,
                    color = RoyalBluePrimary
                )
                // Whole weeks come from integer division and the leftover from the remainder, so
                // 17 days left gives 2 weeks and 3 days.
                Text(
                    stringResource(R.string.weeks_and_days, (next.daysRemaining / 7).toInt(), (next.daysRemaining % 7).toInt())
                )
            }
            Label(stringResource(R.string.next_birthday_title))
            // Shows the weekday name in the default locale, a comma, then the date in dateFormat's
            // d MMM yyyy pattern.
            Text(
                text = weekday(next.dayOfWeek) + ", " + next.nextBirthdayDate.format(dateFormat),
                fontWeight = FontWeight.Bold
            )
            Text(
                text = stringResource(R.string.next_age_milestone, next.turningAge),
                fontWeight = FontWeight.Bold,
                color = GoldCelebration
            )
        }
    }
}

/**
 * Caption style for the details card: titleSmall in onSurfaceVariant, shown above each value.
 */
@Composable
private fun Label(text: String) {
    Text(text, style = MaterialTheme.typography.titleSmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
}
