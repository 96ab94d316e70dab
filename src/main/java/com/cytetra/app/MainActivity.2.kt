package com.cytetra.app

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.PowerManager
import android.provider.Settings
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import kotlin.ranges.coerceAtLeast

/** Human "5m ago" label for an epoch-ms timestamp. */
private fun agoLabel(thenMs: Long, nowMs: Long = System.currentTimeMillis()): String {
    // A timestamp in the future gives a negative gap, which is clamped to 0 so it reads "just
    // now". Every bucket truncates: a gap of 7,380,000 ms is 7,380 s, which shows as "2h ago".
    val secs = ((nowMs - thenMs) / 1000L).coerceAtLeast(0L)
    return when {
        secs < 5L -> "just now"
        secs < 60L -> "${secs}s ago"
        secs < 3600L -> "${secs / 60}m ago"
        else -> "${secs / 3600}h ago"
    }
}

/**
 * Shows whether the app is exempt from battery optimization, since otherwise the OS may kill
 * the webhook receiver in the background. Tapping through goes to the system exemption prompt.
 */
@Composable
private fun BatteryOptCard() {
    val context = LocalContext.current
    val pm = context.getSystemService(PowerManager::class.java)
    // A missing PowerManager counts as exempt, since `!= false` turns null into true. The value is
    // computed once while this card stays composed, so a settings change made elsewhere only shows
    // up through the launcher callback.
    var exempt by remember {
        mutableStateOf(pm?.isIgnoringBatteryOptimizations(context.packageName) != false)
    }

    // Re-check when the system exemption prompt returns.
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        // This runs whatever the result code is, because the outcome is read back from
        // PowerManager rather than from the result.
        exempt = pm?.isIgnoringBatteryOptimizations(context.packageName) != false
    }

    Card(modifier = Modifier.fillMaxWidth()) {
        Column(modifier = Modifier.padding(12.dp)) {
            Text("Background survival", style = MaterialTheme.typography.titleMedium)
            if (exempt) {
                Text(
                    "battery: unrestricted ✓ — receiver stays up in the background",
                    style = MaterialTheme.typography.bodySmall,
                )
            } else {
                Text(
                    "Battery optimization is ON. The OS may kill the webhook receiver " +
                        "in the background, so Pebble dictations get refused. Allow " +
                        "always-on to keep it alive.",
                    style = MaterialTheme.typography.bodySmall,
                )
                TextButton(onClick = {
                    launcher.launch(
                        Intent(
                            Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS,
                            Uri.parse("package:${context.packageName}"),
                        ),
                    )
                }) { Text("Allow background (exempt battery)") }
            }
        }
    }
}
