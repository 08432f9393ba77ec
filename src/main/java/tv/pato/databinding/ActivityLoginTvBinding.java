/*
 * Gives typed access to the seven views of the activity_login_tv layout, with the same names and
 * types as ActivityLoginBinding, and the static calls that make such a binding. The inflate
 * overloads build a tree from R.layout.activity_login_tv through ViewDataBinding.inflateInternal,
 * while bind wraps a tree that is already inflated. Each overload without a component fetches
 * DataBindingUtil.getDefaultComponent() and delegates to its deprecated twin. A subclass finds the
 * views and passes them to the constructor.
 */
package tv.pato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.eyalbira.loadingdots.LoadingDots;

import tv.pato.R;

/**
 * Typed holder for activity_login_tv; every view field is non-null after binding.
 */
public abstract class ActivityLoginTvBinding extends ViewDataBinding {

  @NonNull
  public final Button btnLogin;

  @NonNull
  public final ImageButton btnShowHidePassword;

  @NonNull
  public final Button btnSignUp;

  @NonNull
  public final EditText etPassword;

  @NonNull
  public final EditText etUsername;

  @NonNull
  public final LoadingDots progress;

  @NonNull
  public final TextView tvError;

  /**
   * The views are stored in parameter order, which a subclass must match: btnLogin and btnSignUp
   * are both Buttons, and etPassword and etUsername both EditTexts, so a swap within either pair
   * compiles and silently exchanges the two fields.
   */
  protected ActivityLoginTvBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnLogin, ImageButton btnShowHidePassword, Button btnSignUp, EditText etPassword, EditText etUsername, LoadingDots progress, TextView tvError) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnLogin = btnLogin;
    this.btnShowHidePassword = btnShowHidePassword;
    this.btnSignUp = btnSignUp;
    this.etPassword = etPassword;
    this.etUsername = etUsername;
    this.progress = progress;
    this.tvError = tvError;
  }

  @NonNull
  public static ActivityLoginTvBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityLoginTvBinding inflate(@NonNull LayoutInflater inflater,
      Object component) {
    // A null parent with attachToRoot false returns the tree unattached, and the root element's
    // XML layout params are dropped because there is no parent to build them for.
    return ViewDataBinding.<ActivityLoginTvBinding>inflateInternal(inflater, R.layout.activity_login_tv, null, false, component);
  }

  @NonNull
  public static ActivityLoginTvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityLoginTvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, Object component) {
    // With a non-null root and attachToRoot true the new tree is added to root; with attachToRoot
    // false root only supplies the layout params.
    return ViewDataBinding.<ActivityLoginTvBinding>inflateInternal(inflater, R.layout.activity_login_tv, root, attachToRoot, component);
  }

  public static ActivityLoginTvBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityLoginTvBinding bind(@NonNull View view, Object component) {
    // Nothing is inflated; the view must already hold this layout's views, and the binding that
    // comes back is cast to ActivityLoginTvBinding.
    return (ActivityLoginTvBinding)bind(component, view, R.layout.activity_login_tv);
  }
}
