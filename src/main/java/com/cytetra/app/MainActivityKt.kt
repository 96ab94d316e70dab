package com.cytetra.app

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.movableContentOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

@Composable
fun App(
    deepLink: StateFlow<String?> = MutableStateFlow(null),
    onDeepLinkHandled: () -> Unit = {},
) {
    // Persisted across configuration changes.
    var tab by rememberSaveable { mutableIntStateOf(0) }
    // Hoisted here so a deep link can open an endpoint.
    var openEndpoint by rememberSaveable { mutableStateOf<String?>(null) }
    // Open the endpoint named by a deep link, then mark the link as handled.
    val requested by deepLink.collectAsState()
    // The effect re-runs only when the value changes; null means nothing is pending, and an
    // unchanged value does not trigger again.
    LaunchedEffect(requested) {
        requested?.let {
            openEndpoint = it
            onDeepLinkHandled()
        }
    }
    MaterialTheme {
        Scaffold { innerPadding ->
            Column(Modifier.padding(innerPadding).fillMaxSize()) {
                // Shows the content of the selected tab.
                val views = remember {
                    // Built once by remember with no keys; the lambdas read tab and openEndpoint
                    // through their state holders, so they see current values without rebuilding
                    // the map.
                    mapOf(
                        0 to movableContentOf { SurveyScreen(isActive = tab == 0) },
                        1 to movableContentOf { TemplatesScreen(isActive = tab == 1, openEndpoint = openEndpoint) },
                        2 to movableContentOf { GroupScreen(isActive = tab == 2, openEndpoint = openEndpoint) },
                        3 to movableContentOf { TeamScreen(isActive = tab == 3, openEndpoint = openEndpoint) },
                        4 to movableContentOf { UserScreen(isActive = tab == 4, openEndpoint = openEndpoint) },
                    )
                }
                // Only the entry matching the selected tab is composed, so a screen's content
                // leaves composition while another tab is shown.
                views.forEach { (i, view) -> if (i == tab) view() }
            }
        }
    }
}
