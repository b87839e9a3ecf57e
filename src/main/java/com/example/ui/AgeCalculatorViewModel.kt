/*
 * Holds one immutable UiState in a StateFlow for the age, difference, greeting-card and referral
 * screens, and every action publishes a changed copy of it. Saved profile, language and referral
 * values are read from PreferencesManager when the ViewModel is built. Actions that change saved
 * values write the preferences first and then mirror the same values into the state, so the screen
 * and storage agree.
 */
package com.example.ui

import android.app.Application
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import androidx.lifecycle.AndroidViewModel
import com.example.R
import com.example.calculator.AgeCalculator
import com.example.core.CardTemplate
import com.example.core.GreetingCardManager
import com.example.core.PreferencesManager
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class AgeCalculatorViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * This is the only store this class reads and writes. The initial state, the calculate and
     * reset actions, the referral actions, perk unlocking and clearAllData all go through it.
     */
    private val prefs = PreferencesManager(application)

    /**
     * When no birth time is saved, isTimeEnabled starts false and the picker falls back to hour
     * 10, minute 0. getSavedBirthTime is read three times, so those reads must return the same
     * pair.
     */
    private val _uiState = MutableStateFlow(
        UiState(
            language = prefs.getLanguage(),
            userName = prefs.getSavedName(),
            birthDate = prefs.getSavedBirthDate(),
            isTimeEnabled = prefs.getSavedBirthTime() != null,
            birthHour = prefs.getSavedBirthTime()?.first ?: 10,
            birthMinute = prefs.getSavedBirthTime()?.second ?: 0,
            userReferralCode = prefs.userReferralCode,
            referralCoins = prefs.referralCoins,
            referralCount = prefs.referralCount,
            appliedReferralCode = prefs.appliedReferralCode,
            unlockedPerks = prefs.unlockedPerks
        )
    )
    val uiState: StateFlow<UiState> = _uiState.asStateFlow()

    /**
     * This runs after the _uiState initializer because Kotlin runs property initializers and init
     * blocks in declaration order. Moving this block above _uiState would read it before it is
     * assigned.
     */
    init {
        // Auto calculate if user birth date is saved
        val saved = _uiState.value
        val birth = saved.birthDate
        if (birth != null) {
            try {
                // LocalTime.of throws for an hour outside 0–23 or a minute outside 0–59. The catch
                // below turns that, or any error from the calculator, into a state with ageResult
                // still null.
                val birthTime = if (saved.isTimeEnabled) LocalTime.of(saved.birthHour, saved.birthMinute) else null
                val result = AgeCalculator.calculateAge(birth, birthTime)
                // Only the result is published here; nothing is saved, because these inputs came
                // from the preferences.
                _uiState.update { it.copy(ageResult = result) }
            } catch (e: Exception) {
                // Saved data that cannot be calculated is ignored
            }
        }
    }

    // Navigation
    fun selectTab(tab: ScreenTab) {
        // Switching tabs drops both messages, so an error or notice from one screen is not shown
        // on another.
        _uiState.update { it.copy(activeTab = tab, errorMessage = null, calculationMessage = null) }
    }

    fun setLanguage(code: String) {
        prefs.setLanguage(code)
        _uiState.update { it.copy(language = code) }
    }

    // Age Calculator Actions
    fun onNameChange(name: String) {
        _uiState.update { it.copy(userName = name) }
    }

    fun onBirthDateSelected(date: LocalDate) {
        // A new date clears an earlier empty or future date error, but the previous ageResult
        // stays until the next calculation.
        _uiState.update { it.copy(birthDate = date, errorMessage = null) }
    }

    fun onTimeToggleChanged(isEnabled: Boolean) {
        // Only the flag changes, so the hour and minute are kept and come back if the toggle is
        // turned on again.
        _uiState.update { it.copy(isTimeEnabled = isEnabled) }
    }

    fun onTimeSelected(hour: Int, minute: Int) {
        _uiState.update { it.copy(birthHour = hour, birthMinute = minute) }
    }

    /**
     * The steps run in order: reject a missing date, reject a future date, calculate, then save
     * and publish. The profile is saved only after the calculation succeeds, so bad input leaves
     * the stored profile unchanged.
     */
    fun calculateAge() {
        val state = _uiState.value
        val dob = state.birthDate
        if (dob == null) {
            _uiState.update { it.copy(errorMessage = getApplication<Application>().getString(R.string.error_empty_date)) }
            return
        }

        val today = LocalDate.now()
        // This compares dates only, so a birth date equal to today passes the check.
        if (dob.isAfter(today)) {
            _uiState.update { it.copy(errorMessage = getApplication<Application>().getString(R.string.error_future_date)) }
            return
        }

        try {
            val time = if (state.isTimeEnabled) LocalTime.of(state.birthHour, state.birthMinute) else null
            val res = AgeCalculator.calculateAge(dob, time, LocalDateTime.now())

            // Save profile fields
            prefs.setSavedName(state.userName)
            prefs.saveBirthDate(dob)
            if (state.isTimeEnabled) {
                prefs.saveBirthTime(state.birthHour, state.birthMinute)
            } else {
                // Clearing the saved time when the toggle is off means the init block later sees
                // no time and starts with isTimeEnabled false.
                prefs.clearBirthTime()
            }

            _uiState.update {
                it.copy(
                    ageResult = res,
                    errorMessage = null
                )
            }
        } catch (e: IllegalArgumentException) {
            // The calculator's exception message is shown as it is.
            _uiState.update { it.copy(errorMessage = e.message) }
        }
    }

    fun resetCalculator() {
        // Only the name, date, toggle and messages are reset; birthHour and birthMinute stay in
        // the state. Language and referral data are not touched.
        _uiState.update {
            it.copy(
                userName = "",
                birthDate = null,
                isTimeEnabled = false,
                ageResult = null,
                errorMessage = null
            )
        }
        prefs.setSavedName("")
        prefs.clearBirthDate()
        prefs.clearBirthTime()
    }

    // Difference Calculator Actions
    fun onDiffPerson1Name(name: String) {
        _uiState.update { it.copy(diffPerson1Name = name) }
    }

    fun onDiffPerson1Date(date: LocalDate) {
        // Date changes clear diffError; name changes do not.
        _uiState.update { it.copy(diffPerson1Date = date, diffError = null) }
    }

    fun onDiffPerson2Name(name: String) {
        _uiState.update { it.copy(diffPerson2Name = name) }
    }

    fun onDiffPerson2Date(date: LocalDate) {
        _uiState.update { it.copy(diffPerson2Date = date, diffError = null) }
    }

    /**
     * Both dates are required and neither may be after today. The same today value is checked here
     * and passed to the calculator, so both people are measured against the same day.
     */
    fun calculateDifference() {
        val state = _uiState.value
        val d1 = state.diffPerson1Date
        val d2 = state.diffPerson2Date

        if (d1 == null || d2 == null) {
            _uiState.update { it.copy(diffError = getApplication<Application>().getString(R.string.error_empty_date)) }
            return
        }

        val today = LocalDate.now()
        if (d1.isAfter(today) || d2.isAfter(today)) {
            _uiState.update { it.copy(diffError = getApplication<Application>().getString(R.string.error_future_date)) }
            return
        }

        try {
            val diffRes = AgeCalculator.calculateAgeDifference(
                state.diffPerson1Name,
                d1,
                state.diffPerson2Name,
                d2,
                today
            )
            _uiState.update {
                it.copy(
                    differenceResult = diffRes,
                    diffError = null
                )
            }
        } catch (e: Exception) {
            // Unlike calculateAge, this catches every Exception and shows its message.
            _uiState.update { it.copy(diffError = e.message) }
        }
    }

    /**
     * Difference inputs are never saved, so resetting them only changes the state.
     */
    fun resetDifference() {
        _uiState.update {
            it.copy(
                diffPerson1Name = "",
                diffPerson1Date = null,
                diffPerson2Name = "",
                diffPerson2Date = null,
                differenceResult = null,
                diffError = null
            )
        }
    }

    // Greeting Card Actions
    fun onCardRecipientChange(name: String) {
        _uiState.update { it.copy(cardRecipientName = name) }
    }

    fun onCardSenderChange(name: String) {
        _uiState.update { it.copy(cardSenderName = name) }
    }

    fun onCardMessageChange(msg: String) {
        _uiState.update { it.copy(cardCustomMessage = msg) }
    }

    fun onCardTemplateChange(tmpl: CardTemplate) {
        _uiState.update { it.copy(cardTemplate = tmpl) }
    }

    fun shareCard(context: Context) {
        val state = _uiState.value
        // A message that is empty or only whitespace is replaced by the default_wish string.
        val message = state.cardCustomMessage.ifBlank { context.getString(R.string.default_wish) }
        // The bitmap is built on the caller's thread before it is handed to the share call.
        val bitmap: Bitmap = GreetingCardManager.createCardBitmap(
            state.cardTemplate,
            state.cardRecipientName,
            state.cardSenderName,
            message
        )
        GreetingCardManager.shareCard(
            context,
            bitmap,
            context.getString(R.string.card_share_title)
        )
    }

    // Share Age Summary Actions
    fun shareAgeSummary(context: Context) {
        // Without a computed result this returns and does nothing, so sharing before the first
        // calculation has no effect.
        val result = _uiState.value.ageResult ?: return
        // A blank userName gives the heading "My Age Summary…"; otherwise the name is followed by
        // "'s".
        val nameStr = if (_uiState.value.userName.isNotBlank()) "${_uiState.value.userName}'s " else "My "

        val sb = StringBuilder()
        sb.append("${nameStr}Age Summary (via Sampletools Age Calculator):\n")
        sb.append("• Exact Age: ${result.years} Years, ${result.months} Months, ${result.days} Days\n")
        sb.append("• Total Days Lived: ${result.totalDays}\n")
        sb.append("• Total Weeks Lived: ${result.totalWeeks} weeks and ${result.remainingDaysInWeek} days\n")
        // The hour and minute lines appear only when totalHours is non-null.
        if (result.totalHours != null) {
            sb.append("• Exact Hours: ${result.totalHours} hrs\n")
            sb.append("• Exact Minutes: ${result.totalMinutes} mins\n")
        }
        // On the birthday itself, this line replaces the days-remaining line.
        if (result.nextBirthday.isToday) {
            sb.append("🎉 Today is the birthday! Turning ${result.nextBirthday.turningAge} years old!\n")
        } else {
            sb.append("• Next Birthday: in ${result.nextBirthday.daysRemaining} days (turning ${result.nextBirthday.turningAge})\n")
        }

        val shareText = sb.toString()
        val sendIntent = Intent().apply {
            action = Intent.ACTION_SEND
            putExtra(Intent.EXTRA_TEXT, shareText)
            type = "text/plain"
        }
        val shareIntent = Intent.createChooser(sendIntent, context.getString(R.string.btn_share_result))
        // FLAG_ACTIVITY_NEW_TASK lets startActivity work when the given context is not an
        // Activity.
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(shareIntent)
    }

    // Referral Social and Reward Actions
    fun onReferralInputChange(code: String) {
        // Editing the code clears any earlier referral message.
        _uiState.update { it.copy(referralInputCode = code, referralMessage = null) }
    }

    fun copyReferralCode(context: Context) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("Sampletools Referral Code", _uiState.value.userReferralCode)
        // After the code is placed on the clipboard, a non-error confirmation message is shown.
        clipboard.setPrimaryClip(clip)
        _uiState.update {
            it.copy(
                referralMessage = context.getString(R.string.referral_code_copied),
                isReferralError = false
            )
        }
    }

    fun shareReferralLink(context: Context) {
        val code = _uiState.value.userReferralCode
        val shareText = context.getString(R.string.referral_share_text, code)
        val sendIntent = Intent().apply {
            action = Intent.ACTION_SEND
            putExtra(Intent.EXTRA_TEXT, shareText)
            type = "text/plain"
        }
        val shareIntent = Intent.createChooser(sendIntent, context.getString(R.string.referral_share_code))
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(shareIntent)

        // Add referral tracking bonus for sharing the code (local tracking increment)
        val newCount = _uiState.value.referralCount + 1
        val newCoins = _uiState.value.referralCoins + 25
        prefs.setReferralCount(newCount)
        prefs.setReferralCoins(newCoins)

        _uiState.update {
            it.copy(
                referralCount = newCount,
                referralCoins = newCoins,
                referralMessage = "25 bonus coins earned for sharing!",
                isReferralError = false
            )
        }
    }

    fun applyReferralCode(context: Context) {
        // Both codes are trimmed and uppercased before comparing, so an input of " ab12 " becomes
        // "AB12" and matches a user code of "ab12".
        val code = _uiState.value.referralInputCode.trim().uppercase()
        val myCode = _uiState.value.userReferralCode.trim().uppercase()

        // The checks run in order: length, own code, code already applied. An input of "abc" fails
        // here because its length is 3.
        if (code.isBlank() || code.length < 4) {
            _uiState.update {
                it.copy(
                    referralMessage = context.getString(R.string.referral_error_invalid),
                    isReferralError = true
                )
            }
            return
        }

        if (code == myCode) {
            _uiState.update {
                it.copy(
                    referralMessage = context.getString(R.string.referral_error_self_code),
                    isReferralError = true
                )
            }
            return
        }

        val currentApplied = _uiState.value.appliedReferralCode
        // Only one code may ever be applied; the message shows the stored code.
        if (currentApplied != null) {
            _uiState.update {
                it.copy(
                    referralMessage = context.getString(R.string.referral_code_already_used, currentApplied),
                    isReferralError = true
                )
            }
            return
        }

        // Grant 100 bonus referral coins locally
        val bonusReward = 100
        // For example, 150 coins become 250. The input field is cleared only on success.
        val updatedCoins = _uiState.value.referralCoins + bonusReward
        prefs.setReferralCoins(updatedCoins)
        prefs.setAppliedReferralCode(code)

        _uiState.update {
            it.copy(
                referralCoins = updatedCoins,
                appliedReferralCode = code,
                referralInputCode = "",
                referralMessage = context.getString(R.string.referral_code_applied_success),
                isReferralError = false
            )
        }
    }

    /**
     * Returns true without charging when the perk is already unlocked. It returns false and shows
     * the shortfall when coins are too few: with 40 coins and a cost of 100, the message gets 60.
     */
    fun unlockPerk(perkId: String, cost: Int, context: Context): Boolean {
        val state = _uiState.value
        if (state.unlockedPerks.contains(perkId)) return true // Already unlocked!

        if (state.referralCoins < cost) {
            _uiState.update {
                it.copy(
                    referralMessage = context.getString(
                        R.string.perk_insufficient_coins,
                        cost - state.referralCoins
                    ),
                    isReferralError = true
                )
            }
            return false
        }

        val newCoins = state.referralCoins - cost
        // Coins are deducted and the perk is recorded in the preferences before the state is
        // updated.
        prefs.setReferralCoins(newCoins)
        prefs.unlockPerk(perkId)

        _uiState.update {
            it.copy(
                referralCoins = newCoins,
                unlockedPerks = prefs.unlockedPerks,
                referralMessage = context.getString(R.string.perk_unlocked_toast),
                isReferralError = false
            )
        }
        return true
    }

    /**
     * The whole state is replaced with a new UiState, so every field not listed returns to its
     * default. Language and referral values are read again after clearing, so the screen shows
     * whatever the preferences hold afterwards. The calculationMessage set here stays until
     * selectTab clears it.
     */
    fun clearAllData() {
        prefs.clearAllData()
        _uiState.update {
            UiState(
                language = prefs.getLanguage(),
                calculationMessage = getApplication<Application>().getString(R.string.data_cleared_msg),
                userReferralCode = prefs.userReferralCode,
                referralCoins = prefs.referralCoins,
                referralCount = prefs.referralCount,
                appliedReferralCode = prefs.appliedReferralCode,
                unlockedPerks = prefs.unlockedPerks
            )
        }
    }
}
