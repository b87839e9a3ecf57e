/*
 * Checks the results of AgeCalculator on fixed dates: exact age with totals, rejection of future
 * dates, Feb 29 birthdays, next-birthday edge cases, and the difference between two people. Every
 * expected value below can be derived by hand from the given dates.
 */
package com.example.calculator

import java.time.DayOfWeek
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class AgeCalculatorTest {

    @Test
    fun exactAgeAndTotals() {
        val r = AgeCalculator.calculateAge(
            LocalDate.of(2000, 1, 15), LocalTime.of(6, 30), LocalDateTime.of(2024, 3, 10, 8, 30)
        )
        // From 2000-01-15 to 2024-03-10: adding 24 years gives 2024-01-15, one month gives
        // 2024-02-15, and 24 more days reach 2024-03-10, because February 2024 has 29 days.
        assertEquals(listOf(24, 1, 24), listOf(r.years, r.months, r.days))
        assertEquals(8821L, r.totalDays)
        // 8821 days is 1260 weeks of 7 days, which is 8820 days, plus 1 day left over.
        assertEquals(1260L to 1L, r.totalWeeks to r.remainingDaysInWeek)
        assertEquals(289L, r.totalMonths)
        // Birth at 06:30 and now at 08:30 on the day add 2 hours beyond the whole days.
        assertEquals(8821L * 24 + 2, r.totalHours)
        assertEquals((8821L * 24 + 2) * 60, r.totalMinutes)
        assertEquals(DayOfWeek.SATURDAY, r.dayOfWeekBorn)
        assertEquals(LocalDate.of(2000, 7, 15), r.halfBirthday)
        assertFalse(r.isLeapYearBaby)
        assertNull(r.feb29ObservedDateThisYear)
    }

    @Test(expected = IllegalArgumentException::class)
    fun birthTimeLaterToday_isInTheFuture() {
        // The date is the same, but 09:00 is after 08:00, so the birth moment lies in the future.
        AgeCalculator.calculateAge(LocalDate.of(2024, 3, 10), LocalTime.of(9, 0), LocalDateTime.of(2024, 3, 10, 8, 0))
    }

    @Test(expected = IllegalArgumentException::class)
    fun futureBirthDate_isRefused() {
        AgeCalculator.calculateNextBirthday(LocalDate.of(2024, 3, 11), LocalDate.of(2024, 3, 10))
    }

    @Test
    fun feb29Birthday_fallsOnMarch1InCommonYears() {
        // With a null birth time the result has no totalHours. A Feb 29 birth in common year 2023
        // is observed on March 1.
        val r = AgeCalculator.calculateAge(LocalDate.of(2004, 2, 29), null, LocalDateTime.of(2023, 2, 20, 12, 0))
        assertTrue(r.isLeapYearBaby)
        assertEquals(LocalDate.of(2023, 3, 1), r.feb29ObservedDateThisYear)
        assertEquals(LocalDate.of(2023, 3, 1), r.nextBirthday.nextBirthdayDate)
        // From Feb 20 to Mar 1, 2023: eight days to Feb 28, then one more, giving 9.
        assertEquals(9L, r.nextBirthday.daysRemaining)
        assertEquals(19, r.nextBirthday.turningAge)
        assertNull(r.totalHours)
        assertEquals(LocalDate.of(2024, 2, 29), AgeCalculator.getBirthdayInYear(LocalDate.of(2004, 2, 29), 2024))
    }

    @Test
    fun nextBirthday_todayTomorrowAndAcrossTheYear() {
        val today = AgeCalculator.calculateNextBirthday(LocalDate.of(1990, 6, 1), LocalDate.of(2024, 6, 1))
        assertTrue(today.isToday)
        assertEquals(0L to 34, today.daysRemaining to today.turningAge)

        // On Dec 31 the next birthday rolls into 2024, so the person turns 2024 - 1990 = 34.
        val tomorrow = AgeCalculator.calculateNextBirthday(LocalDate.of(1990, 1, 1), LocalDate.of(2023, 12, 31))
        assertTrue(tomorrow.isTomorrow)
        assertEquals(LocalDate.of(2024, 1, 1), tomorrow.nextBirthdayDate)
        assertEquals(1L to 34, tomorrow.daysRemaining to tomorrow.turningAge)
        assertEquals(DayOfWeek.MONDAY, tomorrow.dayOfWeek)
    }

    @Test
    fun difference_namesTheOlderPersonOrTheSameDate() {
        // A blank name falls back to "Person 2". Person 2 was born earlier, so index 2 is the
        // older one.
        val d = AgeCalculator.calculateAgeDifference(
            "Asha", LocalDate.of(1995, 5, 20), " ", LocalDate.of(1990, 3, 10), LocalDate.of(2024, 1, 1)
        )
        assertEquals(2, d.olderPersonIndex)
        assertEquals("Person 2" to "Asha", d.olderPersonName to d.youngerPersonName)
        // From 1990-03-10 to 1995-05-20 the difference is 5 years, 2 months and 10 days.
        assertEquals(listOf(5, 2, 10), listOf(d.years, d.months, d.days))
        // 1826 days for five years, including Feb 29, 1992, plus 71 days from Mar 10 to May 20
        // gives 1897. That is exactly 271 weeks.
        assertEquals(1897L, d.totalDays)
        assertEquals(271L to 0L, d.totalWeeks to d.extraDays)

        // Equal dates give index 0 and isSameDate, with no older person named.
        val same = AgeCalculator.calculateAgeDifference("", LocalDate.of(1990, 3, 10), "", LocalDate.of(1990, 3, 10))
        assertTrue(same.isSameDate)
        assertEquals(0, same.olderPersonIndex)
    }
}
