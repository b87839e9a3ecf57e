/*
 * Immutable value describing an age measured from a birth date to an as-of date, with calendar
 * units, running totals, next-birthday and leap-day details.
 */
package com.example.calculator

import java.time.DayOfWeek
import java.time.LocalDate
import java.time.LocalTime

/**
 * The birth time and the hour, minute and second totals are nullable, while the day, week and
 * month totals are always present.
 */
data class AgeResult(
    val birthDate: LocalDate,
    val birthTime: LocalTime?,
    val asOfDate: LocalDate,
    val years: Int,
    val months: Int,
    val days: Int,
    val totalDays: Long,
    val totalWeeks: Long,
    val remainingDaysInWeek: Long,
    val totalMonths: Long,
    val totalHours: Long?,
    val totalMinutes: Long?,
    val totalSeconds: Long?,
    val dayOfWeekBorn: DayOfWeek,
    val nextBirthday: BirthdayCountdownResult,
    val halfBirthday: LocalDate,
    val isLeapYearBaby: Boolean,
    val feb29ObservedDateThisYear: LocalDate?
)
