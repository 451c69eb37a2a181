/*
 * Shows a label built from customer or distributor data and prints it on a label printer over
 * Bluetooth, through a bound printer service. On creation the activity binds the service, binds
 * its views, checks Bluetooth state and permissions, and then either asks the user to enable
 * Bluetooth or opens a dialog listing paired and discovered devices. Picking a paired device
 * stores its address and connects, and the label bitmap is sent once the connection succeeds;
 * picking a discovered device only fills in the address for a later connect. The static printer
 * binder and connection flag are shared by every callback here and by any instance of the
 * activity.
 */
package com.dalveno.generic.labelPrinter;

import android.Manifest;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.dalveno.generic.dto.CustomerDTO;
import com.dalveno.generic.dto.DistributorDTO;
import com.dalveno.linnex.R;
import com.google.android.material.snackbar.Snackbar;
import com.google.zxing.WriterException;

import app.binding.ToolbarActivity;
import app.common.UiHelper;
import app.core.QrCodeGenerator;
import app.dashboard2.CustomerQrPrintLayoutBinding;
import bluetooth.BluetoothScanReceiver;
import printer.PrintDataProvider;
import printer.PrinterBinder;
import printer.PrinterCallback;
import model.PrintData;
import command.BitmapConverter;
import command.LabelCommands;
import command.PrinterCommands;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.posprinter.service.PosprinterService;

public class LabelPrinterConnectActivity extends ToolbarActivity implements View.OnClickListener {

    /**
     * Null until onServiceConnected runs, because binding is asynchronous; every connect, print
     * and disconnect call goes through it.
     */
    public static PrinterBinder printerService;

    Button connect;
    Button disconnect;
    Button posbt;
    Button bt76;
    Button btTsc;
    Button btBP;      //select the connect port shown in the spinner
    Button btPrint;   //print the label bitmap
    Button btprinter; //open the printer list
    Button buttonRefresh; //refresh the paired printer
    Spinner spPath;   //select your connect port
    EditText etPath;


    BluetoothAdapter mAdapter;


    /**
     * Progress dialog held so dismissConnectingDialog can close it from either outcome of a
     * connect.
     */
    protected ProgressDialog mBeginScanDialog;
    /**
     * Backing list for the paired-devices adapter; each entry is the device name, a newline, then
     * the 17-character MAC, which the click handler splits back apart.
     */
    private ArrayList<String> devicesnames = new ArrayList<>();
    /**
     * Backing list for the discovered-devices adapter, in the same name, newline, MAC form, handed
     * to BluetoothScanReceiver.
     */
    private ArrayList<String> discoversname = new ArrayList<>();

    private ArrayAdapter<String> discoverAdapter;
    /**
     * Picker dialog, cancelled when an entry is chosen.
     */
    AlertDialog builder;

    /**
     * MAC of the chosen device; connectPrinter refuses to connect while it is null or empty.
     */
    String address;
    /**
     * Set only by a paired-device click and cleared on either connect outcome, so the label is
     * auto-printed at most once per connect.
     */
    private boolean printOnConnect;
    /**
     * Static, so the state survives this instance and is seen by onDestroy and the print and TSC
     * buttons; set true on connect success and false on disconnect or failure.
     */
    public static boolean isConnected = false;
    /**
     * Mirrors the spinner position: 0 manual entry, 1 Bluetooth, 2 USB; onClick uses it to choose
     * what the connect and select buttons do.
     */
    int spIndex;
    //preview of the label
    ImageView printPreview;
    /**
     * Rendered label; it stays null when no print data arrived or QR encoding failed, and
     * printBitmap then shows a snackbar instead of printing.
     */
    private Bitmap layoutBitmap;


    /**
     * Stores the default adapter in mAdapter as a side effect; it is the only place that field is
     * assigned, so it has to run before any click handler reads mAdapter.
     */
    public void enableBluetooth() {
        if (!(mAdapter = BluetoothAdapter.getDefaultAdapter()).isEnabled()) {
            boolean hasBluetoothPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH) == PackageManager.PERMISSION_GRANTED;
            bluetoothPermissionGranted = hasBluetoothPermission;
            if (!hasBluetoothPermission){
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.BLUETOOTH},9000);
            }
            // From Android 12 on, scan, connect and advertise are separate runtime permissions;
            // older versions need only BLUETOOTH_ADMIN.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                boolean hasScanPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_GRANTED;
                bluetoothScanPermissionGranted = hasScanPermission;

                boolean hasConnectPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED;
                bluetoothConnectPermissionGranted = hasConnectPermission;

                boolean hasAdvertisePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_ADVERTISE) == PackageManager.PERMISSION_GRANTED;
                bluetoothAdvertisePermissionGranted = hasAdvertisePermission;

                // Any missing permission ends the method after the request, and the empty
                // onRequestPermissionsResult does not resume it, so the user has to trigger the
                // flow again once permissions are granted.
                if (!hasScanPermission || !hasConnectPermission || !hasAdvertisePermission) {
                    List<String> missingPermissions = new ArrayList<>();
                    if (!hasScanPermission) {
                        missingPermissions.add(Manifest.permission.BLUETOOTH_SCAN);
                    }
                    if (!hasConnectPermission) {
                        missingPermissions.add(Manifest.permission.BLUETOOTH_CONNECT);
                    }
                    if (!hasAdvertisePermission) {
                        missingPermissions.add(Manifest.permission.BLUETOOTH_ADVERTISE);
                    }
                    ActivityCompat.requestPermissions(this, missingPermissions.toArray(new String[0]), 9001);
                    return;
                }
            } else {
                boolean hasAdminPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_ADMIN) == PackageManager.PERMISSION_GRANTED;
                bluetoothAdminPermissionGranted = hasAdminPermission;
                if (!hasAdminPermission) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.BLUETOOTH_ADMIN}, 9004);
                    return;
                }
            }
            // The system prompt's result comes back in onActivityResult under REQUEST_ENABLE_BT,
            // which then opens the device picker.
            Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            this.startActivityForResult(enableIntent, REQUEST_ENABLE_BT);
        } else {
            // With Bluetooth already on, the picker opens straight away without the enable prompt.
            showDevicePickerDialog();
        }
    }
    /**
     * Not cancelable, so it stays up until a connect callback or the empty-address branch
     * dismisses it.
     */
    protected void showConnectingDialog() {
        mBeginScanDialog = ProgressDialog.show(this, "",
                getResources().getString(R.string.connection_waiting_progress_dialog), true, false);
    }
    /**
     * Checks isShowing so a second dismiss, or one before the dialog was shown, does nothing.
     */
    protected void dismissConnectingDialog() {
        if (mBeginScanDialog != null && mBeginScanDialog.isShowing()) {
            mBeginScanDialog.dismiss();
        }
    }

    //initialize the component
    @Override
    protected void initViews() {
        // Sets the layout whose ids bindViews2 looks up.
        setContentView(R.layout.activity_label_printer_connect);
    }

    /**
     * Reads the serialized PRINT_DATA extra and renders the label at once, so the bitmap exists
     * before any print request; without extras printData and layoutBitmap stay null.
     */
    @Override
    protected void prepareInit() {
        super.prepareInit();
        Bundle bundleFromContext = getIntent().getExtras();
        if (bundleFromContext != null) {
            printData = (PrintData) bundleFromContext.getSerializable("PRINT_DATA");
            buildLabelBitmap();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Binding is asynchronous, so printerService is usable only after onServiceConnected;
        // BIND_AUTO_CREATE starts the service if it is not running.
        Intent intent = new Intent(this, PosprinterService.class);
        //bind the printer service
        bindService(intent, conn, Context.BIND_AUTO_CREATE);
        // Views must be bound before enableBluetooth, because that call can open the picker
        // straight away and its list handlers write to etPath and btPrint.
        bindViews2();
        enableBluetooth();
        // Runs after enableBluetooth so a picker dialog opened during that call has already set
        // buttonRefresh.
        setupListeners2();
    }
    ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.e("disbinder", "disconnected");

        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Casts the service's IBinder, which must be a PrinterBinder for this to succeed.
            printerService = (PrinterBinder) service;//bind the service,get the instance of printer
            Log.e("binder", "connected");
            Log.d("asdServiceConnected", "Service connected"); // For debugging
        }
    };

    /**
     * Looks up the views by id; rootLayout is the anchor that every snackbar uses.
     */
    private void bindViews2() {
        connect = (Button) findViewById(R.id.buttonConnect);
        disconnect = (Button) findViewById(R.id.buttonDisconnect);
        posbt = (Button) findViewById(R.id.buttonpos);
        bt76 = (Button) findViewById(R.id.button76);
        btTsc = (Button) findViewById(R.id.buttonTsc);
        btBP = (Button) findViewById(R.id.buttonSB);

        spPath = (Spinner) findViewById(R.id.connectport);
        etPath = (EditText) findViewById(R.id.showET);
        rootLayout = findViewById(R.id.container);
        printPreview = findViewById(R.id.iv_preview);
        btPrint = findViewById(R.id.btn_print);
        btprinter = findViewById(R.id.btn_connect);

    }

    /**
     * Prints only after a successful connect; before that it shows a toast and nothing is sent.
     */
    private void printLabel(View v) {
        if (isConnected) {
            printBitmap(layoutBitmap);
        } else {
            UiHelper.showToast(this, "Please Connect First");
        }
    }

    /**
     * Re-runs the enable flow when Bluetooth is off, otherwise reopens the device picker.
     */
    private void handleConnectClick(View v) {
        if (!mAdapter.isEnabled()) {
            enableBluetooth();
        } else {
            showDevicePickerDialog();
        }
    }

    private void refreshDevices(View v) {
        refreshPairedDevices();
    }

    /**
     * Renders a view that has not been measured yet: it measures, lays the view out at 0,0 with
     * the measured size, and draws it onto an ARGB_8888 bitmap of the same size. A view that
     * already has a positive measured height gives null.
     */
    public static Bitmap viewToBitmap(View view) {
        Bitmap bm;
        if (view.getMeasuredHeight() <= 0) {
            view.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            bm = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(bm);
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            view.draw(c);
        } else {
            bm = null;
        }
        return bm;
    }

    /**
     * Picks the QR payload and label text from the distributor or the customer, draws two QR
     * codes, a logo and the texts into an inflated layout, and renders it to layoutBitmap.
     */
    private void buildLabelBitmap() {
        try {
            if(printData != null){
                // Initialize variables with default empty values
                String targetQr = "";
                String idInLabel = "";
                String phoneInLabel = " ";
                String nameInLabel = "";
                String targetAddress = "";

                // A distributor flag with a null distributor, or a null customer, leaves the
                // defaults, so the QR encodes just the empty route and the texts fall back to
                // nonEmptyOrDummy.
                if(printData.isDistributor()) {
                    DistributorDTO distributorDTO = printData.getDistributor();
                    if(distributorDTO != null) {
                        nameInLabel = distributorDTO.getName();
                        targetQr = distributorDTO.getCode();
                        targetAddress = "/visitForDistributor/";
                        idInLabel = distributorDTO.getCode();
                        phoneInLabel = distributorDTO.getMobile();
                    }
                } else {
                    CustomerDTO customer = printData.getCustomer();
                    if(customer != null) {
                        targetQr = customer.getCustomerCode();
                        idInLabel = customer.getCustomerCode();
                        nameInLabel = customer.getCustomerName();
                        phoneInLabel = customer.getMobile();
                        targetAddress = "/visit/";
                    }
                }

                // Payload is the route followed by the code; for a customer with code C123 it is
                // /visit/C123, and for a distributor with code D7 it is /visitForDistributor/D7.
                Bitmap qrBitmap = QrCodeGenerator.generateQrBitmap(targetAddress+ targetQr, 180, 160);
                Bitmap qrWebsiteBitmap = QrCodeGenerator.generateQrBitmap("company.example", 180, 160);
                // Inflate layout using Data Binding
                CustomerQrPrintLayoutBinding binding = DataBindingUtil.inflate(
                        LayoutInflater.from(this),
                        R.layout.qr_print_layout,
                        null,
                        false
                );
                binding.ivQrCode.setImageBitmap(qrBitmap);

                binding.ivWebsiteQr.setImageBitmap(qrWebsiteBitmap);
                Bitmap logo = BitmapFactory.decodeResource(getResources(), R.drawable.ic_anh_print);
                binding.ivLogo.setImageBitmap(logo);

                binding.tvName.setText(UiHelper.nonEmptyOrDummy(this, nameInLabel));
                binding.tvId.setText(UiHelper.formatResourceWithString(this, R.string.common_id_tv, idInLabel));
                binding.tvMobile.setText(UiHelper.nonEmptyOrDummy(this, phoneInLabel));
                binding.tvWebsite.setText(UiHelper.nonEmptyOrDummy(this,"company.example"));
                // The inflated binding has no parent and has never been measured, which is the
                // case viewToBitmap renders.
                layoutBitmap = viewToBitmap(binding.labelLayout);
            }
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    //observe different interface to do different transaction
    private void setupListeners2() {
        // The activity's onClick tells the buttons apart by view id.
        connect.setOnClickListener(this);
        disconnect.setOnClickListener(this);

        posbt.setOnClickListener(this);


        bt76.setOnClickListener(this);
        btTsc.setOnClickListener(this);
        btBP.setOnClickListener(this);


        // Each selection resets the path field and switches its hint; only manual entry (0) keeps
        // the field editable, and only Bluetooth and USB show the select button.
        spPath.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
                spIndex = position;
                switch (position) {
                    case 0:
                    {
                        etPath.setText("");
                        etPath.setEnabled(true);
                        btBP.setVisibility(View.GONE);
                        etPath.setHint(getString(R.string.hint));
                        break;
                    }
                    case 1://connect the bluetooth
                    {
                        etPath.setText("");
                        etPath.setEnabled(false);
                        btBP.setVisibility(View.VISIBLE);
                        etPath.setHint(getString(R.string.bleselect));
                        break;
                    }
                    case 2://connect usb
                    {
                        etPath.setText("");
                        btBP.setVisibility(View.VISIBLE);
                        etPath.setHint(getString(R.string.usbselect));
                        etPath.setEnabled(false);
                        break;
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {


            }

        });
        // The print, printer-list and refresh buttons use method references instead of the shared
        // onClick.
        btPrint.setOnClickListener(this::printLabel);

        btprinter.setOnClickListener(this::handleConnectClick);

        // buttonRefresh is only assigned when the picker dialog is built, so this listener is
        // attached only if enableBluetooth already opened the picker during onCreate.
        if (buttonRefresh != null) {
            buttonRefresh.setOnClickListener(this::refreshDevices);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The disconnect is asynchronous; isConnected is cleared only when the service reports
        // success.
        if (isConnected) {
            printerService.disconnect(new PrinterCallback() {
                @Override
                public void onSuccess() {
                    isConnected = false;


                }

                @Override
                public void onFailure() {


                }
            });
        }
        // Must pair with the bindService in onCreate.
        unbindService(conn);//unbind the printer service when exit app
    }

    /**
     * Created anew each time the picker opens; refreshPairedDevices does nothing beyond clearing
     * the list until the picker has opened once.
     */
    private ArrayAdapter<String> pairedDevicesAdapter;

    /**
     * Needs rootLayout, so it works only after bindViews2 has run.
     */
    private void showSnackbar(String message){
        Snackbar snackbar = Snackbar.make(rootLayout, message, Snackbar.LENGTH_LONG);
        snackbar.setActionTextColor(getResources().getColor(R.color.button_unable));
        snackbar.show();
    }

    /**
     * Opens the device picker only when every required permission is already granted; otherwise it
     * just requests the missing ones and returns without a dialog.
     */
    private void showDevicePickerDialog() {

        boolean isAllPermissionGranted = false;
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S){
            bluetoothScanPermissionGranted = ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_GRANTED;
            bluetoothConnectPermissionGranted = ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED;
            bluetoothAdvertisePermissionGranted = ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_ADVERTISE) == PackageManager.PERMISSION_GRANTED;
            isAllPermissionGranted = bluetoothScanPermissionGranted && bluetoothConnectPermissionGranted && bluetoothAdvertisePermissionGranted;
            // On Android 12 and later each missing permission gets its own request with its own
            // code, while the enable flow asks for them all in one request.
            if (!bluetoothScanPermissionGranted || !bluetoothConnectPermissionGranted || !bluetoothAdvertisePermissionGranted) {
                if (!bluetoothScanPermissionGranted) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.BLUETOOTH_SCAN}, 1);
                }
                if (!bluetoothConnectPermissionGranted) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.BLUETOOTH_CONNECT}, 3);
                }
                if (!bluetoothAdvertisePermissionGranted) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.BLUETOOTH_ADVERTISE}, 4);
                }
            }
        }else {
            if (ContextCompat.checkSelfPermission(LabelPrinterConnectActivity.this, Manifest.permission.BLUETOOTH_ADMIN) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(LabelPrinterConnectActivity.this, new String[]{Manifest.permission.BLUETOOTH_ADMIN}, 2058);
            } else {
                isAllPermissionGranted = true;
            }
        }
         // Discovery starts only if not already running, and is stopped again when a list entry is
         // clicked.
         if(isAllPermissionGranted){
             if(!mAdapter.isDiscovering()){
                 mAdapter.startDiscovery();
             }
        printerListLayout = LayoutInflater.from(this).inflate(R.layout.printer_list, null);
        // The adapters wrap the field lists directly, so clearing or adding to those lists and
        // calling notifyDataSetChanged updates the shown rows.
        pairedDevicesAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, devicesnames);
        pairedListView = (ListView) printerListLayout.findViewById(R.id.listView1);
         LinearLayout linearLayout = (LinearLayout) printerListLayout.findViewById(R.id.ll1);
        discoveredListView = (ListView) printerListLayout.findViewById(R.id.listView2);
         buttonRefresh = (Button) printerListLayout.findViewById(R.id.btn_refresh_list);
        discoverAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, discoversname);
        pairedListView.setAdapter(pairedDevicesAdapter);

        discoveredListView.setAdapter(discoverAdapter);

       builder = new AlertDialog.Builder(this)
            .setTitle("Paired Devices")
            .setView(printerListLayout)
            .create();
        builder.show();
        // Gets the discovered-list name list, adapter and view, so found devices can be added to
        // the second list while the dialog is open.
        BluetoothScanReceiver receiver = new BluetoothScanReceiver(this, this, discoversname, discoverAdapter, discoveredListView);
        Set<BluetoothDevice> pairedDevices = mAdapter.getBondedDevices();
         // Cleared before refilling so reopening the picker does not duplicate entries.
         devicesnames.clear();

         if (pairedDevices.size() > 0) {
            for (BluetoothDevice device : pairedDevices) {
                String deviceName = device.getName();
                String macAddress = device.getAddress();
                devicesnames.add(deviceName + "\n" + macAddress);
                pairedDevicesAdapter.notifyDataSetChanged();
            }

        }

        // Item listeners are attached each time because the list views are inflated anew each
        // time.
        setupListListeners();
         }
    }
/**
 * Both list views and their container belong to the picker dialog and are replaced whenever it is
 * rebuilt.
 */
private ListView pairedListView;
private ListView discoveredListView;
private View printerListLayout;
    /**
     * Set from the PRINT_DATA extra in prepareInit; buildLabelBitmap does nothing while it is
     * null.
     */
    private PrintData printData;
    LinearLayout rootLayout;



    /**
     * Paired and discovered entries share the same parsing; only a paired click connects, a
     * discovered click just records the address.
     */
    private void setupListListeners() {
        pairedListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                try {
                    // These permission requests do not stop the handler; the connect attempt below
                    // runs whatever the outcome.
                    if (ContextCompat.checkSelfPermission(LabelPrinterConnectActivity.this, Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                            // For Bluetooth Scan
                            ActivityCompat.requestPermissions(LabelPrinterConnectActivity.this,
                                    new String[]{Manifest.permission.BLUETOOTH_SCAN}, 200);
                        } else {
                            boolean hasAdminPermission = ContextCompat.checkSelfPermission(LabelPrinterConnectActivity.this, Manifest.permission.BLUETOOTH_ADMIN) == PackageManager.PERMISSION_GRANTED;
                            if (!hasAdminPermission) {
                                ActivityCompat.requestPermissions(LabelPrinterConnectActivity.this, new String[]{Manifest.permission.BLUETOOTH_ADMIN}, 2058);
                            } else {
                                Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                                startActivityForResult(enableIntent, 456);
                            }
                        }
                    }
                    // Discovery is stopped before connecting, since an active scan is known to
                    // slow Bluetooth connections.
                    if (mAdapter != null && mAdapter.isDiscovering()) {
                        mAdapter.cancelDiscovery();
                    }
                    String deviceInfo = devicesnames.get(position);
                    // The MAC is the last 17 characters; for Printer, a newline and
                    // 00:11:22:33:44:55 (25 chars) the address starts at index 8 and the name is
                    // characters 0 to 7.
                    address = deviceInfo.substring(deviceInfo.length() - 17);
                    String deviceName = deviceInfo.substring(0, deviceInfo.length() - 18);
                    // The dialog is closed before connecting so the progress dialog shows on its
                    // own.
                    builder.cancel();
                    // For a paired device the flow connects and then sends the label once the
                    // connection succeeds. For a discovered device it only fills in the address.
                    printOnConnect = true;
                    connectPrinter();
                    btPrint.setText(R.string.print_again);
                    etPath.setText(address);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        discoveredListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                try {
                    if (ContextCompat.checkSelfPermission(LabelPrinterConnectActivity.this, Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                            // For Bluetooth Scan
                            ActivityCompat.requestPermissions(LabelPrinterConnectActivity.this,
                                    new String[]{Manifest.permission.BLUETOOTH_SCAN}, 200);
                        } else {
                            boolean hasAdminPermission = ContextCompat.checkSelfPermission(LabelPrinterConnectActivity.this, Manifest.permission.BLUETOOTH_ADMIN) == PackageManager.PERMISSION_GRANTED;
                            if (!hasAdminPermission) {
                                ActivityCompat.requestPermissions(LabelPrinterConnectActivity.this, new String[]{Manifest.permission.BLUETOOTH_ADMIN}, 2058);
                            } else {
                                Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                                startActivityForResult(enableIntent, 456);
                            }
                        }
                    }
                    if (mAdapter != null && mAdapter.isDiscovering()) {
                        mAdapter.cancelDiscovery();
                    }
                    // Same name, newline, MAC split as the paired list, read from the discovered
                    // names.
                    String deviceInfo = discoversname.get(position);
                    address = deviceInfo.substring(deviceInfo.length() - 17);
                    String deviceName = deviceInfo.substring(0, deviceInfo.length() - 18);
                    builder.cancel();
                    // Only records the address; the connect button, with the spinner on Bluetooth,
                    // uses it later.
                    etPath.setText(address);
                    Log.i("TAG", "mac=" + address);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Rebuilds the paired list from the adapter's bonded devices and refreshes the open picker.
     */
    private void refreshPairedDevices() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.BLUETOOTH_SCAN}, 200);
            } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_ADMIN) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.BLUETOOTH_ADMIN}, 2058);
            } else {
                Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(enableIntent, 456);
            }
        }

        // Clears the list even when the early return below follows, so the rows vanish if the
        // adapter exists and is notified later.
        if (devicesnames == null) {
            devicesnames = new ArrayList<>();
        }
        devicesnames.clear();

        // pairedDevicesAdapter exists only after the picker has opened once.
        if (mAdapter == null || pairedDevicesAdapter == null) {
            return;
        }

        Set<BluetoothDevice> pairedDevices = mAdapter.getBondedDevices();
        pairedDevicesAdapter.notifyDataSetChanged();

        if (pairedDevices.size() > 0) {
            for (BluetoothDevice device : pairedDevices) {
                String deviceName = device.getName();
                String macAddress = device.getAddress();
                devicesnames.add(deviceName + "\n" + macAddress);
                pairedDevicesAdapter.notifyDataSetChanged();
            }
        } else {
            // With no bonded devices a single placeholder row is shown instead of an empty list.
            devicesnames.add("No can be matched to use bluetooth");
            pairedDevicesAdapter.notifyDataSetChanged();
        }
    }

    /*
     * executing printing action methods
     */
    private void printBitmap(Bitmap bitmap) {
        // Sends a fixed label job through the printer service; a null bitmap shows a snackbar and
        // nothing is sent.
        final Bitmap b = bitmap;
        if(b==null)
            showSnackbar("b is null");
        else
            printerService.print(new PrinterCallback() {
                @Override
                public void onSuccess() {

                }


                @Override
                public void onFailure() {

                }
            }, new PrintDataProvider() {
                @Override
                public List<byte[]> getCommands() {
                    // Built lazily when the service asks for the commands, so the final b captured
                    // here is what gets drawn.
                    List<byte[]> commands = new ArrayList<>();

                    // Buffer is cleared both before and after the size and gap setup, so only the
                    // bitmap drawn next is in it when the copy prints.
                    commands.add(LabelCommands.clearBuffer());
                    commands.add(LabelCommands.setSize(70,40));
                    commands.add(LabelCommands.setGap(2,0));
                    commands.add(LabelCommands.clearBuffer());

                    // Converts the bitmap by dithering before drawing it at the given position,
                    // then prints a single copy.
                    commands.add(LabelCommands.drawBitmap(115,1, 0, b, BitmapConverter.ConversionMode.Dithering));
                    commands.add(LabelCommands.printCopies(1));
                    return commands;
                }
            });


    }

//connect printer and keep the result in service
    private void connectPrinter() {
        // Shown first so each branch below, including the empty-address one, has a dialog to
        // dismiss.
        showConnectingDialog();
        if (address != null && !address.equals("")) {
            // Result arrives asynchronously in the callback; until then isConnected keeps its old
            // value.
            printerService.connect(address, new PrinterCallback() {

                @Override
                public void onSuccess() {
                    dismissConnectingDialog();
                    // Preview appears only after a successful connect.
                    printPreview.setImageBitmap(layoutBitmap);
                    isConnected = true;
                    // Cleared before printing so a later reconnect does not print again without a
                    // new paired click.
                    if (printOnConnect) {
                        printOnConnect = false;
                        printBitmap(layoutBitmap);
                    }
                    // Swaps the printer-list button for the print button once connected.
                    btPrint.setVisibility(View.VISIBLE);
                    btprinter.setVisibility(View.GONE);

                    showSnackbar(getString(R.string.con_success));
                    connect.setText(getString(R.string.con_success));
                    // The disconnect listener is registered only after this follow-up command
                    // succeeds; if it fails, a later link loss does not clear isConnected.
                    printerService.sendCommand(PrinterCommands.build(31), new PrinterCallback() {


                        @Override
                        public void onSuccess() {

                            printerService.registerDisconnectListener(new PrinterCallback() {

                                @Override
                                public void onSuccess() {
                                }

                                // Called on link loss; the flag goes false so printLabel and the
                                // TSC button stop sending.
                                @Override
                                public void onFailure() {
                                    isConnected = false;
                                    showSnackbar(getString(R.string.con_has_discon));

                                }
                            });
                        }

                        @Override
                        public void onFailure() {

                        }
                    });
                }


                // Resets printOnConnect so a failed attempt leaves no pending print.
                @Override
                public void onFailure() {
                    dismissConnectingDialog();
                    isConnected = false;
                    printOnConnect = false;
                    showSnackbar(getString(R.string.con_failed));

                }


            });

        } else {
            // No address is chosen yet, so the user is asked to select a Bluetooth device.
            dismissConnectingDialog();
            showSnackbar(getString(R.string.bleselect));

        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for any result code, including a refusal of the enable prompt.
        if (requestCode == REQUEST_ENABLE_BT) {
            showDevicePickerDialog();
        }
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();

        // Connects only while the spinner is on Bluetooth; for manual entry or USB the button does
        // nothing.
        if (id == R.id.buttonConnect ) {
            if(spIndex==1)
            connectPrinter();
        }
        // Only the Bluetooth choice starts the enable and picker flow; every choice resets the
        // connect button's label.
        if (id == R.id.buttonSB)
        {
            switch (spIndex){
                case 0:
                {
                    connect.setText(getString(R.string.connect));
                    break;

                }
                case 1:
                {

                // Opens the picker directly when Bluetooth is already on.
                enableBluetooth();
                connect.setText(getString(R.string.connect));
                    break;
                }
                case 2:
                {

                    connect.setText(getString(R.string.connect));
                    break;
                }
            }

        }
        // Clears the path field and label only when the service confirms the disconnect.
        if (id == R.id.buttonDisconnect) {

            if (isConnected) {
                printerService.disconnect(new PrinterCallback() {

                    @Override
                    public void onSuccess() {
                        isConnected = false;
                        showSnackbar(getString(R.string.toast_discon_success));
                        etPath.setText("");
                        connect.setText(getString(R.string.connect));
                    }

                    @Override
                    public void onFailure() {
                        showSnackbar(getString(R.string.toast_discon_faile));
                    }
                });

            } else {
                showSnackbar(getString(R.string.toast_present_con));
            }
        }


        // Hands the rendered label and the connection flag to TscActivity, and only while
        // connected.
        if (id == R.id.buttonTsc) {
            if (isConnected) {
                Intent intent = new Intent(LabelPrinterConnectActivity.this, TscActivity.class);
                // Bitmap is Parcelable, so it goes into the intent extra directly.
                intent.putExtra("LAYOUT_BITMAP",  layoutBitmap);
                intent.putExtra("isconnect", isConnected);
                startActivity(intent);
            } else {
                showSnackbar(getString(R.string.connect_first));
            }
        }
    }
    /**
     * Request code that ties the enable prompt to onActivityResult.
     */
    private static final int REQUEST_ENABLE_BT = 7000;

    /**
     * Each flag holds the result of the last permission check that wrote it;
     * showDevicePickerDialog reads the three Android 12 flags to decide whether to open the
     * dialog.
     */
    boolean bluetoothScanPermissionGranted = false;
    boolean bluetoothConnectPermissionGranted = false;
    boolean bluetoothAdvertisePermissionGranted = false;
    boolean bluetoothAdminPermissionGranted = false;
    boolean bluetoothPermissionGranted = false;


    /**
     * Left empty, so a grant or denial triggers nothing; the flows check permissions again the
     * next time they run.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
