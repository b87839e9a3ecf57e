/*
 * Wraps content in MaterialTheme with a light scheme that overrides primary, secondary and
 * tertiary with the brand colors. Every other color role keeps the lightColorScheme default.
 */
package com.example.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable

/**
 * The app's Material 3 theme: a light scheme led by the royal blue of the bottom bar.
 */
@Composable
fun MyApplicationTheme(content: @Composable () -> Unit) {
    MaterialTheme(
        colorScheme = lightColorScheme(
            primary = RoyalBluePrimary,
            secondary = EmeraldSuccess,
            tertiary = GoldCelebration
        ),
        content = content
    )
}
