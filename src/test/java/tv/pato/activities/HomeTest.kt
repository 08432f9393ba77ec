/*
 * Robolectric tests of the phone and TV home screens, run against TestServer with an account and a
 * set of older titles already stored. Each test builds MainActivity or TVMainActivity through
 * setup(), then checks some of the following: what the screen shows, which preferences it rewrites
 * and which requests reach the server. Before an action, a test takes the size of
 * TestServer.requests(); that count then indexes the first request the action sent, so "POST
 * /login" at that index shows the fetch was a login call. The TV tests move focus with D-pad
 * presses and read it back from play-button visibility and the red tint on refresh or logout.
 */
package tv.pato.activities

import android.app.Activity
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.KeyEvent
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import tv.pato.PatoTVApplication
import tv.pato.R
import tv.pato.TestServer
import tv.pato.createProviders
import tv.pato.press
import tv.pato.waitFor

@RunWith(RobolectricTestRunner::class)
class HomeTest {
    /**
     * The Robolectric application, used as the context for every preference read and write in
     * these tests.
     */
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun signedIn() {
        // Runs before each test, and the logout test calls it again to put back the credentials
        // that each logout clears. The stored titles differ from the server's, so a test can tell
        // cached text from fetched text.
        TestServer.start()
        createProviders()
        PatoTVApplication.saveToPreference(app, "USERNAME", "viewer")
        PatoTVApplication.saveToPreference(app, "PASSWORD", "quack-quack")
        PatoTVApplication.saveToPreference(app, "STREAM_TITLE", "Yesterday's stream")
        PatoTVApplication.saveToPreference(app, "STREAM_SUBTITLE", "Yesterday's subtitle")
        PatoTVApplication.saveToPreference(app, "HIGHLIGHTS_TITLE", "Yesterday's highlights")
    }

    /**
     * Reads with "" as the default, so an absent key and a cleared key both read as "".
     */
    private fun stored(name: String) = PatoTVApplication.readFromPreference(app, name, "")

    private fun text(activity: Activity, id: Int) = activity.requireViewById<TextView>(id).text.toString()

    /**
     * A poster counts as loaded only once Picasso has set a PicassoDrawable on the button; a null
     * drawable gives false through the safe calls.
     */
    private fun isPoster(button: ImageButton) = button.drawable?.javaClass?.simpleName == "PicassoDrawable"

    /** The fetch at start: titles first from the stored values, then the server's stored and both posters loaded. */
    private fun assertFetches(screen: Class<out Activity>) {
        // The count is taken before the screen is built, so requests[requests] below is the first
        // request the screen sent.
        val requests = TestServer.requests().size
        val activity = Robolectric.buildActivity(screen).setup().get()
        // These are checked right after setup, before any waiting, so they must come from the
        // stored preferences and not from the server's answer.
        assertEquals("Yesterday's stream", text(activity, R.id.stream_title))
        assertEquals("Yesterday's subtitle", text(activity, R.id.stream_subtitle))
        assertEquals("Yesterday's highlights", text(activity, R.id.highlights_title))
        val live = activity.requireViewById<ImageButton>(R.id.liveTVButton)
        val highlights = activity.requireViewById<ImageButton>(R.id.highlights_button)
        // Waiting for both posters also waits out the fetch, so the stored values below are read
        // after the answer was saved.
        waitFor { isPoster(live) && isPoster(highlights) }
        assertEquals("Live stream", stored("STREAM_TITLE"))
        assertEquals("The pond, around the clock", stored("STREAM_SUBTITLE"))
        assertEquals("Highlights of the week", stored("HIGHLIGHTS_TITLE"))
        // Only the ending is checked here, because the host part comes from the server's base URL.
        assertTrue(stored("STREAM_URL").endsWith("/media/live.m3u8"))
        assertTrue(stored("HIGHLIGHTS_URL").endsWith("/media/highlights.mp4"))
        assertEquals("POST /login", TestServer.requests()[requests])
    }

    @Test
    fun phoneHomeFetchesStoresAndLoadsPosters() = assertFetches(MainActivity::class.java)

    @Test
    fun tvHomeFetchesStoresAndLoadsPosters() = assertFetches(TVMainActivity::class.java)

    @Test
    fun phoneHomeButtonsOpenThePlayers() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val players = mapOf(
            R.id.liveTVButton to LivePlayerActivity::class.java, R.id.live_play_btn to LivePlayerActivity::class.java,
            R.id.highlights_button to HighlightsPlayerActivity::class.java, R.id.hightlights_play_btn to HighlightsPlayerActivity::class.java)
        for ((button, player) in players) {
            activity.requireViewById<View>(button).performClick()
            // nextStartedActivity takes the intent off the queue, so each pass sees only the
            // intent its own click started; both the poster and its play button are checked for
            // each player.
            assertEquals(player.name, shadowOf(activity).nextStartedActivity.component!!.className)
        }
    }

    @Test
    fun refreshShowsProgressAndFetchesAgain() {
        for (screen in listOf(MainActivity::class.java, TVMainActivity::class.java)) {
            // Clearing the title gives the wait below a value that only the start fetch can set.
            PatoTVApplication.saveToPreference(app, "STREAM_TITLE", "")
            val activity = Robolectric.buildActivity(screen).setup().get()
            waitFor { stored("STREAM_TITLE") == "Live stream" }
            // Cleared again, so the check after the refresh proves that the refresh wrote it.
            PatoTVApplication.saveToPreference(app, "STREAM_TITLE", "")
            val requests = TestServer.requests().size
            activity.requireViewById<View>(R.id.btn_refresh).performClick()
            // Asserted straight after the click, before the answer arrives, so the progress view
            // must be shown at once.
            assertEquals(View.VISIBLE, activity.requireViewById<View>(R.id.progress).visibility)
            // Progress going back to GONE marks the end of the refresh fetch.
            waitFor { activity.requireViewById<View>(R.id.progress).visibility == View.GONE }
            assertEquals("Live stream", stored("STREAM_TITLE"))
            assertEquals("POST /login", TestServer.requests()[requests])
        }
    }

    /**
     * Counts java.util.Timer threads by the "Timer-" prefix of their default names.
     */
    private fun timerThreads() = Thread.getAllStackTraces().keys.count { it.name.startsWith("Timer-") }

    @Test
    fun leavingTheHomeScreenStopsItsTimedFetch() {
        for (screen in listOf(MainActivity::class.java, TVMainActivity::class.java)) {
            // The count is relative, so timer threads left by earlier screens don't change the
            // result.
            val timers = timerThreads()
            val home = Robolectric.buildActivity(screen).setup()
            // Exactly one new timer thread per home screen.
            assertEquals(timers + 1, timerThreads())
            home.pause().stop().destroy()
            // The thread ends some time after the timer is cancelled, not at once, hence the wait.
            waitFor { timerThreads() == timers }
        }
    }

    /** Logout on either home screen: credentials cleared, the login screen opened, the home screen finished. */
    private fun assertLogsOut(home: ActivityController<out Activity>, login: Class<*>, logout: () -> Unit) {
        logout()
        assertEquals("", stored("USERNAME"))
        assertEquals("", stored("PASSWORD"))
        // The login screen to expect differs by device: LoginActivity on the phone,
        // TVLoginActivity on TV.
        assertEquals(login.name, shadowOf(home.get()).nextStartedActivity.component!!.className)
        home.pause()
        assertTrue(home.get().isFinishing)
    }

    @Test
    fun logoutClearsCredentialsOpensLoginAndFinishes() {
        val phone = Robolectric.buildActivity(MainActivity::class.java).setup()
        assertLogsOut(phone, LoginActivity::class.java) { phone.get().requireViewById<View>(R.id.btn_logout).performClick() }
        // Restores the credentials that the logout just cleared before the next screen is built.
        signedIn()
        val tv = Robolectric.buildActivity(TVMainActivity::class.java).setup()
        assertLogsOut(tv, TVLoginActivity::class.java) { tv.get().requireViewById<View>(R.id.btn_logout).performClick() }
        signedIn()
        val dpad = Robolectric.buildActivity(TVMainActivity::class.java).setup()
        assertLogsOut(dpad, TVLoginActivity::class.java) {
            // From the start focus on live, UP reaches refresh, RIGHT moves to logout and CENTER
            // presses it, matching the moves traced in tvDpadMovesTheFocusAndItsTints.
            press(dpad.get(), KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER)
        }
    }

    /**
     * The filter is compared as a value: the resolved colour in SRC_ATOP mode.
     */
    private fun tint(activity: Activity, id: Int, color: Int) =
        assertEquals(PorterDuffColorFilter(app.getColor(color), PorterDuff.Mode.SRC_ATOP), activity.requireViewById<ImageButton>(id).colorFilter)

    /** Which play buttons show and which of refresh / logout is tinted red. */
    private fun assertFocus(activity: Activity, livePlay: Int, highlightsPlay: Int, refresh: Int, logout: Int) {
        // A visible play button marks which poster holds the focus; at most one shows.
        assertEquals(livePlay, activity.requireViewById<View>(R.id.live_play_btn).visibility)
        assertEquals(highlightsPlay, activity.requireViewById<View>(R.id.hightlights_play_btn).visibility)
        tint(activity, R.id.btn_refresh, refresh)
        tint(activity, R.id.btn_logout, logout)
    }

    @Test
    fun tvDpadMovesTheFocusAndItsTints() {
        val activity = Robolectric.buildActivity(TVMainActivity::class.java).setup().get()
        // Start focus is live: its play button shows and neither icon is red.
        assertFocus(activity, View.VISIBLE, View.GONE, R.color.white, R.color.white)
        press(activity, KeyEvent.KEYCODE_DPAD_RIGHT)
        assertFocus(activity, View.GONE, View.VISIBLE, R.color.white, R.color.white)
        press(activity, KeyEvent.KEYCODE_DPAD_UP)
        // UP from highlights reaches refresh, which turns red while both play buttons hide.
        assertFocus(activity, View.GONE, View.GONE, R.color.red_500, R.color.white)
        press(activity, KeyEvent.KEYCODE_DPAD_RIGHT)
        assertFocus(activity, View.GONE, View.GONE, R.color.white, R.color.red_500)
        press(activity, KeyEvent.KEYCODE_DPAD_LEFT)
        assertFocus(activity, View.GONE, View.GONE, R.color.red_500, R.color.white)
        press(activity, KeyEvent.KEYCODE_DPAD_DOWN)
        // DOWN from refresh goes back to live, not to highlights, even though UP was pressed from
        // highlights.
        assertFocus(activity, View.VISIBLE, View.GONE, R.color.white, R.color.white)
        // LEFT and DOWN from live change nothing, so live sits at the left and bottom edges.
        press(activity, KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_DOWN)
        assertFocus(activity, View.VISIBLE, View.GONE, R.color.white, R.color.white)
    }

    @Test
    fun tvDpadCenterOpensTheFocusedItem() {
        val activity = Robolectric.buildActivity(TVMainActivity::class.java).setup().get()
        // CENTER on the start focus opens the TV live player.
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER)
        assertEquals(TVLivePlayerActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        press(activity, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER)
        assertEquals(TVHighlightsPlayerActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        // Waiting for the start fetch first keeps its login post out of the snapshot taken next.
        waitFor { stored("STREAM_TITLE") == "Live stream" }
        val requests = TestServer.requests().size
        // UP moves to refresh and CENTER presses it, which shows progress and sends a new login
        // post.
        press(activity, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_CENTER)
        assertEquals(View.VISIBLE, activity.requireViewById<View>(R.id.progress).visibility)
        waitFor { activity.requireViewById<View>(R.id.progress).visibility == View.GONE }
        assertEquals("POST /login", TestServer.requests()[requests])
    }

    @Test
    fun tvFocusIsStoredOnPauseAndReadOnResume() {
        val home = Robolectric.buildActivity(TVMainActivity::class.java).setup()
        press(home.get(), KeyEvent.KEYCODE_DPAD_RIGHT)
        // Pausing writes the focus to CURRENT_FOCUS, here "highlights" after one RIGHT.
        home.pause()
        assertEquals("highlights", stored("CURRENT_FOCUS"))
        // Overwriting the stored value makes resume prove that it reads the store rather than
        // keeping the focus it held in memory.
        PatoTVApplication.saveToPreference(app, "CURRENT_FOCUS", "logout")
        home.resume()
        assertFocus(home.get(), View.GONE, View.GONE, R.color.white, R.color.red_500)
    }
}
