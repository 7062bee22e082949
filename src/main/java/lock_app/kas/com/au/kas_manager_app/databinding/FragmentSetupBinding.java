/*
 * Holds typed references to the five widgets of the fragment_setup layout and provides static
 * factories that create or attach the concrete binding. Each inflate overload ends in
 * ViewDataBinding.inflateInternal with R.layout.fragment_setup, and each bind overload ends in
 * ViewDataBinding.bind. Either way, the concrete subclass found for the layout fills the final
 * fields through the protected constructor. Overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent(), which is null unless one was registered.
 */
package lock_app.kas.com.au.kas_manager_app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import lock_app.kas.com.au.kas_manager_app.R;

public abstract class FragmentSetupBinding extends ViewDataBinding {
  @NonNull
  public final Button btnScan;

  @NonNull
  public final FrameLayout childContainer;

  @NonNull
  public final TextView header;

  @NonNull
  public final ImageView img;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Receives views already found in the inflated hierarchy; _localFieldCount is the number of
   * observed fields and goes to ViewDataBinding unchanged.
   */
  protected FragmentSetupBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnScan, FrameLayout childContainer, TextView header, ImageView img, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnScan = btnScan;
    this.childContainer = childContainer;
    this.header = header;
    this.img = img;
    this.toolbar = toolbar;
  }

  @NonNull
  public static FragmentSetupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated hierarchy is added to root; with false, root only
    // supplies layout parameters, as with LayoutInflater.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.fragment_setup, root, attachToRoot, component)
   * instead.
   */
  @NonNull
  @Deprecated
  public static FragmentSetupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentSetupBinding>inflateInternal(inflater, R.layout.fragment_setup, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSetupBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the caller must add getRoot() to a container
    // itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.fragment_setup, null, false, component)
   * instead.
   */
  @NonNull
  @Deprecated
  public static FragmentSetupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentSetupBinding>inflateInternal(inflater, R.layout.fragment_setup, null, false, component);
  }

  public static FragmentSetupBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.bind(view, component)
   * instead.
   */
  @Deprecated
  public static FragmentSetupBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from fragment_setup, so the binding found for it is a
    // FragmentSetupBinding.
    return (FragmentSetupBinding)bind(component, view, R.layout.fragment_setup);
  }
}
