/*
 * Drives the whole app under Robolectric against two StandInHost servers. Each test pairs hosts
 * straight into the HostStore, launches MainActivity and builds the LinkService from the intent
 * the activity started. It then waits for every StandInHost to link before touching the screen.
 * Screens are found by their text, and waits go through waitFor so main-thread coroutines keep
 * running. @After closes the activity, destroys the service and stops both hosts.
 */
package com.cytetra.app

import android.app.Application
import android.app.NotificationManager
import android.content.ClipboardManager
import android.content.Intent
import android.provider.Settings
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.cytetra.dictation
import com.cytetra.link.HostLinkState
import com.cytetra.link.InboundNotifier
import com.cytetra.link.LinkNative
import com.cytetra.link.LinkService
import com.cytetra.link.SpoolEntry
import com.cytetra.pairing.HostStore
import com.cytetra.pairing.PairedHost
import com.cytetra.paired
import com.cytetra.standInHost
import com.cytetra.stub.StandInHost
import com.cytetra.voice.WebhookServer
import com.cytetra.waitFor
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2000dp")
class AppUiTest {
    @get:Rule
    val ui = createEmptyComposeRule()

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val store = HostStore(app)
    /**
     * JUnit makes a new instance per test, so each test gets its own two freshly started hosts,
     * stopped again in stop().
     */
    private val hostA = standInHost("host-a.json")
    private val hostB = standInHost("host-b.json")
    private var scenario: ActivityScenario<MainActivity>? = null
    private var service: ServiceController<LinkService>? = null

    /** Pairs [hosts] in the store, launches the app as Android would and creates the service it starts. */
    private fun launch(vararg hosts: PairedHost, intent: Intent = Intent(app, MainActivity::class.java)) {
        runBlocking {
            // Empties the store first so that exactly the given hosts are paired, in the given
            // order.
            store.hosts.first().forEach { store.remove(it.node) }
            hosts.forEach { store.upsert(it) }
        }
        scenario = ActivityScenario.launch(intent)
        // Robolectric does not run started services by itself; the service is built from the
        // intent the activity queued, so it runs as the app started it.
        service = Robolectric.buildService(LinkService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1)
        // Only StandInHost nodes are awaited, since a host such as the offline one in the star
        // test never connects.
        hosts.filter { it.node in setOf(hostA.node, hostB.node) }.forEach { h ->
            waitFor("${h.node} to link", seen = { LinkService.shared.value?.states?.value }) {
                LinkService.shared.value?.states?.value?.get(h.node) is HostLinkState.Connected
            }
        }
    }

    @After
    fun stop() {
        scenario?.close()
        service?.destroy()
        hostA.stop()
        hostB.stop()
    }

    private fun until(text: String) = waitFor("\"$text\" on screen") { ui.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }

    private fun click(text: String) = ui.onNodeWithText(text).performClick()

    /** Connections the host holds open (the service's link, a follow session, …). */
    private fun StandInHost.openLinks() = StandInHost::class.java.getDeclaredField("sockets").apply { isAccessible = true }
        .get(this).let { synchronized(it) { (it as Set<*>).size } }

    private fun nodes() = runBlocking { store.hosts.first().map { it.node } }

    @Test
    fun pairingAHostStoresItOrSaysWhyNot() {
        launch()
        click("Pair")
        until("paste the host's pair-code JSON")
        // An altered pair code, which the host must reject with the bad-token message.
        ui.onNode(hasSetTextAction()).performTextInput(hostA.pairCode.replace("4f9c", "0000"))
        click("Pair")
        until("pair failed — connect: bad token")
        ui.onNode(hasSetTextAction()).performTextInput(hostA.pairCode)
        click("Pair")
        until("paired ✓")
        until("link: up ●")
        // The stored version is the one the host reported while pairing.
        assertEquals(listOf(hostA.endpoint to "0.4.2-standin"), runBlocking { store.hosts.first().map { it.endpoint to it.hostVersion } })
    }

    @Test
    fun hostCardPingsReordersAndRemoves() {
        launch(hostA.paired(), hostB.paired())
        // Cards follow stored order, A then B, so index 1 pings B.
        ui.onAllNodesWithText("Ping")[1].performClick()
        until("proof: ok ✓")
        // Moving B's card up gives the order B, A; Remove at index 0 then drops B and leaves A.
        ui.onAllNodesWithText("▲")[1].performClick()
        waitFor("the reorder") { nodes() == listOf(hostB.node, hostA.node) }
        ui.onAllNodesWithText("Remove")[0].performClick()
        waitFor("the removal") { nodes() == listOf(hostA.node) }
    }

    @Test
    fun starPickerSetsAndClearsTheStarAndNeedsALink() {
        launch(hostA.paired(), PairedHost("offline", "127.0.0.1:1", "t"))
        ui.onAllNodesWithText("★")[0].performClick()
        until("beta")
        click("alpha")
        until("star: alpha")
        ui.onAllNodesWithText("★")[0].performClick()
        click("No preference")
        waitFor("the star to clear") { runBlocking { store.hosts.first()[0].star } == null }
        ui.onAllNodesWithText("★")[1].performClick()
        until("host not linked")
    }

    @Test
    fun browseMergesLinkedHostsAndOpensAnEndpoint() {
        launch(hostA.paired(), hostB.paired())
        click("Browse")
        until("2/2 hosts answered")
        until("field  ·  1 endpoints")
        ui.onNodeWithText("@desk-a — link up", substring = true).assertExists()
        click("● alpha")
        until("index rebuilt")
        click("‹ Back")
        until("Refresh")
    }

    @Test
    fun endpointShowsHistoryDigestLiveTurnsAndSends() {
        launch(hostA.paired(), intent = Intent(app, MainActivity::class.java).putExtra(InboundNotifier.EXTRA_OPEN_ENDPOINT, "alpha"))
        until("Index rebuilt: 1,204 files.")
        until("index rebuilt")
        until("live")
        // Another device writes to alpha: a live digest turn arrives.
        val other = LinkNative.connect(hostA.pairCode)
        // Sent over a second connection under another device name, so the message reaches the
        // screen through alpha's live follow rather than this app's own send.
        LinkNative.send(other, "alpha", "laptop", "{\"msg-id\":\"x1\"}", "hello from the laptop")
        LinkNative.close(other)
        until("✉ msg from laptop")
        ui.onNode(hasSetTextAction()).performTextInput("ship it")
        click("Send")
        until("ship it")
        click("‹ Back")
        until("Pair")
        // Closing the app ends the endpoint's follow: once the next delta wakes it, its session is closed.
        scenario!!.close()
        LinkNative.connect(hostA.pairCode).let { LinkNative.send(it, "alpha", "laptop", "{}", "after close"); LinkNative.close(it) }
        // One open socket left means only the service's own link: the service is still running,
        // while the follow session has gone.
        waitFor("the follow session to close", seen = { hostA.openLinks() }) { hostA.openLinks() == 1 }
    }

    @Test
    fun endpointOfAnotherNodeWaitsForItsDigest() {
        launch(hostA.paired(), intent = Intent(app, MainActivity::class.java).putExtra(InboundNotifier.EXTRA_OPEN_ENDPOINT, "beta"))
        until("Digest pending cross-node")
        until("@desk-b — Active")
    }

    @Test
    fun sendToAnUnknownEndpointShowsTheFailure() {
        launch(hostA.paired(), intent = Intent(app, MainActivity::class.java).putExtra(InboundNotifier.EXTRA_OPEN_ENDPOINT, "nowhere"))
        ui.onNode(hasSetTextAction()).performTextInput("hello?")
        click("Send")
        // The host's refusal text is shown after the send failed prefix.
        until("send failed: send no endpoint nowhere known to ${hostA.node}")
    }

    @Test
    fun voiceCardCopiesAndRegeneratesTheToken() {
        launch()
        // The token is null until ensureToken writes one and the settings flow emits it.
        waitFor("the token") { LinkService.voice.value.token != null }
        val old = LinkService.voice.value.token!!
        until("token: $old")
        click("Copy token")
        ui.waitForIdle()
        assertEquals(old, app.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text.toString())
        click("Regenerate")
        waitFor("a new token") { LinkService.voice.value.token != old }
        val new = LinkService.voice.value.token!!
        until("token: $new")
        // The handler reads the token per request, so right after regenerating, the old token is
        // refused with 401 and the new one accepted.
        assertEquals(401, dictation(WebhookServer.DEFAULT_PORT, old, "x").first)
        assertEquals(200, dictation(WebhookServer.DEFAULT_PORT, new, "x").first)
    }

    @Test
    fun batteryCardAsksForTheExemption() {
        launch()
        click("Allow background (exempt battery)")
        ui.waitForIdle()
        scenario!!.onActivity {
            val asked = shadowOf(it).nextStartedActivityForResult.intent
            // The request names the app's own package as a package: URI.
            assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS to "package:com.cytetra.app", asked.action to asked.dataString)
        }
    }

    @Test
    fun tappingAnInboundNotificationOpensItsEndpoint() {
        launch(hostA.paired())
        // Posted directly rather than through a spool poll, so exactly one notification titled
        // alpha exists.
        InboundNotifier(app).notify(listOf(SpoolEntry("n1", 1, "alpha", "message", "build finished")))
        val posted = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
            .single { shadowOf(it).contentTitle == "alpha" }
        // savedIntent is the intent wrapped by the notification's PendingIntent.
        val tap = shadowOf(posted.contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, tap.component!!.className)
        // The app is already running: the tap arrives as a new intent.
        scenario!!.close()
        // A new MainActivity handed the tapped intent through onNewIntent must open alpha's
        // endpoint screen.
        val tapped = Robolectric.buildActivity(MainActivity::class.java).setup().newIntent(tap)
        until("index rebuilt")
        // Its endpoint screen would otherwise go on following into the next test.
        tapped.pause().stop().destroy()
    }
}
