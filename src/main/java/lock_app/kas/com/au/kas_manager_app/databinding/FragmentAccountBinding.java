/*
 * Declares the view fields for fragment_account and the static entry points that produce them. The
 * inflate methods build the layout, and the bind methods wrap a view tree that already exists;
 * both go through ViewDataBinding with the id R.layout.fragment_account. The overloads without a
 * component pass DataBindingUtil.getDefaultComponent() to the deprecated ones, which do the work.
 * Storing the view model is left to a subclass through the abstract setViewModel, and getViewModel
 * reads it back.
 */
package lock_app.kas.com.au.kas_manager_app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import lock_app.kas.com.au.kas_manager_app.R;
import lock_app.kas.com.au.kas_manager_app.features.home.AccountViewModel;

/**
 * Typed handles to the views of fragment_account, plus the AccountViewModel it is bound to.
 */
public abstract class FragmentAccountBinding extends ViewDataBinding {
  @NonNull
  public final Button btnConsole;

  @NonNull
  public final Button btnLogout;

  @NonNull
  public final TextView emailTv;

  @NonNull
  public final TextView nameTv;

  @NonNull
  public final TextView passwordTv;

  @NonNull
  public final TextView propNameTv;

  @Bindable
  protected AccountViewModel mViewModel;

  /**
   * The caller supplies each view, so the caller decides which view lands in which field; this
   * constructor only stores them and forwards _localFieldCount to ViewDataBinding.
   */
  protected FragmentAccountBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnConsole, Button btnLogout, TextView emailTv, TextView nameTv, TextView passwordTv,
      TextView propNameTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnConsole = btnConsole;
    this.btnLogout = btnLogout;
    this.emailTv = emailTv;
    this.nameTv = nameTv;
    this.passwordTv = passwordTv;
    this.propNameTv = propNameTv;
  }

  public abstract void setViewModel(@Nullable AccountViewModel viewModel);

  @Nullable
  public AccountViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default component and then takes the same inflateInternal path as the
    // four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root supplies layout params for the inflated view, and the view is added to root only when
    // attachToRoot is true.
    return ViewDataBinding.<FragmentAccountBinding>inflateInternal(inflater, R.layout.fragment_account, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // There is no parent, so the caller attaches binding.getRoot() itself; layout params on the
    // root element are not resolved against a container.
    return ViewDataBinding.<FragmentAccountBinding>inflateInternal(inflater, R.layout.fragment_account, null, false, component);
  }

  public static FragmentAccountBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentAccountBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks up the binding for view under the fragment_account layout id and casts the result,
    // which assumes the view came from that layout.
    return (FragmentAccountBinding)bind(component, view, R.layout.fragment_account);
  }
}
