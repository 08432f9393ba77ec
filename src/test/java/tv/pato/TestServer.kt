package tv.pato

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.KeyEvent
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.io.File
import java.io.IOException
import java.net.Socket
import java.net.URI
import java.time.Duration

/** Starts the stand-in server of stubs/server on the port of BuildConfig.SERVER_URL, once for all tests. */
object TestServer {
    private val port = URI(BuildConfig.SERVER_URL).port
    private val log = File("target/stream-server.log")
    private var process: Process? = null

    fun start() {
        if (isUp()) return
        val java = File(System.getProperty("java.home"), "bin/java").path
        val server = ProcessBuilder(java, "-cp", System.getProperty("server.classpath"), "stubs/server/StreamServer.java", "$port")
            .redirectErrorStream(true)
            .redirectOutput(ProcessBuilder.Redirect.appendTo(log))
            .start()
        process = server
        Runtime.getRuntime().addShutdownHook(Thread { server.destroy() })
        val deadline = System.currentTimeMillis() + 30_000
        while (!isUp()) {
            check(server.isAlive && System.currentTimeMillis() < deadline) { "stand-in server did not start: " + requests() }
            Thread.sleep(100)
        }
    }

    fun stop() {
        process?.destroyForcibly()?.waitFor()
        process = null
    }

    /** The lines the server logged so far, one "<method> <path>" a request. */
    fun requests(): List<String> = if (log.exists()) log.readLines() else emptyList()

    private fun isUp() = try {
        Socket("localhost", port).close()
        true
    } catch (e: IOException) {
        false
    }
}

/**
 * Runs the main looper until the condition holds: the app's answers come from other threads. The
 * clock moves on too, for the player's own looper, which runs on Robolectric's clock.
 */
fun waitFor(condition: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 20_000
    while (true) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        if (condition()) return
        check(System.currentTimeMillis() < deadline) { "timed out" }
        Thread.sleep(20)
    }
}

/** Android creates the manifest's content providers, Picasso's among them, before the app runs; Robolectric on first use. */
fun createProviders() {
    val app = RuntimeEnvironment.getApplication()
    app.contentResolver.acquireContentProviderClient("${app.packageName}.com.squareup.picasso")!!.close()
}

/** Starts, through its whole start-up, the activity that an intent names, as Android does. */
fun startActivity(intent: Intent): ActivityController<Activity> {
    @Suppress("UNCHECKED_CAST")
    val screen = Class.forName(intent.component!!.className) as Class<Activity>
    return Robolectric.buildActivity(screen, intent).setup()
}

/** Presses D-pad keys on a TV screen. */
fun press(activity: Activity, vararg keys: Int) {
    for (key in keys) activity.onKeyDown(key, KeyEvent(KeyEvent.ACTION_DOWN, key))
}
