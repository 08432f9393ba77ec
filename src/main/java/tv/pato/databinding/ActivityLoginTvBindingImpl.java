/*
 * Implements the TV login binding by walking the inflated tree once in the public constructor,
 * picking out the seven views by id and passing them to the parent constructor in slot order. The
 * dirty flag is the only state: invalidateAll sets it and schedules a rebind, executeBindings
 * clears it, and hasPendingBindings reads it, each under the object's lock.
 */
package tv.pato.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.eyalbira.loadingdots.LoadingDots;

import tv.pato.R;

/**
 * No variables or expressions: 7 views are exposed and one dirty bit is tracked.
 */
public class ActivityLoginTvBindingImpl extends ActivityLoginTvBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Each put gives a view id its slot in the array mapBindings fills, 1 to 7 here, with slot
        // 0 kept for the root.
        sViewsWithIds.put(R.id.btn_login, 1);
        sViewsWithIds.put(R.id.btn_show_hide_password, 2);
        sViewsWithIds.put(R.id.btn_sign_up, 3);
        sViewsWithIds.put(R.id.et_password, 4);
        sViewsWithIds.put(R.id.et_username, 5);
        sViewsWithIds.put(R.id.progress, 6);
        sViewsWithIds.put(R.id.tv_error, 7);
    }

    private final ConstraintLayout mboundView0;
    /**
     * Starts at -1L, all bits set, so the binding is pending before the constructor's
     * invalidateAll narrows it to 0x1; executeBindings takes it to 0, where hasPendingBindings
     * turns false.
     */
    private long mDirtyFlags = -1L;

    public ActivityLoginTvBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 slots: the root at 0 and the seven ids at 1 to 7.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private ActivityLoginTvBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slots must match the puts above: btnLogin is slot 1 and btnSignUp slot 3, both
        // Button, so exchanging those two puts would swap the fields with no cast error.
        super(bindingComponent, root, 0, (Button) bindings[1], (ImageButton) bindings[2], (Button) bindings[3], (EditText) bindings[4], (EditText) bindings[5], (LoadingDots) bindings[6], (TextView) bindings[7]);
        mboundView0 = (ConstraintLayout) bindings[0];
        // Clears the tag that marked the root for mapBindings; setRootTag then stores this binding
        // on the root view.
        mboundView0.setTag(null);

        this.setRootTag(root);
        // invalidate any pending expressions
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Accepts every id and returns true, though nothing is stored, since the binding declares no
     * variables.
     */
    public boolean setVariable(int variableId, Object variable)  { return true; }

    /**
     * With a local field count of 0 nothing is observed, so a change never triggers a rebind.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }

    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

}
