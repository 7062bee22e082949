/*
 * Binds the locks layout by placing its root and twenty identified views into a 21-slot array that
 * the base constructor receives in order. mapBindings fills the array using sViewsWithIds, and the
 * private constructor casts each slot, with slot 0 supplying the root as frmLocksFragment. One
 * dirty flag tracks pending work: invalidateAll sets it and asks for a rebind, executeBindings
 * clears it, and hasPendingBindings checks it. setVariable accepts only BR.viewModel and forwards
 * to setViewModel, which stores the model.
 */
package lock_app.kas.com.au.kas_manager_app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import lock_app.kas.com.au.kas_manager_app.BR;
import lock_app.kas.com.au.kas_manager_app.R;

public class FragmentLocksBindingImpl extends FragmentLocksBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to slots 1 to 20, with the root in slot 0. Dividers take the even slots 8
        // to 18 between the buttons; for example, R.id.div_1 maps to 8, and bindings[8] becomes
        // div1.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.refresh, 2);
        sViewsWithIds.put(R.id.pullToRefresh, 3);
        sViewsWithIds.put(R.id.locksList, 4);
        sViewsWithIds.put(R.id.bottom_sheet, 5);
        sViewsWithIds.put(R.id.bottom_sheet_ll, 6);
        sViewsWithIds.put(R.id.factName, 7);
        sViewsWithIds.put(R.id.div_1, 8);
        sViewsWithIds.put(R.id.remote_unlock, 9);
        sViewsWithIds.put(R.id.div_2, 10);
        sViewsWithIds.put(R.id.share_keys, 11);
        sViewsWithIds.put(R.id.div_3, 12);
        sViewsWithIds.put(R.id.auto_gen_code, 13);
        sViewsWithIds.put(R.id.div_4, 14);
        sViewsWithIds.put(R.id.edit_lock_name, 15);
        sViewsWithIds.put(R.id.div_5, 16);
        sViewsWithIds.put(R.id.reset, 17);
        sViewsWithIds.put(R.id.div_6, 18);
        sViewsWithIds.put(R.id.cancel, 19);
        sViewsWithIds.put(R.id.progressBar, 20);
    }

    public FragmentLocksBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 21 slots cover the root at 0 plus the twenty mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }
    private FragmentLocksBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 observed fields, consistent with onFieldChange never reporting a change.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[13]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.Button) bindings[19]
            , (android.view.View) bindings[8]
            , (android.view.View) bindings[10]
            , (android.view.View) bindings[12]
            , (android.view.View) bindings[14]
            , (android.view.View) bindings[16]
            , (android.view.View) bindings[18]
            , (android.widget.Button) bindings[15]
            , (android.widget.TextView) bindings[7]
            , (android.widget.FrameLayout) bindings[0]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (android.widget.ProgressBar) bindings[20]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[3]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.Button) bindings[9]
            , (android.widget.Button) bindings[17]
            , (android.widget.Button) bindings[11]
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            );
        // Clears the plain tag on the root, which is reached through the inherited
        // frmLocksFragment field.
        this.frmLocksFragment.setTag(null);
        setRootTag(root);
        // Leaves a rebind pending from construction onward.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any non-zero value makes hasPendingBindings return true.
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
        // An unknown id returns false without side effects. A non-LocksViewModel value throws
        // ClassCastException, while null clears the model.
        if (BR.viewModel == variableId) {
            setViewModel((lock_app.kas.com.au.kas_manager_app.features.locks.LocksViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable lock_app.kas.com.au.kas_manager_app.features.locks.LocksViewModel ViewModel) {
        // Assigns the reference only; no flag changes and no rebind is requested.
        this.mViewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only clears the flag, so no view is updated from the model here.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
