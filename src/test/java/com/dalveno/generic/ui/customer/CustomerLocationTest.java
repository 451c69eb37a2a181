/*
 * Drives the customer location screen under Robolectric. Each test signs in as the field officer,
 * opens Corner Store's details and then the location screen, reads the location text, taps update,
 * and checks customers row 10 in the fake server's store. The first test grants fine location and
 * plants a last known GPS position, so the update has a fix and writes it to the row. The second
 * test starts with coordinates already on the row but gives no position, so the tap is refused and
 * the coordinates stay.
 */
package com.dalveno.generic.ui.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.dalveno.generic.AppRule;
import com.dalveno.generic.ui.HomeSteps;
import com.dalveno.generic.ui.MoneySteps;
import com.dalveno.generic.ui.PartySteps;
import com.dalveno.linnex.R;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A customer's location, seen and set to the phone's position from the customer's details. */
@RunWith(RobolectricTestRunner.class)
public class CustomerLocationTest {

    @Rule
    public final AppRule app = new AppRule();

    private CustomerLocationActivity openLocation(CustomerDetailsActivity details) {
        // Goes through the details screen's action for the customer-location label and returns the
        // activity that action starts.
        return PartySteps.action(details, details.getString(R.string.customer_location), CustomerLocationActivity.class);
    }

    private static String location(CustomerLocationActivity screen) {
        return ((TextView) screen.findViewById(R.id.tv_location)).getText().toString();
    }

    @Test
    public void theCustomersLocationBecomesWhereThePhoneIs() {
        Application context = ApplicationProvider.getApplicationContext();
        // Granted before the screen opens, so the app's location read is allowed; the second test
        // skips this and so has no fix.
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(23.75);
        here.setLongitude(90.39);
        // Planted as the GPS provider's last known position, which is the only position the shadow
        // LocationManager can report here.
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        CustomerDetailsActivity details = PartySteps.customer(HomeSteps.home(app, "fieldofficer"), "Corner Store");
        CustomerLocationActivity screen = openLocation(details);
        // Row 10 starts without coordinates, so the not-set text shows until the update.
        assertEquals(screen.getString(R.string.customer_location_not_set), location(screen));
        screen.findViewById(R.id.btn_update_location).performClick();

        MoneySteps.confirm(screen.getString(R.string.customer_location_updated));
        JsonObject kept = app.server.store().find("customers", 10);
        // A delta of 0 demands the exact doubles planted on the phone, so any rounding on the way
        // to the server fails the test.
        assertEquals(23.75, kept.get("Latitude").getAsDouble(), 0);
        assertEquals(90.39, kept.get("Longitude").getAsDouble(), 0);
    }

    @Test
    public void aKeptLocationShowsAndWithoutAFixStays() {
        // The row is changed in place before the details load, so the screen reads these values;
        // the same object is read again after the tap.
        JsonObject kept = app.server.store().find("customers", 10);
        kept.addProperty("Latitude", 23.7);
        kept.addProperty("Longitude", 90.4);
        CustomerDetailsActivity details = PartySteps.customer(HomeSteps.home(app, "fieldofficer"), "Corner Store");
        CustomerLocationActivity screen = openLocation(details);
        // Expected text is built from the same format resource with the two kept doubles, so it
        // follows any change to the resource's layout.
        assertEquals(screen.getString(R.string.customer_location_tv, 23.7, 90.4), location(screen));
        screen.findViewById(R.id.btn_update_location).performClick();

        // With no permission and no fix, the attendance location message is shown; the row keeps
        // 23.7 and the screen stays open.
        MoneySteps.waitForToast(screen.getString(R.string.user_attendance_location_validation));
        assertEquals(23.7, kept.get("Latitude").getAsDouble(), 0);
        assertFalse(screen.isFinishing());
    }
}
