/*
 * Part of the stand-in for the app's server: the endpoints of sign-in, home, dashboard reports, notices, settings, profile, background work, sync
 * that the common shapes in Resources do not cover. Its data starts in seed-session.json.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class SessionJobs {

    private SessionJobs() {
    }

    static void register(StandInServer server) {
        server.on("POST", "userFirebaseInfo/add", SessionJobs::addFirebaseToken);
        server.on("POST", "userFirebaseInfo/deleteToken", SessionJobs::deleteFirebaseToken);
        server.on("POST", "noticeBoard/list", SessionJobs::listNotices);
        server.on("GET", "noticeBoard/{id}", SessionJobs::noticeDetails);
        server.on("GET", "noticeBoard/hasUpdate", call -> Json.object("HasUpdate", !unread(call).isEmpty()));
        server.on("POST", "kpi/personWiseMonthlyKpi", SessionJobs::monthlyKpi);
        server.on("POST", "location/add2", SessionJobs::addTrackingLocations);
        server.on("POST", "user/updateProfilePicture", SessionJobs::updateProfilePicture);
    }

    /** Keeps the user's tracked positions (TrackingLocationList), each with its time and event. */
    private static JsonObject addTrackingLocations(StandInServer.Call call) throws StandInServer.Fault {
        JsonArray list = call.body.getAsJsonArray("TrackingLocationList");
        if (list == null) {
            throw new StandInServer.Fault(400, "TrackingLocationList is required");
        }
        for (int i = 0; i < list.size(); i++) {
            JsonObject row = Store.copy(list.get(i).getAsJsonObject());
            row.add("User", Resources.summary(call.user));
            call.store.insert("trackingLocations", row);
        }
        return Json.object("Count", list.size());
    }

    /** Makes an uploaded file (the criteria's Id) the user's picture. */
    private static JsonObject updateProfilePicture(StandInServer.Call call) throws StandInServer.Fault {
        Long id = Json.number(call.body, "Id");
        JsonObject file = id == null ? null : call.store.find("files", id);
        if (file == null) {
            throw new StandInServer.Fault(404, "No uploaded file " + id);
        }
        call.user.add("Image", file.get("Path"));
        return Json.object("ProfileImageUrl", file.get("Path"));
    }

    /** Keeps the device's push token for the user; a token is kept once. */
    private static JsonObject addFirebaseToken(StandInServer.Call call) throws StandInServer.Fault {
        String token = Json.string(call.body, "Token");
        if (token == null || token.isEmpty()) {
            throw new StandInServer.Fault(400, "Token is required");
        }
        removeToken(call.store, token);
        JsonObject row = new JsonObject();
        row.add("User", Resources.summary(call.user));
        row.addProperty("Token", token);
        row.addProperty("CreatedAt", StandInServer.now());
        return Json.object("Id", call.store.insert("userFirebaseInfos", row));
    }

    /** Forgets the token, so no more pushes go to the device. */
    private static JsonObject deleteFirebaseToken(StandInServer.Call call) {
        return Json.object("Success", removeToken(call.store, Json.string(call.body, "Token")));
    }

    private static boolean removeToken(Store store, String token) {
        boolean removed = false;
        synchronized (store) {
            for (Iterator<JsonObject> rows = store.table("userFirebaseInfos").iterator(); rows.hasNext(); ) {
                if (String.valueOf(token).equals(Json.string(rows.next(), "Token"))) {
                    rows.remove();
                    removed = true;
                }
            }
        }
        return removed;
    }

    /** Active notices published on a day of FromDate..ToDate (today when not given); the user has then seen them. */
    private static JsonObject listNotices(StandInServer.Call call) {
        String from = Json.string(call.body, "FromDate");
        String to = Json.string(call.body, "ToDate");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject notice : call.store.table("noticeBoards")) {
            if (showing(notice, from == null ? today() : from.substring(0, 10), to == null ? today() : to.substring(0, 10))) {
                rows.add(notice);
                markSeen(call, notice);
            }
        }
        JsonObject data = new JsonObject();
        data.add("content", Store.array(rows));
        data.addProperty("last", true);
        data.addProperty("totalElements", rows.size());
        data.addProperty("numberOfElements", rows.size());
        return data;
    }

    private static JsonObject noticeDetails(StandInServer.Call call) throws StandInServer.Fault {
        JsonObject notice = call.store.find("noticeBoards", call.pathId());
        if (notice == null) {
            throw new StandInServer.Fault(404, "noticeBoard " + call.pathId() + " not found");
        }
        markSeen(call, notice);
        return Json.object("NoticeBoard", Store.copy(notice));
    }

    /** Whether the notice is active and published over some day between from and to. */
    private static boolean showing(JsonObject notice, String from, String to) {
        if (Boolean.FALSE.equals(Json.flag(notice, "Active"))) {
            return false;
        }
        String published = Json.string(notice, "PublishDate");
        String expires = Json.string(notice, "ExpiryDate");
        return (published == null || published.compareTo(to) <= 0) && (expires == null || expires.compareTo(from) >= 0);
    }

    /** Today's active notices the user has not been shown yet. */
    private static List<JsonObject> unread(StandInServer.Call call) {
        List<JsonObject> unread = new ArrayList<>();
        for (JsonObject notice : call.store.table("noticeBoards")) {
            if (showing(notice, today(), today()) && !seen(call, notice)) {
                unread.add(notice);
            }
        }
        return unread;
    }

    private static boolean seen(StandInServer.Call call, JsonObject notice) {
        for (JsonObject read : call.store.table("noticeReads")) {
            if (call.user.get("Id").getAsLong() == Json.number(read, "User.Id")
                    && Json.number(notice, "Id").equals(Json.number(read, "NoticeBoard.Id"))) {
                return true;
            }
        }
        return false;
    }

    private static void markSeen(StandInServer.Call call, JsonObject notice) {
        if (!seen(call, notice)) {
            JsonObject read = new JsonObject();
            read.add("User", Resources.summary(call.user));
            read.add("NoticeBoard", Json.object("Id", Json.number(notice, "Id")));
            call.store.table("noticeReads").add(read);
        }
    }

    /** The user's KPI figures of one month (UserId, Year, Month). */
    private static JsonObject monthlyKpi(StandInServer.Call call) throws StandInServer.Fault {
        Long user = Json.number(call.body, "UserId");
        Long year = Json.number(call.body, "Year");
        Long month = Json.number(call.body, "Month");
        if (year == null || month == null) {
            throw new StandInServer.Fault(400, "Year and Month are required");
        }
        JsonArray rows = new JsonArray();
        for (JsonObject kpi : call.store.table("personMonthlyKpis")) {
            if (year.equals(Json.number(kpi, "Year")) && month.equals(Json.number(kpi, "Month"))
                    && (user == null || user.equals(Json.number(kpi, "User.Id")))) {
                rows.add(Store.copy(kpi));
            }
        }
        return Json.object("content", rows);
    }

    static String today() {
        return LocalDate.now().toString();
    }
}
