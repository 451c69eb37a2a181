/*
 * Checks, under Robolectric, that a customer's or distributor's QR card can be printed as a label
 * on a paired Bluetooth printer, and that the customer's card can be saved as a PDF for the
 * printer app. pairedPrinter fakes the Bluetooth state and binds the printer SDK's service. card
 * opens the QR card from a details screen. print walks from the card's menu, through the connect
 * screen and its paired-device list, until the service logs one print. printed counts those log
 * lines, so each later print raises the count by one. The PDF tests use storageAndPrinterApp and
 * downloaded instead, then follow the saved file and the chooser intent.
 */
package com.dalveno.generic.labelPrinter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;

import com.dalveno.generic.AppRule;
import com.dalveno.generic.ui.HomeActivity;
import com.dalveno.generic.ui.MoneySteps;
import com.dalveno.generic.ui.PartySteps;
import com.dalveno.generic.ui.ProjectSteps;
import com.dalveno.generic.ui.ShadowPdfDocument;
import com.dalveno.generic.ui.customer.CustomerDetailsActivity;
import com.dalveno.generic.ui.customer.CustomerDetailsQrCodePdfPreviewFragment;
import com.dalveno.generic.ui.distributor.DistributorDetailsActivity;
import com.dalveno.generic.ui.distributor.DistributorDetailsQrCodePdfPreviewFragment;
import com.dalveno.linnex.R;

import net.posprinter.service.PosprinterService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Set;

import model.PrintData;

/**
 * A customer's or a distributor's QR card from its details, printed on a paired Bluetooth
 * label printer, and the customer's as a PDF handed to the printer app.
 */
@RunWith(RobolectricTestRunner.class)
public class LabelPrintTest {

    /**
     * Address of the fake bonded printer. The pairing list shows it under the device name, and
     * printed() only counts log lines that end with it.
     */
    private static final String PRINTER = "00:11:22:33:44:55";

    /**
     * Per-test app setup that ProjectSteps.home signs into, as the named user, before each test
     * reaches the home screen.
     */
    @Rule
    public final AppRule app = new AppRule();

    /** The device: Bluetooth on with a paired label printer, its permissions granted, the printer SDK's service bound. */
    private static void pairedPrinter() {
        Application context = ApplicationProvider.getApplicationContext();
        // The three Bluetooth runtime permissions are granted in advance, so the app can list the
        // bonded device and connect to it.
        shadowOf(context).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_ADVERTISE);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        // getRemoteDevice builds a device for the address, and setBondedDevices makes it the only
        // bonded one. The list dialog therefore holds a single row, "Label printer", a newline,
        // then the address.
        BluetoothDevice printer = adapter.getRemoteDevice(PRINTER);
        shadowOf(printer).setName("Label printer");
        shadowOf(adapter).setBondedDevices(Set.of(printer));
        // Binding the PosprinterService component now returns the binder of a service instance
        // that Robolectric really created. The app's print commands reach that instance, which
        // writes the log lines that printed() counts.
        shadowOf(context).setComponentNameAndServiceForBindService(new ComponentName(context, PosprinterService.class),
                Robolectric.buildService(PosprinterService.class).create().get().onBind(new Intent()));
    }

    /**
     * Counts the PosprinterService log lines that start with "printed 6 commands" and end with "
     * on " plus the printer's address. A count rather than a yes/no lets a test tell prints apart:
     * it is 1 after print() and 2 after the TSC screen prints again.
     */
    private static long printed() {
        return ShadowLog.getLogsForTag("PosprinterService").stream()
                .filter(log -> log.msg.startsWith("printed 6 commands") && log.msg.endsWith("on " + PRINTER)).count();
    }

    /** The QR card that the QR icon of a details screen (customer's or distributor's) shows. */
    private static Fragment card(AppCompatActivity details, Class<? extends Fragment> type) {
        // Tapping the QR icon puts the card into the fragment container. The wait polls until the
        // fragment there is an instance of type.
        details.findViewById(R.id.iv_qr_code).performClick();
        AppRule.waitUntil(() -> type.isInstance(details.getSupportFragmentManager().findFragmentById(R.id.fl_fragment_container)));
        Fragment card = details.getSupportFragmentManager().findFragmentById(R.id.fl_fragment_container);
        // Both QR images must hold drawn bitmaps before the card counts as ready. The cast throws
        // if either drawable is not a BitmapDrawable.
        assertNotNull(((BitmapDrawable) ((ImageView) card.getView().findViewById(R.id.iv_qr_code)).getDrawable()).getBitmap());
        assertNotNull(((BitmapDrawable) ((ImageView) card.getView().findViewById(R.id.iv_url_qr_code)).getDrawable()).getBitmap());
        return card;
    }

    /** Connects, from the card's "Print label", to the paired printer, which prints the label once. */
    private static LabelPrinterConnectActivity print(AppCompatActivity details) {
        // The menu item with id action_pdf opens the connect screen.
        shadowOf(details).clickMenuItem(R.id.action_pdf);
        LabelPrinterConnectActivity connect = AppRule.follow(details, LabelPrinterConnectActivity.class);
        // Bluetooth is on, so the paired printers are offered at once
        ListView[] paired = new ListView[1];
        // the home screen's own dialogs may show after the printer's
        AppRule.waitUntil(() -> {
            // Scans every dialog shown so far and keeps the last one that is still showing and
            // holds listView1, the list of paired devices. The one-element array lets the lambda
            // hand that list out.
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing() && dialog.findViewById(R.id.listView1) != null) {
                    paired[0] = dialog.findViewById(R.id.listView1);
                }
            }
            return paired[0] != null;
        });
        // The row text is the device name, a newline, then the address, as the bonded device was
        // set up in pairedPrinter.
        ProjectSteps.tapItem(paired[0], "Label printer\n" + PRINTER);
        // Waits for both conditions together. isConnected is a static flag on the connect
        // activity, and exactly one print must be logged, so a second print here would also keep
        // the wait going.
        AppRule.waitUntil(() -> LabelPrinterConnectActivity.isConnected && printed() == 1);
        // Once connected, the print button is visible and the label preview has a drawable.
        assertEquals(View.VISIBLE, connect.findViewById(R.id.btn_print).getVisibility());
        assertNotNull(((ImageView) connect.findViewById(R.id.iv_preview)).getDrawable());
        return connect;
    }

    @Test
    public void customersQrCardIsPrintedOnThePairedPrinter() {
        // Signs in, pairs the printer and opens the customer's card, which must show the name, the
        // phone number and the site. The card prints once, then once more from the TSC screen,
        // which brings the count to 2.
        HomeActivity home = ProjectSteps.home(app, "fieldofficer");
        pairedPrinter();
        CustomerDetailsActivity details = PartySteps.customer(home, "Corner Store");
        Fragment card = card(details, CustomerDetailsQrCodePdfPreviewFragment.class);
        assertTrue(ProjectSteps.texts(card.getView()).containsAll(List.of("Corner Store", "01700000000", "company.example")));

        LabelPrinterConnectActivity connect = print(details);

        // printed again on the TSC screen
        connect.findViewById(R.id.buttonTsc).performClick();
        TscActivity tsc = AppRule.follow(connect, TscActivity.class);
        tsc.findViewById(R.id.btn_tsc_print).performClick();
        AppRule.waitUntil(() -> printed() == 2);
        // Idling the main looper runs the posted toast, so the latest toast is read only after it
        // has been shown.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Sent to the printer", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutAConnectionNothingIsPrinted() {
        HomeActivity home = ProjectSteps.home(app, "fieldofficer");
        pairedPrinter();
        CustomerDetailsActivity details = PartySteps.customer(home, "Corner Store");
        card(details, CustomerDetailsQrCodePdfPreviewFragment.class);
        shadowOf(details).clickMenuItem(R.id.action_pdf);
        LabelPrinterConnectActivity connect = AppRule.follow(details, LabelPrinterConnectActivity.class);
        // Closes the dialog open on the connect screen without picking a printer, so no connection
        // is made.
        ProjectSteps.dialog().dismiss();

        connect.findViewById(R.id.buttonTsc).performClick();

        shadowOf(Looper.getMainLooper()).idle();
        // Drains every intent the connect screen started. Implicit intents, which have no
        // component, pass; any intent that names TscActivity fails the test.
        for (Intent started = shadowOf(connect).getNextStartedActivity(); started != null;
                started = shadowOf(connect).getNextStartedActivity()) {
            assertTrue(started.toString(), started.getComponent() == null
                    || !TscActivity.class.getName().equals(started.getComponent().getClassName()));
        }
        // No print log line ending with the printer's address was written.
        assertEquals(0, printed());
        assertTrue(ProjectSteps.texts(connect.getWindow().getDecorView()).toString(),
                ProjectSteps.texts(connect.getWindow().getDecorView()).contains("Please connect a printer first"));
    }

    /** Storage may be written, Downloads lies in it as on a device, and the printer app is installed or not. */
    private static void storageAndPrinterApp(boolean installed) {
        // Sets external storage to the parent of the public Downloads folder, so Downloads lies
        // inside writable storage. The storage read and write permissions are then granted.
        Application context = ApplicationProvider.getApplicationContext();
        ShadowEnvironment.setExternalStorageDirectory(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getParentFile().toPath());
        shadowOf(context).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        if (installed) {
            // A PackageInfo with only its package name set is registered with the shadow package
            // manager, so the app can find the printer app installed.
            PackageInfo printerApp = new PackageInfo();
            printerApp.packageName = "com.print.label";
            shadowOf(context.getPackageManager()).installPackage(printerApp);
        }
    }

    /**
     * Returns a .pdf file in Downloads whose name starts with prefix, or null. listFiles returns
     * null when the folder is missing, which is treated like no match. When several files match,
     * the first one listed is returned, in no set order.
     */
    private static File downloaded(String prefix) {
        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                .listFiles((dir, name) -> name.startsWith(prefix) && name.endsWith(".pdf"));
        return files == null || files.length == 0 ? null : files[0];
    }

    @Test
    @Config(shadows = ShadowPdfDocument.class)
    public void customersQrCardIsHandedAsAPdfToThePrinterAppWhichDropsItAfter() throws IOException {
        HomeActivity home = ProjectSteps.home(app, "fieldofficer");
        storageAndPrinterApp(true);
        CustomerDetailsActivity details = PartySteps.customer(home, "Corner Store");
        card(details, CustomerDetailsQrCodePdfPreviewFragment.class);

        shadowOf(details).clickMenuItem(R.id.action_save_pdf);

        // Polls until a matching file exists, then reads it from disk.
        AppRule.waitUntil(() -> downloaded("Corner Store_") != null);
        File pdf = downloaded("Corner Store_");
        assertTrue(new String(Files.readAllBytes(pdf.toPath()), StandardCharsets.US_ASCII).startsWith("%PDF"));
        // The chooser was started for a result, and its EXTRA_INTENT holds the intent that opens
        // the PDF.
        ShadowActivity.IntentForResult chooser = shadowOf(details).getNextStartedActivityForResult();
        Intent open = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.print.label", open.getPackage());
        assertEquals("application/pdf", open.getType());
        // back from the printer app, the file is dropped
        shadowOf(details).receiveResult(chooser.intent, Activity.RESULT_OK, null);
        assertFalse(pdf.exists());
    }

    @Test
    @Config(shadows = ShadowPdfDocument.class)
    public void withoutThePrinterAppItsInstallIsOffered() {
        HomeActivity home = ProjectSteps.home(app, "fieldofficer");
        storageAndPrinterApp(false);
        CustomerDetailsActivity details = PartySteps.customer(home, "Corner Store");
        card(details, CustomerDetailsQrCodePdfPreviewFragment.class);

        shadowOf(details).clickMenuItem(R.id.action_save_pdf);

        MoneySteps.confirm(details.getString(R.string.pdf_view_application_install_alert));
        Intent store;
        // Skips other started intents until a VIEW one turns up. If the queue runs out, store is
        // null and getAction throws, which fails the test.
        do {
            store = shadowOf(details).getNextStartedActivity();
        } while (!Intent.ACTION_VIEW.equals(store.getAction()));
        assertEquals("https://play.google.com/store/apps/details?id=com.print.label", store.getDataString());
    }

    @Test
    public void distributorsQrCardIsPrintedOnThePairedPrinter() {
        // The distributor's card shows the name, "ID: DIS-1" and the site, and has no save-PDF
        // menu item. Printing it passes the distributor to the connect screen.
        HomeActivity home = ProjectSteps.home(app, "fieldofficer");
        pairedPrinter();
        DistributorDetailsActivity details = PartySteps.distributor(home, "North Distribution");
        Fragment card = card(details, DistributorDetailsQrCodePdfPreviewFragment.class);
        assertTrue(ProjectSteps.texts(card.getView()).containsAll(List.of("North Distribution", "ID: DIS-1", "company.example")));
        // a distributor's card has no PDF of its own
        assertNull(shadowOf(details).getOptionsMenu().findItem(R.id.action_save_pdf));

        LabelPrinterConnectActivity connect = print(details);
        // PRINT_DATA is a serialized PrintData, and its distributor must be the one whose details
        // were open.
        assertEquals("North Distribution", ((PrintData) connect.getIntent().getSerializableExtra("PRINT_DATA")).getDistributor().getName());
    }
}
