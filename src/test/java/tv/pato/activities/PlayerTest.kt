/*
 * Robolectric tests of the four player screens. assertPlays opens a player as a user would: it
 * waits for the home screen's fetch, captures the intent the button starts and launches that
 * intent. It then checks that the media was requested, that ExoPlayer reaches READY with a video
 * track, that the full-screen menu item hides the system bars, and that pausing finishes the
 * screen, stops the player and gives up audio focus. Private state is read by reflection through
 * the fields "player" and "initialized".
 */
package tv.pato.activities

import android.app.Activity
import android.content.Intent
import android.media.AudioManager
import android.view.KeyEvent
import android.view.View
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.util.MimeTypes
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenu
import org.robolectric.shadows.ShadowToast
import tv.pato.PatoTVApplication
import tv.pato.R
import tv.pato.TestServer
import tv.pato.createProviders
import tv.pato.press
import tv.pato.startActivity
import tv.pato.waitFor

@RunWith(RobolectricTestRunner::class)
class PlayerTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun signedIn() {
        TestServer.start()
        createProviders()
        PatoTVApplication.saveToPreference(app, "USERNAME", "viewer")
        // Only credentials are stored here; the stream URLs come from the home screen's fetch or,
        // in the no-URL test, are absent.
        PatoTVApplication.saveToPreference(app, "PASSWORD", "quack-quack")
    }

    /**
     * getDeclaredField looks only at the activity's own class, so the field must be declared there
     * and not in a superclass.
     */
    private fun field(activity: Activity, name: String) =
        activity.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(activity)

    /** Opens the player as a user does: the home screen fetches the URLs, then its button opens the player. */
    private fun assertPlays(home: Class<out Activity>, media: String, open: (Activity) -> Unit) {
        val homeScreen = Robolectric.buildActivity(home).setup().get()
        // The button is used only after the start fetch has stored a URL.
        waitFor { PatoTVApplication.readFromPreference(app, "HIGHLIGHTS_URL", "").isNotEmpty() }
        open(homeScreen)
        val intent: Intent = shadowOf(homeScreen).nextStartedActivity
        // The snapshot is taken after the home screen's requests, so the media GET found below was
        // sent by the player.
        val requests = TestServer.requests().size
        val controller = startActivity(intent)
        val activity = controller.get()
        val player = field(activity, "player") as Player
        val progress = activity.requireViewById<View>(R.id.progress)
        waitFor { "GET /media/$media" in TestServer.requests().drop(requests) }
        // The player may request media before it is ready, so the two waits are separate.
        waitFor { player.playbackState == Player.STATE_READY }
        val groups = player.currentTrackGroups
        // At least one track group must be video, judged by the MIME type of its first format.
        assertTrue((0 until groups.length).any { MimeTypes.isVideo(groups[it].getFormat(0).sampleMimeType) })
        assertEquals(View.GONE, progress.visibility)

        val menu = RoboMenu(activity)
        // The menu must be filled through onCreateOptionsMenu before the full-screen item can be
        // found.
        activity.onCreateOptionsMenu(menu)
        assertTrue(activity.onOptionsItemSelected(menu.findItem(R.id.action_full_screen)))
        // Both flags must be set; other visibility bits are masked off before comparing.
        val hidden = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN
        @Suppress("DEPRECATION")
        assertEquals(hidden, activity.window.decorView.systemUiVisibility and hidden)

        controller.pause()
        assertTrue(activity.isFinishing)
        assertEquals(Player.STATE_IDLE, player.playbackState)
        val audio = shadowOf(activity.getSystemService(AudioManager::class.java))
        // The listener released on pause must be the very object that requested audio focus.
        assertSame(audio.lastAudioFocusRequest.listener, audio.lastAbandonedAudioFocusListener)
    }

    @Test
    fun phoneLivePlaysTheHlsStream() = assertPlays(MainActivity::class.java, "live.m3u8") {
        it.requireViewById<View>(R.id.liveTVButton).performClick()
    }

    @Test
    fun phoneHighlightsPlaysTheVideo() = assertPlays(MainActivity::class.java, "highlights.mp4") {
        it.requireViewById<View>(R.id.highlights_button).performClick()
    }

    @Test
    fun tvLivePlaysTheHlsStream() = assertPlays(TVMainActivity::class.java, "live.m3u8") {
        // On TV, CENTER on the start focus, live, opens the player.
        press(it, KeyEvent.KEYCODE_DPAD_CENTER)
    }

    @Test
    fun tvHighlightsPlaysTheVideo() = assertPlays(TVMainActivity::class.java, "highlights.mp4") {
        press(it, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER)
    }

    @Test
    fun noStoredUrlShowsNoStreamFoundAndBuildsNoPlayer() {
        val players = listOf(LivePlayerActivity::class.java, HighlightsPlayerActivity::class.java,
            TVLivePlayerActivity::class.java, TVHighlightsPlayerActivity::class.java)
        for (screen in players) {
            val controller = Robolectric.buildActivity(screen).setup()
            assertEquals(app.getString(R.string.no_stream_found), ShadowToast.getTextOfLatestToast())
            // initialized stays false, so no player was built.
            assertFalse(field(controller.get(), "initialized") as Boolean)
            controller.pause()
            assertTrue(controller.get().isFinishing)
        }
    }
}
