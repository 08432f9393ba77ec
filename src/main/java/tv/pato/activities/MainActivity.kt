/*
 * Shows the home screen with stream and highlights titles from preferences, opens the live or
 * highlights player from two buttons each, and logs out by blanking the stored credentials.
 * processLogin sends the stored username and password through RestInterfaceService.login. When the
 * response status is true, it swaps the poster images and saves the returned stream and highlights
 * fields to preferences. It runs on a refresh click and from a Timer every ten minutes. The Timer
 * posts to a main-looper Handler so that view updates happen on the main thread, and onDestroy
 * cancels the Timer.
 */
package tv.pato.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import com.squareup.picasso.Picasso
import tv.pato.PatoTVApplication
import tv.pato.R
import tv.pato.databinding.ActivityMainBinding
import tv.pato.rest.LoginRequest
import tv.pato.rest.RestInterfaceService
import java.util.Timer
import java.util.TimerTask

class MainActivity : AppCompatActivity() {

    private lateinit var binding: ActivityMainBinding
    private lateinit var context: Context

    /**
     * Last highlights poster URL loaded into the button, compared with each response so Picasso
     * reloads only on change; starting empty means the first non-null URL always loads.
     */
    private var highlightsPosterUrl: String = ""
    private var livePosterUrl: String = ""
    /**
     * Runs FetchTimerTask on its own background thread until cancelled in onDestroy.
     */
    private val timer = Timer()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_main)
        context = baseContext

        //Make fields
        binding.streamTitle.text = PatoTVApplication.readFromPreference(this, "STREAM_TITLE", "")
        // These labels are filled only here, from values an earlier processLogin saved, so titles
        // fetched later appear only when the activity is next created.
        binding.streamSubtitle.text = PatoTVApplication.readFromPreference(this, "STREAM_SUBTITLE", "")
        binding.highlightsTitle.text = PatoTVApplication.readFromPreference(this, "HIGHLIGHTS_TITLE", "")


        binding.liveTVButton.setOnClickListener {
            val intent = Intent(this, LivePlayerActivity::class.java)
            startActivity(intent)
        }

        binding.livePlayBtn.setOnClickListener {
            val intent = Intent(this, LivePlayerActivity::class.java)
            startActivity(intent)
        }

        binding.highlightsButton.setOnClickListener {
            val intent = Intent(this, HighlightsPlayerActivity::class.java)
            startActivity(intent)
        }

        binding.hightlightsPlayBtn.setOnClickListener {
            val intent = Intent(this, HighlightsPlayerActivity::class.java)
            startActivity(intent)
        }

        // Blanking USERNAME makes onPause finish this activity once LoginActivity covers it.
        binding.btnLogout.setOnClickListener {
            PatoTVApplication.saveToPreference(this, "USERNAME", "")
            PatoTVApplication.saveToPreference(this, "PASSWORD", "")
            val intent = Intent(this, LoginActivity::class.java)
            startActivity(intent)
        }

        binding.btnRefresh.setOnClickListener {
            // The login callback hides this progress again.
            binding.progress.visibility = View.VISIBLE
            processLogin()
        }

        // Any exception processLogin throws while this runs is caught and dropped.
        val fetchTask = Runnable {
            try {
                Log.d(javaClass.simpleName, "Fetch content")
                processLogin()
            } catch (ex: Exception) {
            }
        }

        // schedule timer with fetchTask function to run at given times
        val handler = Handler(Looper.getMainLooper())

        // run executes on the Timer thread, so it only posts fetchTask and leaves the view work to
        // the main thread.
        class FetchTimerTask : TimerTask() {
            override fun run() {
                handler.post(fetchTask)
            }
        }
        // A delay of 0 fetches at once; the period is 1000 * 60 * 10 = 600000 ms, ten minutes.
        timer.schedule(FetchTimerTask(), 0, (1000 * 60) * 10.toLong())
    }

    /**
     * Hides the soft keyboard if a view has focus, then logs in again with the stored credentials
     * and, on a true status, refreshes the posters and the saved stream and highlights fields.
     */
    fun processLogin(){
        currentFocus?.let {
            val inputMethodManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(it.windowToken, 0)
        }

        val username = PatoTVApplication.readFromPreference(this, "USERNAME", "")
        val password = PatoTVApplication.readFromPreference(this, "PASSWORD", "")

        val request = LoginRequest(username, password)
        val service = RestInterfaceService()



        service.login(request) {
            // A null response or a false status hides the progress and leaves the other views and
            // the stored preferences unchanged.
            binding.progress.visibility = View.GONE
            if (it != null && it.status) {
                Log.d("LA", it.stream_url!!)


                it.stream_poster_url?.let {
                    Log.d("LIVE POSTER", it)


                    // An unchanged URL skips the reload, so a ten-minute refresh does not redraw
                    // the same poster; if loading fails, Picasso shows the bundled live drawable.
                    if (it != livePosterUrl) {
                        livePosterUrl = it
                        Picasso.get().load(livePosterUrl).error(R.drawable.live)
                            .into(binding.liveTVButton)
                    }
                }


                it.highlights_poster_url?.let {
                    Log.d("HIGHLIGHTS POSTER", it)


                    if (it != highlightsPosterUrl) {
                        highlightsPosterUrl = it

                        Picasso.get().load(highlightsPosterUrl).error(R.drawable.highlights)
                            .into(binding.highlightsButton)
                    }
                }

                // These keys outlive the activity; onCreate reads the title keys back into the
                // labels.
                PatoTVApplication.saveToPreference(this, "STREAM_URL", it.stream_url)
                PatoTVApplication.saveToPreference(this, "STREAM_TITLE", it.stream_title!!)
                PatoTVApplication.saveToPreference(this, "STREAM_SUBTITLE", it.stream_subtitle!!)
                PatoTVApplication.saveToPreference(this, "HIGHLIGHTS_TITLE", it.highlights_title!!)
                PatoTVApplication.saveToPreference(this, "HIGHLIGHTS_URL", it.highlights_url!!)
            }
        }
    }

    override fun onPause() {
        // An empty USERNAME, as left by logout, finishes this activity so it is dropped from the
        // back stack.
        if (PatoTVApplication.readFromPreference(this, "USERNAME", "").isNullOrEmpty()) {
            finish()
        }

        super.onPause()
    }

    override fun onDestroy() {
        // Stops any further scheduled fetches once the activity is gone.
        timer.cancel()
        super.onDestroy()
    }
}
