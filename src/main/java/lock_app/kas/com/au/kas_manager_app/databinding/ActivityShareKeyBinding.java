/*
 * Creates or attaches the typed binding for activity_share_key, which exposes no view fields.
 * Inflate overloads end in ViewDataBinding.inflateInternal and bind overloads end in the inherited
 * bind, each keyed by R.layout.activity_share_key. DataBindingUtil.getDefaultComponent() is the
 * component when the caller omits one.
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
 * Typed handles to the views of activity_share_key.
 */
public abstract class ActivityShareKeyBinding extends ViewDataBinding {
  /**
   * Only forwards to the base class; there are no views to store.
   */
  protected ActivityShareKeyBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ActivityShareKeyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityShareKeyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Parent and attach flag are passed on as given, so attachToRoot true adds the inflated view
    // to root.
    return ViewDataBinding.<ActivityShareKeyBinding>inflateInternal(inflater, R.layout.activity_share_key, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityShareKeyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityShareKeyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflating without a parent returns the view unattached.
    return ViewDataBinding.<ActivityShareKeyBinding>inflateInternal(inflater, R.layout.activity_share_key, null, false, component);
  }

  public static ActivityShareKeyBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityShareKeyBinding bind(@NonNull View view, @Nullable Object component) {
    // The inherited bind resolves the binding class from R.layout.activity_share_key, and the cast
    // expects a view of that layout.
    return (ActivityShareKeyBinding)bind(component, view, R.layout.activity_share_key);
  }
}
