/*
 * Makes the views of the fragment_locks layout reachable as typed final fields and stores the
 * LocksViewModel alongside them. The static inflate and bind overloads all end in ViewDataBinding
 * helpers given R.layout.fragment_locks, and the protected constructor records each supplied view.
 * Twenty views are held, including six plain View dividers and frmLocksFragment, which the
 * subclass takes from the root slot. mViewModel is shared with the subclass: its setViewModel
 * writes the field, and getViewModel reads it.
 */
package lock_app.kas.com.au.kas_manager_app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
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
import lock_app.kas.com.au.kas_manager_app.features.locks.LocksViewModel;

public abstract class FragmentLocksBinding extends ViewDataBinding {
  @NonNull
  public final Button autoGenCode;

  @NonNull
  public final LinearLayout bottomSheet;

  @NonNull
  public final LinearLayout bottomSheetLl;

  @NonNull
  public final Button cancel;

  /**
   * These six dividers are typed as plain View, so only View methods are available on them without
   * a cast.
   */
  @NonNull
  public final View div1;

  @NonNull
  public final View div2;

  @NonNull
  public final View div3;

  @NonNull
  public final View div4;

  @NonNull
  public final View div5;

  @NonNull
  public final View div6;

  @NonNull
  public final Button editLockName;

  @NonNull
  public final TextView factName;

  /**
   * In the subclass this field is the root of the inflated layout, taken from bindings[0].
   */
  @NonNull
  public final FrameLayout frmLocksFragment;

  @NonNull
  public final RecyclerView locksList;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final SwipeRefreshLayout pullToRefresh;

  @NonNull
  public final ImageView refresh;

  @NonNull
  public final Button remoteUnlock;

  @NonNull
  public final Button reset;

  @NonNull
  public final Button shareKeys;

  @NonNull
  public final Toolbar toolbar;

  @Bindable
  protected LocksViewModel mViewModel;

  protected FragmentLocksBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button autoGenCode, LinearLayout bottomSheet, LinearLayout bottomSheetLl, Button cancel,
      View div1, View div2, View div3, View div4, View div5, View div6, Button editLockName,
      TextView factName, FrameLayout frmLocksFragment, RecyclerView locksList,
      ProgressBar progressBar, SwipeRefreshLayout pullToRefresh, ImageView refresh,
      Button remoteUnlock, Button reset, Button shareKeys, Toolbar toolbar) {
    // The parameters arrive in alphabetical field order, which the subclass must follow when
    // casting its bindings array.
    super(_bindingComponent, _root, _localFieldCount);
    this.autoGenCode = autoGenCode;
    this.bottomSheet = bottomSheet;
    this.bottomSheetLl = bottomSheetLl;
    this.cancel = cancel;
    this.div1 = div1;
    this.div2 = div2;
    this.div3 = div3;
    this.div4 = div4;
    this.div5 = div5;
    this.div6 = div6;
    this.editLockName = editLockName;
    this.factName = factName;
    this.frmLocksFragment = frmLocksFragment;
    this.locksList = locksList;
    this.progressBar = progressBar;
    this.pullToRefresh = pullToRefresh;
    this.refresh = refresh;
    this.remoteUnlock = remoteUnlock;
    this.reset = reset;
    this.shareKeys = shareKeys;
    this.toolbar = toolbar;
  }

  /**
   * Implemented by the subclass as a plain assignment to mViewModel.
   */
  public abstract void setViewModel(@Nullable LocksViewModel viewModel);

  @Nullable
  public LocksViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentLocksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in DataBindingUtil's default component and calls the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentLocksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.fragment_locks under root and returns it as this binding
    // type.
    return ViewDataBinding.<FragmentLocksBinding>inflateInternal(inflater, R.layout.fragment_locks, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentLocksBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentLocksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentLocksBinding>inflateInternal(inflater, R.layout.fragment_locks, null, false, component);
  }

  /**
   * Binds views already inflated from fragment_locks, casting the result of ViewDataBinding.bind
   * for that layout id.
   */
  public static FragmentLocksBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentLocksBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentLocksBinding)bind(component, view, R.layout.fragment_locks);
  }
}
