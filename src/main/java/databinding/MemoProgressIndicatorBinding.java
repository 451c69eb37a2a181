/*
 * Binds three nullable integers, the user's rank, the team's size and the team's rank, to three
 * text views. Each setter stores its value, sets its own bit in dirtyFlags under the lock, reports
 * its property id and requests a rebind. executeBindings takes and clears the flags at once, then
 * passes each changed value with its view's context through UiHelper.nonEmptyOrDummy to
 * ViewBinder.setPlainText. The constructor's closing invalidateAll makes the first pass fill all
 * three views.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.binding.ViewBinder;
import app.common.UiHelper;

/**
 * A specialized implementation of {@link ViewDataBinding} class.
 * Included by DashboardBinding, which passes down the user's rank, the team's size and the team's
 * rank.
 */
public class MemoProgressIndicatorBinding extends ViewDataBinding {

    // Binding Objects
    private final LinearLayout rootLayout;
    /**
     * Slots 1 to 3 of the mapped array, in this order after the root in slot 0; the private
     * constructor casts them by that index.
     */
    private final TextView rankText;
    private final TextView teamCountText;
    private final TextView teamRankText;

    /**
     * Data type - Integer
     */
    private Integer rank;
    /**
     * Data type - Integer
     */
    private Integer teamCount;
    /**
     * Data type - Integer
     */
    private Integer teamRank;

    // Static Utilities
    /**
     * Keep track of different Layout / Sub Layout.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Keep track of different ids / ids in Views. Every bound view is found by its tag.
     */
    private static final SparseIntArray sViewsWithIds = null;

    /**
     * Flags for data change.
     * <br>
     * Bit 0 - Data 'rank'
     * <br>
     * Bit 1 - Data 'teamCount'
     * <br>
     * Bit 2 - Data 'teamRank'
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
    public MemoProgressIndicatorBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots are collected: the root layout and the three text views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private MemoProgressIndicatorBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No local fields are registered, so onFieldChange has nothing to react to and returns
        // false.
        super(bindingComponent, root, 0);
        this.rootLayout = (LinearLayout) bindings[0];
        // Clearing the tags used to find the views comes before setRootTag, which links this
        // binding to its root.
        this.rootLayout.setTag(null);
        this.rankText = (TextView) bindings[1];
        this.rankText.setTag(null);
        this.teamCountText = (TextView) bindings[2];
        this.teamCountText.setTag(null);
        this.teamRankText = (TextView) bindings[3];
        this.teamRankText.setTag(null);
        setRootTag(root);
        // Replaces the starting -1 with the invalidate-all bit, which every mask in
        // executeBindings includes.
        invalidateAll();
    }

    /** {@inheritDoc} */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Set the Data for the Variable {@code rank}.
     * @param rank New data to be set.
     */
    public void setRank(@Nullable Integer rank) {
        // The value is stored before the bit is set, so a pass that sees the bit reads the new
        // value.
        this.rank = rank;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        // Reports this property's id to listeners; the rebind request then schedules
        // executeBindings.
        notifyPropertyChanged(210);
        super.requestRebind();
    }

    /**
     * Set the Data for the Variable {@code teamCount}.
     * @param teamCount New data to be set.
     */
    public void setTeamCount(@Nullable Integer teamCount) {
        this.teamCount = teamCount;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(211);
        super.requestRebind();
    }

    /**
     * Set the Data for the Variable {@code teamRank}.
     * @param teamRank New data to be set.
     */
    public void setTeamRank(@Nullable Integer teamRank) {
        this.teamRank = teamRank;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(212);
        super.requestRebind();
    }

    /**
     * Executes the Data Binding.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Snapshot and reset under one lock, so a bit set by a later setter survives for the
            // next pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        Integer rank = this.rank;
        Integer teamCount = this.teamCount;
        Integer teamRank = this.teamRank;
        // Each number shows the dummy string while it is null.
        if ((dirtyFlags & 0x9L) != 0) {
            // Mask 0x9 is the rank bit plus invalidate-all. Example: only setTeamRank called
            // leaves 0x4; 0x4 & 0x9 and 0x4 & 0xa are 0, and 0x4 & 0xc is 0x4, so only the
            // team-rank text is redrawn.
            ViewBinder.setPlainText(this.rankText, UiHelper.nonEmptyOrDummy(this.rankText.getContext(), rank));
        }
        // Mask 0xa is the team-size bit plus invalidate-all.
        if ((dirtyFlags & 0xaL) != 0) {
            ViewBinder.setPlainText(this.teamCountText, UiHelper.nonEmptyOrDummy(this.teamCountText.getContext(), teamCount));
        }
        if ((dirtyFlags & 0xcL) != 0) {
            ViewBinder.setPlainText(this.teamRankText, UiHelper.nonEmptyOrDummy(this.teamRankText.getContext(), teamRank));
        }
    }

    /**
     * Checks if there are any pending bindings.
     * @return if there are pending bindings.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from any setter or invalidateAll until executeBindings resets the flags to
            // zero.
            return dirtyFlags != 0;
        }
    }

    /**
     * Invalidate all the view binding to be re-allocated.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 3 falls inside every mask of executeBindings, so the next pass redraws
            // every view.
            dirtyFlags = 0x8L;
        }
        // Called outside the lock; it only schedules the pass that reads the flags.
        requestRebind();
    }
}
