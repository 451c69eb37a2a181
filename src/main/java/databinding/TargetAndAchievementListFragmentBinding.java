/*
 * Ties one flag, selectionEnabled, to whether the chip scroller is shown; the chip group and
 * recycler view are fields of the base class and are only looked up here. Setting the flag marks
 * bit 0 and schedules a rebind, and invalidateAll marks bit 1. executeBindings takes and clears
 * the flags under the lock and, if either bit is set, shows the scroller or removes it from the
 * layout. The constructor clears the view tags and calls invalidateAll, so the first pass draws
 * the scroller from the flag's current value.
 */
package databinding;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.ChipGroup;

import app.dashboard2.ChipListBinding;

/**
 * Binding of target_and_achievement_list_fragment: a row of market level chips above the target
 * list. The chip row, in a horizontal scroller, shows only while {@code selectionEnabled} is
 * true.
 */
public class TargetAndAchievementListFragmentBinding extends ChipListBinding {

    // views
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final HorizontalScrollView chipScroller;

    /**
     * Flags for data change.
     * <br>
     * Bit 0 - boolean Data 'selectionEnabled'
     * <br>
     * Bit 1 - Invalidate all
     */
    private long dirtyFlags = -1L;

    public TargetAndAchievementListFragmentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots are mapped from the tagged views: 0 root, 1 chip scroller, 2 chip group, 3
        // recycler view. The private constructor casts each slot by index, so this order must
        // match the layout.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, null));
    }

    private TargetAndAchievementListFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (ChipGroup) bindings[2]
                , (RecyclerView) bindings[3]
        );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.chipScroller = (HorizontalScrollView) bindings[1];
        this.chipScroller.setTag(null);
        this.chipGroup.setTag(null);
        this.recyclerView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setSelectionEnabled(boolean selectionEnabled) {
        this.selectionEnabled = selectionEnabled;
        synchronized (this) {
            // Marks only bit 0. executeBindings reads the field itself, so the bit only says that
            // the scroller must be redrawn.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(152);
        super.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long flags;
        synchronized (this) {
            // The flags are read and reset under the lock, and the views are touched outside it. A
            // setter called during the pass therefore sets a fresh bit for the next pass instead
            // of losing it.
            flags = dirtyFlags;
            dirtyFlags = 0;
        }
        if ((flags & 0x3L) != 0) {
            this.chipScroller.setVisibility(selectionEnabled ? View.VISIBLE : View.GONE);
        }
    }
}
