/*
 * Plays a live HLS stream whose URL was saved under the "STREAM_URL" preference, and shows a toast
 * instead when no URL is stored or audio focus is refused. onCreate binds the layout and gets the
 * AudioManager, then hands the URL to initializePlayer. initializePlayer builds a track selector,
 * an HTTP-backed HLS media source and a player, attaches the player to the view and prepares it.
 * Listeners show a progress spinner while buffering and show or hide the system bars together with
 * the playback controls. onPause releases the player, gives up audio focus and finishes the
 * activity, so playback never continues in the background.
 */
package tv.pato.activities

import android.content.Context
import android.media.AudioManager
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil

import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.RenderersFactory
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.source.hls.DefaultHlsDataSourceFactory
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.trackselection.ExoTrackSelection
import com.google.android.exoplayer2.trackselection.TrackSelectionArray
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.PlayerControlView
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory
import com.google.android.exoplayer2.util.Util

import tv.pato.PatoTVApplication
import tv.pato.R
import tv.pato.databinding.ActivityLivePlayerBinding

class LivePlayerActivity : AppCompatActivity() {

    private lateinit var binding: ActivityLivePlayerBinding
    private lateinit var context: Context
    private val TAG = "LivePlayerActivity"
    private lateinit var audioManager: AudioManager
    /**
     * Only logs, whatever the focusChange value. The same instance is passed to abandonAudioFocus,
     * so the focus request it registered is the one that gets released.
     */
    private val audioFocusListener = AudioManager.OnAudioFocusChangeListener { focusChange ->
        //called when focus changes
        Log.d(TAG, "onAudio focus gained");
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_live_player)
        context = this.baseContext

        audioManager = (getSystemService(Context.AUDIO_SERVICE) as AudioManager)

        // A missing key returns the "" default, which fails the isNotEmpty check below and leads
        // to the toast.
        var url = PatoTVApplication.readFromPreference(context, "STREAM_URL","")

        // && short-circuits, so focus is requested only when a URL exists. If either check fails,
        // initializePlayer never runs and initialized stays false.
        if (url.isNotEmpty() && requestAudioFocus()) {
            initializePlayer(url);
        } else {
            Toast.makeText(
                this,
                getString(R.string.no_stream_found),
                Toast.LENGTH_SHORT
            ).show()
        }

    }

    private lateinit var player: SimpleExoPlayer
    private lateinit var trackSelector: DefaultTrackSelector
    private lateinit var trackSelectorParameters: DefaultTrackSelector.Parameters
    /**
     * Tells releasePlayer whether the lateinit player was ever assigned, since onPause runs even
     * when the toast path was taken.
     */
    private var initialized = false

    // Extras.
    companion object {
        const val PREFER_EXTENSION_DECODERS_EXTRA = "prefer_extension_decoders"
    }

    private fun initializePlayer(video:String) {
        Log.d(TAG, "initializePlayer")
        // Set first, so any later onPause treats player as created.
        initialized = true
        val renderersFactory =
            buildRenderersFactory(intent.getBooleanExtra(PREFER_EXTENSION_DECODERS_EXTRA, false))
        val builder = DefaultTrackSelector.ParametersBuilder(this)
        val tunneling = intent.getBooleanExtra("tunneling", false)
        // Tunneling is enabled only when the "tunneling" extra is true and the device is on API 21
        // or later; otherwise the builder keeps its default.
        if (Util.SDK_INT >= 21 && tunneling) {
            builder.setTunnelingEnabled(true)
        }
        trackSelectorParameters = builder.build()
        val trackSelectionFactory: ExoTrackSelection.Factory = AdaptiveTrackSelection.Factory()
        // Adaptive selection lets the selector switch between the stream's variants; the
        // parameters built above are applied right after.
        trackSelector = DefaultTrackSelector(this,trackSelectionFactory)
        trackSelector.setParameters(trackSelectorParameters)

        // The user agent is derived from the app name and sent with every HTTP request. Segments
        // and playlists are then fetched through the HLS wrapper around that HTTP factory.
        val userAgent = Util.getUserAgent(this, getString(R.string.app_name));
        val httpDataSourceFactory = DefaultHttpDataSourceFactory(userAgent);
        val dataSourceFactory = DefaultHlsDataSourceFactory(httpDataSourceFactory)
        val mediaSourceFactory = HlsMediaSource.Factory(dataSourceFactory)
        val mediaSource = mediaSourceFactory.createMediaSource(Uri.parse(video))
        player = SimpleExoPlayer.Builder(this, renderersFactory)
            .setTrackSelector(trackSelector)
            .build()

        player.addListener(object : Player.EventListener {
            override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                Log.d(TAG, "onPlayerStateChanged");
                // Every other state (idle, ready, ended) hides the spinner, so it is visible only
                // while buffering.
                if (playbackState == Player.STATE_BUFFERING) {
                    Log.d(TAG, "onPlayerStateChanged buffering");
                    binding.progress.visibility = View.VISIBLE
                } else {
                    binding.progress.visibility = View.GONE
                }
            }

            // Playback errors are received here but produce no UI change.
            override fun onPlayerError(error: ExoPlaybackException) {
            }

            override fun onTracksChanged(
                trackGroups: TrackGroupArray,
                trackSelections: TrackSelectionArray
            ) {

            }

        })

        // Set before prepare, so playback starts as soon as enough of the stream is buffered.
        player.playWhenReady = true

        // Showing the controls brings the system bars back. Hiding the controls returns to
        // immersive full screen.
        binding.playerView.setControllerVisibilityListener(PlayerControlView.VisibilityListener { visibility ->
            if (visibility == View.VISIBLE) {
                showSystemUI()
            } else {
                hideSystemUI()
            }
        })
        binding.playerView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT
        binding.playerView.player = player
        // Called last, after the view and listeners are attached, so the first state changes reach
        // them.
        player.prepare(mediaSource)
    }

    private fun releasePlayer() {
        // Skipped when initializePlayer never ran, because reading an unassigned lateinit player
        // would throw.
        if (initialized) {
            player.stop()
            player.release()
        }
    }

    override fun onPause() {
        releasePlayer()
        abandonAudioFocus()
        // Finishing here means returning to the app recreates the activity and re-reads the URL
        // from preferences.
        finish()
        super.onPause()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.main, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.getItemId()) {
            // Hides the bars directly. Showing the controls again restores them through the
            // visibility listener.
            R.id.action_full_screen -> {
                hideSystemUI()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun hideSystemUI() {
        // Enables regular immersive mode.
        // For "lean back" mode, remove SYSTEM_UI_FLAG_IMMERSIVE.
        // Or for "sticky immersive," replace it with SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_IMMERSIVE
                // Set the content to appear under the system bars so that the
                // content doesn't resize when the system bars hide and show.
                or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                // Hide the nav bar and status bar
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_FULLSCREEN)
    }

    // Shows the system bars by removing all the flags
    // except for the ones that make the content appear under the system bars.
    private fun showSystemUI() {
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
    }

    /**
     * Uses the stream-type form of the request, for music. Any result other than GRANTED,
     * including a failed request, returns false and blocks playback.
     */
    private fun requestAudioFocus(): Boolean {
        Log.i(TAG,"requesting audio focus")
        val focusRequest =
            audioManager.requestAudioFocus(
                audioFocusListener,
                AudioManager.STREAM_MUSIC,
                // Request permanent focus.
                AudioManager.AUDIOFOCUS_GAIN);
        if (focusRequest != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            return false
        }
        Log.i(TAG,"focus gained")
        return true
    }

    private fun abandonAudioFocus() {
        audioManager.abandonAudioFocus(audioFocusListener);
    }


    /** Returns a [RenderersFactory] to be used with the player.  */
    private fun buildRenderersFactory(preferExtensionRenderer: Boolean): RenderersFactory {
        // Because useExtensionRenderers returns true, the intent extra chooses the mode: true
        // gives PREFER and false gives ON.
        val extensionRendererMode =
            if (useExtensionRenderers()) if (preferExtensionRenderer) DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER else DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON else DefaultRenderersFactory.EXTENSION_RENDERER_MODE_OFF
        return DefaultRenderersFactory(this)
            .setExtensionRendererMode(extensionRendererMode)
    }

    /**
     * Returns whether extension renderers should be used.
     */
    private fun useExtensionRenderers(): Boolean {
        return true
    }
}
