/*
 * Renders the referral tab entirely from UiState: the coin balance, the invite count and a tier
 * derived here from that count. It also shows the user's own code with copy and share actions, a
 * field for a friend's code, and the perks that coins can buy. Every action goes to the view model
 * along with the current Context. Results come back as referralMessage, coloured by
 * isReferralError, and as updated coins and unlockedPerks. The perk ids must match the ids stored
 * in unlockedPerks, which the home screen also checks for the pro_badge chip.
 */
package com.example.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.example.R
import com.example.ui.AgeCalculatorViewModel
import com.example.ui.UiState
import com.example.ui.theme.EmeraldSuccess
import com.example.ui.theme.GoldCelebration
import com.example.ui.theme.RoyalBluePrimary

/** Balance, tier, own code with Copy and Share, a friend's code, and perks bought with coins. */
@Composable
fun ReferralScreen(uiState: UiState, viewModel: AgeCalculatorViewModel) {
    // The copy, share, apply and unlock calls all receive this Context.
    val context = LocalContext.current
    // Tiers follow the invite count: 0 to 2 is bronze, 3 to 9 is silver, and 10 or more is gold.
    // So 3 invites already reach silver and 10 reach gold, and a negative count would still read
    // as bronze.
    val tier = when {
        uiState.referralCount < 3 -> R.string.referral_tier_bronze
        uiState.referralCount < 10 -> R.string.referral_tier_silver
        else -> R.string.referral_tier_gold
    }
    // A new user's 50 coins buy neither perk.
    val perks = listOf(
        ReferralPerk("pro_badge", R.string.perk_pro_badge, R.string.perk_pro_badge_desc, 100),
        ReferralPerk("diamond_card", R.string.perk_diamond_card, R.string.perk_diamond_card_desc, 150)
    )
    // Button, placeholder and card contents come from ReferralScreenContent. Unlock's content
    // captures unlockLabel.
    val unlockLabel = stringResource(R.string.perk_unlock_action)
    // Built once per composition and shared by every perk card and the how-it-works card, so they
    // all look the same.
    val cardShape = RoundedCornerShape(20.dp)
    val cardColors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surfaceVariant)

    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(20.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        Text(
            text = stringResource(R.string.referral_title),
            style = MaterialTheme.typography.headlineSmall,
            fontWeight = FontWeight.ExtraBold
        )
        Text(
            text = stringResource(R.string.referral_tagline),
            style = MaterialTheme.typography.bodyMedium,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            textAlign = TextAlign.Center
        )

        // Balance, friends invited and tier
        Card(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(24.dp),
            colors = CardDefaults.cardColors(containerColor = RoyalBluePrimary)
        ) {
            // The balance block sits on the primary colour, so its labels use onPrimary and the
            // figures are drawn in gold.
            Column(Modifier.padding(20.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Text(stringResource(R.string.referral_balance_title), color = MaterialTheme.colorScheme.onPrimary)
                Row(verticalAlignment = Alignment.Bottom, horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                    // Shows uiState.referralCoins as is; coins are earned and spent only through
                    // the view model.
                    Text(
                        text = uiState.referralCoins.toString(),
                        modifier = Modifier.testTag("referral_coins"),
                        style = MaterialTheme.typography.headlineLarge,
                        fontWeight = FontWeight.ExtraBold,
                        color = GoldCelebration
                    )
                    Text(stringResource(R.string.referral_coins_label), color = MaterialTheme.colorScheme.onPrimary)
                }
                Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                    Column {
                        Text(stringResource(R.string.referral_friends_invited), color = MaterialTheme.colorScheme.onPrimary)
                        Text(
                            text = uiState.referralCount.toString(),
                            modifier = Modifier.testTag("referral_count"),
                            fontWeight = FontWeight.Bold,
                            color = MaterialTheme.colorScheme.onPrimary
                        )
                    }
                    Column(horizontalAlignment = Alignment.End) {
                        Text(stringResource(R.string.referral_current_tier), color = MaterialTheme.colorScheme.onPrimary)
                        // Shows the tier computed above from referralCount, not a stored value.
                        Text(
                            text = stringResource(tier),
                            modifier = Modifier.testTag("referral_tier"),
                            fontWeight = FontWeight.Bold,
                            color = GoldCelebration
                        )
                    }
                }
            }
        }

        // Own code with Copy and Share
        SectionCard(MaterialTheme.colorScheme.surfaceVariant, Alignment.CenterHorizontally) {
            Text(stringResource(R.string.referral_your_code), style = MaterialTheme.typography.titleSmall)
            // The user's own code is read from uiState and displayed unchanged.
            Text(
                text = uiState.userReferralCode,
                modifier = Modifier.testTag("referral_code"),
                style = MaterialTheme.typography.headlineSmall,
                fontWeight = FontWeight.ExtraBold,
                color = RoyalBluePrimary
            )
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                // Copy and Share both act on the user's own code through the view model; only
                // their button contents come from ReferralScreenContent.
                OutlinedButton(
                    onClick = { viewModel.copyReferralCode(context) },
                    modifier = Modifier.weight(1f).testTag("btn_copy_code"),
                    shape = RoundedCornerShape(14.dp),
                    content = ReferralScreenContent.copyCodeButtonContent
                )
                Button(
                    onClick = { viewModel.shareReferralLink(context) },
                    modifier = Modifier.weight(1f).testTag("btn_share_code"),
                    shape = RoundedCornerShape(14.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = RoyalBluePrimary),
                    content = ReferralScreenContent.shareCodeButtonContent
                )
            }
        }

        // One message line serves every referral action; isReferralError switches it between the
        // error colour and green.
        uiState.referralMessage?.let {
            Text(
                text = it,
                modifier = Modifier.testTag("referral_message"),
                color = if (uiState.isReferralError) MaterialTheme.colorScheme.error else EmeraldSuccess,
                fontWeight = FontWeight.SemiBold,
                textAlign = TextAlign.Center
            )
        }

        // A friend's code
        SectionCard(MaterialTheme.colorScheme.surfaceVariant) {
            Text(
                text = stringResource(R.string.referral_have_code_title),
                style = MaterialTheme.typography.titleSmall,
                fontWeight = FontWeight.Bold
            )
            Text(
                text = stringResource(R.string.referral_have_code_desc),
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant
            )
            // The typed code is held in uiState through onReferralInputChange, and Apply sends
            // whatever is stored there.
            OutlinedTextField(
                value = uiState.referralInputCode,
                onValueChange = { viewModel.onReferralInputChange(it) },
                modifier = Modifier.fillMaxWidth().testTag("input_referral_code"),
                placeholder = ReferralScreenContent.codeInputPlaceholder,
                singleLine = true,
                shape = RoundedCornerShape(14.dp)
            )
            // Apply passes only the Context; the code to apply is the one already held in uiState.
            Button(
                onClick = { viewModel.applyReferralCode(context) },
                modifier = Modifier.fillMaxWidth().testTag("btn_apply_code"),
                shape = RoundedCornerShape(14.dp),
                colors = ButtonDefaults.buttonColors(containerColor = EmeraldSuccess),
                content = ReferralScreenContent.applyButtonContent
            )
        }

        // Perks
        Text(
            text = stringResource(R.string.referral_perks_title),
            modifier = Modifier.fillMaxWidth(),
            style = MaterialTheme.typography.titleMedium,
            fontWeight = FontWeight.Bold
        )
        // Each perk gets its own card showing its name and its description.
        perks.forEach { perk ->
            Card(modifier = Modifier.fillMaxWidth(), shape = cardShape, colors = cardColors) {
                Row(
                    modifier = Modifier.padding(16.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    Column(Modifier.weight(1f)) {
                        Text(stringResource(perk.name), fontWeight = FontWeight.Bold)
                        // The cost is the format argument of desc, and the same cost value is
                        // later passed to unlockPerk, so the text and the request agree.
                        Text(
                            text = stringResource(perk.desc, perk.cost),
                            style = MaterialTheme.typography.bodySmall,
                            color = MaterialTheme.colorScheme.onSurfaceVariant
                        )
                    }
                    // An owned perk shows the unlocked badge instead of a button, so it cannot be
                    // requested again from here.
                    if (perk.id in uiState.unlockedPerks) {
                        ReferralScreenContent.unlockedBadge()
                    } else {
                        // The button is enabled whatever the balance; the perk's id, its cost and
                        // the Context go to the view model.
                        Button(
                            onClick = { viewModel.unlockPerk(perk.id, perk.cost, context) },
                            modifier = Modifier.testTag("btn_unlock_${perk.id}"),
                            shape = RoundedCornerShape(14.dp)
                        ) { Text(unlockLabel) }
                    }
                }
            }
        }

        // The closing card shares the perk cards' shape and colours; its content is
        // ReferralScreenContent.howItWorksContent.
        Card(
            modifier = Modifier.fillMaxWidth(),
            shape = cardShape,
            colors = cardColors,
            content = ReferralScreenContent.howItWorksContent
        )
    }
}

/**
 * id is the key looked up in unlockedPerks and sent to unlockPerk. name and desc are string
 * resource ids. cost is the coin price and also the format argument of desc.
 */
private class ReferralPerk(val id: String, val name: Int, val desc: Int, val cost: Int)
