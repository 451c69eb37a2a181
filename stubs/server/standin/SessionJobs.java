/*
 * Part of the stand-in for the app's server: the endpoints of sign-in, home, dashboard reports, notices, settings, profile, background work, sync
 * that the common shapes in Resources do not cover. Its data starts in seed-session.json.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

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
        // the daily sales dashboard: the figures of a Date in the markets of MarketIdList (and below them)
        server.on("GET", "user/countFieldOperatives",
                call -> Json.object("Count", fieldOperatives(call.store, call.user, null).size()));
        server.on("GET", "attendance/presenceCountOfFieldOperatives", SessionJobs::presenceCount);
        server.on("GET", "tourPlan/plannedRetailerCount", SessionJobs::plannedRetailerCount);
        server.on("GET", "v4/marketTargetReport/marketSecondaryOrderTargetAmountOfDay",
                call -> Json.object("Amount", sum(ofDay(call, "selfTargets", "Date"), "RetailerSalesTarget")));
        server.on("GET", "v4/marketTargetReport/marketSecondaryCollectionTargetAmountOfDay",
                call -> Json.object("Amount", sum(ofDay(call, "selfTargets", "Date"), "RetailerCollectionTarget")));
        server.on("GET", "v4/marketTargetReport/marketSecondaryDeliveryTargetAmountOfDay", SessionJobs::deliveryTargetOfDay);
        server.on("GET", "v4/marketTargetReport/marketSecondaryOrderTargetAmountOfMonth", SessionJobs::orderTargetOfMonth);
        server.on("GET", "v4/marketTargetReport/marketSecondaryOrderAchievedAmountOfMonth", SessionJobs::orderAchievedOfMonth);
        // the dashboard report: the figures of FromDate..ToDate in the markets of MarketIdList (and below them)
        server.on("POST", "dashBoard/newCustomerCount", call -> Json.object("Count", ofPeriod(call, "customers", "CreatedAt").size()));
        server.on("POST", "dashBoard/newDistributorCount",
                call -> Json.object("Count", ofPeriod(call, "distributors", "CreatedAt").size()));
        server.on("POST", "dashBoard/customerVisitSummary",
                call -> visitSummary(call, "customers", "customerEngagements", "secondaryOrders", "Customer"));
        server.on("POST", "dashBoard/distributorVisitSummary",
                call -> visitSummary(call, "distributors", "distributorEngagements", "primaryOrders", "Distributor"));
        server.on("POST", "dashBoard/attendanceCount", SessionJobs::attendanceCount);
        server.on("POST", "dashBoard/customerOrderInvoicePayment",
                call -> orderInvoicePayment(call, "secondaryOrders", "customerInvoices", "customerPayments"));
        server.on("POST", "dashBoard/distributorOrderInvoicePayment",
                call -> orderInvoicePayment(call, "primaryOrders", "distributorInvoices", "welveVios"));
        server.on("POST", "dashBoard/customerOrder",
                call -> Json.object("OrderAmount", sum(ofPeriod(call, "secondaryOrders", "CreatedAt"), "TotalAmount")));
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
        return Resources.page(null, rows);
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

    // the dashboards

    /**
     * The kept rows of table whose field lies between from and to (any, when neither is given), of the markets
     * (any, when null), less the inactive, rejected and cancelled ones.
     */
    private static List<JsonObject> rows(Store store, String table, String field, String from, String to,
                                         Set<Long> markets) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : store.table(table)) {
            String status = String.valueOf(Json.string(row, "Status"));
            if (!Boolean.FALSE.equals(Json.flag(row, "IsApproved")) && !Boolean.FALSE.equals(Json.flag(row, "Active"))
                    && !"REJECTED".equals(status) && !"CANCELLED".equals(status)
                    && Resources.inDates(Json.string(row, field), from, to)
                    && (markets == null || Resources.inMarkets(row, markets))) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** The rows of table of the query's Date (today without one) in the query's markets. */
    private static List<JsonObject> ofDay(StandInServer.Call call, String table, String field) {
        String day = day(call);
        return rows(call.store, table, field, day, day, queryMarkets(call));
    }

    /** The rows of table of the body's FromDate..ToDate in the body's markets. */
    private static List<JsonObject> ofPeriod(StandInServer.Call call, String table, String field) {
        return rows(call.store, table, field, Json.string(call.body, "FromDate"), Json.string(call.body, "ToDate"),
                Resources.markets(call.store, call.body));
    }

    private static String day(StandInServer.Call call) {
        String date = call.query("Date");
        return date == null || date.length() < 10 ? today() : date.substring(0, 10);
    }

    /** The markets of the query's MarketIdList and those below them; null when none was asked for. */
    private static Set<Long> queryMarkets(StandInServer.Call call) {
        return Resources.markets(call.store, marketCriteria(call.url.queryParameterValues("MarketIdList")));
    }

    static JsonObject marketCriteria(Collection<?> ids) {
        JsonArray list = new JsonArray();
        for (Object id : ids) {
            list.add(Long.valueOf(String.valueOf(id)));
        }
        return Json.object("MarketIdList", list);
    }

    private static double sum(List<JsonObject> rows, String field) {
        double sum = 0;
        for (JsonObject row : rows) {
            Double value = Json.decimal(row, field);
            sum += value == null ? 0 : value;
        }
        return sum;
    }

    private static Set<Long> ids(List<JsonObject> rows, String path) {
        Set<Long> ids = new HashSet<>();
        for (JsonObject row : rows) {
            if (Json.number(row, path) != null) {
                ids.add(Json.number(row, path));
            }
        }
        return ids;
    }

    /** The field operatives under user: the users whose role ranks below theirs, of the markets when given. */
    private static List<JsonObject> fieldOperatives(Store store, JsonObject user, Set<Long> markets) {
        List<JsonObject> operatives = FieldJobs.subordinates(store, user);
        operatives.retainAll(rows(store, "users", "CreatedAt", null, null, markets));
        return operatives;
    }

    /** Of the field operatives (in the markets), those who checked in on the day and those on approved leave then. */
    private static JsonObject presenceCount(StandInServer.Call call) {
        String day = day(call);
        Set<Long> operatives = ids(fieldOperatives(call.store, call.user, queryMarkets(call)), "Id");
        Set<Long> present = ids(rows(call.store, "attendances", "AttendanceTime", day, day, null), "User.Id");
        present.retainAll(operatives);
        Set<Long> onLeave = new HashSet<>();
        for (JsonObject leave : call.store.table("userLeaves")) {
            if ("APPROVED".equals(Json.string(leave, "Status"))
                    && Resources.inDates(day, Json.string(leave, "FromDate"), Json.string(leave, "ToDate"))) {
                onLeave.add(Json.number(leave, "User.Id"));
            }
        }
        onLeave.retainAll(operatives);
        onLeave.removeAll(present);
        JsonObject info = new JsonObject();
        info.addProperty("Present", present.size());
        info.addProperty("Leave", onLeave.size());
        return Json.object("Info", info);
    }

    /** The retailers of the markets the tour plans visit on the day. */
    private static JsonObject plannedRetailerCount(StandInServer.Call call) {
        Set<Long> planned = ids(ofDay(call, "tourPlanDetails", "Date"), "Market.Id");
        return Json.object("Count", planned.isEmpty() ? 0 : rows(call.store, "customers", "CreatedAt", null, null,
                Resources.markets(call.store, marketCriteria(planned))).size());
    }

    /** What is to be delivered of the day: the amount of its approved retailer orders. */
    private static JsonObject deliveryTargetOfDay(StandInServer.Call call) {
        List<JsonObject> approved = new ArrayList<>();
        for (JsonObject order : ofDay(call, "secondaryOrders", "CreatedAt")) {
            if (Boolean.TRUE.equals(Json.flag(order, "IsApproved"))) {
                approved.add(order);
            }
        }
        return Json.object("Amount", sum(approved, "TotalAmount"));
    }

    /** The secondary sales targets of the markets for the month (Year, Month). */
    private static JsonObject orderTargetOfMonth(StandInServer.Call call) throws StandInServer.Fault {
        String month = month(call);
        List<JsonObject> targets = new ArrayList<>();
        for (JsonObject target : rows(call.store, "salesTargets", "CreatedAt", null, null, queryMarkets(call))) {
            if ("SALES".equals(Json.string(target, "Kind")) && Json.at(target, "Market") != null
                    && Json.number(target, "Year") != null && month.equals(
                    String.format("%04d-%02d", Json.number(target, "Year"), Json.number(target, "Month")))) {
                targets.add(target);
            }
        }
        return Json.object("Amount", sum(targets, "SecondaryTargetAmount"));
    }

    /** The amount of the retailer orders of the month (Year, Month) in the markets. */
    private static JsonObject orderAchievedOfMonth(StandInServer.Call call) throws StandInServer.Fault {
        String month = month(call);
        return Json.object("Amount", sum(rows(call.store, "secondaryOrders", "CreatedAt", month + "-01", month + "-31",
                queryMarkets(call)), "TotalAmount"));
    }

    /** The query's Year and Month as "yyyy-MM". */
    private static String month(StandInServer.Call call) throws StandInServer.Fault {
        try {
            return String.format("%04d-%02d", Integer.parseInt(call.query("Year")), Integer.parseInt(call.query("Month")));
        } catch (NumberFormatException e) {
            throw new StandInServer.Fault(400, "Year and Month are required");
        }
    }

    /** How many of the parties (in the markets) there are, and how many were visited and ordered in the period. */
    private static JsonObject visitSummary(StandInServer.Call call, String parties, String visits, String orders,
                                           String party) {
        Set<Long> all = ids(rows(call.store, parties, "CreatedAt", null, null, Resources.markets(call.store, call.body)),
                "Id");
        Set<Long> visited = ids(ofPeriod(call, visits, "CheckInTime"), party + ".Id");
        Set<Long> ordered = ids(ofPeriod(call, orders, "CreatedAt"), party + ".Id");
        visited.retainAll(all);
        ordered.retainAll(all);
        JsonObject summary = new JsonObject();
        summary.addProperty("TotalCount", all.size());
        summary.addProperty("VisitedCount", visited.size());
        summary.addProperty("OrderedCount", ordered.size());
        return summary;
    }

    /** Of the field operatives (in the markets), how many checked in during the period. */
    private static JsonObject attendanceCount(StandInServer.Call call) {
        Set<Long> operatives = ids(fieldOperatives(call.store, call.user, Resources.markets(call.store, call.body)), "Id");
        Set<Long> present = ids(rows(call.store, "attendances", "AttendanceTime", Json.string(call.body, "FromDate"),
                Json.string(call.body, "ToDate"), null), "User.Id");
        present.retainAll(operatives);
        JsonObject count = new JsonObject();
        count.addProperty("Count", present.size());
        count.addProperty("Total", operatives.size());
        return count;
    }

    /** The amounts ordered, invoiced and paid in the period. */
    private static JsonObject orderInvoicePayment(StandInServer.Call call, String orders, String invoices,
                                                  String payments) {
        JsonObject info = new JsonObject();
        info.addProperty("TotalOrderedAmount", sum(ofPeriod(call, orders, "CreatedAt"), "TotalAmount"));
        info.addProperty("TotalInvoicedAmount", sum(ofPeriod(call, invoices, "CreatedAt"), "TotalAmount"));
        info.addProperty("TotalPaymentAmount", sum(ofPeriod(call, payments, "CreatedAt"), "Amount"));
        return info;
    }

    static String today() {
        return LocalDate.now().toString();
    }
}
