/*
 * Hosts the whole app in one activity that shows a tabbed Compose screen. The activity localizes
 * its context before creation. It then renders a scaffold that observes the view model's UI state.
 * The active tab in that state picks which screen fills the content area and which bottom-bar item
 * is highlighted. Tapping an item or pressing back calls selectTab, which changes that state and
 * triggers recomposition. Every screen gets both the state and the view model, so data flows down
 * from the state and user actions go back up through the same view model.
 */
package com.example

import android.content.Context
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Cake
import androidx.compose.material.icons.filled.CalendarMonth
import androidx.compose.material.icons.filled.CardGiftcard
import androidx.compose.material.icons.filled.CompareArrows
import androidx.compose.material.icons.filled.MonetizationOn
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.outlined.Cake
import androidx.compose.material.icons.outlined.CalendarMonth
import androidx.compose.material.icons.outlined.CardGiftcard
import androidx.compose.material.icons.outlined.CompareArrows
import androidx.compose.material.icons.outlined.MonetizationOn
import androidx.compose.material.icons.outlined.Settings
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationBarItemDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.example.core.LocaleHelper
import com.example.core.PreferencesManager
import com.example.ui.AgeCalculatorViewModel
import com.example.ui.ScreenTab
import com.example.ui.screens.BirthdayScreen
import com.example.ui.screens.DifferenceScreen
import com.example.ui.screens.GreetingCardScreen
import com.example.ui.screens.HomeScreen
import com.example.ui.screens.ReferralScreen
import com.example.ui.screens.SettingsScreen
import com.example.ui.theme.MyApplicationTheme
import com.example.ui.theme.RoyalBluePrimary

/**
 * The single activity. The saved language is applied to its base context before any resource is
 * read, so a recreate() after a language change shows the new texts.
 */
class MainActivity : ComponentActivity() {
    // A factory of this activity's own application: the shared default one keeps the first.
    private val viewModel: AgeCalculatorViewModel by viewModels { AndroidViewModelFactory(application) }

    /**
     * The framework calls this before onCreate, so anything applied here is in place before the
     * first resource lookup or view model creation.
     */
    override fun attachBaseContext(newBase: Context) {
        // The saved language comes from preferences on the raw base context, since the activity's
        // own resources are not attached yet.
        val localized = LocaleHelper.setLocale(newBase, PreferencesManager(newBase).getLanguage())
        // The view model reads its messages from the application's resources, so they follow too.
        @Suppress("DEPRECATION")
        newBase.applicationContext.resources.updateConfiguration(localized.resources.configuration, null)
        // Attaching the localized context instead of newBase is what makes this activity's
        // stringResource calls resolve in the chosen language.
        super.attachBaseContext(localized)
    }

    /**
     * Nothing here restores tab state from savedInstanceState; the active tab lives in the view
     * model's uiState.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The theme wraps the scaffold so the MaterialTheme.colorScheme reads inside
        // MainAppScaffold and the screens take this app's colors.
        setContent {
            MyApplicationTheme {
                MainAppScaffold(viewModel)
            }
        }
    }
}

/**
 * Stateless apart from the view model. Every visible change comes from a new uiState emission, not
 * from local remembered state.
 */
@Composable
fun MainAppScaffold(viewModel: AgeCalculatorViewModel) {
    // Collection pauses while the activity is below STARTED. Each new state value recomposes
    // everything here that reads uiState.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()

    // Handle back press to redirect to Calculator tab
    BackHandler(enabled = uiState.activeTab != ScreenTab.CALCULATOR) {
        // The handler is enabled only away from the calculator tab. On the calculator tab the
        // press falls through to the activity's default back handling.
        viewModel.selectTab(ScreenTab.CALCULATOR)
    }

    // The scaffold measures the bottom bar and passes its height in paddingValues. The content
    // must apply that padding or its lower part would sit under the bar.
    Scaffold(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background),
        bottomBar = {
            OtoolzNavigationBar(
                activeTab = uiState.activeTab,
                onTabSelected = { viewModel.selectTab(it) }
            )
        }
    ) { paddingValues ->
        // Apply safe padding to avoid system status/nav insets
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
                .statusBarsPadding(),
            contentAlignment = Alignment.TopCenter
        ) {
            // Render tabs wrapped in their respective composables
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .widthIn(max = 680.dp),
                contentAlignment = Alignment.TopCenter
            ) {
                // Only the matching screen is in composition, so switching tabs disposes the
                // previous screen and any plain remember state it held. Whatever must survive a
                // switch has to live in uiState.
                when (uiState.activeTab) {
                    ScreenTab.CALCULATOR -> HomeScreen(uiState, viewModel)
                    ScreenTab.COUNTDOWN -> BirthdayScreen(uiState, viewModel)
                    ScreenTab.DIFFERENCE -> DifferenceScreen(uiState, viewModel)
                    ScreenTab.CARDS -> GreetingCardScreen(uiState, viewModel)
                    ScreenTab.REFERRAL -> ReferralScreen(uiState, viewModel)
                    ScreenTab.SETTINGS -> SettingsScreen(uiState, viewModel)
                }
            }
        }
    }
}

/**
 * Stateless: it highlights whatever tab it is given and reports taps through onTabSelected. It
 * never changes the selection itself.
 */
@Composable
private fun OtoolzNavigationBar(
    activeTab: ScreenTab,
    onTabSelected: (ScreenTab) -> Unit
) {
    // The list is rebuilt on each recomposition, and its order is the left-to-right order of the
    // bar. Its six tabs match the six branches of the screen switch above.
    val navItems = listOf(
        NavItemData(
            tab = ScreenTab.CALCULATOR,
            titleResId = R.string.nav_calculator,
            selectedIcon = Icons.Filled.CalendarMonth,
            unselectedIcon = Icons.Outlined.CalendarMonth,
            testTag = "nav_tab_calculator"
        ),
        NavItemData(
            tab = ScreenTab.COUNTDOWN,
            titleResId = R.string.nav_birthday,
            selectedIcon = Icons.Filled.Cake,
            unselectedIcon = Icons.Outlined.Cake,
            testTag = "nav_tab_countdown"
        ),
        NavItemData(
            tab = ScreenTab.DIFFERENCE,
            titleResId = R.string.nav_difference,
            selectedIcon = Icons.Filled.CompareArrows,
            unselectedIcon = Icons.Outlined.CompareArrows,
            testTag = "nav_tab_difference"
        ),
        NavItemData(
            tab = ScreenTab.CARDS,
            titleResId = R.string.nav_cards,
            selectedIcon = Icons.Filled.CardGiftcard,
            unselectedIcon = Icons.Outlined.CardGiftcard,
            testTag = "nav_tab_cards"
        ),
        NavItemData(
            tab = ScreenTab.REFERRAL,
            titleResId = R.string.nav_referral,
            selectedIcon = Icons.Filled.MonetizationOn,
            unselectedIcon = Icons.Outlined.MonetizationOn,
            testTag = "nav_tab_referral"
        ),
        NavItemData(
            tab = ScreenTab.SETTINGS,
            titleResId = R.string.nav_settings,
            selectedIcon = Icons.Filled.Settings,
            unselectedIcon = Icons.Outlined.Settings,
            testTag = "nav_tab_settings"
        )
    )

    // The bar's test tag, together with each item's tag, lets UI tests find the navigation and its
    // entries without relying on translated labels.
    NavigationBar(
        modifier = Modifier
            .fillMaxWidth()
            .testTag("otoolz_bottom_navigation"),
        containerColor = MaterialTheme.colorScheme.surface,
        tonalElevation = 6.dp
    ) {
        // isSelected is true for the one entry whose tab equals activeTab. It drives the
        // filled-versus-outlined icon, the bold label and the indicator.
        navItems.forEach { data ->
            val isSelected = activeTab == data.tab
            // Tapping the already selected item still calls onTabSelected with the same tab. The
            // label and the icon's content description share one string resource, so both follow
            // the current language.
            NavigationBarItem(
                selected = isSelected,
                onClick = { onTabSelected(data.tab) },
                icon = {
                    Icon(
                        imageVector = if (isSelected) data.selectedIcon else data.unselectedIcon,
                        contentDescription = stringResource(data.titleResId)
                    )
                },
                label = {
                    Text(
                        text = stringResource(data.titleResId),
                        fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Normal,
                        maxLines = 1
                    )
                },
                colors = NavigationBarItemDefaults.colors(
                    selectedIconColor = RoyalBluePrimary,
                    selectedTextColor = RoyalBluePrimary,
                    indicatorColor = MaterialTheme.colorScheme.primaryContainer
                ),
                modifier = Modifier.testTag(data.testTag)
            )
        }
    }
}

/** One bottom-bar entry: its tab, label, icons for both states and test tag. */
private data class NavItemData(
    val tab: ScreenTab,
    val titleResId: Int,
    val selectedIcon: ImageVector,
    val unselectedIcon: ImageVector,
    val testTag: String
)
