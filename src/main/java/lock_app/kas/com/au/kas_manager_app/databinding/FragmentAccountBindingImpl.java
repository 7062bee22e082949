/*
 * Concrete binding for fragment_account. The static table gives each view with an id a slot in the
 * array that mapBindings fills. The constructor passes slots 1 to 6 to the superclass fields and
 * keeps slot 0 as the root LinearLayout. A view model can arrive through setViewModel or
 * setVariable, but executeBindings never reads it, so setting it changes no view. The binding
 * tracks only mDirtyFlags: -1 at construction, 0x2 after invalidateAll and 0 after
 * executeBindings.
 */
package lock_app.kas.com.au.kas_manager_app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import lock_app.kas.com.au.kas_manager_app.BR;
import lock_app.kas.com.au.kas_manager_app.R;

public class FragmentAccountBindingImpl extends FragmentAccountBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot numbers must agree with the casts in the private constructor. For example, email_tv
        // is slot 1 and is passed as emailTv, while btn_console is slot 6 and is passed first as
        // btnConsole.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.email_tv, 1);
        sViewsWithIds.put(R.id.name_tv, 2);
        sViewsWithIds.put(R.id.prop_name_tv, 3);
        sViewsWithIds.put(R.id.password_tv, 4);
        sViewsWithIds.put(R.id.btn_logout, 5);
        sViewsWithIds.put(R.id.btn_console, 6);
    }
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentAccountBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 slots: the root at 0 plus the six views with ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FragmentAccountBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order (btnConsole, btnLogout, emailTv, nameTv,
        // passwordTv, propNameTv), not slot order, so the slots read 6, 5, 1, 2, 4, 3.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[6]
            , (android.widget.Button) bindings[5]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value marks a pass as pending; requestRebind schedules
                // executeBindings, which sets the flags back to 0.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR.viewModel is accepted, and the cast throws ClassCastException for an object that
        // is not an AccountViewModel; any other id returns false and stores nothing.
        if (BR.viewModel == variableId) {
            setViewModel((lock_app.kas.com.au.kas_manager_app.features.home.AccountViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable lock_app.kas.com.au.kas_manager_app.features.home.AccountViewModel ViewModel) {
        // Only stores the reference; no dirty bit is set and no rebind is requested, so the views
        // are not touched.
        this.mViewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The superclass was given 0 local fields, so no observable is registered and no change is
        // ever reported.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
