/*
 * Gives callers two ways to reach the share_key_fragment views. The inflate overloads build the
 * layout through ViewDataBinding.inflateInternal, and the bind overloads wrap a view tree that was
 * already inflated. The overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent() to the deprecated ones, which do the work. The constructor
 * is for subclasses that supply every view, and the class has no variable field, so the fifteen
 * view references are its whole state.
 */
package lock_app.kas.com.au.kas_manager_app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;

import lock_app.kas.com.au.kas_manager_app.R;

/**
 * Typed handles to the views of share_key_fragment.
 */
public abstract class ShareKeyFragmentBinding extends ViewDataBinding {
  @NonNull
  public final ImageView back;

  @NonNull
  public final Button btnShare;

  @NonNull
  public final ImageButton cmdEndDateSelect;

  @NonNull
  public final Button cmdShareButton;

  @NonNull
  public final ImageButton cmdStartDateSelect;

  @NonNull
  public final LinearLayout guestKeyParameters;

  @NonNull
  public final RadioButton keyTypeGuest;

  @NonNull
  public final RadioButton keyTypeManager;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RadioGroup rbgKeyType;

  @NonNull
  public final TextInputEditText txtEmail;

  @NonNull
  public final TextView txtEndDate;

  @NonNull
  public final TextInputEditText txtName;

  @NonNull
  public final TextInputEditText txtNote;

  @NonNull
  public final TextView txtStartDate;

  /**
   * _localFieldCount goes to ViewDataBinding unchanged, and each view parameter is stored as
   * given, so the subclass decides which view lands in which field.
   */
  protected ShareKeyFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView back, Button btnShare, ImageButton cmdEndDateSelect, Button cmdShareButton,
      ImageButton cmdStartDateSelect, LinearLayout guestKeyParameters, RadioButton keyTypeGuest,
      RadioButton keyTypeManager, ProgressBar progressBar, RadioGroup rbgKeyType, TextInputEditText
      txtEmail, TextView txtEndDate, TextInputEditText txtName, TextInputEditText txtNote, TextView
      txtStartDate) {
    super(_bindingComponent, _root, _localFieldCount);
    this.back = back;
    this.btnShare = btnShare;
    this.cmdEndDateSelect = cmdEndDateSelect;
    this.cmdShareButton = cmdShareButton;
    this.cmdStartDateSelect = cmdStartDateSelect;
    this.guestKeyParameters = guestKeyParameters;
    this.keyTypeGuest = keyTypeGuest;
    this.keyTypeManager = keyTypeManager;
    this.progressBar = progressBar;
    this.rbgKeyType = rbgKeyType;
    this.txtEmail = txtEmail;
    this.txtEndDate = txtEndDate;
    this.txtName = txtName;
    this.txtNote = txtNote;
    this.txtStartDate = txtStartDate;
  }

  @NonNull
  public static ShareKeyFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default component. root provides layout params, and the view is added to root
    // only when attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ShareKeyFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates share_key_fragment and returns its binding cast to this type.
    return ViewDataBinding.<ShareKeyFragmentBinding>inflateInternal(inflater, R.layout.share_key_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static ShareKeyFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ShareKeyFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // There is no parent and nothing is attached, so the caller adds binding.getRoot() itself;
    // root layout params are not resolved against a container.
    return ViewDataBinding.<ShareKeyFragmentBinding>inflateInternal(inflater, R.layout.share_key_fragment, null, false, component);
  }

  public static ShareKeyFragmentBinding bind(@NonNull View view) {
    // For a view tree that already came from share_key_fragment; the default component is
    // supplied.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ShareKeyFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The library lookup uses this layout id and the result is cast, which assumes the view
    // belongs to share_key_fragment.
    return (ShareKeyFragmentBinding)bind(component, view, R.layout.share_key_fragment);
  }
}
