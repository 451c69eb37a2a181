/*
 * Lets the user print a receipt text on a paired Bluetooth printer. onCreate binds
 * PosprinterService, whose binder arrives later through the ServiceConnection; loadPairedPrinters
 * fills the list, first asking for the Bluetooth permission or for Bluetooth to be turned on and
 * reloading when the answer comes back. Tapping a printer connects through the binder, and the
 * connected flag, changed only through setConnected, enables the print button. Printing sends
 * reset, text and feed commands, and onDestroy disconnects and unbinds.
 */
package com.dalveno.generic.labelPrinter;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.dalveno.linnex.R;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import app.binding.ToolbarActivity;
import model.PrintData;
import net.posprinter.service.PosprinterService;
import printer.PrintDataProvider;
import printer.PrinterBinder;
import printer.PrinterCallback;

/**
 * Prints the text of the "PRINT_DATA" extra (a receipt) on a Bluetooth thermal printer: the user
 * picks one of the paired printers, the screen connects through PosprinterService and sends the
 * text as ESC/POS.
 */
public class ThermalTextPrinterConnectActivity extends ToolbarActivity {

    /**
     * Request codes, kept distinct so onRequestPermissionsResult and onActivityResult can tell
     * which request is answering.
     */
    private static final int REQUEST_BLUETOOTH_CONNECT = 9010;
    private static final int REQUEST_ENABLE_BT = 9011;
    /**
     * A MAC address such as "00:11:22:33:44:55" has 17 characters.
     */
    private static final int MAC_LENGTH = 17;

    private TextView statusTextView;
    private ListView printerListView;
    private TextView receiptTextView;
    private Button printButton;

    /**
     * The adapter shows this very list, so every change to it must be followed by
     * notifyDataSetChanged; being final, it stays the same list for the screen's lifetime.
     */
    private final List<String> printerNames = new ArrayList<>();
    private ArrayAdapter<String> printerAdapter;

    private String receiptText;
    /**
     * Null until the connection delivers the binder, and null again after the service disconnects;
     * every use checks it first.
     */
    private PrinterBinder printerBinder;
    /**
     * Whether a printer link is up; set only through setConnected so the print button follows it.
     */
    private boolean connected;

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast holds only as long as PosprinterService hands back a PrinterBinder when
            // bound.
            printerBinder = (PrinterBinder) service;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            printerBinder = null;
            setConnected(false);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding is asynchronous: printerBinder stays null until onServiceConnected runs, and a
        // tap on a printer before then only shows con_failed. BIND_AUTO_CREATE starts the service
        // if needed; onDestroy unbinds it.
        bindService(new Intent(this, PosprinterService.class), connection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_thermal_text_printer_connect);
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        statusTextView = findViewById(R.id.tv_printer_status);
        printerListView = findViewById(R.id.lv_paired_printers);
        receiptTextView = findViewById(R.id.tv_receipt);
        printButton = findViewById(R.id.btn_print_receipt);
        printerAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, printerNames);
        printerListView.setAdapter(printerAdapter);
    }

    @Override
    protected void initExtras() {
        super.initExtras();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // A missing extra or PRINT_DATA leaves receiptText null, which the print click then
            // reports as nothing to print.
            PrintData printData = (PrintData) extras.getSerializable("PRINT_DATA");
            if (printData != null) {
                receiptText = printData.getText();
            }
        }
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        printerListView.setOnItemClickListener(this::onPrinterClick);
        printButton.setOnClickListener(this::onPrintClick);
    }

    @Override
    protected void loadData() {
        super.loadData();
        loadPairedPrinters();
    }

    @Override
    protected void onPostInit() {
        super.onPostInit();
        receiptTextView.setText(receiptText);
        // The print button starts disabled until a printer connects.
        setConnected(false);
    }

    /**
     * Lists the paired devices as "name\nMAC". From Android 12 reading them needs the
     * BLUETOOTH_CONNECT permission, which is asked for first.
     */
    private void loadPairedPrinters() {
        // Cleared first because this runs again after the permission or enable prompt and would
        // otherwise list devices twice; every early return below leaves the list empty.
        printerNames.clear();
        printerAdapter.notifyDataSetChanged();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            statusTextView.setText(R.string.thermal_printer_no_bluetooth);
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                && ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.BLUETOOTH_CONNECT}, REQUEST_BLUETOOTH_CONNECT);
            // onRequestPermissionsResult reloads if the user grants; a denial leaves the list
            // empty and the status text as it was.
            return;
        }
        if (!adapter.isEnabled()) {
            statusTextView.setText(R.string.thermal_printer_bluetooth_off);
            // onActivityResult reloads when the user turns Bluetooth on; a refusal leaves the off
            // message showing.
            startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_ENABLE_BT);
            return;
        }
        Set<BluetoothDevice> pairedDevices = adapter.getBondedDevices();
        if (pairedDevices != null) {
            for (BluetoothDevice device : pairedDevices) {
                // The address must stay last, since onPrinterClick cuts it off the end; a null
                // name shows as "null" here without affecting that.
                printerNames.add(device.getName() + "\n" + device.getAddress());
            }
        }
        printerAdapter.notifyDataSetChanged();
        int status = printerNames.isEmpty()
                ? R.string.thermal_printer_none_paired : R.string.thermal_printer_select;
        statusTextView.setText(status);
    }

    private void onPrinterClick(AdapterView<?> parent, View view, int position, long id) {
        if (printerBinder == null) {
            showToastRes(R.string.con_failed);
            return;
        }
        String entry = printerNames.get(position);
        // Takes the last 17 characters: for "Printer\n00:11:22:33:44:55" (25 characters)
        // substring(8) gives "00:11:22:33:44:55".
        String address = entry.substring(entry.length() - MAC_LENGTH);
        showProgress();
        // The callbacks may arrive after the tap returns; the progress shown above is hidden on
        // both success and failure.
        printerBinder.connect(address, new PrinterCallback() {
            @Override
            public void onSuccess() {
                hideProgress();
                setConnected(true);
                statusTextView.setText(getString(R.string.thermal_printer_connected, address));
                // Cleared again when the link drops.
                printerBinder.registerDisconnectListener(new PrinterCallback() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onFailure() {
                        setConnected(false);
                        statusTextView.setText(R.string.con_has_discon);
                    }
                });
            }

            @Override
            public void onFailure() {
                hideProgress();
                setConnected(false);
                showToastRes(R.string.con_failed);
            }
        });
    }

    private void onPrintClick(View view) {
        // Refuses unless a printer link is up and the service is still bound.
        if (!connected || printerBinder == null) {
            showToastRes(R.string.connect_first);
            return;
        }
        if (TextUtils.isEmpty(receiptText)) {
            showToastRes(R.string.thermal_printer_nothing_to_print);
            return;
        }
        // The text is fixed at click time; the commands are built whenever the binder asks the
        // provider for them.
        final String text = receiptText;
        printerBinder.print(new PrinterCallback() {
            @Override
            public void onSuccess() {
                showToastRes(R.string.tsc_print_sent);
            }

            @Override
            public void onFailure() {
                showToastRes(R.string.tsc_print_failed);
            }
        }, new PrintDataProvider() {
            @Override
            public List<byte[]> getCommands() {
                List<byte[]> commands = new ArrayList<>();
                // ESC @ resets the printer, the text follows as it is, and ESC d 4 feeds four
                // lines so the end of the receipt clears the tear bar.
                commands.add(new byte[]{0x1B, 0x40});
                // US_ASCII turns any character outside ASCII into '?', so "café" prints as "caf?".
                commands.add(text.getBytes(StandardCharsets.US_ASCII));
                commands.add(new byte[]{0x1B, 0x64, 4});
                return commands;
            }
        });
    }

    /**
     * printButton is null if this runs before bindViews, for example from onServiceDisconnected,
     * so the flag is stored either way and the button is updated only when it exists.
     */
    private void setConnected(boolean connected) {
        this.connected = connected;
        if (printButton != null) {
            printButton.setEnabled(connected);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only one permission is asked for, so only the first result is read; an empty array,
        // which Android gives when the request is interrupted, is ignored.
        if (requestCode == REQUEST_BLUETOOTH_CONNECT && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadPairedPrinters();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ENABLE_BT && resultCode == RESULT_OK) {
            loadPairedPrinters();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disconnects only a live link; the empty callbacks ignore the outcome because the screen
        // is going away. Unbinding comes after, so the disconnect goes through a still-bound
        // binder.
        if (connected && printerBinder != null) {
            printerBinder.disconnect(new PrinterCallback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onFailure() {
                }
            });
        }
        unbindService(connection);
    }
}
