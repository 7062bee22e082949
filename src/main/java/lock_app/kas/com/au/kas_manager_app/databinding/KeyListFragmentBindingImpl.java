/*
 * Concrete binding for key_list_fragment that finds thirteen views by id, passes them to
 * KeyListFragmentBinding and tracks pending work in a dirty-flag word. The layout declares no
 * variables or expressions. As a result, setVariable stores nothing, onFieldChange ignores all
 * changes, and executeBindings only clears the flags after requestRebind has scheduled it.
 */
package lock_app.kas.com.au.kas_manager_app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import lock_app.kas.com.au.kas_manager_app.R;

public class KeyListFragmentBindingImpl extends KeyListFragmentBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Thirteen ids fill slots 1 to 13 and the root takes slot 0, giving the size 14 passed to
        // mapBindings.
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
        sViewsWithIds.put(R.id.cmdPromoteManagerToAdmin, 11);
        sViewsWithIds.put(R.id.cmdRemoveManagerKey, 12);
        sViewsWithIds.put(R.id.cmdCancelManagerOptions, 13);
    }
    /**
     * All bits are set so a rebind is pending from construction; invalidateAll sets 0x1 and
     * executeBindings resets the value to 0.
     */
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public KeyListFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private KeyListFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order follows the field names while slots follow the table:
        // cmdCancelManagerOptions is slot 13 but the fifth argument, and RootCoordinator is slot 4
        // but the first.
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
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Clears the root's plain tag; setRootTag then records this binding on the root so it can
        // be looked up from the view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because no observable fields are tracked; the local field count passed up
        // is 0.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
