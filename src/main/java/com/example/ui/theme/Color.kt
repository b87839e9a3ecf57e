/*
 * Brand colors as ARGB constants, shared by the theme and by screens.
 */
package com.example.ui.theme

import androidx.compose.ui.graphics.Color

val RoyalBluePrimary = Color(0xFF1D4ED8)
val EmeraldSuccess = Color(0xFF059669)
val GoldCelebration = Color(0xFFD4AF37)
val GoldLight = Color(0xFFFBBF24)
