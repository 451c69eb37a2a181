/*
 * Binds a dashboard attendance card to a DashboardViewModel. It turns four LiveData values (footer
 * text, a primary flag, a secondary flag and a hint text) and two boolean view-model queries into
 * the visibility and text of chips, layouts and two text views. Setters and LiveData callbacks
 * only OR bits 0 to 5 into dirtyFlags and request a rebind. executeBindings snapshots those bits
 * and reads again, and registers again, only the LiveData each output depends on. It records which
 * way each boolean went as bits 6 to 11 in a local copy, which later steps test to decide what
 * else to read. Those extra bits never reach the field, so each pass starts from its snapshot
 * alone.
 */
package app.dashboard2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.ViewBinder;

import app.dashboard.DashboardViewModel;

import com.dalveno.linnex.R;
import com.google.android.material.chip.Chip;

/**
 * A specialized implementation of {@link ViewDataBinding} class.
 */
public class TodayAttendanceBinding extends AttendanceBaseBinding {


    // Binding Objects
    private final LinearLayout thirdLayout;
    private final LinearLayout firstLayout;
    private final LinearLayout secondLayout;
    /**
     * The root view from slot 0; a different view from the NestedScrollView in slot 14 that is
     * handed to the base constructor.
     */
    private final NestedScrollView scrollView;


    // Static Utilities
    /**
     * Keep track of different Layout / Sub Layout.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Keep track of different ids / ids in Views.
     */
    private static final SparseIntArray sViewsWithIds
            = new SparseIntArray();

    static {
        // Views without a binding tag are found by id and put in slots 11 to 16; with the tagged
        // slots 0 to 10 this accounts for the 17 slots requested from mapBindings.
        sViewsWithIds.put(R.id.custom_toolbar, 11);
        sViewsWithIds.put(R.id.ll_attendance_section, 12);
        sViewsWithIds.put(R.id.tv_attendance_title, 13);
        sViewsWithIds.put(R.id.nested_scroll_view, 14);
        sViewsWithIds.put(R.id.recycler_view, 15);
        sViewsWithIds.put(R.id.todays_task, 16);
    }

    /**
     * Flags for data change.
     * <br>
     * Bit 0 - Footer text LiveData
     * <br>
     * Bit 1 - Primary flag LiveData
     * <br>
     * Bit 2 - Secondary flag LiveData
     * <br>
     * Bit 3 - Hint text LiveData
     * <br>
     * Bit 4 - Object Data 'viewModel'
     * <br>
     * Bit 5 - Invalidate all
     * <br>
     * Bits 6 to 11 - Branches taken on the primary flag, the hint and the secondary flag
     */
    private long dirtyFlags = -1;

    /**
     * Default Class Constructor.
     *
     * @param bindingComponent Data Binding Component.
     * @param root Root view of the binding.
     */
    public TodayAttendanceBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }

    private TodayAttendanceBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Four local fields are reserved for the four LiveData observed in executeBindings. Slot
        // 11 is wrapped in a ToolbarProfileBinding only if that view was found; otherwise
        // todayTaskLayout is null.
        super(bindingComponent, root, 4, (Chip) bindings[5], (Chip) bindings[9], bindings[11] != null ? ToolbarProfileBinding.bind((View) bindings[11]) : null, (LinearLayout) bindings[2], (CardView) bindings[12], (LinearLayout) bindings[1], (CardView) bindings[10], (NestedScrollView) bindings[14], (RecyclerView) bindings[15], (LinearLayout) bindings[16], (TextView) bindings[13], (TextView) bindings[8], (TextView) bindings[4]);
        // Each of the eleven tagged views in slots 0 to 10 has its binding tag cleared once it is
        // stored.
        this.chipStatus.setTag(null);
        this.chipFilter.setTag(null);
        this.layoutLeft.setTag(null);
        this.layoutRight.setTag(null);
        this.cardView.setTag(null);
        this.scrollView = (NestedScrollView) bindings[0];
        this.scrollView.setTag(null);
        this.firstLayout = (LinearLayout) bindings[3];
        this.firstLayout.setTag(null);
        this.secondLayout = (LinearLayout) bindings[6];
        this.secondLayout.setTag(null);
        this.thirdLayout = (LinearLayout) bindings[7];
        this.thirdLayout.setTag(null);
        this.titleView.setTag(null);
        this.subtitleView.setTag(null);
        setRootTag(root);
        // Sets bit 5 and requests the first pass, which evaluates every output.
        invalidateAll();
    }

    /**
     * Local field 1 is the primary-flag LiveData, so a new value sets bit 1; only field id 0, the
     * value itself, counts.
     */
    private boolean onChangeAllowed(LiveData<Boolean> allowedData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Local field 0 is registered on the footer-text LiveData, so this sets bit 0, which refreshes
     * the subtitle text and, through mask 0x33, the status chip and first layout.
     */
    private boolean onChangeTitle(LiveData<String> titleData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Local field 3 is the hint-text LiveData; bit 3 refreshes the title text and, through mask
     * 0x3e, the visibilities that depend on the hint.
     */
    private boolean onChangeSummary(LiveData<String> summaryData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 8L;
            }
            return true;
        }
        return false;
    }

    /**
     * Local field 2 is the secondary-flag LiveData; bit 2 makes the pass evaluate the filter chip,
     * third layout and title visibility again.
     */
    private boolean onChangeVisible(LiveData<Boolean> visibleData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 4L;
            }
            return true;
        }
        return false;
    }

    /** {@inheritDoc} */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local ids follow the registration order in executeBindings: 0 footer, 1 primary, 2
        // secondary, 3 hint.
        switch (localFieldId) {
            case 0 :
                return onChangeTitle((LiveData<String>)object, fieldId);
            case 1 :
                return onChangeAllowed((LiveData<Boolean>)object, fieldId);
            case 2 :
                return onChangeVisible((LiveData<Boolean>)object, fieldId);
            case 3 :
                return onChangeSummary((LiveData<String>)object, fieldId);
        }
        return false;
    }

    /** {@inheritDoc} */
    @Override
    public void setViewModel(@Nullable DashboardViewModel viewModel) {
        // Bit 4 is in every mask in executeBindings, so a new view model reads all four LiveData
        // again, moves their observers and calls both boolean queries again.
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(74);
        super.requestRebind();
    }

    // Executes the Data Binding
    /** {@inheritDoc} */
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // The snapshot is taken and cleared under the lock; the branch bits ORed into this
            // local copy below never reach the field.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        DashboardViewModel viewModel = this.viewModel;
        boolean footerPresent = true;
        LiveData<String> hintTextData = null;
        String footerText;
        boolean tourPlanAllowed;
        boolean attendanceAllowed;
        LiveData<Boolean> primaryFlag;
        boolean primaryVisible;
        boolean secondaryValue;
        LiveData<String> footerTextData;
        String titleText;
        Boolean primaryValue;

        // 0x3f covers bits 0 to 5. Branch bits are only set inside this block, so a pass with none
        // of these bits updates nothing.
        if ((dirtyFlags & 0x3fL) != 0) {
            if ((dirtyFlags & 0x31L) != 0) {
                if (viewModel != null) {
                    footerTextData = viewModel.getFooterText();
                } else {
                    footerTextData = null;
                }
                updateLiveDataRegistration(0, footerTextData);
                if (footerTextData != null) {
                    footerText = footerTextData.getValue();
                } else {
                    footerText = null;
                }
            } else {
                footerTextData = null;
                footerText = null;
            }
            // These two queries are plain calls, not observed, so they are refreshed only by a new
            // view model or a full invalidation.
            if ((dirtyFlags & 0x30L) != 0 && viewModel != null) {
                tourPlanAllowed = viewModel.isViewTourPlanAllowed();
                attendanceAllowed = viewModel.isSubmitAttendanceAllowed();
            } else {
                tourPlanAllowed = false;
                attendanceAllowed = false;
            }
            // 0x33 includes bit 0: the status chip and first layout depend on both the primary
            // flag and the footer, so a footer change also reads the primary flag again.
            long primaryDirty = dirtyFlags & 0x33L;
            if (primaryDirty != 0) {
                if (viewModel != null) {
                    primaryFlag = viewModel.getPrimaryFlag();
                } else {
                    primaryFlag = null;
                }
                updateLiveDataRegistration(1, primaryFlag);
                if (primaryFlag != null) {
                    primaryValue = primaryFlag.getValue();
                } else {
                    primaryValue = null;
                }
                // A null value or missing LiveData unboxes to false; the outcome is recorded as
                // bit 7 (0x80) for true or bit 6 (0x40) for false.
                primaryVisible = ViewDataBinding.safeUnbox(primaryValue);
                if (primaryDirty != 0) {
                    if (primaryVisible) {
                        dirtyFlags |= 0x80L;
                    }
                    else {
                        dirtyFlags |= 0x40L;
                    }
                }
            } else {
                primaryFlag = null;
                primaryValue = null;
                primaryVisible = false;
            }
            // 0x3e covers bits 1 to 5, so a change to the primary flag, the secondary flag or the
            // hint rereads the secondary flag, because the filter chip depends on all three. Bit
            // 11 (0x800) records true and bit 10 (0x400) false.
            long secondaryDirty = dirtyFlags & 0x3eL;
            if (secondaryDirty != 0) {
                LiveData<Boolean> secondaryFlag;
                if (viewModel != null) {
                    secondaryFlag = viewModel.getSecondaryFlag();
                } else {
                    secondaryFlag = null;
                }
                updateLiveDataRegistration(2, secondaryFlag);
                secondaryValue = ViewDataBinding.safeUnbox(secondaryFlag != null ? secondaryFlag.getValue() : null);
                if (secondaryDirty != 0) {
                    if (secondaryValue) {
                        dirtyFlags |= 0x800L;
                    }
                    else {
                        dirtyFlags |= 0x400L;
                    }
                }
            } else {
                secondaryValue = false;
            }
            if ((dirtyFlags & 0x38L) != 0) {
                if (viewModel != null) {
                    hintTextData = viewModel.getHintText();
                } else {
                    hintTextData = null;
                }
                updateLiveDataRegistration(3, hintTextData);
                // The hint value becomes the title text.
                titleText = hintTextData != null ? hintTextData.getValue() : null;
            } else {
                titleText = null;
            }
        }
        else {
            titleText = null;
            footerText = null;
            footerTextData = null;
            primaryFlag = null;
            primaryValue = null;
            tourPlanAllowed = false;
            secondaryValue = false;
            attendanceAllowed = false;
            primaryVisible = false;
        }
        boolean hintVisible;
        // The hint text decides visibility only when the secondary flag is true, so it is read
        // here even if bit 3 was not set. Example: secondary true and hint non-null gives
        // hintVisible true; a null hint gives false.
        if ((dirtyFlags & 0x800L) != 0) {
            LiveData<String> hintData = viewModel != null ? viewModel.getHintText() : hintTextData;
            updateLiveDataRegistration(3, hintData);
            if (hintData != null) {
                titleText = hintData.getValue();
            }
            hintVisible = titleText != null;
        }
        else {
            hintVisible = false;
        }
        long secondaryDirty = dirtyFlags & 0x3eL;
        boolean hintHidden;
        // hintHidden is true when the secondary flag is false or the hint is null, and is recorded
        // as bit 9 (0x200) or bit 8 (0x100).
        if (secondaryDirty != 0) {
            if (!secondaryValue) {
                hintVisible = false;
            }
            hintHidden = !hintVisible;
            if (secondaryDirty != 0) {
                if (hintHidden) {
                    dirtyFlags |= 0x200L;
                }
                else {
                    dirtyFlags |= 0x100L;
                }
            }
        }
        else {
            hintVisible = false;
            hintHidden = false;
        }
        // With the hint hidden, the filter chip follows the primary flag, so it is read here even
        // when only bit 2 or 3 triggered the pass; bits 0x80 and 0x40 are still set only if a bit
        // in 0x33 was dirty.
        if ((dirtyFlags & 0x200L) != 0) {
            if (viewModel != null) {
                primaryFlag = viewModel.getPrimaryFlag();
            }
            updateLiveDataRegistration(1, primaryFlag);
            if (primaryFlag != null) {
                primaryValue = primaryFlag.getValue();
            }
            primaryVisible = ViewDataBinding.safeUnbox(primaryValue);
            if ((dirtyFlags & 0x33L) != 0) {
                if (primaryVisible) {
                    dirtyFlags |= 0x80L;
                }
                else {
                    dirtyFlags |= 0x40L;
                }
            }
        }
        long filterDirty = dirtyFlags & 0x3eL;
        // && binds tighter than ?:, so the chip shows only when the hint is hidden and the primary
        // flag is true. Example: secondary false and primary true gives true; secondary true with
        // a non-null hint gives false.
        boolean chipFilterVisible = filterDirty != 0 && hintHidden ? primaryVisible : false;
        boolean firstLayoutVisible;
        // The footer text matters only when the primary flag is true (bit 7); footerPresent then
        // stays true unless the text is null.
        if ((dirtyFlags & 0x80L) != 0) {
            if (viewModel != null) {
                footerTextData = viewModel.getFooterText();
            }
            firstLayoutVisible = false;
            updateLiveDataRegistration(0, footerTextData);
            if (footerTextData != null) {
                footerText = footerTextData.getValue();
            }
            if (footerText == null) {
                footerPresent = false;
            }
        }
        else {
            firstLayoutVisible = false;
            footerPresent = false;
        }
        long statusDirty = dirtyFlags & 0x33L;
        boolean chipStatusVisible;
        // Primary true with footer text present shows the first layout and hides the status chip;
        // every other combination does the reverse. Example: primary true and footer null gives
        // chipStatusVisible true.
        if (statusDirty != 0) {
            if (!primaryVisible) {
                footerPresent = false;
            }
            chipStatusVisible = !footerPresent;
            firstLayoutVisible = footerPresent;
        }
        else {
            chipStatusVisible = false;
        }
        if (statusDirty != 0) {
            ViewBinder.setVisibleIf(this.chipStatus, chipStatusVisible);
            ViewBinder.setVisibleIf(this.firstLayout, firstLayoutVisible);
        }
        if (filterDirty != 0) {
            ViewBinder.setVisibleIf(this.chipFilter, chipFilterVisible);
        }
        // layoutLeft follows isSubmitAttendanceAllowed and cardView follows isViewTourPlanAllowed.
        if ((dirtyFlags & 0x30L) != 0) {
            ViewBinder.setVisibleIf(this.layoutLeft, attendanceAllowed);
            ViewBinder.setVisibleIf(this.cardView, tourPlanAllowed);
        }
        // secondLayout is given the boxed primary value directly, on bits 1, 4 or 5.
        if ((dirtyFlags & 0x32L) != 0) {
            ViewBinder.setVisibleIf(this.secondLayout, primaryValue);
        }
        // hintVisible can be true only when the secondary flag is true and the hint is non-null.
        if ((dirtyFlags & 0x3cL) != 0) {
            ViewBinder.setVisibleIf(this.thirdLayout, hintVisible);
            ViewBinder.setVisibleIf(this.titleView, hintVisible);
        }
        if ((dirtyFlags & 0x38L) != 0) {
            // Shows the hint text.
            ViewBinder.setPlainText(this.titleView, titleText);
        }
        if ((dirtyFlags & 0x31L) != 0) {
            // Shows the footer text.
            ViewBinder.setPlainText(this.subtitleView, footerText);
        }
    }

    /** {@inheritDoc} */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Only this binding's own flags are consulted.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /** {@inheritDoc} */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 5 is in every mask tested in executeBindings, so the next pass updates every
            // view.
            dirtyFlags = 0x20L;
        }
        requestRebind();
    }


}
