/*
 * Starts the location tracking service and keeps engagements waiting for upload in a Room table,
 * reached through the app's Room database. Each storage call gets the DAO again through dao(). The
 * application object behind the given context must be the app's own application class, or the cast
 * in dao() throws ClassCastException. findByType returns the rows with their JSON rewritten, and
 * the caller later passes the row key to deleteById or removeEngagement.
 */
package app.sites.dao;

import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;

import com.dalveno.generic.DalveNoApplication;
import com.dalveno.generic.dto.EngagementDTO;
import com.dalveno.generic.service.LocationMonitoringService;
import com.google.gson.Gson;

import java.util.List;

import app.visit2.EngagementSelection;
import engagement.SavedEngagementDao;

/**
 * Starts the location tracking service, and keeps the engagements saved on the device until they
 * are uploaded. Those live in the Room table "saved_engagement": a selection's id is the row's
 * local key, its name the engagement JSON and its code the visit type (visitFor). The queries run
 * on the calling thread.
 */
public class LocationServiceStarter {

    private final Context context;

    public LocationServiceStarter(Context context) {
        this.context = context;
    }

    private SavedEngagementDao dao() {
        // The application class builds its Room database with main-thread queries allowed, so
        // these DAO calls may run on the UI thread without Room rejecting them.
        return ((DalveNoApplication) context.getApplicationContext()).getDatabase().getSavedEngagementDao();
    }

    /**
     * Starts LocationMonitoringService, which runs in the foreground from Android O on.
     */
    public void start() {
        ContextCompat.startForegroundService(context, new Intent(context, LocationMonitoringService.class));
    }

    /** Saves one engagement; its id is left null, so the row gets a new local key. */
    public void insert(EngagementSelection selection) {
        dao().insert(selection);
    }

    /**
     * The saved engagements of one visit type, the oldest first. The id inside each engagement's
     * JSON is set to the row's local key, so a screen that works on the parsed engagement can
     * delete the row through deleteById once it is submitted.
     */
    public List<EngagementSelection> findByType(String visitFor) {
        // Each row's name is parsed as an engagement, given the row's local key as its id, and
        // serialised back. The returned selections therefore differ from the stored rows only in
        // their name JSON.
        List<EngagementSelection> list = dao().getByVisitFor(visitFor);
        Gson gson = new Gson();
        for (EngagementSelection selection : list) {
            EngagementDTO engagement = gson.fromJson(selection.getName(), EngagementDTO.class);
            // A name that Gson parses to null is left as it is. Malformed JSON throws
            // JsonSyntaxException, which ends the whole call.
            if (engagement != null) {
                engagement.setId(selection.getId());
                // Only the copy in the returned list changes; the stored row keeps its original
                // JSON.
                selection.setName(gson.toJson(engagement));
            }
        }
        return list;
    }

    public void deleteById(Long id) {
        dao().deleteById(id);
    }

    /** Every saved engagement, the oldest first. */
    public List<EngagementSelection> getPendingEngagements() {
        return dao().getAll();
    }

    /** Deletes an uploaded engagement by its local key. */
    public void removeEngagement(Long id) {
        // Makes the same DAO call as deleteById.
        dao().deleteById(id);
    }
}
