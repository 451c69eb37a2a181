/*
 * Shows the selected customer's details next to two QR codes and offers two menu actions: sending
 * the customer to the label-printer connection screen, or writing a small PDF label to Downloads
 * and opening it in an external label-printing app. In onActivityCreated the customer moves from
 * the fragment arguments into the view model, then the text fields are bound and the QR bitmaps
 * generated. The PDF builder reuses those bitmaps, so QR generation has to run before a PDF is
 * written. The fragment also binds the POS printer service for its lifetime, publishes the binder
 * through a static field, and unbinds in onDestroy.
 */
package com.dalveno.generic.ui.customer;

import app.customerlist.CustomerSelectionViewModel;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import app.common.CommonUtils;
import app.common.UiHelper;
import app.core.QrCodeGenerator;
import app.dashboard2.CustomerDetailsBinding;
import app.dashboard2.CustomerQrPrintLayoutBinding;

import com.dalveno.generic.dto.CustomerDTO;
import com.dalveno.generic.labelPrinter.LabelPrinterConnectActivity;
import com.dalveno.linnex.R;
import com.google.zxing.WriterException;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import menu.WatermarkStamp;

import printer.PrinterBinder;

import model.PrintData;

import net.posprinter.service.PosprinterService;

public class CustomerDetailsQrCodePdfPreviewFragment extends Fragment {

    /**
     * Passed to requestPermissions for the storage pair; onRequestPermissionsResult matches this
     * value before writing the PDF.
     */
    private static final int PERMISSION_REQUEST_CODE = 200;
    /**
     * Request code for the pre-Android 12 BLUETOOTH_ADMIN request; its permission result always
     * leads on to the Bluetooth enable prompt.
     */
    private static final int BLUETOOTH_PERMISSION_REQUEST_CODE = 2058;
    private static final int BLUETOOTH_REQUEST_CODE = 456;
    /**
     * Used when starting the PDF viewer, so that its return in onActivityResult deletes the
     * temporary PDF.
     */
    private static final int PDF_REQUEST_CODE = 390;
    /**
     * Package id of the external label app. It is used to target the view intent, to check whether
     * the app is installed, and to build the Play Store link.
     */
    private static final
    String PDF_APP_NAME = "com.print.label";

    /**
     * Both bitmaps are set by generateQrCodes and read by fillPrintLayout and buildPdfElements;
     * they stay null until generation succeeds.
     */
    private Bitmap qrBitmap;
    private Bitmap urlQrBitmap;

    /**
     * Set at the start of generateQrCodes as name_epochSeconds.pdf; for example, "Ann" with
     * currentTimeMillis 1234567890 gives "Ann_1234567.pdf".
     */
    private String pdfFileName;
    private CustomerSelectionViewModel viewModel;
    private CustomerDetailsBinding binding;
    private Context context;
    private ArrayAdapter<String> deviceAdapter;
    private List<String> deviceNames = new ArrayList<>();
    private List<String> deviceAddresses = new ArrayList<>();
    /**
     * Static, so the binder is shared by every instance of this fragment; it is assigned on
     * connect and is not cleared on disconnect.
     */
    public static PrinterBinder printerServiceBinder;
    ServiceConnection printerServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            printerServiceBinder = (PrinterBinder) service; //Get the binder
            Log.d("asdServiceConnected", "Service Connected");
            Log.e("binder", "connected");
        }//onServiceConnected

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.e("disbinder", "disconnected");
        }
    };
    /**
     * Holds the return value of bindService, so onDestroy only unbinds a connection that was
     * actually requested.
     */
    private boolean printerServiceBound;
    private Map<String, Integer> labels = new HashMap<>();
    private String pdfPath;
    /**
     * Page size handed to UiHelper.writePdf; the element coordinates in buildPdfElements are laid
     * out to fit inside 312 by 140.
     */
    int pdfHeight = 140;
    int pdfWidth = 312;
    /**
     * Kept after the viewer is launched so onActivityResult can delete the same file once the
     * viewer returns.
     */
    private File pdfFile;

    // Renders a not yet measured view into a bitmap; returns null for a view that already has a height
    public static Bitmap captureViewBitmap(View view) {
        Bitmap viewBmp = null;
        // A view inflated without a parent has not been measured, so it is measured and laid out
        // here before drawing. layout() must come before draw() so that children have positions.
        if (view.getMeasuredHeight() <= 0) {
            view.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            viewBmp = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            Canvas c0 = new Canvas(viewBmp);
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            view.draw(c0);
        }
        return viewBmp;
    }

    /**
     * Handles Bluetooth discovery broadcasts, collecting each named device and logging the list
     * once discovery finishes.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // When discovery finds a device
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                // Get the BluetoothDevice object from the Intent
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // On Android 12 and later, reading a device name needs BLUETOOTH_CONNECT; without
                // it a toast is shown and the device is dropped.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
                    if (ContextCompat.checkSelfPermission(CustomerDetailsQrCodePdfPreviewFragment.this.context, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                        UiHelper.showToast(CustomerDetailsQrCodePdfPreviewFragment.this.context, "Bluetooth connection permission required");
                        return;
                    }
                }
                if (device != null) {
                    String deviceName = device.getName();
                    device.getAddress();
                    // Devices with a blank name are skipped, so they never reach the adapter
                    // lists.
                    if (CommonUtils.isValidText(device.getName())) {
                        {
                            deviceNames.add(device.getName());
                            deviceAddresses.add(deviceName);
                            // Any exception from the adapter refresh is printed, and the device
                            // stays in the lists.
                            try {
                                deviceAdapter.notifyDataSetChanged();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            Log.d("asdDevice", deviceName);
                            try {
                                device.createRfcommSocketToServiceRecord(UUID.fromString("d1c714ef-f119-437b-b8a2-a603eb3651d5"));
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                // Discovery finishing only logs the names gathered so far; nothing is connected
                // here.
                if (CommonUtils.isNotEmptyCollection(deviceNames)) {
                    for (String deviceName : deviceNames) {
                        Log.d("asdDevice1", deviceName);
                    }
                }
            }
        }
    };

    /**
     * Inflates the print layout with no parent and fills the same fields as bindCustomerFields,
     * plus both QR bitmaps. Because the view has no parent, its height is zero, so
     * captureViewBitmap takes the measure-and-draw path.
     */
    private void fillPrintLayout() {
        CustomerQrPrintLayoutBinding printLayoutBinding = DataBindingUtil.inflate(
                LayoutInflater.from(context), R.layout.qr_print_layout,
                null, false);
        printLayoutBinding.ivQrCode.setImageBitmap(qrBitmap);
        printLayoutBinding.ivUrlQrCode.setImageBitmap(urlQrBitmap);
        printLayoutBinding.tvCustomerName.setText(UiHelper.nonEmptyOrDummy(context, viewModel.getSelectedCustomer().getCustomerName()));
        printLayoutBinding.tvCustomerId.setText(UiHelper.formatResourceWithString(context, R.string.common_id_tv, viewModel.getSelectedCustomer().getCustomerCode()));
        printLayoutBinding.tvMobile.setText(UiHelper.nonEmptyOrDummy(context, viewModel.getSelectedCustomer().getMobile()));
        printLayoutBinding.tvWebsite.setText(UiHelper.nonEmptyOrDummy(context, "company.example"));
        CustomerDetailsQrCodePdfPreviewFragment.captureViewBitmap(printLayoutBinding.layoutPrint);
    }

    /**
     * Builds the PDF file name first, so it is set even when the customer-code check stops the
     * method. An empty customer code shows a toast and leaves the bitmaps as they were, which is
     * null on first entry.
     */
    private void generateQrCodes() {
        try {
            String customerId = Long.toString(System.currentTimeMillis() / 1000);
            pdfFileName = UiHelper.nonEmptyOrDummy(context, viewModel.getSelectedCustomer().getCustomerName()) + "_" + customerId + ".pdf";
            CustomerDTO customer = viewModel.getSelectedCustomer();
            if (CommonUtils.isEmptyString(customer.getCustomerCode())) {
                UiHelper.showToastRes(context, R.string.qr_validation_no_customer_code);
                return;
            }
            // Both codes are requested with the same 230 and 160 arguments, so they render side by
            // side at equal size.
            qrBitmap = QrCodeGenerator.generateQrBitmap("/visit/" + customer.getCustomerCode(),
                    230, 160);
            urlQrBitmap = QrCodeGenerator.generateQrBitmap(UiHelper.nonEmptyOrDummy(context, R.string.qr_raylife_url),
                    230, 160);
            binding.ivQrCode.setImageBitmap(qrBitmap);
            binding.ivUrlQrCode.setImageBitmap(urlQrBitmap);
            // Runs only after both bitmaps exist. A WriterException jumps past this and past the
            // image view updates without any message.
            fillPrintLayout();
        } catch (WriterException e) {

        }
    }

    private void initPlaceholder() {

    }

    /**
     * The typeface from Typeface.defaultFromStyle(style) replaces the one set first, so style,
     * such as Typeface.NORMAL, decides the final font. The text is always black.
     */
    private Paint createTextPaint(float textSize, int style) {
        Paint paint = new Paint();
        paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
        paint.setTextSize(textSize);
        paint.setColor(ContextCompat.getColor(context, R.color.colorBlack));
        paint.setTypeface(Typeface.defaultFromStyle(style));
        paint.setColor(ContextCompat.getColor(context, R.color.colorBlack));
        return paint;
    }

    /**
     * The image position is stored through the text coordinate setters, and a default Paint is
     * attached.
     */
    private WatermarkStamp createImageElement(float x, float y, Bitmap bitmap) {
        WatermarkStamp element = new WatermarkStamp();
        element.setTextX(x);
        element.setTextY(y);
        element.setBitmap(bitmap);
        element.setPaint(new Paint());
        return element;
    }

    private WatermarkStamp createTextElement(String text, float textSize, int style, float x, float y) {
        WatermarkStamp element = new WatermarkStamp();
        element.setText(text);
        element.setTextX(x);
        element.setTextY(y);
        element.setPaint(createTextPaint(textSize, style));
        return element;
    }

    /**
     * Lays out the label: the QR images sit at x 50 and 130 along y 5. The id, mobile and name go
     * in a left column at x 65 on rows y 90, 100 and 110, and the URL resource sits at x 145, y
     * 90. All text is size 8.
     */
    private List<WatermarkStamp> buildPdfElements() {
        List<WatermarkStamp> itemList = new ArrayList<>();
        CustomerDTO customer = viewModel.getSelectedCustomer();

        itemList.add(createImageElement(50f, 5f, qrBitmap));
        itemList.add(createImageElement(130f, 5f, urlQrBitmap));
        itemList.add(createTextElement(UiHelper.formatResourceWithString(context, R.string.common_id_tv, customer.getCustomerCode()), 8, Typeface.NORMAL, 65f, 90f));
        itemList.add(createTextElement(UiHelper.nonEmptyOrDummy(context, customer.getMobile()), 8, Typeface.NORMAL, 65f, 100f));
        itemList.add(createTextElement(UiHelper.nonEmptyOrDummy(context, R.string.qr_raylife_url), 8, Typeface.NORMAL, 145f, 90f));
        itemList.add(createTextElement(UiHelper.nonEmptyOrDummy(context, customer.getCustomerName()), 8, Typeface.NORMAL, 65f, 110f));
        AppCompatResources.getDrawable(context, R.drawable.logo_biz_motion);
        return itemList;
    }

    /**
     * With no arguments the view model keeps its current customer. A bundle without the key yields
     * an empty CustomerDTO, so later getters run on an object rather than on null.
     */
    private void loadCustomerFromArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            CustomerDTO customer = (CustomerDTO) bundle.getSerializable("CUSTOMER_DETAILS_KEY");
            if (customer == null) {
                customer = new CustomerDTO();
            }
            viewModel.setSelectedCustomer(customer);
        }
    }

    /**
     * Relies on loadCustomerFromArguments having run, and ends by generating the QR codes, which
     * also fills the print layout.
     */
    private void bindCustomerFields() {
        binding.tvCustomerName.setText(UiHelper.nonEmptyOrDummy(context, viewModel.getSelectedCustomer().getCustomerName()));
        binding.tvCustomerId.setText(UiHelper.formatResourceWithString(context, R.string.common_id_tv, viewModel.getSelectedCustomer().getCustomerCode()));
        binding.tvMobile.setText(UiHelper.nonEmptyOrDummy(context, viewModel.getSelectedCustomer().getMobile()));
        binding.tvWebsite.setText(UiHelper.nonEmptyOrDummy(context, "company.example"));
        generateQrCodes();
    }

    /**
     * The order matters: the view model must exist before the customer is loaded, and the customer
     * must be loaded before the fields are bound. binding comes from onCreateView and context from
     * onAttach.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        viewModel = new ViewModelProvider(this).get(CustomerSelectionViewModel.class);
        binding.setViewModel(viewModel);
        Intent intent3 = new Intent(context, PosprinterService.class);
        // Bound through the activity, so onDestroy unbinds through the activity as well.
        printerServiceBound = requireActivity().bindService(intent3, printerServiceConnection, Context.BIND_AUTO_CREATE);
        loadCustomerFromArguments();
        initPlaceholder();
        bindCustomerFields();
    }

    /**
     * When BLUETOOTH_SCAN is missing, Android 12 and later ask for it. Older versions ask for
     * BLUETOOTH_ADMIN if it is missing, or else go straight to the enable prompt.
     * BLUETOOTH_CONNECT is then checked and requested on its own.
     */
    private void requestBluetoothPermissions() {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                ActivityCompat.requestPermissions(requireActivity(), new String[]{Manifest.permission.BLUETOOTH_SCAN}, 200);
            } else {
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_ADMIN) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(requireActivity(), new String[]{Manifest.permission.BLUETOOTH_ADMIN}, BLUETOOTH_PERMISSION_REQUEST_CODE);
                } else {
                    Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    startActivityForResult(enableIntent, BLUETOOTH_REQUEST_CODE);
                }
            }
        }
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(requireActivity(), new String[]{Manifest.permission.BLUETOOTH_CONNECT}, 200);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful result for request code 220 that carries data restarts the Bluetooth
        // permission checks.
        if (requestCode == 220 && resultCode == Activity.RESULT_OK && data != null) {
            requestBluetoothPermissions();
        }
        // Whatever the result code, returning from the PDF viewer deletes the temporary PDF if it
        // still exists.
        if (requestCode == PDF_REQUEST_CODE) {
            if (pdfFile != null && pdfFile.exists()) {
                pdfFile.delete();
            }
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Stored for the many helpers here that need a Context; it is available from attach
        // onward, before onCreateView.
        this.context = context;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.customer_details_qr_code_pdf_preview_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Needed for onCreateOptionsMenu to be called, which supplies the PDF and save actions.
        setHasOptionsMenu(true);
        binding = DataBindingUtil.inflate(inflater, R.layout.customer_details_qr_code_pdf_preview_fragment, container, false);
        // set lifecycle owner of live data to be same as the fragment
        binding.setLifecycleOwner(this);
        // show back button
        if (getActivity() != null) {
            // requireNonNull throws if the host activity has no support action bar.
            Objects.requireNonNull(((AppCompatActivity) getActivity()).getSupportActionBar()).setHomeAsUpIndicator(R.drawable.ic_back_black);
        }
        return binding.getRoot();
    }


    @Override
    public void onDestroy() {
        if (printerServiceBound) {
            requireActivity().unbindService(printerServiceConnection);
            printerServiceBound = false;
        }
        super.onDestroy();
    }

    /**
     * Probes the package manager; NameNotFoundException means the package is not installed, giving
     * false.
     */
    private boolean isPackageInstalled(String packagename, PackageManager packageManager) {
        try {
            packageManager.getPackageInfo(packagename, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Unhandled items return false so that other handlers can process them.
     */
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_pdf:
                openPrintLabelActivity();
                return true;
            case R.id.action_save_pdf:
                // Asked by the fragment, so that its onRequestPermissionsResult writes the PDF.
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
                return true;

        }
        return false;
    }

    /**
     * Both storage permissions must be granted. The PDF then goes to Downloads under pdfFileName,
     * for example ".../Download/Ann_1234567.pdf", and is opened right after writing. If either is
     * denied, nothing happens.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        if (requestCode == PERMISSION_REQUEST_CODE && grantResults.length > 0) {
            boolean permission1 = grantResults[0] == PackageManager.PERMISSION_GRANTED;
            boolean permission2 = grantResults[1] == PackageManager.PERMISSION_GRANTED;
            if (permission1 && permission2) {

                String path = Environment
                        .getExternalStoragePublicDirectory(
                                Environment.DIRECTORY_DOWNLOADS).getPath()
                        + File.separator + pdfFileName;

                pdfPath = path;

                UiHelper.writePdf(context, path, pdfWidth, pdfHeight, buildPdfElements());
                openPdfInPrinterApp();
            }
        }
        // Shows the enable prompt whatever the BLUETOOTH_ADMIN grant result was.
        if (requestCode == BLUETOOTH_PERMISSION_REQUEST_CODE && grantResults.length > 0) {
            Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableIntent, BLUETOOTH_REQUEST_CODE);
        }
    }
    /**
     * Passes the selected customer to the label printer screen, wrapped in PrintData under the
     * "PRINT_DATA" extra.
     */
    private void openPrintLabelActivity() {
        Intent intent = new Intent(context, LabelPrinterConnectActivity.class);
        PrintData printData = new PrintData();
        printData.setCustomer(viewModel.getSelectedCustomer());
        intent.putExtra("PRINT_DATA", printData);
        startActivity(intent);
    }
    /**
     * Resolves the written PDF into a URI and sends it to the label app.
     */
    private void openPdfInPrinterApp() {

        pdfFile = new File(pdfPath);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = null;

        // From Android N on, a file URI sent to another app throws FileUriExposedException, so a
        // FileProvider content URI is used instead.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, "com.dalveno.linnex.provider", pdfFile);
        } else {
            uri = Uri.fromFile(pdfFile);
        }
        context.grantUriPermission("packageName", uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // PDF MIME type
        String type = "application/pdf";
        intent.setDataAndType(uri, type);
        // setPackage limits the intent to the label app; the chooser wraps that single target.
        intent.setPackage(PDF_APP_NAME);
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        Intent chooser = Intent.createChooser(intent, "Open File");
        try {
            // Starting the viewer for a result ties its return to the PDF deletion. If the app is
            // missing, an install dialog is shown instead, and the PDF stays on disk.
            if (isPackageInstalled(PDF_APP_NAME, context.getPackageManager())) {
                startActivityForResult(chooser, PDF_REQUEST_CODE);
            } else {
                showInstallPrinterAppDialog();
            }
        } catch (ActivityNotFoundException e) {

        }
    }

    /**
     * The positive button opens the label app's Play Store page; the negative listener is null, so
     * that button just closes the dialog.
     */
    private void showInstallPrinterAppDialog() {
        showInstallDialog(R.string.pdf_view_application_install_alert, (dialog, id) -> onInstallDialogClick(dialog, id), null);
    }

    private void onInstallDialogClick(DialogInterface dialog, int id) {
        openPlayStore(PDF_APP_NAME);
    }

    private void openPlayStore(String packageName) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
    }

    private void showInstallDialog(int message, DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message).setCancelable(true)
                .setPositiveButton(R.string.action_dialog_install, positiveListener)
                .setNegativeButton(R.string.action_dialog_cancel, negativeListener);
        builder.create().show();
    }

}
