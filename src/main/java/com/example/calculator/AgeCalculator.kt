/*
 * Works out age facts for a birth date against a reference date: the calendar period, totals in
 * days, weeks and months, elapsed hours, minutes and seconds when a birth time is given, and a
 * countdown to the next birthday. calculateAge relies on calculateNextBirthday, which places the
 * birthday in a year through getBirthdayInYear, moving Feb 29 to Mar 1 in non-leap years.
 * calculateAgeDifference orders two birth dates and measures the gap between them. The reference
 * values default to the current clock, so pass explicit ones for repeatable results.
 */
package com.example.calculator

import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.Period
import java.time.Year
import java.time.temporal.ChronoUnit
import kotlin.math.min

object AgeCalculator {

    /**
     * Checks if a target year is a leap year.
     */
    fun isLeapYear(year: Int): Boolean {
        // Uses the proleptic Gregorian rule, so 1900 is not a leap year but 2000 is.
        return Year.isLeap(year.toLong())
    }

    /**
     * Calculates the birthday in a given target year.
     * Handles February 29 edge cases:
     * - If targetYear is a leap year, birthday is Feb 29.
     * - If targetYear is a non-leap year, birthday is Mar 1.
     * Other dates keep their day, clamped to the month's length in the target year.
     */
    fun getBirthdayInYear(birthDate: LocalDate, targetYear: Int): LocalDate {
        return if (birthDate.monthValue == 2 && birthDate.dayOfMonth == 29) {
            if (isLeapYear(targetYear)) {
                LocalDate.of(targetYear, 2, 29)
            } else {
                // For example, a birth on 2000-02-29 with target year 2023 gives 2023-03-01.
                LocalDate.of(targetYear, 3, 1)
            }
        } else {
            val month = birthDate.month
            // The leap flag makes February 29 days long in leap target years and 28 otherwise.
            val maxDaysInMonth = month.length(isLeapYear(targetYear))
            val day = min(birthDate.dayOfMonth, maxDaysInMonth)
            LocalDate.of(targetYear, month, day)
        }
    }

    /**
     * Calculates countdown details to the next birthday from the reference date.
     */
    fun calculateNextBirthday(birthDate: LocalDate, referenceDate: LocalDate = LocalDate.now()): BirthdayCountdownResult {
        // Rejecting future births keeps turningAge at zero or above and daysRemaining at 365 or
        // fewer.
        if (birthDate.isAfter(referenceDate)) {
            throw IllegalArgumentException("Birth date cannot be in the future")
        }

        val currentYear = referenceDate.year
        val bdayThisYear = getBirthdayInYear(birthDate, currentYear)

        return when {
            // Born 1990-05-10 with reference 2024-05-10 gives turningAge 34 and daysRemaining 0. A
            // Feb 29 birth counts as today on Mar 1 of a non-leap year.
            bdayThisYear.isEqual(referenceDate) -> {
                BirthdayCountdownResult(
                    nextBirthdayDate = bdayThisYear,
                    turningAge = currentYear - birthDate.year,
                    daysRemaining = 0,
                    isToday = true,
                    isTomorrow = false,
                    dayOfWeek = bdayThisYear.dayOfWeek
                )
            }
            bdayThisYear.isAfter(referenceDate) -> {
                // DAYS.between excludes the start day, so a reference of 2024-05-09 for a May 10
                // birthday gives 1 and sets isTomorrow.
                val days = ChronoUnit.DAYS.between(referenceDate, bdayThisYear)
                BirthdayCountdownResult(
                    nextBirthdayDate = bdayThisYear,
                    turningAge = currentYear - birthDate.year,
                    daysRemaining = days,
                    isToday = false,
                    isTomorrow = (days == 1L),
                    dayOfWeek = bdayThisYear.dayOfWeek
                )
            }
            else -> {
                // Past this year's birthday, calculate for next year
                val nextYear = currentYear + 1
                // Born 1990-05-10 with reference 2024-05-11 gives 2025-05-10, turningAge 35 and
                // 364 days remaining.
                val bdayNextYear = getBirthdayInYear(birthDate, nextYear)
                val days = ChronoUnit.DAYS.between(referenceDate, bdayNextYear)
                BirthdayCountdownResult(
                    nextBirthdayDate = bdayNextYear,
                    turningAge = nextYear - birthDate.year,
                    daysRemaining = days,
                    isToday = false,
                    isTomorrow = (days == 1L),
                    dayOfWeek = bdayNextYear.dayOfWeek
                )
            }
        }
    }

    /**
     * Core calculations for a single person's age details.
     */
    fun calculateAge(
        birthDate: LocalDate,
        birthTime: LocalTime? = null,
        referenceDateTime: LocalDateTime = LocalDateTime.now()
    ): AgeResult {
        val referenceDate = referenceDateTime.toLocalDate()
        if (birthDate.isAfter(referenceDate)) {
            throw IllegalArgumentException("Birth date cannot be in the future")
        }

        // Gives whole years, then months, then leftover days. From 1990-05-10 to 2024-03-15 that
        // is 33 years, 10 months and 5 days.
        val period = Period.between(birthDate, referenceDate)
        val days = ChronoUnit.DAYS.between(birthDate, referenceDate)
        // Integer division and remainder split the total, so 100 days becomes 14 weeks and 2 days.
        val weeks = days / 7
        val remDays = days % 7

        // Counts complete months only, giving 406 for the same dates as above.
        val months = ChronoUnit.MONTHS.between(birthDate, referenceDate)

        var hours: Long? = null
        var minutes: Long? = null
        var seconds: Long? = null
        
        // Without a birth time, hours, minutes and seconds stay null.
        if (birthTime != null) {
            val birthDateTime = LocalDateTime.of(birthDate, birthTime)
            // The date check above lets a birth on the reference day through, so this step rejects
            // a birth time later than the reference time on that day.
            if (birthDateTime.isAfter(referenceDateTime)) {
                throw IllegalArgumentException("Birth date and time cannot be in the future")
            }
            // Each unit is a full total, not a remainder: 90 minutes gives hours 1 and minutes 90.
            hours = ChronoUnit.HOURS.between(birthDateTime, referenceDateTime)
            minutes = ChronoUnit.MINUTES.between(birthDateTime, referenceDateTime)
            seconds = ChronoUnit.SECONDS.between(birthDateTime, referenceDateTime)
        }

        // The countdown uses only the reference date, so the birth time never changes it.
        val countdown = calculateNextBirthday(birthDate, referenceDate)
        
        // Halfway point
        val halfBirthday = birthDate.plusMonths(6)
        
        // Check Feb 29 special logic
        val isLeapBaby = (birthDate.monthValue == 2 && birthDate.dayOfMonth == 29)
        // Stays null unless the birth falls on Feb 29. For reference year 2023 it is 2023-03-01.
        val feb29YearObserved = if (isLeapBaby) {
            // Birthday as observed in the reference year
            getBirthdayInYear(birthDate, referenceDate.year)
        } else null

        // Arguments are positional, so their order must match the AgeResult constructor.
        // halfBirthday is the birth date plus six months, with the day clamped, so 1990-08-31
        // gives 1991-02-28.
        return AgeResult(
            birthDate,
            birthTime,
            referenceDate,
            period.years,
            period.months,
            period.days,
            days,
            weeks,
            remDays,
            months,
            hours,
            minutes,
            seconds,
            birthDate.dayOfWeek,
            countdown,
            halfBirthday,
            isLeapBaby,
            feb29YearObserved
        )
    }

    /**
     * Year, month, day difference between two people.
     */
    fun calculateAgeDifference(
        person1Name: String,
        person1Date: LocalDate,
        person2Name: String,
        person2Date: LocalDate,
        referenceDate: LocalDate = LocalDate.now()
    ): AgeDifferenceResult {
        // Validation covers both dates before anything else is computed.
        if (person1Date.isAfter(referenceDate) || person2Date.isAfter(referenceDate)) {
            throw IllegalArgumentException("Birth dates cannot be in the future")
        }

        // Blank names, including empty or whitespace-only ones, become "Person 1" and "Person 2".
        val p1Name = person1Name.ifBlank { "Person 1" }
        val p2Name = person2Name.ifBlank { "Person 2" }

        // Identical dates return index 0, empty older and younger names, and all counts at zero.
        if (person1Date.isEqual(person2Date)) {
            return AgeDifferenceResult(
                person1Name = p1Name,
                person2Name = p2Name,
                date1 = person1Date,
                date2 = person2Date,
                isSameDate = true,
                olderPersonIndex = 0,
                olderPersonName = "",
                youngerPersonName = "",
                years = 0,
                months = 0,
                days = 0,
                totalDays = 0,
                totalWeeks = 0,
                extraDays = 0
            )
        }

        // Destructuring follows the component order of ComparisonTuple. Equal dates were handled
        // above, so the else branch means person 2 is strictly older and gets index 2.
        val (older, oldDate, oldIndex, younger, youngDate) = if (person1Date.isBefore(person2Date)) {
            ComparisonTuple(p1Name, person1Date, 1, p2Name, person2Date)
        } else {
            ComparisonTuple(p2Name, person2Date, 2, p1Name, person1Date)
        }

        // Measuring from the older date to the younger one keeps every field non-negative.
        val diffPeriod = Period.between(oldDate, youngDate)
        val diffDays = ChronoUnit.DAYS.between(oldDate, youngDate)
        val diffWeeks = diffDays / 7
        val remDays = diffDays % 7

        return AgeDifferenceResult(
            person1Name = p1Name,
            person2Name = p2Name,
            date1 = person1Date,
            date2 = person2Date,
            isSameDate = false,
            olderPersonIndex = oldIndex,
            olderPersonName = older,
            youngerPersonName = younger,
            years = diffPeriod.years,
            months = diffPeriod.months,
            days = diffPeriod.days,
            totalDays = diffDays,
            totalWeeks = diffWeeks,
            extraDays = remDays
        )
    }

    /**
     * Used only to destructure the ordering result above, so reordering its properties would swap
     * the values assigned there.
     */
    private data class ComparisonTuple(
        val olderName: String,
        val olderDate: LocalDate,
        val olderIndex: Int,
        val youngerName: String,
        val youngerDate: LocalDate
    )
}
