/*
 * Draws a greeting card editor: a live card preview, a row of template swatches, three text fields
 * and a share button. The displayed values come from UiState, and each user action goes to
 * AgeCalculatorViewModel. The view model is expected to publish a new UiState that recomposes this
 * screen. Template styling is picked by several separate `when` expressions over
 * uiState.cardTemplate, one each for the swatch, gradient, border, emoji and text colours. The
 * VIP_DIAMOND template is gated on a perk in unlockedPerks, and tapping it while locked switches
 * tabs instead of selecting it.
 */
package com.example.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.Palette
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.R
import com.example.core.CardTemplate
import com.example.ui.AgeCalculatorViewModel
import com.example.ui.ScreenTab
import com.example.ui.UiState
import com.example.ui.theme.GoldCelebration
import com.example.ui.theme.GoldLight
import com.example.ui.theme.RoyalBluePrimary

/**
 * Stateless with respect to card content: recipient, sender, message and template are read from
 * uiState and written back only through viewModel callbacks, so the caller must pass the latest
 * state for edits to appear.
 */
@Composable
fun GreetingCardScreen(
    uiState: UiState,
    viewModel: AgeCalculatorViewModel,
    modifier: Modifier = Modifier
) {
    // Read during composition because CompositionLocals are only available there; the click lambda
    // of the share button runs later, outside composition, and uses this captured value.
    val context = LocalContext.current
    // Remembered so the scroll position survives recomposition; scrolling is needed because the
    // 290dp preview plus three cards can exceed the screen height.
    val scrollState = rememberScrollState()

    // Each entry pairs a template with its swatch label and a two-stop swatch gradient, and list
    // order is the left-to-right swatch order. These swatch colours are kept apart from the
    // preview gradients below, for example ROYAL_GOLD's swatch lacks the preview's middle stop, so
    // restyling a template means editing both places.
    val templateList = listOf(
        CardTemplate.ROYAL_GOLD to Pair(stringResource(R.string.template_royal), listOf(Color(0xFF0A0E27), Color(0xFF1E1B4B))),
        CardTemplate.PURPLE_FESTIVE to Pair(stringResource(R.string.template_vibrant), listOf(Color(0xFF4C1D95), Color(0xFFBE185D))),
        CardTemplate.COSMIC_STAR to Pair(stringResource(R.string.template_cosmic), listOf(Color(0xFF030712), Color(0xFF1E3A8A))),
        CardTemplate.CLEAN_MINIMAL to Pair(stringResource(R.string.template_modern), listOf(Color(0xFFF8FAFC), Color(0xFFE2E8F0))),
        CardTemplate.VIP_DIAMOND to Pair(stringResource(R.string.template_vip_diamond), listOf(Color(0xFF0F172A), Color(0xFF0D9488)))
    )

    // Padding is applied after verticalScroll, so it sits inside the scrolling area and scrolls
    // with the content rather than staying fixed around it.
    Column(
        modifier = modifier
            .fillMaxSize()
            .verticalScroll(scrollState)
            .padding(20.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        // Title banner
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(4.dp)
        ) {
            Text(
                text = stringResource(R.string.card_maker_title),
                style = MaterialTheme.typography.headlineSmall,
                fontWeight = FontWeight.ExtraBold,
                color = MaterialTheme.colorScheme.onBackground
            )
            // Centre alignment matters here because the description can wrap onto several lines.
            Text(
                text = stringResource(R.string.card_maker_desc),
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                textAlign = TextAlign.Center
            )
        }

        // Custom Greeting Card Preview Card Area
        val greetingCardColors = when (uiState.cardTemplate) {
            // The `when` has no else branch and is used as a value, so adding a CardTemplate entry
            // without a branch here, and in the similar `when` expressions below, stops the code
            // from compiling.
            CardTemplate.ROYAL_GOLD -> listOf(Color(0xFF0A0E27), Color(0xFF141A46), Color(0xFF1E1B4B))
            CardTemplate.PURPLE_FESTIVE -> listOf(Color(0xFF4C1D95), Color(0xFF7E22CE), Color(0xFFBE185D))
            CardTemplate.COSMIC_STAR -> listOf(Color(0xFF030712), Color(0xFF0F172A), Color(0xFF1E3A8A))
            // CLEAN_MINIMAL is the only light gradient, which is why several text colours further
            // down switch to dark shades for this template alone.
            CardTemplate.CLEAN_MINIMAL -> listOf(Color(0xFFF8FAFC), Color(0xFFEFF6FF))
            CardTemplate.VIP_DIAMOND -> listOf(Color(0xFF0F172A), Color(0xFF1E1B4B), Color(0xFF4C1D95), Color(0xFF0D9488))
        }

        // The container colour is transparent so that only the gradient Box shows, while the Card
        // supplies the 24dp rounded shape and the shadow.
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .testTag("greeting_card_preview"),
            shape = RoundedCornerShape(24.dp),
            elevation = CardDefaults.cardElevation(defaultElevation = 6.dp),
            colors = CardDefaults.cardColors(containerColor = Color.Transparent)
        ) {
            // The height is fixed at 290dp, so the content has to fit: the message is capped at
            // three lines for that reason. Padding comes after background, so the gradient fills
            // the whole box and the inner border starts 20dp in.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(290.dp)
                    .background(
                        Brush.linearGradient(colors = greetingCardColors)
                    )
                    .padding(20.dp),
                contentAlignment = Alignment.Center
            ) {
                // Decorative inner border card
                val borderColor = when (uiState.cardTemplate) {
                    CardTemplate.ROYAL_GOLD -> GoldCelebration
                    // White at 40% alpha gives a translucent frame over the purple-to-pink
                    // gradient instead of a solid line.
                    CardTemplate.PURPLE_FESTIVE -> Color.White.copy(alpha = 0.4f)
                    CardTemplate.COSMIC_STAR -> Color(0xFF38BDF8)
                    CardTemplate.CLEAN_MINIMAL -> RoyalBluePrimary
                    CardTemplate.VIP_DIAMOND -> Color(0xFF38BDF8)
                }

                // The border is drawn before the padding, so the 16dp padding lies inside the
                // frame and keeps the text off the border line.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .border(2.dp, borderColor, RoundedCornerShape(18.dp))
                        .padding(16.dp),
                    contentAlignment = Alignment.Center
                ) {
                    Column(
                        horizontalAlignment = Alignment.CenterHorizontally,
                        verticalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        // Emojis based on template
                        val tmplEmojis = when (uiState.cardTemplate) {
                            // Plain emoji text, rendered at 28sp in the line below; the symbols
                            // are only decorative.
                            CardTemplate.ROYAL_GOLD -> "👑 🎂 🎈"
                            CardTemplate.PURPLE_FESTIVE -> "🎉 🥳 🎁"
                            CardTemplate.COSMIC_STAR -> "✨ 🌟 🚀"
                            CardTemplate.CLEAN_MINIMAL -> "🌿 🎂 ☀️"
                            CardTemplate.VIP_DIAMOND -> "💎 🎂 👑"
                        }
                        Text(
                            text = tmplEmojis,
                            fontSize = 28.sp
                        )

                        // The heading text is fixed, and its colour is dark only on the light
                        // CLEAN_MINIMAL background and white on every other template.
                        Text(
                            text = "HAPPY BIRTHDAY",
                            color = if (uiState.cardTemplate == CardTemplate.CLEAN_MINIMAL) Color(0xFF1E293B) else Color.White,
                            fontSize = 18.sp,
                            fontWeight = FontWeight.Bold,
                            letterSpacing = 2.sp
                        )

                        // Falls back twice, and ifBlank treats whitespace-only text as empty.
                        // Example: cardRecipientName "  " and userName "Alex" shows "Alex"; if
                        // both are blank it shows "Best Friend".
                        val recipient = uiState.cardRecipientName.ifBlank { uiState.userName.ifBlank { "Best Friend" } }
                        Text(
                            text = recipient,
                            color = when (uiState.cardTemplate) {
                                // Each template gets its own accent for the name, the largest text
                                // on the card at 24sp.
                                CardTemplate.ROYAL_GOLD -> GoldLight
                                CardTemplate.PURPLE_FESTIVE -> Color(0xFFFDE047)
                                CardTemplate.COSMIC_STAR -> Color.White
                                CardTemplate.CLEAN_MINIMAL -> RoyalBluePrimary
                                CardTemplate.VIP_DIAMOND -> Color(0xFF38BDF8)
                            },
                            fontSize = 24.sp,
                            fontWeight = FontWeight.ExtraBold
                        )

                        val defaultMsg = stringResource(R.string.default_wish)
                        // A blank custom message falls back to the default wish resource, so the
                        // preview never shows an empty message slot.
                        val message = uiState.cardCustomMessage.ifBlank { defaultMsg }
                        Text(
                            text = message,
                            color = when (uiState.cardTemplate) {
                                // Text's default overflow clips, so with maxLines 3 a longer
                                // message is cut off silently inside the fixed-height preview.
                                CardTemplate.COSMIC_STAR -> Color(0xFFCBD5E1)
                                CardTemplate.CLEAN_MINIMAL -> Color(0xFF475569)
                                else -> Color.White.copy(alpha = 0.9f)
                            },
                            fontSize = 12.sp,
                            textAlign = TextAlign.Center,
                            maxLines = 3
                        )

                        // The "From:" line is left out entirely when the sender is blank, so the
                        // card never shows a bare "From: " label.
                        if (uiState.cardSenderName.isNotBlank()) {
                            Text(
                                text = "From: ${uiState.cardSenderName}",
                                color = when (uiState.cardTemplate) {
                                    // VIP_DIAMOND reuses ROYAL_GOLD's GoldLight for the sender
                                    // line, even though its recipient name uses sky blue.
                                    CardTemplate.ROYAL_GOLD -> GoldLight
                                    CardTemplate.CLEAN_MINIMAL -> RoyalBluePrimary
                                    CardTemplate.VIP_DIAMOND -> GoldLight
                                    else -> Color.White.copy(alpha = 0.8f)
                                },
                                fontSize = 11.sp,
                                fontWeight = FontWeight.SemiBold
                            )
                        }
                    }
                }
            }
        }

        // Style Options selector
        Card(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(20.dp),
            colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
            elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
        ) {
            // The same 18dp padding and surface styling as the editor card below keep the two
            // option panels looking alike.
            Column(
                modifier = Modifier.padding(18.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // The palette icon has a null contentDescription, so accessibility services read
                // only the heading text beside it.
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Icon(
                        imageVector = Icons.Default.Palette,
                        contentDescription = null,
                        modifier = Modifier.size(20.dp),
                        tint = MaterialTheme.colorScheme.primary
                    )
                    Spacer(modifier = Modifier.width(8.dp))
                    Text(
                        text = stringResource(R.string.choose_template),
                        style = MaterialTheme.typography.titleSmall,
                        fontWeight = FontWeight.Bold
                    )
                }

                // Each swatch takes weight(1f), so the five entries share the row width equally
                // whatever the screen size.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    // Each list entry is destructured into its template and a label-and-colours
                    // pair, and that pair is split on the next line.
                    templateList.forEach { (tmpl, labelPair) ->
                        val (label, colors) = labelPair
                        val isSelected = (tmpl == uiState.cardTemplate)
                        // Only VIP_DIAMOND can be locked, and only while unlockedPerks lacks
                        // "diamond_card". Example: an empty perk list locks it, and a list
                        // containing "diamond_card" makes it selectable like the others.
                        val isLocked = (tmpl == CardTemplate.VIP_DIAMOND && !uiState.unlockedPerks.contains("diamond_card"))

                        // Clipping comes before background, so the gradient gets rounded corners.
                        // Clickable comes before padding, so the padded area is part of the tap
                        // target. Unselected swatches get a transparent border, so only the
                        // selected one shows the gold 3dp outline.
                        Box(
                            modifier = Modifier
                                .weight(1f)
                                .clip(RoundedCornerShape(14.dp))
                                .background(Brush.linearGradient(colors = colors))
                                .border(
                                    width = if (isSelected) 3.dp else 1.dp,
                                    color = if (isSelected) GoldLight else Color.Transparent,
                                    shape = RoundedCornerShape(14.dp)
                                )
                                .clickable {
                                    // A locked tap sends the user to the referral tab and leaves
                                    // cardTemplate unchanged, so this picker never selects
                                    // VIP_DIAMOND while the perk is missing.
                                    if (isLocked) {
                                        viewModel.selectTab(ScreenTab.REFERRAL)
                                    } else {
                                        viewModel.onCardTemplateChange(tmpl)
                                    }
                                }
                                .padding(horizontal = 2.dp, vertical = 10.dp),
                            contentAlignment = Alignment.Center
                        ) {
                            Column(
                                horizontalAlignment = Alignment.CenterHorizontally,
                                verticalArrangement = Arrangement.Top
                            ) {
                                // The label is black only on the light CLEAN_MINIMAL swatch and
                                // white on the dark ones.
                                Text(
                                    text = label,
                                    fontSize = 10.sp,
                                    fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Normal,
                                    color = if (tmpl == CardTemplate.CLEAN_MINIMAL) Color.Black else Color.White,
                                    textAlign = TextAlign.Center
                                )
                                Spacer(modifier = Modifier.height(2.dp))
                                // The lock icon takes precedence over the check. Example: if
                                // uiState already holds VIP_DIAMOND without the perk, both flags
                                // are true. The swatch then shows the gold selected border and
                                // bold label, but with a lock instead of the check.
                                if (isLocked) {
                                    Icon(
                                        imageVector = Icons.Default.Lock,
                                        contentDescription = "Locked",
                                        modifier = Modifier.size(13.dp),
                                        tint = GoldLight
                                    )
                                } else if (isSelected) {
                                    // The check is tinted black on the light CLEAN_MINIMAL swatch
                                    // so it stays visible, and gold on the others.
                                    Icon(
                                        imageVector = Icons.Default.Check,
                                        contentDescription = "Selected",
                                        modifier = Modifier.size(13.dp),
                                        tint = if (tmpl == CardTemplate.CLEAN_MINIMAL) Color.Black else GoldLight
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }

        // Editor text inputs
        Card(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(20.dp),
            colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
            elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
        ) {
            // All three inputs are in one panel, and the preview above reacts to each of them.
            Column(
                modifier = Modifier.padding(18.dp),
                verticalArrangement = Arrangement.spacedBy(14.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // The field is fully controlled: it shows uiState.cardRecipientName, and a
                // keystroke only appears once the view model updates that value. Leaving it blank
                // makes the preview fall back to userName or "Best Friend".
                OutlinedTextField(
                    value = uiState.cardRecipientName,
                    onValueChange = { viewModel.onCardRecipientChange(it) },
                    modifier = Modifier
                        .fillMaxWidth()
                        .testTag("input_card_recipient"),
                    label = { Text(stringResource(R.string.recipient_name)) },
                    singleLine = true,
                    shape = RoundedCornerShape(14.dp)
                )

                // Drives the optional "From:" line on the preview, which appears once this value
                // is non-blank.
                OutlinedTextField(
                    value = uiState.cardSenderName,
                    onValueChange = { viewModel.onCardSenderChange(it) },
                    modifier = Modifier
                        .fillMaxWidth()
                        .testTag("input_card_sender"),
                    label = { Text(stringResource(R.string.your_name_card)) },
                    singleLine = true,
                    shape = RoundedCornerShape(14.dp)
                )

                // maxLines limits how many lines the field shows, not how much text it accepts;
                // the preview likewise shows at most three lines of the message.
                OutlinedTextField(
                    value = uiState.cardCustomMessage,
                    onValueChange = { viewModel.onCardMessageChange(it) },
                    modifier = Modifier
                        .fillMaxWidth()
                        .testTag("input_card_message"),
                    label = { Text(stringResource(R.string.card_message)) },
                    singleLine = false,
                    maxLines = 3,
                    shape = RoundedCornerShape(14.dp)
                )
            }
        }

        // Share card button
        Button(
            onClick = {
                viewModel.shareCard(context)
            },
            modifier = Modifier
                .fillMaxWidth()
                .height(52.dp)
                .testTag("btn_share_card"),
            shape = RoundedCornerShape(16.dp),
            colors = ButtonDefaults.buttonColors(containerColor = RoyalBluePrimary)
        ) {

            Spacer(modifier = Modifier.width(8.dp))
            // The button's onClick passes the context captured at the top of the function to
            // shareCard, and producing and sharing the card is left to the view model.
            Text(
                text = stringResource(R.string.download_share_card),
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.labelLarge
            )
        }

        // Extra bottom space beyond the column padding keeps the share button away from the bottom
        // edge when the screen is scrolled to the end.
        Spacer(modifier = Modifier.height(20.dp))
    }
}
