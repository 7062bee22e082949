/*
 * Binds the key list layout by collecting its views into a 14-slot array and handing them to the
 * base class. sViewsWithIds tells mapBindings which slot each view id goes into, and the private
 * constructor casts the slots in the base constructor's parameter order. A single long flag marks
 * pending work: invalidateAll sets it and requests a rebind, executeBindings clears it, and
 * hasPendingBindings reports it. setVariable and setViewModel only store the model.
 */
package lock_app.kas.com.au.kas_manager_app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import lock_app.kas.com.au.kas_manager_app.BR;
import lock_app.kas.com.au.kas_manager_app.R;

public class FragmentKeylistBindingImpl extends FragmentKeylistBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is the root, and every other view id gets a slot here. For example,
        // R.id.RootCoordinator maps to 4, so bindings[4] becomes the RootCoordinator
        // CoordinatorLayout.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.back, 2);
        sViewsWithIds.put(R.id.addShare, 3);
        sViewsWithIds.put(R.id.RootCoordinator, 4);
        sViewsWithIds.put(R.id.pullToRefresh, 5);
        sViewsWithIds.put(R.id.keyListView, 6);
        sViewsWithIds.put(R.id.adminKeyHost, 7);
        sViewsWithIds.put(R.id.managerKeyHost, 8);
        sViewsWithIds.put(R.id.guestKeyHost, 9);
        sViewsWithIds.put(R.id.managerkey_actions_bottom_sheet, 10);
        // This numeric key fills slot 11, which the private constructor passes up as
        // cmdPromoteManagerToAdmin.
        sViewsWithIds.put(2131230798, 11);
        sViewsWithIds.put(R.id.cmdRemoveManagerKey, 12);
        sViewsWithIds.put(R.id.cmdCancelManagerOptions, 13);
    }
    // views
    @NonNull
    private final FrameLayout rootFrame;

    public FragmentKeylistBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array holds 14 entries, covering slots 0 through 13.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private FragmentKeylistBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no observed fields, which fits onFieldChange returning false
        // unconditionally.
        super(bindingComponent, root, 0
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[4]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.Button) bindings[13]
            , (android.widget.Button) bindings[11]
            , (android.widget.Button) bindings[12]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[10]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[5]
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            );
        // The root view itself is read from slot 0 as a FrameLayout.
        this.rootFrame = (android.widget.FrameLayout) bindings[0];
        this.rootFrame.setTag(null);
        setRootTag(root);
        // Marks the binding dirty right away, so a rebind is pending as soon as the object exists.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any non-zero flag value counts as pending work.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Returns true only for BR.viewModel. Other ids return false and leave the model
        // untouched, and a value of the wrong type fails the cast with ClassCastException.
        if (BR.viewModel == variableId) {
            setViewModel((lock_app.kas.com.au.kas_manager_app.features.keylist.KeyListViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable lock_app.kas.com.au.kas_manager_app.features.keylist.KeyListViewModel ViewModel) {
        // Only keeps the reference; executeBindings reads nothing from it.
        this.mViewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Resets the flag without updating any view.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
