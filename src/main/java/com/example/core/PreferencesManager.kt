/*
 * Persists user settings, a saved birth date and time, and referral data in one private
 * SharedPreferences file. Each setter writes through its own edit with apply, so writes land
 * asynchronously. Fields are saved together only where a single edit covers them. A birth date is
 * stored as three ints, and a birth time as a flag plus two ints. The getters rebuild these values
 * or return null. clearAllData wipes everything except the chosen language.
 */
package com.example.core

import android.content.Context
import android.content.SharedPreferences
import java.time.LocalDate

class PreferencesManager(context: Context) {
    private val prefs: SharedPreferences = context.getSharedPreferences(
        "otoolz_age_calculator_prefs",
        Context.MODE_PRIVATE
    )

    companion object {
        private const val KEY_LANGUAGE = "key_language"
        private const val KEY_SAVED_NAME = "key_saved_name"
        private const val KEY_SAVED_DOB_YEAR = "key_saved_dob_year"
        private const val KEY_SAVED_DOB_MONTH = "key_saved_dob_month"
        private const val KEY_SAVED_DOB_DAY = "key_saved_dob_day"
        private const val KEY_HAS_SAVED_TIME = "key_has_saved_time"
        private const val KEY_SAVED_TIME_HOUR = "key_saved_time_hour"
        private const val KEY_SAVED_TIME_MINUTE = "key_saved_time_minute"

        // Referral keys
        private const val KEY_USER_REFERRAL_CODE = "key_user_referral_code"
        private const val KEY_REFERRAL_COINS = "key_referral_coins"
        private const val KEY_REFERRAL_COUNT = "key_referral_count"
        private const val KEY_APPLIED_CODE = "key_applied_code"
        private const val KEY_UNLOCKED_PERKS = "key_unlocked_perks"
    }

    fun getLanguage(): String {
        return prefs.getString(KEY_LANGUAGE, LocaleHelper.LANG_EN) ?: LocaleHelper.LANG_EN
    }

    fun setLanguage(value: String) {
        prefs.edit().putString(KEY_LANGUAGE, value).apply()
    }

    fun getSavedName(): String {
        return prefs.getString(KEY_SAVED_NAME, "") ?: ""
    }

    fun setSavedName(value: String) {
        prefs.edit().putString(KEY_SAVED_NAME, value).apply()
    }

    fun saveBirthDate(date: LocalDate) {
        prefs.edit()
            .putInt(KEY_SAVED_DOB_YEAR, date.year)
            .putInt(KEY_SAVED_DOB_MONTH, date.monthValue)
            .putInt(KEY_SAVED_DOB_DAY, date.dayOfMonth)
            .apply()
    }

    /**
     * All three parts must be present, and -1 marks a missing part. A stored combination that is
     * not a real date, such as 2023-02-30, yields null instead of throwing.
     */
    fun getSavedBirthDate(): LocalDate? {
        val year = prefs.getInt(KEY_SAVED_DOB_YEAR, -1)
        val month = prefs.getInt(KEY_SAVED_DOB_MONTH, -1)
        val day = prefs.getInt(KEY_SAVED_DOB_DAY, -1)
        return if (year != -1 && month != -1 && day != -1) {
            try {
                LocalDate.of(year, month, day)
            } catch (e: Exception) {
                null
            }
        } else {
            null
        }
    }

    fun clearBirthDate() {
        prefs.edit().remove(KEY_SAVED_DOB_YEAR).remove(KEY_SAVED_DOB_MONTH).remove(KEY_SAVED_DOB_DAY).apply()
    }

    fun saveBirthTime(hour: Int, minute: Int) {
        prefs.edit()
            .putBoolean(KEY_HAS_SAVED_TIME, true)
            .putInt(KEY_SAVED_TIME_HOUR, hour)
            .putInt(KEY_SAVED_TIME_MINUTE, minute)
            .apply()
    }

    /**
     * Only the flag is reset; the old hour and minute stay stored but getSavedBirthTime ignores
     * them.
     */
    fun clearBirthTime() {
        prefs.edit().putBoolean(KEY_HAS_SAVED_TIME, false).apply()
    }

    /**
     * The pair is (hour, minute), returned only while the flag set by saveBirthTime is true.
     */
    fun getSavedBirthTime(): Pair<Int, Int>? {
        if (!prefs.getBoolean(KEY_HAS_SAVED_TIME, false)) {
            return null
        }
        val hour = prefs.getInt(KEY_SAVED_TIME_HOUR, 0)
        val minute = prefs.getInt(KEY_SAVED_TIME_MINUTE, 0)
        return Pair(hour, minute)
    }

    // Referral getters and setters
    val userReferralCode: String get() {
        var code = prefs.getString(KEY_USER_REFERRAL_CODE, null)
        if (code.isNullOrBlank()) {
            val rand = (1000..9999).random()
            val letters = "ABCDEFGHJKLMNPQRSTUVWXYZ"
            val l1 = letters.random()
            val l2 = letters.random()
            code = "OTZ-$l1$l2$rand"
            prefs.edit().putString(KEY_USER_REFERRAL_CODE, code).apply()
        }
        return code
    }

    /**
     * Starts at 50 coins until a value is written.
     */
    val referralCoins: Int get() = prefs.getInt(KEY_REFERRAL_COINS, 50)

    fun setReferralCoins(value: Int) {
        prefs.edit().putInt(KEY_REFERRAL_COINS, value).apply()
    }

    val referralCount: Int get() = prefs.getInt(KEY_REFERRAL_COUNT, 0)

    fun setReferralCount(value: Int) {
        prefs.edit().putInt(KEY_REFERRAL_COUNT, value).apply()
    }

    val appliedReferralCode: String? get() = prefs.getString(KEY_APPLIED_CODE, null)

    fun setAppliedReferralCode(value: String?) {
        prefs.edit().putString(KEY_APPLIED_CODE, value).apply()
    }

    val unlockedPerks: Set<String> get() {
        return prefs.getStringSet(KEY_UNLOCKED_PERKS, emptySet()) ?: emptySet()
    }

    fun unlockPerk(perkId: String) {
        // Copies the stored set before adding, so the set returned by SharedPreferences is not
        // modified in place; adding an existing id leaves the set unchanged.
        val set = unlockedPerks.toMutableSet()
        set.add(perkId)
        prefs.edit().putStringSet(KEY_UNLOCKED_PERKS, set).apply()
    }

    fun clearAllData() {
        // The language is read before clear so it can be written back right after.
        val currentLang = getLanguage()
        prefs.edit().clear().apply()
        setLanguage(currentLang)
    }
}
