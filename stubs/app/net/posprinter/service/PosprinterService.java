/*
 * Stand-in for net.posprinter.service.PosprinterService of the Xprinter/POS label printer SDK,
 * a device maker's library that no registry serves. Bound like the real service, it hands out a
 * binder for the app's printer.PrinterBinder. The binder holds one "connection" per service,
 * accepted for any valid Bluetooth MAC address without opening a socket, and "prints" by logging
 * each command it is given (its size and readable start). All callbacks run on the main thread,
 * after the call returns, as with the real SDK.
 */
package net.posprinter.service;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import java.util.List;

import printer.PrintDataProvider;
import printer.PrinterBinder;
import printer.PrinterCallback;

/**
 * Keeps the connected address as the binder's only state. Connecting to a different address first
 * goes through close, which posts onFailure once to any registered disconnect listener and then
 * forgets it. Every call made while no address is held answers onFailure. onDestroy closes the
 * binder the same way.
 */
public class PosprinterService extends Service {

    private static final String TAG = "PosprinterService";

    private final PosprinterBinder binder = new PosprinterBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        binder.close();
        super.onDestroy();
    }

    private static final class PosprinterBinder extends Binder implements PrinterBinder {

        private final Handler mainHandler = new Handler(Looper.getMainLooper());
        private String connectedAddress;
        private PrinterCallback disconnectListener;

        @Override
        public void connect(String address, PrinterCallback callback) {
            if (address == null || !BluetoothAdapter.checkBluetoothAddress(address.toUpperCase())) {
                Log.w(TAG, "connect: not a Bluetooth address: " + address);
                post(callback, false);
                return;
            }
            if (connectedAddress != null && !connectedAddress.equalsIgnoreCase(address)) {
                close();
            }
            connectedAddress = address.toUpperCase();
            Log.i(TAG, "connected to " + connectedAddress);
            post(callback, true);
        }

        @Override
        public void disconnect(PrinterCallback callback) {
            if (connectedAddress == null) {
                post(callback, false);
                return;
            }
            post(callback, true);
            close();
        }

        @Override
        public void print(PrinterCallback callback, PrintDataProvider provider) {
            if (connectedAddress == null || provider == null) {
                post(callback, false);
                return;
            }
            List<byte[]> commands = provider.getCommands();
            int total = 0;
            if (commands != null) {
                for (byte[] command : commands) {
                    log(command);
                    total += command == null ? 0 : command.length;
                }
            }
            Log.i(TAG, "printed " + (commands == null ? 0 : commands.size()) + " commands, "
                    + total + " bytes, on " + connectedAddress);
            post(callback, true);
        }

        @Override
        public void sendCommand(byte[] command, PrinterCallback callback) {
            if (connectedAddress == null || command == null) {
                post(callback, false);
                return;
            }
            log(command);
            post(callback, true);
        }

        @Override
        public void registerDisconnectListener(PrinterCallback listener) {
            if (connectedAddress == null) {
                post(listener, false);
                return;
            }
            disconnectListener = listener;
        }

        /**
         * Drops the connection; a registered listener hears of it through onFailure.
         */
        void close() {
            if (connectedAddress == null) {
                return;
            }
            Log.i(TAG, "disconnected from " + connectedAddress);
            connectedAddress = null;
            PrinterCallback listener = disconnectListener;
            disconnectListener = null;
            post(listener, false);
        }

        private void post(PrinterCallback callback, boolean success) {
            if (callback == null) {
                return;
            }
            mainHandler.post(() -> {
                if (success) {
                    callback.onSuccess();
                } else {
                    callback.onFailure();
                }
            });
        }

        private void log(byte[] command) {
            if (command == null) {
                return;
            }
            StringBuilder readable = new StringBuilder();
            for (int i = 0; i < command.length && readable.length() < 48; i++) {
                int b = command[i] & 0xFF;
                if (b >= 0x20 && b < 0x7F) {
                    readable.append((char) b);
                } else if (b == '\r' || b == '\n') {
                    readable.append(' ');
                } else {
                    readable.append(String.format("<%02X>", b));
                }
            }
            Log.d(TAG, "send " + command.length + " bytes: " + readable);
        }
    }
}
