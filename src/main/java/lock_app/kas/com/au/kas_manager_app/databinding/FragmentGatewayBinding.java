/*
 * Exposes the views of the fragment_gateway layout as final fields and holds the GatewayViewModel
 * attached to them. The static inflate and bind methods are the entry points. Each one funnels
 * into a ViewDataBinding helper keyed on R.layout.fragment_gateway, and the protected constructor
 * fills the fields of the binding it returns. The model lives in the shared mViewModel field,
 * which the subclass writes in setViewModel and getViewModel reads.
 */
package lock_app.kas.com.au.kas_manager_app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import lock_app.kas.com.au.kas_manager_app.R;
import lock_app.kas.com.au.kas_manager_app.features.gateway.GatewayViewModel;

public abstract class FragmentGatewayBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout bottomSheetGateway;

  @NonNull
  public final Button cancel;

  @NonNull
  public final Button config;

  @NonNull
  public final Button editName;

  @NonNull
  public final RecyclerView gatewayList;

  @NonNull
  public final TextView gatewayName;

  @NonNull
  public final TextView header;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final SwipeRefreshLayout pullToRefresh;

  @NonNull
  public final ImageView refresh;

  @NonNull
  public final Button reset;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tv;

  @Bindable
  protected GatewayViewModel mViewModel;

  protected FragmentGatewayBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout bottomSheetGateway, Button cancel, Button config, Button editName,
      RecyclerView gatewayList, TextView gatewayName, TextView header, ProgressBar progressBar,
      SwipeRefreshLayout pullToRefresh, ImageView refresh, Button reset, Toolbar toolbar,
      TextView tv) {
    // The views must be passed in this parameter order. _localFieldCount tells ViewDataBinding how
    // many observed fields to track.
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomSheetGateway = bottomSheetGateway;
    this.cancel = cancel;
    this.config = config;
    this.editName = editName;
    this.gatewayList = gatewayList;
    this.gatewayName = gatewayName;
    this.header = header;
    this.progressBar = progressBar;
    this.pullToRefresh = pullToRefresh;
    this.refresh = refresh;
    this.reset = reset;
    this.toolbar = toolbar;
    this.tv = tv;
  }

  public abstract void setViewModel(@Nullable GatewayViewModel viewModel);

  @Nullable
  public GatewayViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentGatewayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Takes the default component from DataBindingUtil, so this overload and the four-argument one
    // both end in inflateInternal.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentGatewayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentGatewayBinding>inflateInternal(inflater, R.layout.fragment_gateway, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentGatewayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentGatewayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentGatewayBinding>inflateInternal(inflater, R.layout.fragment_gateway, null, false, component);
  }

  /**
   * Wraps a view already inflated from this layout, casting the result of ViewDataBinding.bind
   * keyed on R.layout.fragment_gateway.
   */
  public static FragmentGatewayBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentGatewayBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentGatewayBinding)bind(component, view, R.layout.fragment_gateway);
  }
}
