/*
 * Extends ButtonPairBinding2 and passes its constructor the submit Button and the close ImageView,
 * both found by id. It then binds one nullable title String into the title TextView. setTitle
 * stores the string, ORs bit 0 and queues a rebind. executeBindings takes and clears the flags
 * under the lock and writes the title when bit 0 or the invalidate bit is set. The buttons are
 * exposed but never written by this class.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dalveno.linnex.R;

import app.adapters.TextAdapter;
import app.dashboard2.ButtonPairBinding2;

/**
 * Binds bottom_sheet_dialog_top_layout, the top bar of a bottom sheet: a close image, the title
 * and a submit button. The base names the pair imageView and button; the sheets name the same two
 * views cancelButton and submitButton.
 */
public class BottomSheetDialogTopLayoutBinding extends ButtonPairBinding2 {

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
        // Slots 0 and 1 are the tagged root and title; the two controls are found by id.
        sViewsWithIds.put(R.id.btn_submit, 2);
        // Slots 0 and 1 are taken by the tagged root and title, so the id table starts at slot 2.
        sViewsWithIds.put(R.id.iv_close, 3);
    }

    // Binding Objects
    public final ImageView cancelButton;
    /**
     * These are final aliases of the base's fields, so either name reaches the same view object.
     */
    public final Button submitButton;
    private final LinearLayout rootLayout;
    private final TextView titleText;

    /**
     * Data type - String
     */
    private String title;

    /**
     * Flags for data change.
     * <br>
     * Bit 0 - String Data 'title'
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
    public BottomSheetDialogTopLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has 4 slots: 0 and 1 from tags, 2 and 3 from the id table.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private BottomSheetDialogTopLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The base takes the Button first and the ImageView second, which matches slot 2
        // (btn_submit) and slot 3 (iv_close); swapping them would fail at the casts.
        super(bindingComponent, root, 0
                , (Button) bindings[2]
                , (ImageView) bindings[3]
        );
        // The base constructor has already assigned imageView and button from slots 3 and 2, so
        // these reads see the mapped views rather than null.
        this.cancelButton = this.imageView;
        this.submitButton = this.button;
        this.rootLayout = (LinearLayout) bindings[0];
        // Only the tagged root and title have their binding tag cleared; the id-found controls are
        // left as they are.
        this.rootLayout.setTag(null);
        this.titleText = (TextView) bindings[1];
        this.titleText.setTag(null);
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
            // Bit 1 is the invalidate-all state, so the title is written on the first pass even
            // while it is still null.
            dirtyFlags = 2L;
        }
        requestRebind();
    }

    /** {@inheritDoc} */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Set the Data for the Variable {@code title}.
     * @param title New data to be set.
     */
    public void setTitle(@Nullable String title) {
        this.title = title;
        synchronized (this) {
            // Only bit 0 is ORed in, so a pending invalidate bit survives until the pass.
            dirtyFlags |= 1L;
        }
        notifyPropertyChanged(68);
        // The rebind is queued after the flag is set, so the pass that runs sees bit 0.
        super.requestRebind();
    }

    /** {@inheritDoc} */
    @Override
    protected void executeBindings() {
        long flags;
        synchronized (this) {
            flags = dirtyFlags;
            // Clearing inside the lock means a setTitle during the pass marks itself dirty again
            // instead of being wiped out.
            dirtyFlags = 0;
        }
        String title = this.title;
        // Mask 3 is bit 0 (title) and bit 1 (invalidate-all).
        if ((flags & 3L) != 0) {
            TextAdapter.setText(this.titleText, title);
        }
    }
}
