package com.example.ui.screens

import androidx.compose.runtime.Composable
import com.example.ui.AgeCalculatorViewModel
import com.example.ui.UiState

// PLACEHOLDER: replaced by the real screen.
@Composable
fun ReferralScreen(uiState: UiState, viewModel: AgeCalculatorViewModel) {
}
