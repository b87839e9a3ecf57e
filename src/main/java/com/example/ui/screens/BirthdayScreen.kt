package com.example.ui.screens

import androidx.compose.runtime.Composable
import com.example.ui.AgeCalculatorViewModel
import com.example.ui.UiState

// PLACEHOLDER: replaced by the real screen.
@Composable
fun BirthdayScreen(uiState: UiState, viewModel: AgeCalculatorViewModel) {
}
