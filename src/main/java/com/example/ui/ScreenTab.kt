/*
 * Names the six tabs; UiState.activeTab holds the current one.
 */
package com.example.ui

enum class ScreenTab {
    CALCULATOR,
    COUNTDOWN,
    DIFFERENCE,
    CARDS,
    REFERRAL,
    SETTINGS
}
