package com.cytetra.link

import android.app.Application
import android.app.NotificationManager
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.cytetra.dictation
import com.cytetra.pairing.HostStore
import com.cytetra.paired
import com.cytetra.standInHost
import com.cytetra.voice.VoiceOutcome
import com.cytetra.voice.WebhookServer
import com.cytetra.waitFor
import java.time.Duration
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController

@RunWith(RobolectricTestRunner::class)
class LinkServiceTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val store = HostStore(app)
    private val host = standInHost()
    private lateinit var service: ServiceController<LinkService>

    @Before
    fun start() = runBlocking {
        // Hosts left over from an earlier test are removed, so each test starts with exactly the
        // one paired host.
        store.hosts.first().forEach { store.remove(it.node) }
        store.upsert(host.paired(star = "alpha"))
        service = Robolectric.buildService(LinkService::class.java).create()
        // The safe calls let the wait keep polling while the service or its state map is not yet
        // published.
        waitFor("the host to link") { LinkService.shared.value?.states?.value?.get(host.node) is HostLinkState.Connected }
    }

    @After
    fun stop() {
        service.destroy()
        host.stop()
        // This is checked after destroy, so a service that leaves its shared instance behind fails
        // here rather than leaking into the next test.
        assertNull(LinkService.shared.value)
    }

    @Test
    fun everyPairedHostLinksAndStaysLinked() = runBlocking {
        val other = standInHost("host-b.json")
        try {
            store.upsert(other.paired())
            fun states() = LinkService.shared.value!!.states.value
            val nodes = listOf(host.node, other.node)
            waitFor("both hosts to link", seen = ::states) { nodes.all { states()[it] is HostLinkState.Connected } }
            val linked = states()
            // A ping round later both links are still up, on the same connections.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31))
            // The real-time sleep followed by a second idle lets work done off the main thread
            // post back before the states are compared.
            Thread.sleep(500)
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(linked, states())
        } finally {
            other.stop()
        }
    }

    @Test
    fun dictationIsSpooledThenDeliveredToTheStarredEndpoint() {
        waitFor("the token") { LinkService.voice.value.token != null }
        val voice = LinkService.voice.value
        assertEquals("http://127.0.0.1:${WebhookServer.DEFAULT_PORT}/" to true, voice.url to voice.bound)
        assertEquals(200, dictation(WebhookServer.DEFAULT_PORT, voice.token, "call the plumber").first)
        waitFor("delivery") { LinkService.voice.value.let { it.lastOutcome != null && it.pending == 0 } }
        assertEquals(VoiceOutcome.Delivered(host.endpoint, "delivered to alpha"), LinkService.voice.value.lastOutcome)
        val handle = LinkNative.connect(host.pairCode)
        assertTrue(LinkNative.historyFetch(handle, "alpha", 10).contains("call the plumber"))
        LinkNative.close(handle)
    }

    @Test
    fun hostMessageBecomesOneNotificationAndNoRepeat() = runBlocking {
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        fun fromAlpha() = notifications.allNotifications.filter { shadowOf(it).contentTitle == "alpha" }
        assertTrue(host.post("alpha", "build finished"))
        waitFor("the notification") { fromAlpha().isNotEmpty() }
        // A second fetch after the notification has appeared must not post the message again,
        // which the single-element list checks.
        service.get().fetchInbound(store)
        assertEquals(listOf("build finished"), fromAlpha().map { shadowOf(it).contentText })
    }
}
