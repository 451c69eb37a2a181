/*
 * Shows a title, an achievement text and a progress bar for one sub-item, with the values held in
 * fields of the base class. setTitle, setAchievementText and setProgress each mark one dirty bit
 * and request a rebind. setAchievementVsTarget and setPercentage forward to the latter two.
 * setAchieved and setTarget only store their values and schedule nothing. executeBindings takes
 * and clears the flags, turns the progress fraction into a whole number, and redraws only the
 * views whose bit, or the invalidate-all bit 3, is set.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.binding.ViewBinder;
import app.dashboard2.TargetAchievementSubItemBinding;

/**
 * Binding of target_and_achievement_sub_list_item: the unit title, the "achieved vs target" text
 * and a progress bar out of 100.
 */
public class TargetAndAchievementSubListItemBinding extends TargetAchievementSubItemBinding {

    // Binding Objects
    private final LinearLayout rootLayout;
    private final TextView titleText;
    private final TextView achievementTextView;
    private final ProgressBar progressBar;

    // Static Utilities
    /**
     * Keep track of different Layout / Sub Layout.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Keep track of different ids / ids in Views.
     */
    private static final SparseIntArray sViewsWithIds = null;

    /**
     * Flags for data change.
     * <br>
     * Bit 0 - String 'title'
     * <br>
     * Bit 1 - String 'achievementText'
     * <br>
     * Bit 2 - Double 'progress'
     * <br>
     * Bit 3 - Invalidate all
     */
    private long dirtyFlags = -1;

    /**
     * Default Class Constructor.
     *
     * @param bindingComponent Data Binding Component.
     * @param root Root view of the binding.
     */
    public TargetAndAchievementSubListItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: the root, the title, the achievement text and the progress bar.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private TargetAndAchievementSubListItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        // Slot order from mapBindings is 0 root, 1 title, 2 achievement text, 3 progress bar. A
        // different order would break the casts.
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleText = (TextView) bindings[1];
        this.titleText.setTag(null);
        this.achievementTextView = (TextView) bindings[2];
        this.achievementTextView.setTag(null);
        this.progressBar = (ProgressBar) bindings[3];
        this.progressBar.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /** {@inheritDoc} */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /** {@inheritDoc} */
    @Override
    public void setTitle(@Nullable String title) {
        this.title = title;
        synchronized (this) {
            // Bit 0 pairs with bit 3 in the title mask 0x9.
            dirtyFlags |= 1L;
        }
        notifyPropertyChanged(68);
        super.requestRebind();
    }

    /** {@inheritDoc} */
    @Override
    public void setAchievementText(@Nullable String achievementText) {
        this.achievementText = achievementText;
        synchronized (this) {
            dirtyFlags |= 2L;
        }
        notifyPropertyChanged(76);
        super.requestRebind();
    }

    /** {@inheritDoc} */
    @Override
    public void setAchievementVsTarget(@Nullable String achievementVsTarget) {
        // Shares bit 1 and the achievement text view with setAchievementText, so whichever of the
        // two is called last decides the text.
        setAchievementText(achievementVsTarget);
    }

    /** {@inheritDoc} */
    @Override
    public void setAchieved(@Nullable Double achieved) {
        // Not drawn on its own: the achievement text already carries the figure.
        this.achieved = achieved;
    }

    /** {@inheritDoc} */
    @Override
    public void setTarget(@Nullable Double target) {
        // Not drawn on its own: the achievement text already carries the figure.
        this.target = target;
    }

    /** {@inheritDoc} */
    @Override
    public void setProgress(@Nullable Double progress) {
        this.progress = progress;
        synchronized (this) {
            dirtyFlags |= 4L;
        }
        notifyPropertyChanged(78);
        super.requestRebind();
    }

    /** {@inheritDoc} */
    @Override
    public void setPercentage(@Nullable Double percentage) {
        // The value goes straight to setProgress, so it is read as a fraction and scaled by 100 in
        // executeBindings: 0.4 fills 40.
        setProgress(percentage);
    }

    /**
     * Executes the Data Binding.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            // The flags are taken and cleared under the lock and then applied outside it, so bits
            // set by a setter during this pass survive for the next one.
            this.dirtyFlags = 0;
        }
        // Each field is read once into a local, so the whole pass uses the same values.
        String title = this.title;
        String achievementText = this.achievementText;
        // The fraction becomes a whole percentage of the bar: 0.25 fills 25 of 100, null fills 0.
        int progressPercent = 0;
        if ((dirtyFlags & 0xcL) != 0) {
            // safeUnbox turns a null progress into 0, and Math.round rounds to the nearest whole
            // number: 0.256 gives 25.6, which becomes 26. The value is not clamped here before it
            // reaches the bar.
            progressPercent = (int) Math.round(ViewDataBinding.safeUnbox(this.progress) * 100);
        }
        if ((dirtyFlags & 0x9L) != 0) {
            ViewBinder.setPlainText(this.titleText, title);
        }
        if ((dirtyFlags & 0xaL) != 0) {
            ViewBinder.setPlainText(this.achievementTextView, achievementText);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            this.progressBar.setProgress(progressPercent);
        }
    }

    /** {@inheritDoc} */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    /** {@inheritDoc} */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 3 is in every mask, so the first pass draws all three views.
            dirtyFlags = 8L;
        }
        requestRebind();
    }

}
