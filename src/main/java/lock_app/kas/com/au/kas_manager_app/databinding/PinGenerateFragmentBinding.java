/*
 * Exposes the fifteen named widgets of the pin_generate_fragment layout, together with one
 * bindable PinGenerateViewModel slot. The widgets are a SeekBar, a RadioGroup and two
 * AppCompatRadioButtons, a TextInputEditText, six TextViews, a Button, an ImageButton, an
 * ImageView and a Toolbar. The inflate overloads reach ViewDataBinding.inflateInternal with
 * R.layout.pin_generate_fragment, and the bind overloads reach ViewDataBinding.bind, substituting
 * DataBindingUtil.getDefaultComponent() when no component is given. A subclass supplies the
 * located views through the protected constructor and implements setViewModel, while getViewModel
 * reads mViewModel.
 */
package lock_app.kas.com.au.kas_manager_app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;

import lock_app.kas.com.au.kas_manager_app.R;
import lock_app.kas.com.au.kas_manager_app.features.pin.PinGenerateViewModel;

public abstract class PinGenerateFragmentBinding extends ViewDataBinding {
  /**
   * The field name keeps its leading capital, so code refers to DurationSeekBar.
   */
  @NonNull
  public final SeekBar DurationSeekBar;

  @NonNull
  public final ImageView back;

  @NonNull
  public final Button btnGeneratePin;

  @NonNull
  public final ImageButton cmdStartDateSelect;

  @NonNull
  public final AppCompatRadioButton pcTypeDays;

  @NonNull
  public final AppCompatRadioButton pcTypeHours;

  @NonNull
  public final RadioGroup rbgPcType;

  @NonNull
  public final TextView setClock;

  @NonNull
  public final TextView syncStamp;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView txtDurationValue;

  @NonNull
  public final TextView txtEndDate;

  @NonNull
  public final TextInputEditText txtName;

  @NonNull
  public final TextView txtStartDate;

  @NonNull
  public final TextView txtSyncDate;

  /**
   * Filled by the subclass's setViewModel; null until a model is given.
   */
  @Bindable
  protected PinGenerateViewModel mViewModel;

  /**
   * Parameters come in ASCII order of the field names, so DurationSeekBar precedes back; a
   * subclass must supply each view in this position.
   */
  protected PinGenerateFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SeekBar DurationSeekBar, ImageView back, Button btnGeneratePin,
      ImageButton cmdStartDateSelect, AppCompatRadioButton pcTypeDays,
      AppCompatRadioButton pcTypeHours, RadioGroup rbgPcType, TextView setClock,
      TextView syncStamp, Toolbar toolbar, TextView txtDurationValue, TextView txtEndDate,
      TextInputEditText txtName, TextView txtStartDate, TextView txtSyncDate) {
    super(_bindingComponent, _root, _localFieldCount);
    this.DurationSeekBar = DurationSeekBar;
    this.back = back;
    this.btnGeneratePin = btnGeneratePin;
    this.cmdStartDateSelect = cmdStartDateSelect;
    this.pcTypeDays = pcTypeDays;
    this.pcTypeHours = pcTypeHours;
    this.rbgPcType = rbgPcType;
    this.setClock = setClock;
    this.syncStamp = syncStamp;
    this.toolbar = toolbar;
    this.txtDurationValue = txtDurationValue;
    this.txtEndDate = txtEndDate;
    this.txtName = txtName;
    this.txtStartDate = txtStartDate;
    this.txtSyncDate = txtSyncDate;
  }

  public abstract void setViewModel(@Nullable PinGenerateViewModel viewModel);

  @Nullable
  public PinGenerateViewModel getViewModel() {
    // Returns null until a model has been set.
    return mViewModel;
  }

  @NonNull
  public static PinGenerateFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot true adds the hierarchy to root; false only uses root for layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.pin_generate_fragment, root, attachToRoot, component)
   * instead.
   */
  @NonNull
  @Deprecated
  public static PinGenerateFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates pin_generate_fragment with the given component and returns the
    // binding created for that layout.
    return ViewDataBinding.<PinGenerateFragmentBinding>inflateInternal(inflater, R.layout.pin_generate_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static PinGenerateFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment; the caller adds getRoot() to a container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.pin_generate_fragment, null, false, component)
   * instead.
   */
  @NonNull
  @Deprecated
  public static PinGenerateFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<PinGenerateFragmentBinding>inflateInternal(inflater, R.layout.pin_generate_fragment, null, false, component);
  }

  public static PinGenerateFragmentBinding bind(@NonNull View view) {
    // Passes the default component, which is null unless one was registered with DataBindingUtil.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.bind(view, component)
   * instead.
   */
  @Deprecated
  public static PinGenerateFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from pin_generate_fragment.
    return (PinGenerateFragmentBinding)bind(component, view, R.layout.pin_generate_fragment);
  }
}
