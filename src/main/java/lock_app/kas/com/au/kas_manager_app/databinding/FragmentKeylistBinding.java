/*
 * Gives typed access to the views of the fragment_keylist layout and keeps the KeyListViewModel
 * bound to them. Callers get an instance through inflate, which creates the views, or bind, which
 * wraps existing ones. Both routes use R.layout.fragment_keylist with a ViewDataBinding helper,
 * and the protected constructor stores each view in a final field. The subclass implements
 * setViewModel to write mViewModel, and getViewModel hands it back.
 */
package lock_app.kas.com.au.kas_manager_app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import lock_app.kas.com.au.kas_manager_app.R;
import lock_app.kas.com.au.kas_manager_app.features.keylist.KeyListViewModel;

public abstract class FragmentKeylistBinding extends ViewDataBinding {
  @NonNull
  public final CoordinatorLayout RootCoordinator;

  @NonNull
  public final ImageView addShare;

  @NonNull
  public final LinearLayout adminKeyHost;

  @NonNull
  public final ImageView back;

  @NonNull
  public final Button cmdCancelManagerOptions;

  @NonNull
  public final Button cmdPromoteManagerToAdmin;

  @NonNull
  public final Button cmdRemoveManagerKey;

  @NonNull
  public final LinearLayout guestKeyHost;

  @NonNull
  public final LinearLayout keyListView;

  @NonNull
  public final LinearLayout managerKeyHost;

  @NonNull
  public final LinearLayout managerkeyActionsBottomSheet;

  @NonNull
  public final SwipeRefreshLayout pullToRefresh;

  @NonNull
  public final Toolbar toolbar;

  @Bindable
  protected KeyListViewModel mViewModel;

  protected FragmentKeylistBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CoordinatorLayout RootCoordinator, ImageView addShare, LinearLayout adminKeyHost,
      ImageView back, Button cmdCancelManagerOptions, Button cmdPromoteManagerToAdmin,
      Button cmdRemoveManagerKey, LinearLayout guestKeyHost, LinearLayout keyListView,
      LinearLayout managerKeyHost, LinearLayout managerkeyActionsBottomSheet,
      SwipeRefreshLayout pullToRefresh, Toolbar toolbar) {
    // The subclass must supply the views in exactly this parameter order. _localFieldCount is
    // forwarded to ViewDataBinding as the number of observed fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.RootCoordinator = RootCoordinator;
    this.addShare = addShare;
    this.adminKeyHost = adminKeyHost;
    this.back = back;
    this.cmdCancelManagerOptions = cmdCancelManagerOptions;
    this.cmdPromoteManagerToAdmin = cmdPromoteManagerToAdmin;
    this.cmdRemoveManagerKey = cmdRemoveManagerKey;
    this.guestKeyHost = guestKeyHost;
    this.keyListView = keyListView;
    this.managerKeyHost = managerKeyHost;
    this.managerkeyActionsBottomSheet = managerkeyActionsBottomSheet;
    this.pullToRefresh = pullToRefresh;
    this.toolbar = toolbar;
  }

  /**
   * Abstract, leaving it to the subclass to store the model in mViewModel.
   */
  public abstract void setViewModel(@Nullable KeyListViewModel viewModel);

  @Nullable
  public KeyListViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentKeylistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies DataBindingUtil's default component and defers to the four-argument overload, which
    // calls inflateInternal.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentKeylistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentKeylistBinding>inflateInternal(inflater, R.layout.fragment_keylist, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentKeylistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentKeylistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentKeylistBinding>inflateInternal(inflater, R.layout.fragment_keylist, null, false, component);
  }

  /**
   * Expects a view inflated from fragment_keylist. The two-argument overload casts what
   * ViewDataBinding.bind returns for that layout id.
   */
  public static FragmentKeylistBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentKeylistBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentKeylistBinding)bind(component, view, R.layout.fragment_keylist);
  }
}
