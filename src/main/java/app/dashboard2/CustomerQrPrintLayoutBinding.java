/*
 * Abstract data-binding base for the printable QR label, with no bound variables. The constructor
 * takes eight views and fills twelve fields, because four of the fields are aliases that hold the
 * very same view object as a partner field.
 */
package app.dashboard2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Base of the qr_print_layout binding, the printable customer QR label: the customer's QR code,
 * the website QR code, the logo, and the customer's name, id, mobile and the website text.
 * CustomerDetailsQrCodePdfPreviewFragment and LabelPrinterConnectActivity read the same views
 * under different names, so some views have two fields: ivUrlQrCode and ivWebsiteQr, tvCustomerName
 * and tvName, tvCustomerId and tvId, layoutPrint and labelLayout (the label itself, which is
 * rendered to a bitmap). There are no bound variables.
 */
public abstract class CustomerQrPrintLayoutBinding extends ViewDataBinding {

    // Binding Objects
    @NonNull
    public final LinearLayout layoutPrint;
    @NonNull
    public final LinearLayout labelLayout;
    @NonNull
    public final ImageView ivLogo;
    @NonNull
    public final ImageView ivQrCode;
    @NonNull
    public final ImageView ivUrlQrCode;
    @NonNull
    public final ImageView ivWebsiteQr;
    @NonNull
    public final TextView tvCustomerName;
    @NonNull
    public final TextView tvName;
    @NonNull
    public final TextView tvCustomerId;
    @NonNull
    public final TextView tvId;
    @NonNull
    public final TextView tvMobile;
    @NonNull
    public final TextView tvWebsite;

    protected CustomerQrPrintLayoutBinding(Object bindingComponent, View root, int localFieldCount
            , LinearLayout labelLayout
            , ImageView ivLogo
            , ImageView ivQrCode
            , TextView tvName
            , TextView tvId
            , TextView tvMobile
            , ImageView ivWebsiteQr
            , TextView tvWebsite
    ) {
        super(bindingComponent, root, localFieldCount);
        // layoutPrint and labelLayout are one object, so rendering or changing either one acts on
        // the label root.
        this.labelLayout = labelLayout;
        this.layoutPrint = labelLayout;
        this.ivLogo = ivLogo;
        this.ivQrCode = ivQrCode;
        // tvName and tvCustomerName are one view, as are tvId and tvCustomerId below; text set
        // through either name shows on the same TextView.
        this.tvName = tvName;
        this.tvCustomerName = tvName;
        this.tvId = tvId;
        this.tvCustomerId = tvId;
        this.tvMobile = tvMobile;
        // ivWebsiteQr and ivUrlQrCode are one ImageView, so a bitmap set through either name
        // appears once on the label.
        this.ivWebsiteQr = ivWebsiteQr;
        this.ivUrlQrCode = ivWebsiteQr;
        // tvWebsite, tvMobile, ivLogo and ivQrCode have no alias.
        this.tvWebsite = tvWebsite;
    }
}
