/*
 * Provides the referral screen's fixed pieces of UI as composable lambdas stored in an object, so
 * the screen can pass each one straight into a slot parameter instead of writing it inline. The
 * receiver of each lambda matches the slot it fills: RowScope for button content, ColumnScope for
 * the "how it works" card, and no receiver for the input placeholder and the perk badge. Every
 * visible text comes from a string resource, so the pieces follow the app's current locale. The
 * two icon buttons share one layout: an 18dp icon with no content description, a 6dp gap, then the
 * label. That label is what gives the button its accessible name.
 */
package com.example.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.example.R
import com.example.ui.theme.EmeraldSuccess

// Shared composable lambdas used by the referral screen.
internal object ReferralScreenContent {
    // Content of the "copy code" button.
    val copyCodeButtonContent: @Composable (RowScope.() -> Unit) = {
        Icon(
            imageVector = Icons.Default.ContentCopy,
            contentDescription = null,
            modifier = Modifier.size(18.dp)
        )
        Spacer(Modifier.width(6.dp))
        Text(text = stringResource(R.string.referral_copy_code))
    }

    // Content of the "share code" button.
    val shareCodeButtonContent: @Composable (RowScope.() -> Unit) = {
        Icon(
            imageVector = Icons.Default.Share,
            contentDescription = null,
            modifier = Modifier.size(18.dp)
        )
        Spacer(Modifier.width(6.dp))
        Text(text = stringResource(R.string.referral_share_code))
    }

    // Placeholder of the referral code input.
    val codeInputPlaceholder: @Composable () -> Unit = {
        Text(text = stringResource(R.string.referral_code_input_hint))
    }

    // Content of the "apply" button.
    val applyButtonContent: @Composable (RowScope.() -> Unit) = {
        Text(
            text = stringResource(R.string.referral_btn_apply),
            fontWeight = FontWeight.Bold
        )
    }

    // "How it works" card content.
    val howItWorksContent: @Composable (ColumnScope.() -> Unit) = {
        Column(
            modifier = Modifier.padding(20.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // The title uses onSurface and bold titleSmall while the steps below use
            // onSurfaceVariant and bodySmall, so the heading stands apart from the list.
            // spacedBy(12.dp) puts 12dp between each pair of the four texts (36dp in total),
            // inside 20dp padding on every side.
            Text(
                text = stringResource(R.string.referral_how_works_title),
                color = MaterialTheme.colorScheme.onSurface,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.titleSmall
            )
            // The steps appear top to bottom in the order of these calls, so reordering them
            // changes the numbered sequence the user reads.
            Text(
                text = stringResource(R.string.referral_step_1),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall
            )
            // The second step repeats the first step's onSurfaceVariant color and bodySmall style.
            // A step added to this list should copy both arguments so it matches the others.
            Text(
                text = stringResource(R.string.referral_step_2),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall
            )
            // The third step is the last child. The column's fixed vertical space is 20 + 36 + 20
            // = 76dp: padding above, the three 12dp gaps, and padding below. The heights of the
            // four texts are added to that.
            Text(
                text = stringResource(R.string.referral_step_3),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall
            )
        }
    }

    // "Unlocked" status badge of a perk.
    val unlockedBadge: @Composable () -> Unit = {
        Row(
            modifier = Modifier.padding(horizontal = 10.dp, vertical = 6.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The icon has no content description because the status text beside it already
            // carries the meaning for screen readers. Its tint matches the label color so both
            // read as one badge.
            Icon(
                imageVector = Icons.Default.Check,
                contentDescription = null,
                modifier = Modifier.size(14.dp),
                tint = EmeraldSuccess
            )
            // The badge's width is 10 + 14 + 4 + 10 = 38dp plus the width of the label text.
            Spacer(Modifier.width(4.dp))
            // This uses the same EmeraldSuccess color as the icon tint; change both together to
            // keep the badge consistent.
            Text(
                text = stringResource(R.string.perk_unlocked_status),
                color = EmeraldSuccess,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.labelSmall
            )
        }
    }
}
