/*
 * Gives typed access to the two views of the activity_live_player_tv layout, a PlayerView and a
 * LoadingDots, and to the static calls that create such a binding. The inflate overloads build a
 * new view tree from the layout through ViewDataBinding.inflateInternal, while bind wraps a tree
 * that is already inflated. Each overload without a component fetches
 * DataBindingUtil.getDefaultComponent() and delegates to its deprecated twin, which does the work.
 * A subclass finds the views and hands them to the constructor.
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

/**
 * Typed holder for activity_live_player_tv; every view field is non-null after binding.
 */
public abstract class ActivityLivePlayerTvBinding extends ViewDataBinding {

  @NonNull
  public final PlayerView playerView;

  @NonNull
  public final LoadingDots progress;

  /**
   * _localFieldCount sizes the base class's table of observed fields; the views are stored exactly
   * as handed in, with no null check here.
   */
  protected ActivityLivePlayerTvBinding(Object _bindingComponent, View _root, int _localFieldCount,
      PlayerView playerView, LoadingDots progress) {
    super(_bindingComponent, _root, _localFieldCount);
    this.playerView = playerView;
    this.progress = progress;
  }

  @NonNull
  public static ActivityLivePlayerTvBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityLivePlayerTvBinding inflate(@NonNull LayoutInflater inflater,
      Object component) {
    // A null parent with attachToRoot false returns the tree unattached, and the root element's
    // XML layout params are dropped because there is no parent to build them for.
    return ViewDataBinding.<ActivityLivePlayerTvBinding>inflateInternal(inflater, R.layout.activity_live_player_tv, null, false, component);
  }

  @NonNull
  public static ActivityLivePlayerTvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityLivePlayerTvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, Object component) {
    return ViewDataBinding.<ActivityLivePlayerTvBinding>inflateInternal(inflater, R.layout.activity_live_player_tv, root, attachToRoot, component);
  }

  public static ActivityLivePlayerTvBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityLivePlayerTvBinding bind(@NonNull View view, Object component) {
    return (ActivityLivePlayerTvBinding)bind(component, view, R.layout.activity_live_player_tv);
  }
}
