/*
 * Checks that a saved profile survives into a new AgeCalculatorViewModel built on the same
 * Application, and that resetCalculator clears it for later instances. Also checks that a future
 * birth date yields the localized error and no result.
 */
package com.example.ui

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.example.R
import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class AgeCalculatorViewModelTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Test
    fun savedProfileComesBackOnNextStartUntilReset() {
        val first = AgeCalculatorViewModel(app)
        first.onNameChange("Asha")
        first.onBirthDateSelected(LocalDate.of(1990, 3, 10))
        first.onTimeToggleChanged(true)
        first.onTimeSelected(7, 45)
        first.calculateAge()

        // A fresh instance reads back what the first one saved, so the data outlives a single view
        // model.
        val restarted = AgeCalculatorViewModel(app).uiState.value
        assertEquals("Asha", restarted.userName)
        assertEquals(7 to 45, restarted.birthHour to restarted.birthMinute)
        // totalHours is present because the time toggle was on and a time was set.
        assertNotNull(restarted.ageResult?.totalHours)

        // Resetting on yet another instance still clears what the next instance loads.
        AgeCalculatorViewModel(app).resetCalculator()
        val afterReset = AgeCalculatorViewModel(app).uiState.value
        assertNull(afterReset.birthDate)
        assertNull(afterReset.ageResult)
    }

    @Test
    fun futureBirthDateIsRefused() {
        val vm = AgeCalculatorViewModel(app)
        vm.onBirthDateSelected(LocalDate.now().plusDays(1))
        vm.calculateAge()
        // The expected text comes from getString, so the check matches whatever locale is active.
        assertEquals(app.getString(R.string.error_future_date), vm.uiState.value.errorMessage)
        assertNull(vm.uiState.value.ageResult)
    }
}
