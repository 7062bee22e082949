/*
 * Binding for the PIN generation layout. mapBindings fills a 16-slot array using the id table, and
 * the private constructor casts each slot to its view type and passes it to the superclass; slot 0
 * is kept as the root FrameLayout. The one variable, a PinGenerateViewModel, is stored by
 * setViewModel and can also be reached through setVariable with BR.viewModel. executeBindings
 * writes nothing to the views and only clears mDirtyFlags, so every view update comes from code
 * that holds the binding, as PinGenerate does.
 */
package lock_app.kas.com.au.kas_manager_app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import lock_app.kas.com.au.kas_manager_app.BR;
import lock_app.kas.com.au.kas_manager_app.R;

public class PinGenerateFragmentBindingImpl extends PinGenerateFragmentBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each slot number is the index the constructor reads. For example, DurationSeekBar is
        // slot 12 and becomes the SeekBar argument, and btnGeneratePin is slot 15 and becomes the
        // Button argument.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.back, 2);
        sViewsWithIds.put(R.id.txtName, 3);
        sViewsWithIds.put(R.id.txtSyncDate, 4);
        sViewsWithIds.put(R.id.syncStamp, 5);
        sViewsWithIds.put(R.id.setClock, 6);
        sViewsWithIds.put(R.id.txtStartDate, 7);
        sViewsWithIds.put(R.id.cmdStartDateSelect, 8);
        sViewsWithIds.put(R.id.rbgPcType, 9);
        sViewsWithIds.put(R.id.pcTypeHours, 10);
        sViewsWithIds.put(R.id.pcTypeDays, 11);
        sViewsWithIds.put(R.id.DurationSeekBar, 12);
        sViewsWithIds.put(R.id.txtDurationValue, 13);
        sViewsWithIds.put(R.id.txtEndDate, 14);
        sViewsWithIds.put(R.id.btnGeneratePin, 15);
    }
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public PinGenerateFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 16 = the fifteen views with ids plus the root at slot 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private PinGenerateFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts fix each view's type, so a layout view of another type at one of these ids
        // throws ClassCastException here. Arguments follow the superclass constructor's parameter
        // order, which is why the slot numbers are not ascending.
        super(bindingComponent, root, 0
            , (android.widget.SeekBar) bindings[12]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.Button) bindings[15]
            , (android.widget.ImageButton) bindings[8]
            , (androidx.appcompat.widget.AppCompatRadioButton) bindings[11]
            , (androidx.appcompat.widget.AppCompatRadioButton) bindings[10]
            , (android.widget.RadioGroup) bindings[9]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[14]
            , (com.google.android.material.textfield.TextInputEditText) bindings[3]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[4]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Clears the tag that the mapping pass used to locate the root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A nonzero value marks a pending pass; hasPendingBindings stays true until
                // executeBindings resets the flags.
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
        if (BR.viewModel == variableId) {
            // Passing another type with BR.viewModel throws ClassCastException; any other id
            // returns false and changes nothing.
            setViewModel((lock_app.kas.com.au.kas_manager_app.features.pin.PinGenerateViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable lock_app.kas.com.au.kas_manager_app.features.pin.PinGenerateViewModel ViewModel) {
        // No dirty bit is set and no rebind is requested, so setting the view model alone leaves
        // the views unchanged.
        this.mViewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // 0 local fields were given to the superclass, so there is never a tracked field to react
        // to.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
