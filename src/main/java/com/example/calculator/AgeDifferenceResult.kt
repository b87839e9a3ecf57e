package com.example.calculator

import java.time.LocalDate

/**
 * As a data class, equality covers every field, so identical birth dates with different names are
 * not equal.
 */
data class AgeDifferenceResult(
    val person1Name: String,
    val person2Name: String,
    val person1BirthDate: LocalDate,
    val person2BirthDate: LocalDate,
    val isSameAge: Boolean,
    val olderPersonIndex: Int,
    val olderPersonName: String,
    val youngerPersonName: String,
    val differenceYears: Int,
    val differenceMonths: Int,
    val differenceDays: Int,
    val totalDaysDifference: Long,
    val totalWeeksDifference: Long,
    val remainingDaysDifference: Long
)
