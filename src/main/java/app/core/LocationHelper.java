/*
 * Stores device positions as latitude and longitude through TrackingLocationRepository, using the
 * application instance as its context. handleLocation ignores null locations and converts a
 * Location into a LatLng, which recordLatLng then saves.
 */
package app.core;

import android.location.Location;

import com.dalveno.generic.DalveNoApplication;
import com.google.android.gms.maps.model.LatLng;

import app.sites.dao.TrackingLocationRepository;

public class LocationHelper {

    public static void handleLocation(Location nLocation) {
        if (nLocation != null) {
            LatLng nLatLng = new LatLng(nLocation.getLatitude(), nLocation.getLongitude());
            recordLatLng(nLatLng);
        }
    }

    public static void recordLatLng(LatLng nLatLng) {
        // kept with the current time until the dashboard uploads the tracked positions
        new TrackingLocationRepository(DalveNoApplication.getInstance()).saveLatLng(nLatLng.latitude, nLatLng.longitude);
    }
}
