/*
 * Maps the QR generator layout's views into the base binding: two text inputs, the generate
 * button, two QR images and the save button, plus the ScrollView root. It has no variables or
 * observables, so its only state is the invalidate-all bit, which invalidateAll sets and
 * executeBindings clears.
 */
package databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;

import app.dashboard2.QrCodeGeneratorBinding;

/**
 * Binding of qr_code_generator_fragment. The views are found by tag (slots 1 to 6, in screen
 * order); nothing is bound, and the save button starts hidden in the layout until a code has been
 * generated.
 */
public class QrCodeGeneratorFragmentBinding extends QrCodeGeneratorBinding {

    // views
    @NonNull
    private final ScrollView rootLayout;

    /**
     * Flags for data change. Bit 0 - invalidate all.
     */
    private long dirtyFlags = -1L;

    public QrCodeGeneratorFragmentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Maps seven slots, with no included layouts.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, null, null));
    }

    private QrCodeGeneratorFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Uses zero observable slots. Each slot is passed by position, so the casts must follow
        // the parameter order of the base constructor.
        super(bindingComponent, root, 0
                , (TextInputEditText) bindings[1]
                , (TextInputEditText) bindings[2]
                , (Button) bindings[3]
                , (ImageView) bindings[4]
                , (ImageView) bindings[5]
                , (Button) bindings[6]
        );
        // The root is kept in this class, not in the base class.
        this.rootLayout = (ScrollView) bindings[0];
        this.rootLayout.setTag(null);
        // Clears each view's mapping tag now that mapBindings has found it.
        this.etFirstText.setTag(null);
        this.etSecondText.setTag(null);
        this.btnGenerate.setTag(null);
        this.ivFirstQr.setTag(null);
        this.ivSecondQr.setTag(null);
        this.btnSave.setTag(null);
        setRootTag(root);
        // Sets bit 0 and requests the first pass, which binds nothing.
        invalidateAll();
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
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Nothing is bound, so a pass only clears the pending flag.
        synchronized (this) {
            dirtyFlags = 0;
        }
    }
}
