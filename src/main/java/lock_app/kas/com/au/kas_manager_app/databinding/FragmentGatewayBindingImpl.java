/*
 * Binds the gateway layout by mapping its views by id into an array, and keeps one dirty flag. The
 * public constructor has mapBindings walk the root into a 14-slot array using sViewsWithIds. The
 * private constructor then casts each slot to its view type and passes it up. invalidateAll marks
 * the binding dirty and requests a rebind, and executeBindings only clears the flag, which
 * hasPendingBindings reports on. setVariable routes BR.viewModel to setViewModel, which just
 * stores the model.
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

public class FragmentGatewayBindingImpl extends FragmentGatewayBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to a slot in the bindings array, with slot 0 holding the root. For
        // example, R.id.gatewayList maps to 6, and bindings[6] becomes the gatewayList
        // RecyclerView.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.header, 2);
        sViewsWithIds.put(R.id.tv, 3);
        sViewsWithIds.put(R.id.refresh, 4);
        sViewsWithIds.put(R.id.pullToRefresh, 5);
        sViewsWithIds.put(R.id.gatewayList, 6);
        // This numeric key fills slot 7, which the private constructor passes up as
        // bottomSheetGateway.
        sViewsWithIds.put(2131230773, 7);
        sViewsWithIds.put(R.id.gatewayName, 8);
        sViewsWithIds.put(R.id.edit_name, 9);
        sViewsWithIds.put(R.id.config, 10);
        sViewsWithIds.put(R.id.reset, 11);
        sViewsWithIds.put(R.id.cancel, 12);
        sViewsWithIds.put(R.id.progressBar, 13);
    }
    // views
    @NonNull
    private final FrameLayout rootFrame;

    public FragmentGatewayBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The size 14 is one more than the highest slot, 13, that sViewsWithIds uses.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private FragmentGatewayBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passing 0 observed fields matches onFieldChange, which returns false for every change.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.Button) bindings[12]
            , (android.widget.Button) bindings[10]
            , (android.widget.Button) bindings[9]
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[2]
            , (android.widget.ProgressBar) bindings[13]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[5]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.Button) bindings[11]
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            , (android.widget.TextView) bindings[3]
            );
        this.rootFrame = (android.widget.FrameLayout) bindings[0];
        this.rootFrame.setTag(null);
        setRootTag(root);
        // Leaves the flag set and schedules a first rebind, so hasPendingBindings returns true
        // straight after construction.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // hasPendingBindings tests only for a non-zero value, so any set bit counts as
                // pending.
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
        // Only BR.viewModel is accepted, and any other id returns false and changes nothing. A
        // value of another type throws ClassCastException at the cast, while null passes and
        // clears the model.
        if (BR.viewModel == variableId) {
            setViewModel((lock_app.kas.com.au.kas_manager_app.features.gateway.GatewayViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable lock_app.kas.com.au.kas_manager_app.features.gateway.GatewayViewModel ViewModel) {
        this.mViewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Touches no view and only clears the flag, so after a scheduled rebind
            // hasPendingBindings returns false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
