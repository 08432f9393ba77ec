/*
 * Robolectric tests of LoginActivity and TVLoginActivity against TestServer. signIn types an
 * account, clicks Login and waits for the progress view to hide. After that, assertSignedIn or
 * assertRefused read the outcome from the next started activity and from the preferences. A good
 * account must store the credentials and the server's stream details and open the home screen for
 * the device. A wrong password, or no server at all, must show login_failed, open nothing and
 * leave USERNAME empty. The eye button and sign-up are checked on both screens.
 */
package tv.pato.activities

import android.app.Activity
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import tv.pato.BuildConfig
import tv.pato.PatoTVApplication
import tv.pato.R
import tv.pato.TestServer
import tv.pato.waitFor

@RunWith(RobolectricTestRunner::class)
class LoginTest {
    @Before
    fun startServer() = TestServer.start()

    /** Types the account into the screen, presses Login and waits for the answer. */
    private fun <T : Activity> signIn(screen: Class<T>, username: String, password: String): T {
        val activity = Robolectric.buildActivity(screen).setup().get()
        activity.requireViewById<EditText>(R.id.et_username).setText(username)
        activity.requireViewById<EditText>(R.id.et_password).setText(password)
        activity.requireViewById<View>(R.id.btn_login).performClick()
        // Progress hiding is the sign that the answer, or the failure, has arrived; both outcomes
        // are read only after it.
        waitFor { activity.requireViewById<View>(R.id.progress).visibility == View.GONE }
        return activity
    }

    private fun stored(name: String) = PatoTVApplication.readFromPreference(RuntimeEnvironment.getApplication(), name, "")

    private fun assertSignedIn(activity: Activity, home: Class<*>) {
        // The started activity must be the home screen for the device.
        assertEquals(home.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertEquals("viewer", stored("USERNAME"))
        assertEquals("quack-quack", stored("PASSWORD"))
        // The manifest must not allow Android backup of app data, which holds these stored
        // credentials.
        assertEquals(0, activity.applicationInfo.flags and ApplicationInfo.FLAG_ALLOW_BACKUP)
        // An exact match, so the server's media URLs must equal BuildConfig.SERVER_URL followed by
        // "media/"; SERVER_URL has to end in a slash.
        assertEquals(BuildConfig.SERVER_URL + "media/live.m3u8", stored("STREAM_URL"))
        assertEquals(BuildConfig.SERVER_URL + "media/highlights.mp4", stored("HIGHLIGHTS_URL"))
        assertEquals("Live stream", stored("STREAM_TITLE"))
        assertEquals("The pond, around the clock", stored("STREAM_SUBTITLE"))
        assertEquals("Highlights of the week", stored("HIGHLIGHTS_TITLE"))
    }

    private fun assertRefused(activity: Activity) {
        val error = activity.requireViewById<TextView>(R.id.tv_error)
        assertEquals(View.VISIBLE, error.visibility)
        assertEquals(activity.getString(R.string.login_failed), error.text.toString())
        // A refused sign-in starts no activity at all.
        assertNull(shadowOf(activity).nextStartedActivity)
        assertEquals("", stored("USERNAME"))
    }

    @Test
    fun phoneSignInStoresTheServersDetailsAndOpensHome() {
        val requests = TestServer.requests().size
        assertSignedIn(signIn(LoginActivity::class.java, "viewer", "quack-quack"), MainActivity::class.java)
        // Exactly one request is sent per sign-in: the login post.
        assertEquals(listOf("POST /login"), TestServer.requests().drop(requests))
    }

    @Test
    fun tvSignInStoresTheServersDetailsAndOpensTvHome() {
        assertSignedIn(signIn(TVLoginActivity::class.java, "viewer", "quack-quack"), TVMainActivity::class.java)
    }

    @Test
    fun wrongPasswordShowsLoginFailed() {
        assertRefused(signIn(LoginActivity::class.java, "viewer", "quack"))
        assertRefused(signIn(TVLoginActivity::class.java, "viewer", "quack"))
    }

    @Test
    fun noAnswerFromTheServerShowsLoginFailed() {
        // With the server stopped, the login call gets no answer and must end in the same message
        // as a wrong password.
        TestServer.stop()
        try {
            assertRefused(signIn(LoginActivity::class.java, "viewer", "quack-quack"))
            assertRefused(signIn(TVLoginActivity::class.java, "viewer", "quack-quack"))
        } finally {
            // Restarted in finally, so a failed assertion doesn't leave the server down.
            TestServer.start()
        }
    }

    @Test
    fun eyeButtonShowsAndHidesThePassword() {
        for (screen in listOf(LoginActivity::class.java, TVLoginActivity::class.java)) {
            val activity = Robolectric.buildActivity(screen).setup().get()
            val password = activity.requireViewById<EditText>(R.id.et_password)
            val eye = activity.requireViewById<ImageButton>(R.id.btn_show_hide_password)
            // The password starts masked; the first click unmasks it and shows the show icon, and
            // the second click masks it again with the hide icon.
            assertEquals(PasswordTransformationMethod.getInstance(), password.transformationMethod)
            eye.performClick()
            assertEquals(HideReturnsTransformationMethod.getInstance(), password.transformationMethod)
            assertEquals(R.drawable.show, shadowOf(eye.drawable).createdFromResId)
            eye.performClick()
            assertEquals(PasswordTransformationMethod.getInstance(), password.transformationMethod)
            assertEquals(R.drawable.hide, shadowOf(eye.drawable).createdFromResId)
        }
    }

    @Test
    fun signUpOpensTheBrowser() {
        for (screen in listOf(LoginActivity::class.java, TVLoginActivity::class.java)) {
            val activity = Robolectric.buildActivity(screen).setup().get()
            activity.requireViewById<View>(R.id.btn_sign_up).performClick()
            val browser = shadowOf(activity).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, browser.action)
            // Only the action and the https scheme are checked, not the address.
            assertEquals("https", browser.data!!.scheme)
        }
    }
}
