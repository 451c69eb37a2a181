/*
 * Renders a distributor's QR card from the fragment arguments and offers to print it. onCreateView
 * reads the distributor, fills the code, mobile, name and website texts, and draws the two QR
 * bitmaps. The options menu then passes the same distributor to LabelPrinterConnectActivity inside
 * a PrintData.
 */
package com.dalveno.generic.ui.distributor;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.dalveno.generic.dto.DistributorDTO;
import com.dalveno.generic.labelPrinter.LabelPrinterConnectActivity;
import com.dalveno.linnex.R;
import com.google.zxing.WriterException;

import app.common.UiHelper;
import app.core.QrCodeGenerator;
import databinding.DistributorDetailsQrCodePdfPreviewFragmentBinding;
import model.PrintData;

/**
 * A distributor's QR card (DISTRIBUTOR_DETAILS_KEY): a QR code of "/visitForDistributor/" and its
 * code, which the QR scanner reads, and one of the app's URL, beside its code, mobile and name.
 * "Print label" prints it on the label printer, as the customer's card does.
 */
public class DistributorDetailsQrCodePdfPreviewFragment extends Fragment {

    private DistributorDTO distributor;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without this, the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
        // called.
        setHasOptionsMenu(true);
        DistributorDetailsQrCodePdfPreviewFragmentBinding binding = DataBindingUtil.inflate(inflater,
                R.layout.distributor_details_qr_code_pdf_preview_fragment, container, false);
        View root = binding.getRoot();
        // Filled by DistributorDetailsActivity.showQrCode under the same key, and kept for
        // printing.
        distributor = (DistributorDTO) requireArguments().getSerializable("DISTRIBUTOR_DETAILS_KEY");
        ((TextView) root.findViewById(R.id.tv_distributor_code)).setText(
                UiHelper.formatResourceWithString(requireContext(), R.string.common_id_tv, distributor.getCode()));
        ((TextView) root.findViewById(R.id.tv_mobile)).setText(UiHelper.nonEmptyOrDummy(requireContext(), distributor.getMobile()));
        ((TextView) root.findViewById(R.id.tv_distributor_name)).setText(UiHelper.nonEmptyOrDummy(requireContext(), distributor.getName()));
        ((TextView) root.findViewById(R.id.tv_website)).setText("company.example");
        // Both codes are drawn with the same size arguments, 230 and 160. A WriterException stops
        // the rest of the block, so a failure on the first code also leaves the second unset.
        try {
            ((ImageView) root.findViewById(R.id.iv_qr_code)).setImageBitmap(
                    QrCodeGenerator.generateQrBitmap("/visitForDistributor/" + distributor.getCode(), 230, 160));
            ((ImageView) root.findViewById(R.id.iv_url_qr_code)).setImageBitmap(
                    QrCodeGenerator.generateQrBitmap(getString(R.string.qr_raylife_url), 230, 160));
        } catch (WriterException ignored) {
        }
        return root;
    }

    /** The customer card's menu, whose PDF export is the customer's own. */
    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.customer_details_qr_code_pdf_preview_menu, menu);
        // Only the print item remains in use from the shared menu.
        menu.removeItem(R.id.action_save_pdf);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Returning false leaves other items, such as those of the host activity, to their own
        // handlers.
        if (item.getItemId() != R.id.action_pdf) {
            return false;
        }
        // The print job carries only the distributor; the card's other texts are not passed.
        PrintData printData = new PrintData();
        printData.setDistributor(distributor);
        startActivity(new Intent(requireContext(), LabelPrinterConnectActivity.class).putExtra("PRINT_DATA", printData));
        return true;
    }
}
