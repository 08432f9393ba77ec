/*
 * Gives typed access to the ten views of the activity_main layout, seven buttons, titles and a
 * LoadingDots, and to the static calls that create such a binding. The inflate overloads build a
 * new view tree from R.layout.activity_main through ViewDataBinding.inflateInternal, while bind
 * wraps a tree that is already inflated. Each overload without a component fetches
 * DataBindingUtil.getDefaultComponent() and delegates to its deprecated twin, which does the work.
 * A subclass finds the views and hands them to the constructor.
 */
package tv.pato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.eyalbira.loadingdots.LoadingDots;

import tv.pato.R;

/**
 * Typed holder for activity_main; every view field is non-null after binding.
 */
public abstract class ActivityMainBinding extends ViewDataBinding {

  @NonNull
  public final ImageButton btnLogout;

  @NonNull
  public final ImageButton btnRefresh;

  @NonNull
  public final ImageButton highlightsButton;

  @NonNull
  public final TextView highlightsTitle;

  @NonNull
  public final ImageButton hightlightsPlayBtn;

  @NonNull
  public final ImageButton livePlayBtn;

  @NonNull
  public final ImageButton liveTVButton;

  @NonNull
  public final LoadingDots progress;

  @NonNull
  public final TextView streamSubtitle;

  @NonNull
  public final TextView streamTitle;

  /**
   * The views are stored in parameter order, which a subclass must match: btnLogout, btnRefresh
   * and highlightsButton are three ImageButtons in a row, and streamSubtitle and streamTitle two
   * TextViews, so a swap among them compiles and silently exchanges fields.
   */
  protected ActivityMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton btnLogout, ImageButton btnRefresh, ImageButton highlightsButton, TextView highlightsTitle, ImageButton hightlightsPlayBtn, ImageButton livePlayBtn, ImageButton liveTVButton, LoadingDots progress, TextView streamSubtitle, TextView streamTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnLogout = btnLogout;
    this.btnRefresh = btnRefresh;
    this.highlightsButton = highlightsButton;
    this.highlightsTitle = highlightsTitle;
    this.hightlightsPlayBtn = hightlightsPlayBtn;
    this.livePlayBtn = livePlayBtn;
    this.liveTVButton = liveTVButton;
    this.progress = progress;
    this.streamSubtitle = streamSubtitle;
    this.streamTitle = streamTitle;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      Object component) {
    // A null parent with attachToRoot false returns the tree unattached, and the root element's
    // XML layout params are dropped because there is no parent to build them for.
    return ViewDataBinding.<ActivityMainBinding>inflateInternal(inflater, R.layout.activity_main, null, false, component);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, Object component) {
    // With a non-null root and attachToRoot true the new tree is added to root; with attachToRoot
    // false root only supplies the layout params.
    return ViewDataBinding.<ActivityMainBinding>inflateInternal(inflater, R.layout.activity_main, root, attachToRoot, component);
  }

  public static ActivityMainBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMainBinding bind(@NonNull View view, Object component) {
    // Nothing is inflated; the view must already hold this layout's views, and the binding that
    // comes back is cast to ActivityMainBinding.
    return (ActivityMainBinding)bind(component, view, R.layout.activity_main);
  }
}
