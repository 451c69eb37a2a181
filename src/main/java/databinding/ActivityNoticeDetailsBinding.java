/*
 * Holds the notice details view model and hands a LinearLayout and an ImageView, found by id, to
 * NoticeDetailsBinding. setViewModel stores the model, sets bit 0 and requests a rebind, but
 * executeBindings writes to no view and only clears dirtyFlags. With zero local fields nothing is
 * observed, so onFieldChange always declines and rebinds come only from setViewModel or
 * invalidateAll.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dalveno.linnex.R;

import dashboard2.NoticeDetailsBinding;
import notices.NoticeDetailsViewModel;

/**
 * Binds activity_notice_details. NoticeDetailsActivity draws the notice's picture and file rows
 * itself, so the view model is only held here.
 */
public class ActivityNoticeDetailsBinding extends NoticeDetailsBinding {

    // Static Utilities
    /**
     * Keep track of different Layout / Sub Layout.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Keep track of different ids / ids in Views.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // files_container goes to slot 1 and notice_image to slot 2; slot 0 is the ScrollView
        // root.
        sViewsWithIds.put(R.id.files_container, 1);
        sViewsWithIds.put(R.id.notice_image, 2);
    }

    // Binding Objects
    private final ScrollView rootScroll;

    /**
     * Flags for data change.
     * <br>
     * Bit 0 - Object Data 'viewModel'
     * <br>
     * Bit 1 - Invalidate all
     */
    private long dirtyFlags = -1;

    /**
     * Default Class Constructor.
     *
     * @param bindingComponent Data Binding Component.
     * @param root Root view of the binding.
     */
    public ActivityNoticeDetailsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 sizes the bindings array for slots 0 to 2.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private ActivityNoticeDetailsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts require a LinearLayout at files_container and an ImageView at notice_image;
        // any other view type there throws ClassCastException here.
        super(bindingComponent, root, 0
                , (LinearLayout) bindings[1]
                , (ImageView) bindings[2]
        );
        this.rootScroll = (ScrollView) bindings[0];
        // Only the root's tag is cleared; the two other views are reached by id.
        this.rootScroll.setTag(null);
        setRootTag(root);
        invalidateAll();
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
            // Bit 1 is invalidate-all; bit 0 is left for setViewModel.
            dirtyFlags = 2L;
        }
        requestRebind();
    }

    /** {@inheritDoc} */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observed fields there is nothing to mark dirty.
        return false;
    }

    /** {@inheritDoc} */
    @Override
    public void setViewModel(@Nullable NoticeDetailsViewModel viewModel) {
        // The field is inherited from NoticeDetailsBinding, where the activity can read it.
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 0 keeps hasPendingBindings true until the next executeBindings, even though that
            // pass changes no view.
            dirtyFlags |= 1L;
        }
        notifyPropertyChanged(73);
        super.requestRebind();
    }

    /** {@inheritDoc} */
    @Override
    protected void executeBindings() {
        synchronized (this) {
            // No view takes a value from the view model; the flags are only cleared.
            dirtyFlags = 0;
        }
    }
}
