/*
 * Typed handle on the live player layout's player view and loading dots, with creation helpers.
 * The inflate overloads call inflateInternal with R.layout.activity_live_player, and the bind
 * overloads call ViewDataBinding.bind with that id. The component-free ones substitute
 * DataBindingUtil.getDefaultComponent(), and an ActivityLivePlayerBindingImpl comes back from
 * DataBinderMapperImpl if the root tag is layout/activity_live_player_0.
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

public abstract class ActivityLivePlayerBinding extends ViewDataBinding {

  @NonNull
  public final PlayerView playerView;

  @NonNull
  public final LoadingDots progress;

  /**
   * Fields are filled once here from views the subclass has already located.
   */
  protected ActivityLivePlayerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      PlayerView playerView, LoadingDots progress) {
    super(_bindingComponent, _root, _localFieldCount);
    this.playerView = playerView;
    this.progress = progress;
  }

  @NonNull
  public static ActivityLivePlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityLivePlayerBinding inflate(@NonNull LayoutInflater inflater,
      Object component) {
    return ViewDataBinding.<ActivityLivePlayerBinding>inflateInternal(inflater, R.layout.activity_live_player, null, false, component);
  }

  @NonNull
  public static ActivityLivePlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards to the deprecated four-argument overload with the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityLivePlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, Object component) {
    // attachToRoot true adds the new tree to root; a null root with false leaves it detached.
    return ViewDataBinding.<ActivityLivePlayerBinding>inflateInternal(inflater, R.layout.activity_live_player, root, attachToRoot, component);
  }

  public static ActivityLivePlayerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityLivePlayerBinding bind(@NonNull View view, Object component) {
    // A wrong tag on view makes the mapper throw IllegalArgumentException before this cast runs.
    return (ActivityLivePlayerBinding)bind(component, view, R.layout.activity_live_player);
  }
}
