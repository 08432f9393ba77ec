package tv.pato

import org.robolectric.RuntimeEnvironment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The app's start (README): the stand-in server, then the launcher activity as Android starts it,
 * and the screen it opens.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        TestServer.start()
        val context = RuntimeEnvironment.getApplication()
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        val splash = startActivity(launch).get()
        println("Started ${splash.javaClass.simpleName} against ${BuildConfig.SERVER_URL}")
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        val screen = startActivity(shadowOf(splash).nextStartedActivity).get()
        println("Opened ${screen.javaClass.simpleName}")
    }
}
