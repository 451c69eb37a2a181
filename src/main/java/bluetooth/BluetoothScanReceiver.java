/*
 * Receives Bluetooth discovery broadcasts and fills a caller-owned list of device entries that
 * backs a list view's adapter. On every broadcast it first checks the scan and connect permissions
 * and asks the activity to request any that are missing, then it reads the intent action. Each
 * unbonded device that is found is added once as a "name newline address" string. When discovery
 * finishes and the list view shows nothing, a placeholder string resource is added instead. The
 * adapter is only told to refresh, so it shows these additions only if it wraps the same list.
 */
package bluetooth;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.dalveno.linnex.R;

import java.util.List;

/**
 * Broadcast Receiver for Scan
 *
 */
public class BluetoothScanReceiver extends BroadcastReceiver {
    /**
     * Shared with the caller and appended to in place; duplicates are filtered by exact string
     * equality before each add.
     */
    private List<String> devices;
    private ArrayAdapter<String> adapter;
    private ListView listView;
    /**
     * Used for every permission check; onReceive's own context parameter is used only to look up
     * the placeholder text.
     */
    private Context context;
    /**
     * Needed because permission requests and the enable-Bluetooth prompt must be launched from an
     * activity.
     */
    private Activity activity;

    public BluetoothScanReceiver(Activity activity, Context context, List<String> devices, ArrayAdapter<String> adapter, ListView listView) {
        this.context = context;
        this.activity = activity;
        this.devices = devices;
        this.adapter = adapter;
        this.listView = listView;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The request codes passed below only identify the result callback; onReceive does not
        // wait for the user's answer and carries on handling the intent.
        if (ContextCompat.checkSelfPermission(this.context, Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED) {
            // From API level S, BLUETOOTH_SCAN is requested. Below it, BLUETOOTH_ADMIN is checked
            // instead, and if it is already held while Bluetooth is off, the user is asked to enable it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.BLUETOOTH_SCAN}, 200);
            } else if (ContextCompat.checkSelfPermission(this.context, Manifest.permission.BLUETOOTH_ADMIN) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this.activity, new String[]{Manifest.permission.BLUETOOTH_ADMIN}, 2058);
            } else if (BluetoothAdapter.getDefaultAdapter() != null && !BluetoothAdapter.getDefaultAdapter().isEnabled()) {
                Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                this.activity.startActivityForResult(enableIntent, 456);
            }
        }

        // This check is separate from the scan check, so on S and above a single broadcast can
        // trigger both a scan and a connect permission request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && ContextCompat.checkSelfPermission(this.context, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this.activity, new String[]{Manifest.permission.BLUETOOTH_CONNECT}, 200);
        }

        String action = intent.getAction();
        if (BluetoothDevice.ACTION_FOUND.equals(action)) {
            // Discovery has found a device. Get the BluetoothDevice
            // object and its info from the Intent.
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            // Devices already paired are skipped, so the list only offers devices that are not yet
            // bonded.
            if (device.getBondState() != BluetoothDevice.BOND_BONDED) {
                // The entry string is the duplicate key, so a device reported several times during
                // one discovery appears once; two devices with the same name still differ by their
                // address.
                if (!devices.contains(device.getName() + "\n" + device.getAddress())) {
                    devices.add(device.getName() + "\n" + device.getAddress());
                    // A failed refresh only prints the stack trace; the entry stays in the list
                    // and shows up on the next successful refresh.
                    try {
                        adapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
            // The count comes from the adapter attached to the list view, so the placeholder is
            // added only when discovery ends with no entries shown.
            if (listView.getCount() == 0) {
                // The placeholder becomes an ordinary list element, so any later found device is
                // listed after it.
                devices.add(context.getString(R.string.none_ble_device));
                try {
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
