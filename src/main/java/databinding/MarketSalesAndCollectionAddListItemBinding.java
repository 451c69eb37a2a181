/*
 * Row binding for the market sales and collection dialog. It maps the root, a name label and two
 * TextInputEditText fields, passes the two inputs up to TextFieldPairBinding and draws only the
 * label. setInput stores the text, sets bit 0 and requests a rebind. invalidateAll sets bit 1.
 * executeBindings takes and clears both bits under the lock and writes the label when either was
 * set. The input fields are never written here, so whatever the user typed stays in them across
 * passes.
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
import app.dashboard2.TextFieldPairBinding;

import com.google.android.material.textfield.TextInputEditText;

/**
 * A specialized implementation of {@link ViewDataBinding} class.
 * One market of the self-target dialog: the market's name above the sales target input (firstInput)
 * and the collection target input (secondInput).
 */
public class MarketSalesAndCollectionAddListItemBinding extends TextFieldPairBinding {

    // Binding Objects
    private final LinearLayout rootLayout;
    /**
     * Label for the market name, filled from the input variable; it is the only view
     * executeBindings writes.
     */
    private final TextView marketNameText;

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
     * Bit 0 - Data 'input'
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
    public MarketSalesAndCollectionAddListItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private MarketSalesAndCollectionAddListItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 2 and 3 become the superclass's firstInput and secondInput, while slot 1 is kept
        // here as the label. The 0 means no observable fields are watched.
        super(bindingComponent, root, 0, (TextInputEditText) bindings[2], (TextInputEditText) bindings[3]);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.marketNameText = (TextView) bindings[1];
        this.marketNameText.setTag(null);
        this.firstInput.setTag(null);
        this.secondInput.setTag(null);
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
    public void setInput(@Nullable String input) {
        this.input = input;
        synchronized (this) {
            // Bit 0 is set even for a null input, so the label is rewritten with null on the next
            // pass.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(200);
        super.requestRebind();
    }

    /**
     * Executes the Data Binding.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Copying and zeroing the bits in one locked step lets a setInput call made during the
            // pass schedule another pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String input = this.input;
        if ((dirtyFlags & 0x3L) != 0) {
            // The input variable is the market's name; the two target inputs are only read and written by
            // the dialog.
            ViewBinder.setPlainText(this.marketNameText, input);
        }
    }

    /**
     * Checks if there are any pending bindings.
     * @return if there are pending bindings.
     */
    @Override
    public boolean hasPendingBindings() {
        // This is true from construction, through any setInput call, until the next
        // executeBindings clears the bits.
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    /**
     * Invalidate all the view binding to be re-allocated.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 1 falls inside every mask of executeBindings, so the next pass redraws
            // every view.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }
}
