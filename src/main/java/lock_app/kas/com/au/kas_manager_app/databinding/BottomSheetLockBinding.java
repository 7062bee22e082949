/*
 * Creates or attaches the typed binding for bottom_sheet_lock, which exposes no view fields of its
 * own. Every inflate overload reaches ViewDataBinding.inflateInternal and every bind overload
 * reaches the inherited bind, both using R.layout.bottom_sheet_lock. Overloads without a component
 * pass DataBindingUtil.getDefaultComponent().
 */
package lock_app.kas.com.au.kas_manager_app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import lock_app.kas.com.au.kas_manager_app.R;

/**
 * Typed handles to the views of bottom_sheet_lock.
 */
public abstract class BottomSheetLockBinding extends ViewDataBinding {
  /**
   * No views are stored here; the constructor just hands its arguments to the base class.
   */
  protected BottomSheetLockBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static BottomSheetLockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BottomSheetLockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root and attachToRoot are forwarded as given, letting the caller choose whether the view
    // joins root.
    return ViewDataBinding.<BottomSheetLockBinding>inflateInternal(inflater, R.layout.bottom_sheet_lock, root, attachToRoot, component);
  }

  @NonNull
  public static BottomSheetLockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BottomSheetLockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<BottomSheetLockBinding>inflateInternal(inflater, R.layout.bottom_sheet_lock, null, false, component);
  }

  public static BottomSheetLockBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BottomSheetLockBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast expects a view inflated from bottom_sheet_lock, the layout id the inherited bind
    // looks up.
    return (BottomSheetLockBinding)bind(component, view, R.layout.bottom_sheet_lock);
  }
}
