/*
 * Implements the live-player binding by walking the inflated tree once in the public constructor,
 * picking out the views by id and handing them to the parent constructor in slot order. The dirty
 * flag is the only state: invalidateAll sets it and schedules a rebind, executeBindings clears it,
 * and hasPendingBindings reads it, each under the object's lock.
 */
package tv.pato.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.eyalbira.loadingdots.LoadingDots;
import com.google.android.exoplayer2.ui.PlayerView;

import tv.pato.R;

/**
 * No variables or expressions: 2 views are exposed and one dirty bit is tracked.
 */
public class ActivityLivePlayerTvBindingImpl extends ActivityLivePlayerTvBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Maps a view id to its slot in the array that mapBindings fills: R.id.player_view goes to
        // slot 1 and becomes playerView, R.id.progress to slot 2, and slot 0 holds the root.
        sViewsWithIds.put(R.id.player_view, 1);
        sViewsWithIds.put(R.id.progress, 2);
    }

    private final ConstraintLayout mboundView0;
    /**
     * Starts at -1L, all bits set, so the binding counts as pending even before the constructor's
     * invalidateAll narrows it to 0x1; executeBindings brings it to 0, where hasPendingBindings
     * turns false.
     */
    private long mDirtyFlags = -1L;

    public ActivityLivePlayerTvBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 is the array size: the root plus the two id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private ActivityLivePlayerTvBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (PlayerView) bindings[1], (LoadingDots) bindings[2]);
        mboundView0 = (ConstraintLayout) bindings[0];
        // Clears the tag that marked the root for mapBindings; setRootTag then stores this binding
        // on the root so it can be looked up from the view.
        mboundView0.setTag(null);

        this.setRootTag(root);
        // invalidate any pending expressions
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        // Schedules a later rebind rather than binding at once; that run ends in executeBindings.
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

    public boolean setVariable(int variableId, Object variable)  { return true; }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }

    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

}
