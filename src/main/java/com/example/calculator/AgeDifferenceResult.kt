/*
 * Immutable value holding the comparison of two named people's dates: which of them is older, and
 * the gap in years, months, days and day and week totals.
 */
package com.example.calculator

import java.time.LocalDate

data class AgeDifferenceResult(
    val person1Name: String,
    val person2Name: String,
    val date1: LocalDate,
    val date2: LocalDate,
    val isSameDate: Boolean,
    val olderPersonIndex: Int,
    val olderPersonName: String,
    val youngerPersonName: String,
    val years: Int,
    val months: Int,
    val days: Int,
    val totalDays: Long,
    val totalWeeks: Long,
    val extraDays: Long
)
