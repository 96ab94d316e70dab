/*
 * Android entry activity plus the Compose UI for pairing hosts, watching the voice receiver and
 * browsing endpoints. MainActivity starts LinkService and then writes the endpoint id from each
 * launching intent into a StateFlow. App collects that flow, opens the named endpoint and clears
 * the flow through a callback. Otherwise App shows the Hosts or Browse tab. HostsScreen and
 * BrowseScreen read several ViewModel flows and send every button press back to their ViewModel as
 * a callback, so the composables themselves hold only transient UI state.
 */
package com.cytetra.app

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.PowerManager
import android.provider.Settings
import androidx.activity.ComponentActivity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.movableContentOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.cytetra.endpoint.EndpointScreen
import com.cytetra.browse.BrowseViewModel
import com.cytetra.browse.BrowsedEndpoint
import com.cytetra.browse.BrowsedSubnet
import com.cytetra.link.HostLinkState
import com.cytetra.link.InboundNotifier
import com.cytetra.link.LinkService
import com.cytetra.link.VoiceState
import com.cytetra.pairing.PairedHost
import com.cytetra.voice.VoiceOutcome
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * The app's start: starts [LinkService], asks once for the notification permission, and shows
 * [App], feeding it the endpoint that a tapped inbound notification names.
 */
class MainActivity : ComponentActivity() {
    /**
     * Endpoint id that App has not yet handled; null means nothing is pending. App resets it to
     * null after opening it, so a later intent naming the same endpoint is a real change of
     * StateFlow value and fires App's LaunchedEffect again.
     */
    private val deepLink = MutableStateFlow<String?>(null)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This runs on every onCreate, including recreation after a configuration change; starting
        // an already running service only delivers another start command.
        startForegroundService(Intent(this, LinkService::class.java))
        // The prompt is shown only on a fresh start (no saved state), so rotation does not ask
        // again. It applies only on API 33 and up, where POST_NOTIFICATIONS is a runtime
        // permission. The result for request code 0 is not acted on in this class.
        if (savedInstanceState == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED
        ) {
            requestPermissions(arrayOf(Manifest.permission.POST_NOTIFICATIONS), 0)
        }
        // getStringExtra returns null when the extra is absent, so an ordinary launch leaves
        // nothing pending.
        deepLink.value = intent.getStringExtra(InboundNotifier.EXTRA_OPEN_ENDPOINT)
        setContent { App(deepLink, onDeepLinkHandled = { deepLink.value = null }) }
    }

    /**
     * When an intent is delivered to the running activity, it only updates the flow, and the
     * composed App reacts without being recreated. setIntent is not called, so getIntent() still
     * returns the launching intent.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        deepLink.value = intent.getStringExtra(InboundNotifier.EXTRA_OPEN_ENDPOINT)
    }
}

/**
 * Tab indexes must match the keys 0 and 1 of the views map in App, and the titles must stay in
 * that order.
 */
private val TABS = listOf("Hosts", "Browse")

// Lays out the pairing box, the voice card, the battery card and the paired hosts list,
// and shows the star picker dialog while one is open.
@Composable
fun HostsScreen(vm: PairingViewModel = viewModel()) {
    // Each collectAsState call subscribes separately, so a change in any one flow recomposes this
    // screen.
    val hosts = vm.hosts.collectAsState()
    val statuses = vm.statuses.collectAsState()
    val linkStates = vm.linkStates.collectAsState()
    val message = vm.pairMessage.collectAsState()
    val voice = vm.voice.collectAsState()
    val starPicker = vm.starPicker.collectAsState()
    // The dialog is shown whenever the picker flow is non-null. Both picking and dismissing go
    // back to the ViewModel, which decides when the flow becomes null again.
    starPicker.value?.let { picker ->
        StarPickerDialog(
            picker = picker,
            onPick = { user -> vm.setStar(picker.node, user) },
            onDismiss = vm::closeStarPicker,
        )
    }
    Column(
        modifier = Modifier.fillMaxSize().padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        PairBox(message.value, onPair = vm::pairFromPaste)
        VoiceCard(voice.value, onRegenerate = vm::regenerateToken)
        BatteryOptCard()

        if (hosts.value.isEmpty()) {
            Text(
                "No hosts paired yet. Run `spt-mobile-host pair-code` and paste its JSON above.",
                style = MaterialTheme.typography.bodyMedium,
            )
        } else {
            Text("Paired hosts (dial order)", style = MaterialTheme.typography.titleMedium)
            // onUp and onDown pass a direction of -1 or +1 to moveHost. A host with no proof entry
            // shows as Idle, and one with no link entry gets null, which linkLine shows as "link:
            // down".
            LazyColumn(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // Rows are keyed by node so state follows a host when the order changes.
                items(hosts.value, key = { it.node }) { host ->
                    HostRow(
                        host = host,
                        link = linkStates.value[host.node],
                        proof = statuses.value[host.node] ?: LinkStatus.Idle,
                        onPing = { vm.proveHost(host) },
                        onUp = { vm.moveHost(host.node, -1) },
                        onDown = { vm.moveHost(host.node, 1) },
                        onRemove = { vm.removeHost(host.node) },
                        onPickStar = { vm.openStarPicker(host) },
                    )
                }
            }
        }
    }
}

/** Human "5m ago" label for an epoch-ms timestamp. */
private fun agoLabel(thenMs: Long, nowMs: Long = System.currentTimeMillis()): String {
    // A negative difference, from a future timestamp or a clock moved back, is clamped to 0 and so
    // reads "just now". Integer division truncates: 125000 ms gives 125 s and "2m ago", 119 s
    // gives "1m ago", and 7300 s gives "2h ago".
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
    // A null PowerManager makes the expression null != false, which is true, so the card then
    // shows as exempt. The value is read once when the card enters composition and refreshed only
    // by the launcher callback below.
    var exempt by remember {
        mutableStateOf(pm?.isIgnoringBatteryOptimizations(context.packageName) != false)
    }

    // Re-check when the system exemption prompt returns.
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        // Re-reads the status whatever result code the prompt returns, because the result code
        // does not say whether the exemption was granted.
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
                // The package: URI aims the system prompt at this app. Its return triggers the
                // re-check in the launcher callback.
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

// Dialog for starring one of a host's endpoints; shows an error, a loading state,
// an empty state, or the list of endpoint choices.
@Composable
private fun StarPickerDialog(
    picker: PairingViewModel.StarPicker,
    onPick: (String?) -> Unit,
    onDismiss: () -> Unit,
) {
    // "No preference" calls onPick(null), so setStar receives null for the chosen node, while
    // Cancel only closes the picker. The branches are checked in order: an error hides any
    // choices, null choices means loading, and an empty list means the host returned none.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = { onPick(null) }) { Text("No preference") }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) { Text("Cancel") }
        },
        title = { Text("Star for ${picker.hostLabel}") },
        text = {
            when {
                picker.error != null -> Text(picker.error)
                picker.choices == null -> Text("loading endpoints…")
                picker.choices.isEmpty() ->
                    Text("host reports no endpoints")
                else -> LazyColumn {
                    // Each endpoint string is its own key, so the choices must be unique. Lazy
                    // lists reject duplicate keys at runtime.
                    items(picker.choices, key = { it }) { target ->
                        StarChoiceItem(target, onPick)
                    }
                }
            }
        },
    )
}

/** One endpoint the picker offers; tapping it stars that endpoint. */
@Composable
private fun StarChoiceItem(target: String, onPick: (String?) -> Unit) {
    TextButton(onClick = { onPick(target) }, modifier = Modifier.fillMaxWidth()) { Text(target) }
}

/** One paired host as a card: endpoint, node and version, link health, star, proof state and actions. */
@Composable
private fun HostRow(
    host: PairedHost,
    link: HostLinkState?,
    proof: LinkStatus,
    onPing: () -> Unit,
    onUp: () -> Unit,
    onDown: () -> Unit,
    onRemove: () -> Unit,
    onPickStar: () -> Unit,
) {
    Card(Modifier.fillMaxWidth()) {
        Column(Modifier.padding(12.dp)) {
            Text(host.endpoint, style = MaterialTheme.typography.titleMedium)
            // orEmpty turns a missing host version into an empty suffix, so the line is then just
            // the short node id.
            val version = host.hostVersion?.let { "  ·  host $it" }.orEmpty()
            Text("${host.nodeShort}$version", style = MaterialTheme.typography.bodySmall)
            Text(linkLine(link), style = MaterialTheme.typography.bodyMedium)
            Text(
                "star: ${host.star ?: "none — voice skips this host"}",
                style = MaterialTheme.typography.bodySmall,
            )
            // Idle renders nothing, so a host that was never pinged shows no proof line.
            when (proof) {
                LinkStatus.Idle -> {}
                is LinkStatus.Working -> Text("proof: ${proof.step}…", style = MaterialTheme.typography.bodySmall)
                is LinkStatus.Proven -> Text(
                    "proof: ok ✓  ping ${proof.pingMs} ms  (host ${proof.hostVersion})",
                    style = MaterialTheme.typography.bodySmall,
                )
                is LinkStatus.Failed -> Text(
                    "proof: failed — ${proof.message}",
                    style = MaterialTheme.typography.bodySmall,
                )
            }
            Row(verticalAlignment = Alignment.Top) {
                TextButton(onClick = onPing) { Text("Ping") }
                TextButton(onClick = onPickStar) { Text("★") }
                TextButton(onClick = onUp) { Text("▲") }
                TextButton(onClick = onDown) { Text("▼") }
                Spacer(Modifier.width(8.dp))
                TextButton(onClick = onRemove) { Text("Remove") }
            }
        }
    }
}

/**
 * Lists endpoints grouped by subnet. Refresh is disabled while a refresh runs, and a status
 * message sits next to the button.
 */
@Composable
private fun BrowseScreen(onOpen: (String) -> Unit, vm: BrowseViewModel = viewModel()) {
    val subnets by vm.subnets.collectAsState()
    val refreshing by vm.refreshing.collectAsState()
    val message by vm.message.collectAsState()

    // Marks the ViewModel visible while this screen is in composition and not visible once it leaves.
    DisposableEffect(Unit) { vm.setVisible(true); onDispose { vm.setVisible(false) } }

    Column(
        Modifier
            .fillMaxSize()
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        Row(verticalAlignment = Alignment.Top, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            Button(onClick = vm::refresh, enabled = !refreshing) {
                Text(if (refreshing) "Refreshing…" else "Refresh")
            }
            message?.let { Text(it, style = MaterialTheme.typography.bodySmall, modifier = Modifier.padding(top = 12.dp)) }
        }
        if (subnets.isEmpty()) {
            Text("No endpoints. Pair a host and refresh.", style = MaterialTheme.typography.bodyMedium)
        } else {
            LazyColumn(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // Each subnet adds a header item and then one item per endpoint. The "subnet:"
                // prefix keeps header keys apart from the "name/id" endpoint keys, and the same
                // endpoint id under two subnets still gets distinct keys. Two subnets with the
                // same name would produce duplicate keys.
                subnets.forEach { subnet ->
                    item(key = "subnet:${subnet.name}") { SubnetHeader(subnet) }
                    items(subnet.endpoints, key = { "${subnet.name}/${it.id}" }) { ep ->
                        EndpointRow(ep, onOpen = { onOpen(ep.id) })
                    }
                }
            }
        }
    }
}

@Composable
private fun SubnetHeader(subnet: BrowsedSubnet) {
    Text(
        "${subnet.name}  ·  ${subnet.endpoints.size} endpoints",
        style = MaterialTheme.typography.titleMedium,
        modifier = Modifier.padding(top = 8.dp),
    )
}

@Composable
private fun EndpointRow(ep: BrowsedEndpoint, onOpen: () -> Unit) {
    Card(onClick = onOpen, modifier = Modifier.fillMaxWidth()) {
        Column(Modifier.padding(12.dp)) {
            // A filled dot marks an active endpoint and a hollow one an inactive endpoint.
            Text(
                "${if (ep.isActive) "●" else "○"} ${ep.id}",
                style = MaterialTheme.typography.titleSmall,
            )
            ep.instances.forEach { inst ->
                // Fall back to a short node id when the node has no label.
                val name = inst.nodeLabel ?: inst.node.take(8)
                // listOfNotNull drops a missing status line, type or project. The "via" count is
                // always present, so the joined line is never empty; for example "idle  ·  via 2
                // host(s)".
                val parts = listOfNotNull(
                    inst.statusLine,
                    inst.endpointType,
                    inst.project?.let { "project $it" },
                    "via ${inst.via.size} host(s)",
                )
                Text(
                    "@$name — ${parts.joinToString("  ·  ")}",
                    style = MaterialTheme.typography.bodySmall,
                )
            }
        }
    }
}

/**
 * Root composable: picks between an open endpoint and the tabs. Both tab and openEndpoint are
 * saveable, so rotation keeps the selected tab and any open endpoint.
 */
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
    // Keyed on the collected value, so it reruns on each change. Calling onDeepLinkHandled sets
    // the flow to null, which reruns the effect once more with null, and that run does nothing.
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
                    // The map is built only once per composition of App. The Browse lambda still
                    // writes the current openEndpoint because the delegated var writes through the
                    // remembered state object.
                    mapOf(
                        0 to movableContentOf { HostsScreen() },
                        1 to movableContentOf { BrowseScreen(onOpen = { openEndpoint = it }) },
                    )
                }
                // An open endpoint covers the tabs until its Back clears it.
                val open = openEndpoint
                // While an endpoint is open, the tab row and tab content leave composition
                // entirely. Back returns to whichever tab was selected before.
                if (open != null) {
                    EndpointScreen(open, onBack = { openEndpoint = null })
                } else {
                    TabRow(selectedTabIndex = tab) {
                        TABS.forEachIndexed { i, title ->
                            Tab(selected = tab == i, onClick = { tab = i }, text = { Text(title) })
                        }
                    }
                    // Only the entry whose key equals the selected index is invoked, so exactly
                    // one tab's content is composed.
                    views.forEach { (i, view) -> if (i == tab) view() }
                }
            }
        }
    }
}

/**
 * Voice receiver status card. A null state means starting, and a bind error replaces every other
 * detail. Only after both checks does it show the webhook URL, reachability, token, pending count
 * and last outcome.
 */
@Composable
private fun VoiceCard(voice: VoiceState?, onRegenerate: () -> Unit) {
    val clip = LocalClipboardManager.current
    Card(Modifier.fillMaxWidth()) {
        Column(Modifier.padding(12.dp)) {
            Text("Pebble voice", style = MaterialTheme.typography.titleMedium)
            when {
                voice == null -> Text(
                    "voice pipe starting…",
                    style = MaterialTheme.typography.bodySmall,
                )
                voice.bindError != null -> Text(
                    voice.bindError,
                    style = MaterialTheme.typography.bodySmall,
                )
                else -> {
                    Text(
                        "webhook: ${voice.url}",
                        style = MaterialTheme.typography.bodySmall,
                    )
                    // Receiver reachability line.
                    val reach = when {
                        // A receiver that is not bound reads as DOWN even if something was
                        // received earlier.
                        !voice.bound -> "receiver: DOWN — dictations refused"
                        else -> voice.lastReceivedAt?.let {
                            "receiver: listening · last received ${agoLabel(it)}"
                        } ?: "receiver: listening · nothing received yet"
                    }
                    Text(reach, style = MaterialTheme.typography.bodySmall)
                    Text(
                        "token: ${voice.token ?: "generating…"}",
                        style = MaterialTheme.typography.bodySmall,
                    )
                    // The pending count appears only while it is above zero.
                    if (voice.pending > 0) {
                        Text(
                            "pending dictations: ${voice.pending}",
                            style = MaterialTheme.typography.bodyMedium,
                        )
                    }
                    // The when covers both VoiceOutcome cases, Delivered and Refused, and differs
                    // only in wording.
                    voice.lastOutcome?.let { o ->
                        val text = when (o) {
                            is VoiceOutcome.Delivered -> "last: ${o.outcome} via ${o.via}"
                            is VoiceOutcome.Refused -> "last: refused (${o.outcome}) by ${o.via}"
                        }
                        Text(text, style = MaterialTheme.typography.bodySmall)
                    }
                    Row {
                        TextButton(
                            onClick = { voice.token?.let { clip.setText(AnnotatedString(it)) } },
                        ) { Text("Copy token") }
                        TextButton(onClick = onRegenerate) { Text("Regenerate") }
                    }
                }
            }
        }
    }
}

@Composable
private fun PairBox(message: String?, onPair: (String) -> Unit) {
    // rememberSaveable keeps half-pasted text across rotation.
    var pasted by rememberSaveable { mutableStateOf("") }
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        OutlinedTextField(
            value = pasted,
            onValueChange = { pasted = it },
            modifier = Modifier.fillMaxWidth(),
            label = { Text("Paste pairing URI (spt://pair?...)") },
            minLines = 2,
        )
        Row(verticalAlignment = Alignment.Top, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // The field is cleared as soon as the text is handed over, whether or not pairing
            // succeeds. The outcome comes back only through the message shown beside the button.
            Button(onClick = {
                onPair(pasted)
                pasted = ""
            }) { Text("Pair") }
            message?.let { Text(it, modifier = Modifier.padding(top = 12.dp), style = MaterialTheme.typography.bodyMedium) }
        }
    }
}

/**
 * A null state reads as down. The backoff delay is truncated to whole seconds, so 4500 ms shows
 * "retry in 4s" and anything under 1000 ms shows "0s".
 */
private fun linkLine(link: HostLinkState?): String = when (link) {
    null -> "link: down"
    HostLinkState.Connecting -> "link: connecting…"
    is HostLinkState.Connected -> "link: up ●"
    is HostLinkState.Backoff -> "link: retry in ${link.delayMs / 1000}s (${link.lastError})"
}
