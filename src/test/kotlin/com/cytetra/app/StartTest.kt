/*
 * The compose rule launches MainActivity before the test body runs, so the service intent it
 * started is already queued. The test builds LinkService from that intent and checks the first
 * screen once the voice token exists. It then draws the decor view to a PNG with native graphics.
 */
package com.cytetra.app

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.test.core.app.ApplicationProvider
import com.cytetra.link.LinkService
import com.cytetra.standInHost
import com.cytetra.waitFor
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The app's start as Android does it, with Robolectric as the host: a stand-in host runs,
 * MainActivity launches, the LinkService it starts is created from its intent, and the screen is
 * written to target/start.png (or -Dstart.png=PATH).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartTest {
    @get:Rule
    val ui = createAndroidComposeRule<MainActivity>()

    @Test
    fun appStartsOnTheHostsTabWithItsLinkService() {
        val host = standInHost()
        val app = ApplicationProvider.getApplicationContext<Application>()
        // nextStartedService takes the intent off the queue, so it can be read only once.
        val started = shadowOf(app).nextStartedService
        assertEquals(LinkService::class.java.name, started.component!!.className)
        val service = Robolectric.buildService(LinkService::class.java, started).create().startCommand(0, 1)
        try {
            assertNotNull(LinkService.shared.value)
            // A token in the voice state shows that startVoice's collector has run.
            waitFor("the token") { LinkService.voice.value.token != null }
            ui.onNodeWithText("Hosts").assertExists()
            ui.onNodeWithText("Pair").assertExists()
            // Lets recomposition settle so the drawn frame matches the asserted screen.
            ui.waitForIdle()
            val view = ui.activity.window.decorView
            val shot = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(shot))
            val png = File(System.getProperty("start.png") ?: "target/start.png")
            // PNG is lossless, so the quality argument 100 has no effect.
            png.outputStream().use { shot.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("start: stand-in host ${host.pairCode}; screen in ${png.absolutePath}")
        } finally {
            // Runs even when an assertion fails, so the webhook port and the host's port are freed
            // for later tests.
            service.destroy()
            host.stop()
        }
    }
}
