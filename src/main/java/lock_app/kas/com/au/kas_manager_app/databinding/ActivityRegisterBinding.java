/*
 * Creates or attaches the typed binding for activity_register and exposes a register button, four
 * TextInputEditText fields and a progress bar named prog. All inflate overloads meet in
 * ViewDataBinding.inflateInternal and both bind overloads meet in the inherited bind, each keyed
 * by R.layout.activity_register. DataBindingUtil.getDefaultComponent() is used when no component
 * is passed.
 */
package lock_app.kas.com.au.kas_manager_app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;

import lock_app.kas.com.au.kas_manager_app.R;

/**
 * Typed handles to the views of activity_register.
 */
public abstract class ActivityRegisterBinding extends ViewDataBinding {
  @NonNull
  public final Button btnRegister;

  @NonNull
  public final TextInputEditText editTextEmail;

  @NonNull
  public final TextInputEditText editTextFullName;

  @NonNull
  public final TextInputEditText editTextPassword;

  @NonNull
  public final TextInputEditText editTextPropertyName;

  @NonNull
  public final ProgressBar prog;

  /**
   * The four edit fields share one type, so a subclass that passes array slots in the wrong order
   * would still compile but attach, say, the password view to editTextEmail. The parameter order
   * is btnRegister, editTextEmail, editTextFullName, editTextPassword, editTextPropertyName, prog.
   */
  protected ActivityRegisterBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnRegister, TextInputEditText editTextEmail, TextInputEditText editTextFullName,
      TextInputEditText editTextPassword, TextInputEditText editTextPropertyName, ProgressBar prog)
      {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnRegister = btnRegister;
    this.editTextEmail = editTextEmail;
    this.editTextFullName = editTextFullName;
    this.editTextPassword = editTextPassword;
    this.editTextPropertyName = editTextPropertyName;
    this.prog = prog;
  }

  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Forwards the caller's parent and attach flag as given.
    return ViewDataBinding.<ActivityRegisterBinding>inflateInternal(inflater, R.layout.activity_register, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attach, so the view is returned detached.
    return ViewDataBinding.<ActivityRegisterBinding>inflateInternal(inflater, R.layout.activity_register, null, false, component);
  }

  public static ActivityRegisterBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityRegisterBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast expects the view to come from activity_register, the layout id the inherited bind
    // selects by.
    return (ActivityRegisterBinding)bind(component, view, R.layout.activity_register);
  }
}
