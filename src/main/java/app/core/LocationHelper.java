package app.core;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;

public class LocationHelper {

    public static void handleLocation(Location nLocation) {
        // Null locations are ignored. Others are converted to a LatLng for recordLatLng.
        if (nLocation != null) {
            LatLng nLatLng = new LatLng(nLocation.getLatitude(), nLocation.getLongitude());
            recordLatLng(nLatLng);
        }
    }

    public static void recordLatLng(LatLng nLatLng) {
        System.currentTimeMillis();
    }
}
