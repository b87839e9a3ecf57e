/*
 * Holds everything the screens show in one immutable data class: language, the active tab, and
 * separate groups for the calculator, age difference, cards, referral and unlocked perks. Each
 * group keeps its inputs next to a nullable result and error or message, so null means nothing
 * computed or reported yet. Because every field is a val, a changed state is always a new
 * instance.
 */
package com.example.ui

import com.example.calculator.AgeDifferenceResult
import com.example.calculator.AgeResult
import com.example.core.CardTemplate
import com.example.core.LocaleHelper
import java.time.LocalDate

/**
 * currentSecondTimestamp is computed whenever an instance is built without it. Integer division by
 * 1000 drops the milliseconds, so 12999 ms becomes 12.
 */
data class UiState(
    val language: String = LocaleHelper.LANG_EN,
    val activeTab: ScreenTab = ScreenTab.CALCULATOR,
    
    // Calculator fields
    val userName: String = "",
    val birthDate: LocalDate? = null,
    val isTimeEnabled: Boolean = false,
    val birthHour: Int = 10,
    val birthMinute: Int = 0,
    val errorMessage: String? = null,
    val ageResult: AgeResult? = null,
    val currentSecondTimestamp: Long = System.currentTimeMillis() / 1000,
    
    // Difference fields
    val diffPerson1Name: String = "",
    val diffPerson1Date: LocalDate? = null,
    val diffPerson2Name: String = "",
    val diffPerson2Date: LocalDate? = null,
    val diffError: String? = null,
    val differenceResult: AgeDifferenceResult? = null,
    
    // Cards fields
    val cardRecipientName: String = "",
    val cardSenderName: String = "",
    val cardCustomMessage: String = "",
    val cardTemplate: CardTemplate = CardTemplate.ROYAL_GOLD,
    val calculationMessage: String? = null,
    
    // Referral fields
    val userReferralCode: String = "",
    val referralCoins: Int = 50,
    val referralCount: Int = 0,
    val appliedReferralCode: String? = null,
    val referralInputCode: String = "",
    val referralMessage: String? = null,
    val isReferralError: Boolean = false,
    
    // Unlocked perks
    val unlockedPerks: Set<String> = emptySet()
)
