/*
 * Maps a printable label layout into the base binding. The root LinearLayout is passed as the
 * label layout itself, followed by the logo, a QR image, three texts, a second QR image and its
 * text. There are no variables or observables, so the binding only carries the invalidate-all bit
 * through invalidateAll, hasPendingBindings and executeBindings.
 */
package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.dashboard2.CustomerQrPrintLayoutBinding;

/**
 * Binding of qr_print_layout. The root at slot 0 is the label itself; slots 1 to 7 are the tagged
 * logo, QR images and texts. Nothing is bound: the callers fill every view before rendering the
 * label to a bitmap.
 */
public class QrPrintLayoutBinding extends CustomerQrPrintLayoutBinding {

    /**
     * Flags for data change. Bit 0 - invalidate all.
     */
    private long dirtyFlags = -1L;

    public QrPrintLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Maps eight slots, 0 to 7, all found by tag.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, null, null));
    }

    private QrPrintLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The root goes to the base class as labelLayout, so no separate root field is kept. The
        // casts follow the parameter order of the base constructor.
        super(bindingComponent, root, 0
                , (LinearLayout) bindings[0]
                , (ImageView) bindings[1]
                , (ImageView) bindings[2]
                , (TextView) bindings[3]
                , (TextView) bindings[4]
                , (TextView) bindings[5]
                , (ImageView) bindings[6]
                , (TextView) bindings[7]
        );
        // labelLayout is the root at slot 0, so this clears the root's plain mapping tag.
        // setRootTag then stores the binding on the root under a separate key.
        this.labelLayout.setTag(null);
        this.ivLogo.setTag(null);
        this.ivQrCode.setTag(null);
        this.tvName.setTag(null);
        this.tvId.setTag(null);
        this.tvMobile.setTag(null);
        this.ivWebsiteQr.setTag(null);
        this.tvWebsite.setTag(null);
        setRootTag(root);
        // Starts dirty with only bit 0 set; the first pass clears it and binds nothing.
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
