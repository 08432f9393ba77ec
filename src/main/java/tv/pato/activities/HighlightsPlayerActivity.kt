/*
 * Plays one video with ExoPlayer from the URL saved under "HIGHLIGHTS_URL" in the app preferences.
 * onCreate reads that URL and requests audio focus; only when both succeed does initializePlayer
 * build the player, otherwise a toast is shown. initializePlayer joins a renderer factory, a track
 * selector, an HTTP progressive media source and a listener that shows a progress indicator while
 * buffering, and it ties the controller's visibility to the system bars. The initialized flag lets
 * releasePlayer skip the lateinit player when it was never built. onPause releases the player,
 * gives up audio focus and finishes the activity.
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
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.trackselection.TrackSelectionArray
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory
import com.google.android.exoplayer2.util.Util

import tv.pato.PatoTVApplication
import tv.pato.R
import tv.pato.databinding.ActivityHighlightsPlayerBinding

class HighlightsPlayerActivity : AppCompatActivity() {
  private val TAG = "HighlightsPlayerActivity"
  private lateinit var binding: ActivityHighlightsPlayerBinding
  private lateinit var context: Context
  private lateinit var audioManager: AudioManager
  private lateinit var trackSelectorParameters: DefaultTrackSelector.Parameters
  private lateinit var trackSelector: DefaultTrackSelector
  private lateinit var player: SimpleExoPlayer
  /**
   * Set at the start of initializePlayer and checked by releasePlayer, so the lateinit player is
   * touched only after it has been assigned.
   */
  private var initialized: Boolean = false
  /**
   * Only logs focus changes. The same instance is passed to both the focus request and the abandon
   * call, so the system can match the two.
   */
  private val audioFocusListener = AudioManager.OnAudioFocusChangeListener { Log.d(TAG, "onAudio focus gained") }

  companion object {
    /**
     * Intent boolean read by initializePlayer; when true, buildRenderersFactory picks the PREFER
     * extension mode.
     */
    const val PREFER_EXTENSION_DECODERS_EXTRA = "prefer_extension_decoders"
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    binding = DataBindingUtil.setContentView(this, R.layout.activity_highlights_player)
    context = baseContext
    audioManager = getSystemService(AUDIO_SERVICE) as AudioManager
    // With an empty default, a missing URL falls through to the toast branch.
    val videoUrl = PatoTVApplication.readFromPreference(context, "HIGHLIGHTS_URL", "")
    // && short-circuits: focus is requested only when a URL exists, and the player is built only
    // when focus is granted.
    if (videoUrl.isNotEmpty() && requestAudioFocus()) {
      initializePlayer(videoUrl)
    } else {
      Toast.makeText(this, getString(R.string.no_stream_found), Toast.LENGTH_SHORT).show()
    }
  }

  private fun initializePlayer(video: String) {
    Log.d(TAG, "initializePlayer")
    initialized = true
    val preferExtensionDecoders: Boolean = intent.getBooleanExtra(PREFER_EXTENSION_DECODERS_EXTRA, false)
    val renderersFactory: RenderersFactory = buildRenderersFactory(preferExtensionDecoders)

    val builder = DefaultTrackSelector.ParametersBuilder(this)
    val tunneling: Boolean = intent.getBooleanExtra("tunneling", false)
    // Tunneling is turned on only when the intent asks for it and the device runs API 21 or later;
    // on API 19 the extra has no effect.
    if (Util.SDK_INT >= 21 && tunneling) {
      builder.setTunnelingEnabled(true)
    }
    trackSelectorParameters = builder.build()

    val trackSelectionFactory = AdaptiveTrackSelection.Factory()
    trackSelector = DefaultTrackSelector(this, trackSelectionFactory)
    trackSelector.parameters = trackSelectorParameters

    val dataSourceFactory = DefaultHttpDataSourceFactory(Util.getUserAgent(this, getString(R.string.app_name)))
    // A progressive source fetches the URL as a single media file over HTTP, not as an adaptive
    // stream manifest.
    val mediaSource = ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse(video))

    player = SimpleExoPlayer.Builder(this, renderersFactory)
      .setTrackSelector(trackSelector)
      .build()

    player.addListener(object : Player.EventListener {
      override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        Log.d(TAG, "onPlayerStateChanged")
        // Any other state (idle, ready, ended) hides the progress indicator.
        if (playbackState == Player.STATE_BUFFERING) {
          Log.d(TAG, "onPlayerStateChanged buffering")
          binding.progress.visibility = View.VISIBLE
        } else {
          binding.progress.visibility = View.GONE
        }
      }

      override fun onTracksChanged(trackGroups: TrackGroupArray, trackSelections: TrackSelectionArray) {

      }

      override fun onPlayerError(error: ExoPlaybackException) {

      }
    })
    // Playback starts on its own once prepare has buffered enough.
    player.playWhenReady = true
    // When the playback controls appear the system bars are shown, and when the controls hide,
    // immersive full screen returns.
    binding.playerView.setControllerVisibilityListener { visibility ->
      if (visibility == View.VISIBLE) {
        showSystemUI()
      } else {
        hideSystemUI()
      }
    }
    binding.playerView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT
    binding.playerView.player = player
    // prepare comes last, after the listener and view are attached, so the first buffering state
    // reaches the progress indicator.
    player.prepare(mediaSource)
  }

  private fun releasePlayer() {
    if (initialized) {
      player.stop()
      player.release()
    }
  }

  /**
   * Playback does not outlive pausing: the player is released, focus is dropped and the activity
   * is finished.
   */
  override fun onPause() {
    releasePlayer()
    abandonAudioFocus()
    finish()
    super.onPause()
  }

  override fun onCreateOptionsMenu(menu: Menu?): Boolean {
    val inflater = menuInflater
    inflater.inflate(R.menu.main, menu)
    return super.onCreateOptionsMenu(menu)
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    return if (item.itemId == R.id.action_full_screen) {
      hideSystemUI()
      true
    } else
      super.onOptionsItemSelected(item)
  }

  private fun hideSystemUI() {
    // The LAYOUT_ flags lay content out as if the bars were hidden, so hiding or showing them does
    // not resize the video.
    window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
      or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
      or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
      or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // Hide navigation bar
      or View.SYSTEM_UI_FLAG_FULLSCREEN // Hide status bar
      or View.SYSTEM_UI_FLAG_IMMERSIVE)
  }

  private fun showSystemUI() {
    // Keeps the same three layout flags as hideSystemUI but drops the hide flags, so the bars
    // reappear over the video.
    window.decorView.systemUiVisibility = ((View.SYSTEM_UI_FLAG_LAYOUT_STABLE
      or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
      or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN))
  }

  private fun requestAudioFocus(): Boolean {
    Log.i(TAG, "requesting audio focus")
    // AUDIOFOCUS_GAIN on STREAM_MUSIC asks for lasting focus. Any result other than GRANTED
    // returns false, and onCreate then shows the toast instead of playing.
    val result = audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
    return if (result != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
      false
    } else {
      Log.i(TAG, "focus gained")
      true
    }
  }

  private fun abandonAudioFocus() {
    audioManager.abandonAudioFocus(audioFocusListener)
  }

  private fun buildRenderersFactory(preferExtensionRenderer: Boolean): RenderersFactory {
    // Because useExtensionRenderers returns true, the mode is PREFER when preferExtensionRenderer
    // is true and ON otherwise.
    val extensionRendererMode: Int = if (!useExtensionRenderers()) {
      DefaultRenderersFactory.EXTENSION_RENDERER_MODE_OFF
    } else if (preferExtensionRenderer) {
      DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER
    } else
      DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON
    return DefaultRenderersFactory(this)
      .setExtensionRendererMode(extensionRendererMode)
  }

  private fun useExtensionRenderers(): Boolean {
    return true
  }
}
