/*
 * Abstract data-binding base for the customer QR preview. The concrete binding passes in two QR
 * ImageViews and four TextViews, which are kept in final public fields. The
 * CustomerSelectionViewModel arrives through the abstract setter. ivQrCode and ivUrlQrCode hold
 * the customer's two codes, and the four text views show its id, name, mobile number and website.
 */
package app.dashboard2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.customerlist.CustomerSelectionViewModel;

/**
 * Base of the customer_details_qr_code_pdf_preview_fragment binding: the customer's label with
 * its two QR codes.
 */
public abstract class CustomerDetailsBinding extends ViewDataBinding {

    // Binding Objects
    public final ImageView ivQrCode;
    public final ImageView ivUrlQrCode;
    public final TextView tvCustomerId;
    public final TextView tvCustomerName;
    public final TextView tvMobile;
    public final TextView tvWebsite;

    /**
     * Data type - CustomerSelectionViewModel
     */
    protected CustomerSelectionViewModel viewModel;

    /**
     * Custom constructor of super class {@link ViewDataBinding#ViewDataBinding(Object, View, int)}.
     *
     * @param bindingComponent The binding component.
     * @param root The root we are binding to.
     * @param localFieldCount See {@link ViewDataBinding#ViewDataBinding(Object, View, int)}.
     */
    protected CustomerDetailsBinding(Object bindingComponent, View root, int localFieldCount
            , ImageView ivQrCode
            , ImageView ivUrlQrCode
            , TextView tvCustomerId
            , TextView tvCustomerName
            , TextView tvMobile
            , TextView tvWebsite
    ) {
        // Each view is assigned once from its matching parameter. These fields carry no @NonNull,
        // and the constructor does not check for null, so callers get whatever the subclass
        // passed.
        super(bindingComponent, root, localFieldCount);
        this.ivQrCode = ivQrCode;
        this.ivUrlQrCode = ivUrlQrCode;
        this.tvCustomerId = tvCustomerId;
        this.tvCustomerName = tvCustomerName;
        this.tvMobile = tvMobile;
        this.tvWebsite = tvWebsite;
    }

    /**
     * Set the Data for the Variable {@code viewModel}.
     * @param viewModel New data to be set.
     */
    public abstract void setViewModel(@Nullable CustomerSelectionViewModel viewModel);

}
