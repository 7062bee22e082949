/*
 * Creates or attaches the typed binding for the activity_generate_pin layout. Every inflate
 * overload ends in ViewDataBinding.inflateInternal and every bind overload ends in the inherited
 * bind, both keyed by R.layout.activity_generate_pin. Overloads that take no component use
 * DataBindingUtil.getDefaultComponent().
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
 * Typed handles to the views of activity_generate_pin.
 */
public abstract class ActivityGeneratePinBinding extends ViewDataBinding {
  /**
   * Declares no view fields, so the base class alone keeps the root view and the component; the
   * local field count is forwarded unchanged.
   */
  protected ActivityGeneratePinBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ActivityGeneratePinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityGeneratePinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The caller's parent and attachToRoot pass straight through, which decides whether the new
    // view is added to root or only sized by it.
    return ViewDataBinding.<ActivityGeneratePinBinding>inflateInternal(inflater, R.layout.activity_generate_pin, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityGeneratePinBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityGeneratePinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityGeneratePinBinding>inflateInternal(inflater, R.layout.activity_generate_pin, null, false, component);
  }

  public static ActivityGeneratePinBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityGeneratePinBinding bind(@NonNull View view, @Nullable Object component) {
    // The inherited bind chooses the binding class from this layout id, and the cast expects a
    // view inflated from activity_generate_pin.
    return (ActivityGeneratePinBinding)bind(component, view, R.layout.activity_generate_pin);
  }
}
