/*
 * Typed access to the tv highlights player layout, exposing its player view and loading dots, plus
 * factory methods. Inflate overloads reach inflateInternal with
 * R.layout.activity_highlights_player_tv, and bind overloads reach ViewDataBinding.bind with that
 * id. Overloads lacking a component use DataBindingUtil.getDefaultComponent(), and
 * DataBinderMapperImpl supplies ActivityHighlightsPlayerTvBindingImpl when the root tag is
 * layout/activity_highlights_player_tv_0.
 */
package tv.pato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.eyalbira.loadingdots.LoadingDots;
import com.google.android.exoplayer2.ui.PlayerView;

import tv.pato.R;

public abstract class ActivityHighlightsPlayerTvBinding extends ViewDataBinding {

  @NonNull
  public final PlayerView playerView;

  @NonNull
  public final LoadingDots progress;

  /**
   * Both view references are final and assigned only here, before any caller can read them.
   */
  protected ActivityHighlightsPlayerTvBinding(Object _bindingComponent, View _root,
      int _localFieldCount, PlayerView playerView, LoadingDots progress) {
    super(_bindingComponent, _root, _localFieldCount);
    this.playerView = playerView;
    this.progress = progress;
  }

  @NonNull
  public static ActivityHighlightsPlayerTvBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityHighlightsPlayerTvBinding inflate(@NonNull LayoutInflater inflater,
      Object component) {
    // Passing a null parent and false means the inflated tree is not attached to any view group.
    return ViewDataBinding.<ActivityHighlightsPlayerTvBinding>inflateInternal(inflater, R.layout.activity_highlights_player_tv, null, false, component);
  }

  @NonNull
  public static ActivityHighlightsPlayerTvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityHighlightsPlayerTvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, Object component) {
    return ViewDataBinding.<ActivityHighlightsPlayerTvBinding>inflateInternal(inflater, R.layout.activity_highlights_player_tv, root, attachToRoot, component);
  }

  public static ActivityHighlightsPlayerTvBinding bind(@NonNull View view) {
    // Delegates to the deprecated two-argument form with the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityHighlightsPlayerTvBinding bind(@NonNull View view, Object component) {
    // A root tagged for the phone layout makes the mapper throw before this cast is reached.
    return (ActivityHighlightsPlayerTvBinding)bind(component, view, R.layout.activity_highlights_player_tv);
  }
}
