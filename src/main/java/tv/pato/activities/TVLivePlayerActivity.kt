/*
 * Plays an HLS live stream whose URL is read from the "STREAM_URL" preference, using ExoPlayer
 * shown in the bound player view. onCreate reads the URL and asks for audio focus, and only when
 * both succeed does initializePlayer build the HTTP/HLS source, the adaptive track selector and
 * the renderers factory, then start playback. The initialized flag links initializePlayer and
 * releasePlayer, since the lateinit player exists only after the first has run. onPause releases
 * the player, gives up audio focus and finishes the activity, so playback always restarts from
 * onCreate. A progress view follows buffering state, and a menu item switches to immersive full
 * screen.
 */
package tv.pato.activities

import android.app.Activity
import android.content.Context
import android.media.AudioManager
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Toast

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
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory
import com.google.android.exoplayer2.util.Util

import tv.pato.PatoTVApplication
import tv.pato.R
import tv.pato.databinding.ActivityLivePlayerTvBinding

class TVLivePlayerActivity : Activity() {
    companion object {
        const val PREFER_EXTENSION_DECODERS_EXTRA = "prefer_extension_decoders"
    }

    private val TAG = "LivePlayerActivity"

    private lateinit var binding : ActivityLivePlayerTvBinding

    private lateinit var player: SimpleExoPlayer
    private lateinit var context: Context
    /**
     * Set at the start of initializePlayer and checked by releasePlayer, because reading the
     * lateinit player before assignment (for example when no stream URL was stored) would throw
     * UninitializedPropertyAccessException.
     */
    private var initialized: Boolean = false
    private lateinit var audioManager: AudioManager
    /**
     * One shared listener instance is passed to both requestAudioFocus and abandonAudioFocus,
     * because AudioManager matches the abandon call to the request by listener. It only logs focus
     * changes and does not pause playback.
     */
    private val audioFocusListener = AudioManager.OnAudioFocusChangeListener { Log.d(TAG, "onAudio focus gained") }
    private lateinit var trackSelector: DefaultTrackSelector
    private lateinit var trackSelectorParameters: DefaultTrackSelector.Parameters

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        binding = DataBindingUtil.setContentView(this, R.layout.activity_live_player_tv)
        context = baseContext

        audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // An empty default makes a missing preference fall into the toast branch below.
        val streamUrl = PatoTVApplication.readFromPreference(context,"STREAM_URL",
        "")

        // Because of the short-circuit, audio focus is requested only when a URL exists. A denied
        // focus request also leads to the "no stream" toast.
        if(streamUrl.isNotEmpty() && requestAudioFocus()) {

            initializePlayer(streamUrl)
        }
        else {

            Toast.makeText(this, getString(R.string.no_stream_found), Toast.LENGTH_SHORT).show()
        }
    }

    private fun initializePlayer(video: String) {
        Log.d(TAG, "initializePlayer")
        initialized = true

        // Taken from the launching intent, false when the extra is absent, and passed on to choose
        // the extension renderer mode.
        val preferExtensionDecoders = intent.getBooleanExtra(PREFER_EXTENSION_DECODERS_EXTRA, false)
        val renderersFactory = buildRenderersFactory(preferExtensionDecoders)
        val mediaDataSourceFactory = DefaultHttpDataSourceFactory(
            Util.getUserAgent(
                this,
                getString(R.string.app_name)
            )
        )

        val hlsDataSourceFactory = DefaultHlsDataSourceFactory(mediaDataSourceFactory)
        val source = HlsMediaSource.Factory(hlsDataSourceFactory)
            .createMediaSource(Uri.parse(video))

        // Adaptive selection lets the player switch between the HLS variant streams as bandwidth
        // changes.
        val trackSelectionFactory: ExoTrackSelection.Factory = AdaptiveTrackSelection.Factory()
        trackSelector = DefaultTrackSelector(this, trackSelectionFactory)

        val trackSelectorParametersBuilder =
            DefaultTrackSelector.ParametersBuilder(this)
        // Tunneled playback is enabled only when the intent carries "tunneling"=true and the
        // device runs API 21 or newer; otherwise default parameters are used.
        val tunneling = intent.getBooleanExtra("tunneling", false)
        if (Util.SDK_INT >= 21 && tunneling) {
            trackSelectorParametersBuilder.setTunnelingEnabled(true)
        }
        trackSelectorParameters = trackSelectorParametersBuilder.build()
        trackSelector.setParameters(trackSelectorParameters)
        player =
            SimpleExoPlayer.Builder(this, renderersFactory).setTrackSelector(trackSelector).build()
        player.addListener(object : Player.EventListener {
            override fun onTracksChanged(
                trackGroups: TrackGroupArray,
                trackSelections: TrackSelectionArray
            ) {
            }

            override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                Log.d(TAG, "onPlayerStateChanged")
                // The spinner is shown only in STATE_BUFFERING; every other state (idle, ready,
                // ended) hides it.
                if(playbackState == Player.STATE_BUFFERING) {
                    Log.d(TAG, "onPlayerStateChanged buffering")
                    binding.progress.visibility = View.VISIBLE
                }
                else
                    binding.progress.visibility = View.GONE
            }

            override fun onPlayerError(error: ExoPlaybackException) {
            }
        })
        // Set before prepare so playback starts on its own once enough data is buffered.
        player.playWhenReady = true
        binding.playerView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT
        binding.playerView.player = player
        // Prepared last, after the view and listener are attached, so the first state changes
        // reach the progress view.
        player.prepare(source)
    }

    private fun releasePlayer() {
        if (initialized) {
            player.stop()
            player.release()
        }
    }

    override fun onPause() {
        releasePlayer()
        abandonAudioFocus()
        // Finishing here means a paused activity is never resumed with its released player; a new
        // launch goes through onCreate again.
        finish()
        super.onPause()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.main, menu)

        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {

            R.id.action_full_screen -> {
                hideSystemUI()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Hides both the navigation and status bars while keeping a stable layout. With the non-sticky
     * immersive flag, a user swipe brings the bars back and clears these flags.
     */
    private fun hideSystemUI() {

        @Suppress("DEPRECATION")
        window.decorView.systemUiVisibility = ( View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                or View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                or View.SYSTEM_UI_FLAG_IMMERSIVE)
    }

    private fun showSystemUI() {
        window.decorView.systemUiVisibility = (
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
    }

    @Suppress("DEPRECATION")
    private fun requestAudioFocus(): Boolean {
        Log.i(TAG, "requesting audio focus")

        val result = audioManager.requestAudioFocus(
            audioFocusListener,
            AudioManager.STREAM_MUSIC,
            AudioManager.AUDIOFOCUS_GAIN
        )

        if (result != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            return false
        }

        Log.i(TAG, "focus gained")

        return true
    }

    @Suppress("DEPRECATION")
    private fun abandonAudioFocus() {
        audioManager.abandonAudioFocus(audioFocusListener)
    }

    private fun buildRenderersFactory(preferExtensionDecoders: Boolean): RenderersFactory {
        // Because useExtensionRenderers returns true, the mode is EXTENSION_RENDERER_MODE_PREFER
        // when preferExtensionDecoders is true and EXTENSION_RENDERER_MODE_ON otherwise.
        @DefaultRenderersFactory.ExtensionRendererMode
        var extensionRendererMode = if (useExtensionRenderers()) if (preferExtensionDecoders) DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER else DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON else DefaultRenderersFactory.EXTENSION_RENDERER_MODE_OFF
        return DefaultRenderersFactory( /* context= */this).setExtensionRendererMode(
            extensionRendererMode
        )
    }

    private fun useExtensionRenderers(): Boolean {
        return true
    }
}
