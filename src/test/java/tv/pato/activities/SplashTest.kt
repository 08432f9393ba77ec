/*
 * Robolectric tests of launch routing. The launcher and Leanback launch intents resolve to
 * SplashActivity and TVSplashActivity, and the splash opens its next screen after three seconds.
 * The next screen is login unless both credentials are stored, and a TV screen when the device
 * reports FEATURE_LEANBACK. launch drives the main looper in two steps to pin down that delay and
 * returns the class name of the screen that was opened.
 */
package tv.pato.activities

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import tv.pato.PatoTVApplication
import tv.pato.startActivity
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SplashTest {
    private val app = RuntimeEnvironment.getApplication()

    /** Starts the splash from the launcher intent, as Android does, and returns the screen it opens after 3 s. */
    private fun launch(launch: Intent, signedIn: Boolean, tv: Boolean = false): String {
        // Nothing is cleared when signedIn is false, so within one test the signed-out launch must
        // come before the signed-in one.
        if (signedIn) {
            PatoTVApplication.saveToPreference(app, "USERNAME", "viewer")
            PatoTVApplication.saveToPreference(app, "PASSWORD", "quack-quack")
        }
        // Set on every call, so each launch sees the device type it asks for.
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_LEANBACK, tv)
        val splash = startActivity(launch)
        // At 2900 ms nothing has started yet; 200 ms more, 3100 in all, passes the three-second
        // mark.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900))
        assertNull(shadowOf(splash.get()).peekNextStartedActivity())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        // nextStartedActivity takes the intent off the queue, unlike the peek above.
        val next = shadowOf(splash.get()).nextStartedActivity.component!!.className
        splash.pause()
        assertTrue(splash.get().isFinishing)
        return next
    }

    private fun phone() = app.packageManager.getLaunchIntentForPackage(app.packageName)!!

    private fun tv() = app.packageManager.getLeanbackLaunchIntentForPackage(app.packageName)!!

    @Test
    fun phoneLaunchOpensLoginThenHomeOnceSignedIn() {
        assertEquals(SplashActivity::class.java.name, phone().component!!.className)
        assertEquals(LoginActivity::class.java.name, launch(phone(), signedIn = false))
        assertEquals(MainActivity::class.java.name, launch(phone(), signedIn = true))
    }

    @Test
    fun phoneLaunchOnATvDeviceOpensTheTvScreens() {
        assertEquals(TVLoginActivity::class.java.name, launch(phone(), signedIn = false, tv = true))
        assertEquals(TVMainActivity::class.java.name, launch(phone(), signedIn = true, tv = true))
    }

    @Test
    fun phoneLaunchNeedsBothCredentials() {
        PatoTVApplication.saveToPreference(app, "USERNAME", "viewer")
        // USERNAME alone is not enough: the launch still opens login.
        assertEquals(LoginActivity::class.java.name, launch(phone(), signedIn = false))
    }

    @Test
    fun tvLaunchOpensTvLoginThenTvHomeWithLiveFocused() {
        assertEquals(TVSplashActivity::class.java.name, tv().component!!.className)
        assertEquals(TVLoginActivity::class.java.name, launch(tv(), signedIn = false, tv = true))
        // The focus is set to logout first, so the check below shows the signed-in TV launch
        // resets it.
        PatoTVApplication.saveToPreference(app, "CURRENT_FOCUS", "logout")
        assertEquals(TVMainActivity::class.java.name, launch(tv(), signedIn = true, tv = true))
        // After the TV launch, the stored focus reads live again.
        assertEquals("live", PatoTVApplication.readFromPreference(app, "CURRENT_FOCUS", ""))
    }
}
