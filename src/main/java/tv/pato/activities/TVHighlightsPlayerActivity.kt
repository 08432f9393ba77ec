/*
 * Plays one highlights video full screen, taking its URL from the stored preference
 * "HIGHLIGHTS_URL". onCreate builds the player only when that URL is non-empty and audio focus is
 * granted; otherwise it shows a toast and nothing plays. initializePlayer joins an HTTP
 * progressive media source, a track selector and a renderers factory into a SimpleExoPlayer, and a
 * listener shows the progress view while buffering. The initialized flag is the shared state that
 * tells releasePlayer whether the lateinit player exists. onPause releases the player, drops audio
 * focus and finishes the activity, so playback never resumes after leaving.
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
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.trackselection.ExoTrackSelection
import com.google.android.exoplayer2.trackselection.TrackSelectionArray
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory
import com.google.android.exoplayer2.util.Util
import tv.pato.PatoTVApplication
import tv.pato.R
import tv.pato.databinding.ActivityHighlightsPlayerTvBinding

class TVHighlightsPlayerActivity : Activity() {
    private val TAG = "TVHighlightsPlayerActivity"
    private lateinit var binding: ActivityHighlightsPlayerTvBinding
    /**
     * Stays false when the URL is empty or focus is denied; reading the lateinit player in that
     * case would throw UninitializedPropertyAccessException.
     */
    private var initialized: Boolean  = false
    private lateinit var context: Context
    private lateinit var player: SimpleExoPlayer
    private lateinit var trackSelector: DefaultTrackSelector
    private lateinit var trackSelectorParameters : DefaultTrackSelector.Parameters
    private lateinit var audioManager : AudioManager
    private val audioFocusListener = AudioManager.OnAudioFocusChangeListener { Log.d(TAG, "onAudio focus gained") }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DataBindingUtil.setContentView(this, R.layout.activity_highlights_player_tv)
        context = baseContext
        audioManager = getSystemService(AUDIO_SERVICE) as AudioManager
        val video : String = PatoTVApplication.readFromPreference(context, "HIGHLIGHTS_URL", "")
        // The && short-circuits, so audio focus is requested only when a URL exists.
        if (video.isNotEmpty() && requestAudioFocus()){
            initializePlayer(video)
        } else {
            Toast.makeText(this, getString(R.string.no_stream_found), Toast.LENGTH_SHORT).show()
        }
    }

    private fun initializePlayer(video: String) {
        Log.d(TAG, "initializePlayer")

        // Set first, so releasePlayer treats the player as built from here on.
        initialized = true

        val dataSourceFactory: DataSource.Factory = DefaultHttpDataSourceFactory(Util.getUserAgent(this, getString(R.string.app_name)))
        // ProgressiveMediaSource reads a single media file over HTTP, not an adaptive manifest,
        // and it is not loaded until prepare is called.
        val mediaSource: MediaSource = ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse(video))
        // With no extra the value is false, which gives EXTENSION_RENDERER_MODE_ON because
        // useExtensionRenderers always returns true.
        val renderersFactory = buildRenderersFactory(intent.getBooleanExtra(PREFER_EXTENSION_DECODERS_EXTRA, false))

        val builder = DefaultTrackSelector.ParametersBuilder(/* context= */ this)
        val tunneling: Boolean = intent.getBooleanExtra("tunneling", false)

        // Tunneling needs an audio session id that can only be generated on API 21 or higher, and
        // it is used only when the launching intent sets "tunneling".
        if (Util.SDK_INT >= 21 && tunneling) {
            builder.setTunnelingEnabled(true)
        }
        trackSelectorParameters = builder.build()
        val trackSelectionFactory: ExoTrackSelection.Factory = AdaptiveTrackSelection.Factory()
        trackSelector = DefaultTrackSelector(/* context= */ this, trackSelectionFactory)
        // The built parameters, including any tunneling session id, take effect only once they are
        // set on the selector.
        trackSelector.setParameters(trackSelectorParameters)

        val playerBuilder = SimpleExoPlayer.Builder(this, renderersFactory)
        player = playerBuilder.setTrackSelector(trackSelector).build()

        val listener: Player.EventListener = object : Player.EventListener {
            override fun onTracksChanged(trackGroups: TrackGroupArray, trackSelections: TrackSelectionArray) {

            }
            override fun onPlayerError(error: ExoPlaybackException) {
            }
            override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                Log.d(TAG, "onPlayerStateChanged")
                // Only STATE_BUFFERING shows the spinner; ready, ended and idle all hide it.
                if (playbackState == Player.STATE_BUFFERING) {
                    Log.d(TAG, "onPlayerStateChanged buffering")
                    binding.progress.visibility = View.VISIBLE
                } else {
                    binding.progress.visibility = View.GONE
                }
            }
        }
        player.addListener(listener)

        // With this set, playback starts on its own once prepare has buffered enough.
        player.playWhenReady = true

        // The system bars follow the controller: showing the controls brings the bars back, and
        // hiding them returns to immersive full screen.
        binding.playerView.setControllerVisibilityListener { visibility -> if (visibility == View.VISIBLE) { showSystemUI() } else { hideSystemUI() } }
        binding.playerView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT
        binding.playerView.player = player

        // Prepare is called last, so the listener and the view are already attached when the first
        // buffering state arrives.
        player.prepare(mediaSource)
    }

    private fun releasePlayer() {
        if (initialized){
            player.stop()
            player.release()

        }
    }

    /**
     * Because the activity finishes here, a later launch reads the preference again and builds a
     * new player.
     */
    override fun onPause() {
        releasePlayer()
        abandonAudioFocus()
        finish()
        super.onPause()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.main, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only the full-screen item is handled here; every other item goes to the default
        // handling.
        return if (item.itemId == R.id.action_full_screen) {
            hideSystemUI()
            true
        } else super.onOptionsItemSelected(item)
    }

    private fun hideSystemUI() {
        // Non-sticky IMMERSIVE: a swipe shows the bars again, and they stay until the controller
        // hides or this item is chosen.
        window.decorView.systemUiVisibility = (
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_IMMERSIVE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_FULLSCREEN)
    }
    private fun showSystemUI() {
        // The LAYOUT flags stay set so the video keeps its size when the bars appear over it.
        window.decorView.systemUiVisibility = (
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
    }

    private fun requestAudioFocus(): Boolean {
        Log.i(TAG, "requesting audio focus")
        // The focus listener only logs, so losing focus to another app does not pause playback.
        val result = audioManager.requestAudioFocus(
            audioFocusListener,
            AudioManager.STREAM_MUSIC,
            AudioManager.AUDIOFOCUS_GAIN
        )
        if (result != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) return false
        Log.i(TAG, "focus gained")
        return true
    }

    private fun abandonAudioFocus() {
        audioManager.abandonAudioFocus(audioFocusListener)
    }

    private fun buildRenderersFactory(preferExtensionRenderer: Boolean): RenderersFactory {
        // Example: with the extra set to true the mode is EXTENSION_RENDERER_MODE_PREFER; with it
        // false the mode is EXTENSION_RENDERER_MODE_ON; MODE_OFF is never reached while
        // useExtensionRenderers returns true.
        val extensionRendererMode = if (useExtensionRenderers())
            if (preferExtensionRenderer)
                DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER
            else
                DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON
        else
            DefaultRenderersFactory.EXTENSION_RENDERER_MODE_OFF

        return DefaultRenderersFactory(this)
            .setExtensionRendererMode(extensionRendererMode)
    }

    private fun useExtensionRenderers(): Boolean {
        return true
    }
    companion object {
        /**
         * A boolean intent extra read by initializePlayer to choose between PREFER and ON.
         */
        const val PREFER_EXTENSION_DECODERS_EXTRA : String = "prefer_extension_decoders"
    }
}
