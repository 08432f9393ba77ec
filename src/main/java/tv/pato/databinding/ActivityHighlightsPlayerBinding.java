/*
 * Gives typed access to the highlights player layout's player view and loading dots, and creates
 * instances of it. Every inflate overload ends in ViewDataBinding.inflateInternal with
 * R.layout.activity_highlights_player, and both bind overloads go through ViewDataBinding.bind
 * with that same id. Overloads without a component pass DataBindingUtil.getDefaultComponent(), and
 * the object returned is an ActivityHighlightsPlayerBindingImpl built by DataBinderMapperImpl once
 * the root tag matches.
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

public abstract class ActivityHighlightsPlayerBinding extends ViewDataBinding {

  @NonNull
  public final PlayerView playerView;

  @NonNull
  public final LoadingDots progress;

  /**
   * The view fields are final and set only here; subclasses pass their local field count, which
   * the Impl gives as 0.
   */
  protected ActivityHighlightsPlayerBinding(Object _bindingComponent, View _root,
      int _localFieldCount, PlayerView playerView, LoadingDots progress) {
    super(_bindingComponent, _root, _localFieldCount);
    this.playerView = playerView;
    this.progress = progress;
  }

  @NonNull
  public static ActivityHighlightsPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityHighlightsPlayerBinding inflate(@NonNull LayoutInflater inflater,
      Object component) {
    // With a null parent and attachToRoot false, the new view is returned unattached.
    return ViewDataBinding.<ActivityHighlightsPlayerBinding>inflateInternal(inflater, R.layout.activity_highlights_player, null, false, component);
  }

  @NonNull
  public static ActivityHighlightsPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityHighlightsPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, Object component) {
    return ViewDataBinding.<ActivityHighlightsPlayerBinding>inflateInternal(inflater, R.layout.activity_highlights_player, root, attachToRoot, component);
  }

  public static ActivityHighlightsPlayerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityHighlightsPlayerBinding bind(@NonNull View view, Object component) {
    // The cast holds because the mapper returns only this layout's Impl for this id, or throws on
    // a wrong tag.
    return (ActivityHighlightsPlayerBinding)bind(component, view, R.layout.activity_highlights_player);
  }
}
