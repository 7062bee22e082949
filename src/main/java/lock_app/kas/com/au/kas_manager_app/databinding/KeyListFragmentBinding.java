/*
 * Holds typed references to the thirteen named views of the key_list_fragment layout: a
 * CoordinatorLayout, five LinearLayouts, three Buttons, two ImageViews, a SwipeRefreshLayout and a
 * Toolbar. It also offers static factories. The inflate overloads route to
 * ViewDataBinding.inflateInternal with R.layout.key_list_fragment, and the bind overloads route to
 * ViewDataBinding.bind, using DataBindingUtil.getDefaultComponent() when no component is supplied.
 * No variable is declared, so callers work with the view fields directly.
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
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import lock_app.kas.com.au.kas_manager_app.R;

public abstract class KeyListFragmentBinding extends ViewDataBinding {
  /**
   * Not the layout root: the root is a FrameLayout held in the subclass, and this coordinator is
   * found by R.id.RootCoordinator.
   */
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

  /**
   * Parameters come in ASCII order of the field names, with the capitalised RootCoordinator first;
   * the subclass must pass each found view into the matching position.
   */
  protected KeyListFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CoordinatorLayout RootCoordinator, ImageView addShare, LinearLayout adminKeyHost,
      ImageView back, Button cmdCancelManagerOptions, Button cmdPromoteManagerToAdmin,
      Button cmdRemoveManagerKey, LinearLayout guestKeyHost, LinearLayout keyListView,
      LinearLayout managerKeyHost, LinearLayout managerkeyActionsBottomSheet,
      SwipeRefreshLayout pullToRefresh, Toolbar toolbar) {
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

  @NonNull
  public static KeyListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot true adds the hierarchy to root; false only uses root for layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.key_list_fragment, root, attachToRoot, component)
   * instead.
   */
  @NonNull
  @Deprecated
  public static KeyListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates key_list_fragment and returns the binding created for it, cast to
    // this type.
    return ViewDataBinding.<KeyListFragmentBinding>inflateInternal(inflater, R.layout.key_list_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static KeyListFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the caller attaches getRoot() itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.key_list_fragment, null, false, component)
   * instead.
   */
  @NonNull
  @Deprecated
  public static KeyListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<KeyListFragmentBinding>inflateInternal(inflater, R.layout.key_list_fragment, null, false, component);
  }

  public static KeyListFragmentBinding bind(@NonNull View view) {
    // Uses the default component, which is null unless one was registered with DataBindingUtil.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.bind(view, component)
   * instead.
   */
  @Deprecated
  public static KeyListFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from key_list_fragment.
    return (KeyListFragmentBinding)bind(component, view, R.layout.key_list_fragment);
  }
}
