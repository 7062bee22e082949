/*
 * Creates or attaches the typed binding for activity_mobile_keys and exposes a cancel button, a
 * RecyclerView, a progress bar, a SwipeRefreshLayout and a refresh ImageView. Each inflate
 * overload reaches ViewDataBinding.inflateInternal and each bind overload reaches the inherited
 * bind, keyed by R.layout.activity_mobile_keys. Where no component is given,
 * DataBindingUtil.getDefaultComponent() provides it.
 */
package lock_app.kas.com.au.kas_manager_app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import lock_app.kas.com.au.kas_manager_app.R;

/**
 * Typed handles to the views of activity_mobile_keys.
 */
public abstract class ActivityMobileKeysBinding extends ViewDataBinding {
  @NonNull
  public final Button cancel;

  @NonNull
  public final RecyclerView keysList;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final SwipeRefreshLayout pullToRefresh;

  @NonNull
  public final ImageView refresh;

  /**
   * The fields are final and assigned once here, in the parameter order cancel, keysList,
   * progressBar, pullToRefresh, refresh; the subclass must follow that order when passing its
   * array slots.
   */
  protected ActivityMobileKeysBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button cancel, RecyclerView keysList, ProgressBar progressBar, SwipeRefreshLayout
      pullToRefresh, ImageView refresh) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cancel = cancel;
    this.keysList = keysList;
    this.progressBar = progressBar;
    this.pullToRefresh = pullToRefresh;
    this.refresh = refresh;
  }

  @NonNull
  public static ActivityMobileKeysBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default component and delegates to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMobileKeysBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityMobileKeysBinding>inflateInternal(inflater, R.layout.activity_mobile_keys, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityMobileKeysBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMobileKeysBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, which leaves the view unattached.
    return ViewDataBinding.<ActivityMobileKeysBinding>inflateInternal(inflater, R.layout.activity_mobile_keys, null, false, component);
  }

  public static ActivityMobileKeysBinding bind(@NonNull View view) {
    // Uses the default component and defers to the two-argument bind.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMobileKeysBinding bind(@NonNull View view, @Nullable Object component) {
    // The inherited bind chooses the binding by R.layout.activity_mobile_keys, and the cast
    // expects a view from that layout.
    return (ActivityMobileKeysBinding)bind(component, view, R.layout.activity_mobile_keys);
  }
}
