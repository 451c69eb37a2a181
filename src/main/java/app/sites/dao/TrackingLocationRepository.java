package app.sites.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.dalveno.generic.dto.TrackingLocationDTO;

import java.util.ArrayList;
import java.util.List;

import database.SqliteDaoBase;

/**
 * The tracked positions of the user, kept in the "tracking_locations" table of the app's SQLite
 * file until they are uploaded. The time of each fix is stored as epoch milliseconds in text.
 */
public class TrackingLocationRepository extends SqliteDaoBase {

    private static final String TABLE = "tracking_locations";

    public TrackingLocationRepository(Context context) {
        super(context);
    }

    /** Stores one position with the current time. */
    public void saveLatLng(double latitude, double longitude) {
        ContentValues cv = new ContentValues();
        cv.put("latitude", latitude);
        cv.put("longitude", longitude);
        cv.put("location_time", String.valueOf(System.currentTimeMillis()));
        SQLiteDatabase db = getDatabase();
        try {
            db.insert(TABLE, null, cv);
        } finally {
            db.close();
        }
    }

    /** Every stored position, the oldest first. */
    public List<TrackingLocationDTO> getAll() {
        List<TrackingLocationDTO> list = new ArrayList<>();
        SQLiteDatabase db = getDatabase();
        try {
            cursor = db.query(TABLE, null, null, null, null, null, "rowid");
            while (cursor.moveToNext()) {
                TrackingLocationDTO location = new TrackingLocationDTO();
                location.setLocationTime(getString("location_time"));
                location.setLatitude(cursor.getDouble(cursor.getColumnIndexOrThrow("latitude")));
                location.setLongitude(cursor.getDouble(cursor.getColumnIndexOrThrow("longitude")));
                list.add(location);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        }
        return list;
    }

    public void deleteAll() {
        clearTable(TABLE);
    }

    /** Drops the positions stored at or before the given time, as an upload sent them. */
    public void deleteUpTo(long locationTime) {
        SQLiteDatabase db = getDatabase();
        try {
            db.delete(TABLE, "CAST(location_time AS INTEGER) <= ?", new String[]{String.valueOf(locationTime)});
        } finally {
            db.close();
        }
    }
}
