/*
 * Holds one computed next birthday: its date, the age reached, days left, weekday, and
 * today/tomorrow flags.
 */
package com.example.calculator

import java.time.DayOfWeek
import java.time.LocalDate

data class BirthdayCountdownResult(
    val nextBirthdayDate: LocalDate,
    val turningAge: Int,
    val daysRemaining: Long,
    val isToday: Boolean,
    val isTomorrow: Boolean,
    val dayOfWeek: DayOfWeek
)
