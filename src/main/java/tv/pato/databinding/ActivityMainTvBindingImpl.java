/*
 * Implements the TV main-screen binding by walking the inflated tree once in the public
 * constructor, picking out the ten views by id and passing them to the parent constructor in slot
 * order. The dirty flag is the only state: invalidateAll sets it and schedules a rebind,
 * executeBindings clears it, and hasPendingBindings reads it, each under the object's lock.
 */
package tv.pato.databinding;

import android.util.SparseIntArray;
import android.view.View;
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
 * No variables or expressions: 10 views are exposed and one dirty bit is tracked.
 */
public class ActivityMainTvBindingImpl extends ActivityMainTvBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Each put gives a view id its slot in the array mapBindings fills, 1 to 10 here, with
        // slot 0 kept for the root.
        sViewsWithIds.put(R.id.btn_logout, 1);
        sViewsWithIds.put(R.id.btn_refresh, 2);
        sViewsWithIds.put(R.id.highlights_button, 3);
        sViewsWithIds.put(R.id.highlights_title, 4);
        sViewsWithIds.put(R.id.hightlights_play_btn, 5);
        sViewsWithIds.put(R.id.live_play_btn, 6);
        sViewsWithIds.put(R.id.liveTVButton, 7);
        sViewsWithIds.put(R.id.progress, 8);
        sViewsWithIds.put(R.id.stream_subtitle, 9);
        sViewsWithIds.put(R.id.stream_title, 10);
    }

    private final ConstraintLayout mboundView0;
    /**
     * Starts at -1L, all bits set, so the binding is pending before the constructor's
     * invalidateAll narrows it to 0x1; executeBindings takes it to 0, where hasPendingBindings
     * turns false.
     */
    private long mDirtyFlags = -1L;

    public ActivityMainTvBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 slots: the root at 0 and the ten ids at 1 to 10.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private ActivityMainTvBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slots must match the puts above: slots 5, 6 and 7 are all ImageButton, so exchanging
        // the live_play_btn and liveTVButton puts would swap livePlayBtn and liveTVButton with no
        // cast error, while moving a TextView into an ImageButton slot fails the cast at once.
        super(bindingComponent, root, 0, (ImageButton) bindings[1], (ImageButton) bindings[2], (ImageButton) bindings[3], (TextView) bindings[4], (ImageButton) bindings[5], (ImageButton) bindings[6], (ImageButton) bindings[7], (LoadingDots) bindings[8], (TextView) bindings[9], (TextView) bindings[10]);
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
