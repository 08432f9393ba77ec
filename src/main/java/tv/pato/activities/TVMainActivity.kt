/*
 * Shows the home screen of a TV app with live and highlights entries, driven by the remote's D-pad
 * rather than by view focus. A string field, currentFocus, holds one of four positions. onKeyDown
 * moves it around a two-by-two grid, and updateFocus repaints the play buttons and icon tints to
 * match. onPause and onResume carry the position across visits through a stored preference.
 * processLogin resends the stored credentials and, on a successful reply, refreshes the poster
 * images and stores stream URLs and titles for the player screens; it runs on each Refresh press
 * and from a Timer every ten minutes.
 */
package tv.pato.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.KeyEvent
import android.view.View

import androidx.databinding.DataBindingUtil

import com.squareup.picasso.Picasso

import java.util.Timer
import java.util.TimerTask

import tv.pato.PatoTVApplication
import tv.pato.R
import tv.pato.databinding.ActivityMainTvBinding
import tv.pato.rest.LoginRequest
import tv.pato.rest.RestInterfaceService

class TVMainActivity : Activity() {
    private val TAG = "TVMainActivity"
    private lateinit var binding: ActivityMainTvBinding
    /**
     * Position of the D-pad highlight: "live" or "highlights" on the lower row, "refresh" or
     * "logout" on the upper row; any other value leaves updateFocus changing only the logout tint.
     */
    private var currentFocus = "live"
    private lateinit var context: Context
    /**
     * Last poster URLs handed to Picasso, kept so that a periodic refresh returning the same URL
     * does not reload the image; they stay empty until the first successful login.
     */
    private var highlightsPosterUrl = ""
    private var livePosterUrl = ""
    /**
     * The repeating fetch is scheduled on this in onCreate and cancelled in onDestroy; a cancelled
     * Timer cannot be scheduled again, so it serves this activity instance only.
     */
    private val timer = Timer()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_main_tv)

        context = baseContext
        // These read what processLogin stored on an earlier run, so the screen has titles before
        // the first fetch returns; they are empty on a first install.
        binding.streamTitle.text = PatoTVApplication.readFromPreference(this, "STREAM_TITLE", "")
        binding.streamSubtitle.text = PatoTVApplication.readFromPreference(this, "STREAM_SUBTITLE", "")
        binding.highlightsTitle.text = PatoTVApplication.readFromPreference(this, "HIGHLIGHTS_TITLE", "")

        binding.liveTVButton.setOnClickListener {
            startActivity(Intent(this, TVLivePlayerActivity::class.java))
        }

        binding.livePlayBtn.setOnClickListener {
            startActivity(Intent(this, TVLivePlayerActivity::class.java))
        }

        binding.highlightsButton.setOnClickListener {
            startActivity(Intent(this, TVHighlightsPlayerActivity::class.java))
        }

        binding.hightlightsPlayBtn.setOnClickListener {
            startActivity(Intent(this, TVHighlightsPlayerActivity::class.java))
        }

        // Clearing both credentials makes onPause finish this activity once the login screen
        // covers it, and makes the splash screen route to login on the next launch.
        binding.btnLogout.setOnClickListener {
            PatoTVApplication.saveToPreference(this, "USERNAME", "")
            PatoTVApplication.saveToPreference(this, "PASSWORD", "")
            startActivity(Intent(this, TVLoginActivity::class.java))
        }

        binding.btnRefresh.setOnClickListener {
            binding.progress.visibility = View.VISIBLE
            processLogin()
        }

        binding.livePlayBtn.findFocus()

        // TimerTask.run executes on the Timer's own thread, so the task only posts to the main
        // looper and processLogin, which touches views, runs there; the first run starts at once
        // (delay 0) and then repeats every 10*60*1000 = 600000 ms, ten minutes.
        val handler = Handler(Looper.getMainLooper())
        timer.schedule(object : TimerTask() {
            override fun run() {
                handler.post {
                    try {
                        Log.d("MainActivity", "Fetch content")
                        processLogin()
                    }
                    catch (e: java.lang.Exception) {
                        // Do nothing
                    }
                }
            }
        }, 0, (10*60*1000).toLong())

        // Paints the initial "live" state; onResume repaints again from the stored position.
        updateFocus()
    }

    /**
     * Shows at most one play button, the one under a highlighted lower-row tile, and tints logout
     * or refresh red when it holds the position; for example, with currentFocus "refresh" both
     * play buttons are hidden, refresh turns red and logout white.
     */
    private fun updateFocus() {
        binding.btnLogout.setColorFilter(resources.getColor(R.color.white), PorterDuff.Mode.SRC_ATOP)
        if (currentFocus == "logout") {
            binding.livePlayBtn.visibility = View.GONE
            binding.hightlightsPlayBtn.visibility = View.GONE
            binding.btnLogout.setColorFilter(resources.getColor(R.color.red_500), PorterDuff.Mode.SRC_ATOP)
            binding.btnRefresh.setColorFilter(resources.getColor(R.color.white), PorterDuff.Mode.SRC_ATOP)
        }
        else if (currentFocus == "live") {
            binding.livePlayBtn.visibility = View.VISIBLE
            binding.hightlightsPlayBtn.visibility = View.GONE
            binding.btnRefresh.setColorFilter(resources.getColor(R.color.white), PorterDuff.Mode.SRC_ATOP)
            binding.btnLogout.setColorFilter(resources.getColor(R.color.white), PorterDuff.Mode.SRC_ATOP)

        }
        else if (currentFocus == "highlights") {
            binding.livePlayBtn.visibility = View.GONE
            binding.hightlightsPlayBtn.visibility = View.VISIBLE
            binding.btnRefresh.setColorFilter(resources.getColor(R.color.white), PorterDuff.Mode.SRC_ATOP)
            binding.btnLogout.setColorFilter(resources.getColor(R.color.white), PorterDuff.Mode.SRC_ATOP)
        }
        else if (currentFocus == "refresh") {
            binding.livePlayBtn.visibility = View.GONE
            binding.hightlightsPlayBtn.visibility = View.GONE
            binding.btnRefresh.visibility = View.VISIBLE
            binding.btnLogout.setColorFilter(resources.getColor(R.color.white), PorterDuff.Mode.SRC_ATOP)
            binding.btnRefresh.setColorFilter(resources.getColor(R.color.red_500), PorterDuff.Mode.SRC_ATOP)
        }
    }

    /**
     * Moves that would leave the grid are ignored, so Right from "highlights" keeps "highlights";
     * Down always lands on "live", even from "logout". Every key, moved or not, is still passed to
     * super.onKeyDown.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when(keyCode) {
            KeyEvent.KEYCODE_DPAD_RIGHT -> {
                if (currentFocus == "live")
                    currentFocus = "highlights"
                else if (currentFocus == "refresh")
                    currentFocus = "logout"
            }
            KeyEvent.KEYCODE_DPAD_LEFT -> {
                if (currentFocus == "highlights")
                    currentFocus = "live"
                else if (currentFocus == "logout")
                    currentFocus = "refresh"
            }
            KeyEvent.KEYCODE_DPAD_UP -> {
                if (currentFocus == "live" || currentFocus == "highlights")
                    currentFocus = "refresh"
            }
            KeyEvent.KEYCODE_DPAD_DOWN -> {
                if (currentFocus == "logout" || currentFocus == "refresh")
                    currentFocus = "live"
            }
            // Center acts like a click on the highlighted tile or button, repeating what the click
            // listeners in onCreate do.
            KeyEvent.KEYCODE_DPAD_CENTER -> {
                if (currentFocus == "live")
                    startActivity(Intent(this, TVLivePlayerActivity::class.java))
                else if (currentFocus == "highlights")
                    startActivity(Intent(this, TVHighlightsPlayerActivity::class.java))
                else if (currentFocus == "logout") {
                    PatoTVApplication.saveToPreference(this, "USERNAME", "")
                    PatoTVApplication.saveToPreference(this, "PASSWORD", "")
                    startActivity(Intent(this, TVLoginActivity::class.java))
                }
                else if (currentFocus == "refresh") {
                    binding.progress.visibility = View.VISIBLE
                    processLogin()
                }
            }
        }
        updateFocus()
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Reads the stored credentials afresh on each call rather than holding them, so a timer tick
     * sends whatever is stored at that moment.
     */
    fun processLogin() {
        Log.d(TAG, "processLogin()")
        val username = PatoTVApplication.readFromPreference(this, "USERNAME", "")
        val password = PatoTVApplication.readFromPreference(this, "PASSWORD", "")
        val client = RestInterfaceService()
        client.login(LoginRequest(username, password)) { resp ->
            binding.progress.visibility = View.GONE
            resp?.let { loginResponse ->
                if (loginResponse.status) {
                    val streamUrl = loginResponse.stream_url!!
                    Log.d("LA", streamUrl)

                    // Only a changed URL triggers a load, and Picasso shows the bundled live image
                    // if loading fails.
                    loginResponse.stream_poster_url?.let {
                        Log.d("LIVE POSTER", it)
                        if (it != livePosterUrl) {
                            livePosterUrl = it
                            Picasso.get().load(it).error(R.drawable.live).into(binding.liveTVButton)
                        }
                    }

                    loginResponse.highlights_poster_url?.let {
                        Log.d("HIGHLIGHTS POSTER", it)
                        if (it != highlightsPosterUrl) {
                            highlightsPosterUrl = it
                            Picasso.get().load(it).error(R.drawable.highlights).into(binding.highlightsButton)
                        }
                    }

                    // These keys feed the player activities and the titles read in onCreate on a
                    // later start; the titles already on screen are not updated here.
                    PatoTVApplication.saveToPreference(this@TVMainActivity, "STREAM_URL", streamUrl)
                    PatoTVApplication.saveToPreference(this@TVMainActivity, "STREAM_TITLE", loginResponse.stream_title!!)
                    PatoTVApplication.saveToPreference(this@TVMainActivity, "STREAM_SUBTITLE", loginResponse.stream_subtitle!!)
                    PatoTVApplication.saveToPreference(this@TVMainActivity, "HIGHLIGHTS_TITLE", loginResponse.highlights_title!!)
                    PatoTVApplication.saveToPreference(this@TVMainActivity, "HIGHLIGHTS_URL", loginResponse.highlights_url!!)
                }
            }
        }
    }

    /**
     * Restores the position saved by onPause, or set to "live" by the splash screen, falling back
     * to "live" when none is stored.
     */
    override fun onResume() {
        currentFocus = PatoTVApplication.readFromPreference(this, "CURRENT_FOCUS", "live")
        updateFocus()
        super.onResume()
    }

    override fun onPause() {
        PatoTVApplication.saveToPreference(this, "CURRENT_FOCUS", currentFocus)
        val username = PatoTVApplication.readFromPreference(this, "USERNAME", "")
        // After logout the username is empty, so the activity finishes instead of staying behind
        // the login screen in the back stack.
        if (username.isEmpty()) {
            finish()
        }
        super.onPause()
    }

    /**
     * Stops the ten-minute fetch so the Timer thread no longer posts processLogin for a destroyed
     * activity.
     */
    override fun onDestroy() {
        timer.cancel()
        super.onDestroy()
    }
}
