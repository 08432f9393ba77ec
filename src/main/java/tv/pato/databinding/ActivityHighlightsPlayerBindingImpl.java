/*
 * Concrete highlights player binding that finds the player view and loading dots by id in the root
 * and keeps a dirty flag, with no variables or expressions to evaluate. The public constructor
 * maps views into a three-slot array, the private one assigns them and marks everything dirty, and
 * executeBindings only resets the flag.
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

public class ActivityHighlightsPlayerBindingImpl extends ActivityHighlightsPlayerBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slot 0 is the root view; player_view and progress take slots 1 and 2, matching the casts in
     * the constructor below.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.player_view, 1);
        sViewsWithIds.put(R.id.progress, 2);
    }

    private final ConstraintLayout mboundView0;
    /**
     * Starts at -1 so every bit is dirty until invalidateAll narrows it to bit 0x1.
     */
    private long mDirtyFlags = -1L;

    public ActivityHighlightsPlayerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private ActivityHighlightsPlayerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (PlayerView) bindings[1], (LoadingDots) bindings[2]);
        mboundView0 = (ConstraintLayout) bindings[0];
        // Clears the root's lookup tag after mapping; setRootTag then ties the root to this
        // binding.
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
     * Accepts any id and stores nothing, because the class has no variable fields.
     */
    public boolean setVariable(int variableId, Object variable)  { return true; }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }

    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

}
