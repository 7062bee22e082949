/*
 * Concrete binding for share_key_fragment. The constructor has mapBindings fill a 16-slot array
 * from the view tree using the id table, casts slots 1 to 15 into the superclass fields and keeps
 * slot 0 as the root FrameLayout. The class declares no variable and registers no observed field.
 * The only state that changes is mDirtyFlags: all bits at creation, 0x1 after invalidateAll and 0
 * once executeBindings runs.
 */
package lock_app.kas.com.au.kas_manager_app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import lock_app.kas.com.au.kas_manager_app.R;

public class ShareKeyFragmentBindingImpl extends ShareKeyFragmentBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot numbers here are the indexes the private constructor reads. For example, back is
        // slot 1 and is passed first, while cmdEndDateSelect is slot 13 and is passed third.
        sViewsWithIds.put(R.id.back, 1);
        sViewsWithIds.put(R.id.btnShare, 2);
        sViewsWithIds.put(R.id.rbgKeyType, 3);
        sViewsWithIds.put(R.id.keyTypeManager, 4);
        sViewsWithIds.put(R.id.keyTypeGuest, 5);
        sViewsWithIds.put(R.id.txtName, 6);
        sViewsWithIds.put(R.id.txtEmail, 7);
        sViewsWithIds.put(R.id.txtNote, 8);
        sViewsWithIds.put(R.id.guestKeyParameters, 9);
        sViewsWithIds.put(R.id.txtStartDate, 10);
        sViewsWithIds.put(R.id.cmdStartDateSelect, 11);
        sViewsWithIds.put(R.id.txtEndDate, 12);
        sViewsWithIds.put(R.id.cmdEndDateSelect, 13);
        sViewsWithIds.put(R.id.cmdShareButton, 14);
        sViewsWithIds.put(R.id.progressBar, 15);
    }
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public ShareKeyFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Fifteen views with ids plus the root give 16 slots.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private ShareKeyFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameters, which are in alphabetical order (back,
        // btnShare, cmdEndDateSelect, ...), so the slot numbers jump: 1, 2, 13, 14, 11 and so on.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.Button) bindings[2]
            , (android.widget.ImageButton) bindings[13]
            , (android.widget.Button) bindings[14]
            , (android.widget.ImageButton) bindings[11]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.RadioButton) bindings[5]
            , (android.widget.RadioButton) bindings[4]
            , (android.widget.ProgressBar) bindings[15]
            , (android.widget.RadioGroup) bindings[3]
            , (com.google.android.material.textfield.TextInputEditText) bindings[7]
            , (android.widget.TextView) bindings[12]
            , (com.google.android.material.textfield.TextInputEditText) bindings[6]
            , (com.google.android.material.textfield.TextInputEditText) bindings[8]
            , (android.widget.TextView) bindings[10]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Removes the tag that the mapping pass used on the root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A nonzero value is enough for hasPendingBindings to return true until the
                // scheduled executeBindings clears it.
                mDirtyFlags = 0x1L;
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
        // With no variables held, every id is answered true and nothing is kept.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Zero local fields were declared to the superclass, so there is never a change to handle.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No view is written; this only ends the pending state.
            mDirtyFlags = 0;
        }
    }
}
