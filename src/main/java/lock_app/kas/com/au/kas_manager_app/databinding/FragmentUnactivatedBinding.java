/*
 * Exposes the five named widgets of the fragment_unactivated layout plus one bindable
 * UnactivatedScreenViewModel slot, and supplies static factories that build the concrete binding.
 * The inflate overloads end in ViewDataBinding.inflateInternal with R.layout.fragment_unactivated,
 * and the bind overloads end in ViewDataBinding.bind. Where no component is passed, they use
 * DataBindingUtil.getDefaultComponent(). The subclass passes the located views to the protected
 * constructor and implements setViewModel, while getViewModel reads the shared mViewModel field.
 */
package lock_app.kas.com.au.kas_manager_app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import lock_app.kas.com.au.kas_manager_app.R;
import lock_app.kas.com.au.kas_manager_app.features.home.UnactivatedScreenViewModel;

public abstract class FragmentUnactivatedBinding extends ViewDataBinding {
  @NonNull
  public final ImageView back;

  @NonNull
  public final ListView deviceList;

  @NonNull
  public final SwipeRefreshLayout pullToRefresh;

  @NonNull
  public final ImageView refresh;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Written by the subclass's setViewModel; stays null until a model is set.
   */
  @Bindable
  protected UnactivatedScreenViewModel mViewModel;

  /**
   * Fields are final and set once here from views the subclass has already found.
   */
  protected FragmentUnactivatedBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView back, ListView deviceList, SwipeRefreshLayout pullToRefresh, ImageView refresh,
      Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.back = back;
    this.deviceList = deviceList;
    this.pullToRefresh = pullToRefresh;
    this.refresh = refresh;
    this.toolbar = toolbar;
  }

  /**
   * Reached directly or through setVariable with BR.viewModel; the subclass stores the value in
   * mViewModel without scheduling a rebind.
   */
  public abstract void setViewModel(@Nullable UnactivatedScreenViewModel viewModel);

  @Nullable
  public UnactivatedScreenViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentUnactivatedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot true adds the hierarchy to root; false only takes layout parameters from root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.fragment_unactivated, root, attachToRoot, component)
   * instead.
   */
  @NonNull
  @Deprecated
  public static FragmentUnactivatedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentUnactivatedBinding>inflateInternal(inflater, R.layout.fragment_unactivated, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentUnactivatedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.fragment_unactivated, null, false, component)
   * instead.
   */
  @NonNull
  @Deprecated
  public static FragmentUnactivatedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the root view gets no layout parameters from a container; the caller
    // attaches getRoot() itself.
    return ViewDataBinding.<FragmentUnactivatedBinding>inflateInternal(inflater, R.layout.fragment_unactivated, null, false, component);
  }

  public static FragmentUnactivatedBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.bind(view, component)
   * instead.
   */
  @Deprecated
  public static FragmentUnactivatedBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from fragment_unactivated.
    return (FragmentUnactivatedBinding)bind(component, view, R.layout.fragment_unactivated);
  }
}
