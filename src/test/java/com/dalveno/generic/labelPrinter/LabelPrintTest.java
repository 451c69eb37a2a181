package com.dalveno.generic.labelPrinter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;

import com.dalveno.generic.AppRule;
import com.dalveno.generic.dto.CustomerDTO;
import com.dalveno.generic.ui.ProjectSteps;
import com.dalveno.generic.ui.customer.CustomerDetailsActivity;
import com.dalveno.generic.ui.customer.CustomerDetailsQrCodePdfPreviewFragment;
import com.dalveno.linnex.R;
import com.google.gson.Gson;

import net.posprinter.service.PosprinterService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Set;

/** A customer's QR card, printed on a paired Bluetooth label printer. */
@RunWith(RobolectricTestRunner.class)
public class LabelPrintTest {

    private static final String PRINTER = "00:11:22:33:44:55";

    @Rule
    public final AppRule app = new AppRule();

    /** The device: Bluetooth on with a paired label printer, its permissions granted, the printer SDK's service bound. */
    private static void pairedPrinter() {
        Application context = ApplicationProvider.getApplicationContext();
        shadowOf(context).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_ADVERTISE);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice printer = adapter.getRemoteDevice(PRINTER);
        shadowOf(printer).setName("Label printer");
        shadowOf(adapter).setBondedDevices(Set.of(printer));
        shadowOf(context).setComponentNameAndServiceForBindService(new ComponentName(context, PosprinterService.class),
                Robolectric.buildService(PosprinterService.class).create().get().onBind(new Intent()));
    }

    private static long printed() {
        return ShadowLog.getLogsForTag("PosprinterService").stream()
                .filter(log -> log.msg.startsWith("printed 6 commands") && log.msg.endsWith("on " + PRINTER)).count();
    }

    @Test
    public void customersQrCardIsPrintedOnThePairedPrinter() {
        ProjectSteps.home(app, "fieldofficer");
        pairedPrinter();
        CustomerDTO customer = new Gson().fromJson(app.server.store().find("customers", 10), CustomerDTO.class);
        Intent open = new Intent(ApplicationProvider.getApplicationContext(), CustomerDetailsActivity.class);
        open.putExtra("CUSTOMER_DETAILS_KEY", customer);
        CustomerDetailsActivity details = Robolectric.buildActivity(CustomerDetailsActivity.class, open).setup().get();

        details.findViewById(R.id.iv_qr_code).performClick();
        AppRule.waitUntil(() -> details.getSupportFragmentManager().findFragmentById(R.id.fl_fragment_container)
                instanceof CustomerDetailsQrCodePdfPreviewFragment);
        Fragment card = details.getSupportFragmentManager().findFragmentById(R.id.fl_fragment_container);
        assertTrue(ProjectSteps.texts(card.getView()).containsAll(java.util.List.of("Corner Store", "01700000000",
                "company.example")));
        assertNotNull(((BitmapDrawable) ((ImageView) card.getView().findViewById(R.id.iv_qr_code)).getDrawable()).getBitmap());

        shadowOf(details).clickMenuItem(R.id.action_pdf);
        LabelPrinterConnectActivity connect = AppRule.follow(details, LabelPrinterConnectActivity.class);
        // Bluetooth is on, so the paired printers are offered at once
        ListView paired = ProjectSteps.dialog().findViewById(R.id.listView1);
        ProjectSteps.tapItem(paired, "Label printer\n" + PRINTER);

        AppRule.waitUntil(() -> LabelPrinterConnectActivity.isConnected && printed() == 1);
        assertEquals(View.VISIBLE, connect.findViewById(R.id.btn_print).getVisibility());
        assertNotNull(((ImageView) connect.findViewById(R.id.iv_preview)).getDrawable());

        // printed again on the TSC screen
        connect.findViewById(R.id.buttonTsc).performClick();
        TscActivity tsc = AppRule.follow(connect, TscActivity.class);
        tsc.findViewById(R.id.btn_tsc_print).performClick();
        AppRule.waitUntil(() -> printed() == 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Sent to the printer", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutAConnectionNothingIsPrinted() {
        ProjectSteps.home(app, "fieldofficer");
        pairedPrinter();
        Intent open = new Intent(ApplicationProvider.getApplicationContext(), LabelPrinterConnectActivity.class);
        LabelPrinterConnectActivity connect = Robolectric.buildActivity(LabelPrinterConnectActivity.class, open).setup().get();
        ProjectSteps.dialog().dismiss();

        connect.findViewById(R.id.buttonTsc).performClick();

        shadowOf(Looper.getMainLooper()).idle();
        for (Intent started = shadowOf(connect).getNextStartedActivity(); started != null;
                started = shadowOf(connect).getNextStartedActivity()) {
            assertTrue(started.toString(), started.getComponent() == null
                    || !TscActivity.class.getName().equals(started.getComponent().getClassName()));
        }
        assertEquals(0, printed());
        assertTrue(ProjectSteps.texts(connect.getWindow().getDecorView()).toString(),
                ProjectSteps.texts(connect.getWindow().getDecorView()).contains("Please connect a printer first"));
    }
}
