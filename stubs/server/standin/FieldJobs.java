/*
 * Part of the stand-in for the app's server: the endpoints of visits and engagements, attendance, leave, expense and TA/DA claims, tour plans, training
 * that the common shapes in Resources do not cover. Its data starts in seed-field.json.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class FieldJobs {

    /** The area's tables, whose seed dates are written relative to the day the server starts. */
    private static final String[] TABLES = {"customerEngagements", "distributorEngagements", "projectEngagements",
            "visits", "attendances", "userLeaves", "expenseClaims", "dailyTaDaClaims", "belleLioClaims",
            "tourPlans", "trainings"};

    /** "today", "today-3" or "today+1", optionally followed by a time: a day counted from today. */
    private static final Pattern RELATIVE_DAY = Pattern.compile("today([+-]\\d+)?( \\d\\d:\\d\\d:\\d\\d)?");

    private FieldJobs() {
    }

    /**
     * Seed rows must be resolved before registerTourPlans runs, because that method copies the
     * seeded plans' DetailList days, and resolveDays sets their dates and each plan's Month and
     * Year; tourPlanDetails itself is not in TABLES and gets its dates only through those copies.
     */
    static void register(StandInServer server) {
        Store store = server.store();
        for (String table : TABLES) {
            for (JsonObject row : store.table(table)) {
                resolveDays(row);
                resolveReferences(store, row);
            }
        }
        registerEngagements(server);
        registerAttendance(server);
        registerLeave(server);
        registerClaims(server);
        registerTourPlans(server, store);
        registerTraining(server);
    }

    // ---------------------------------------------------------------------------------------------
    // Visits and engagements

    private static void registerEngagements(StandInServer server) {
        Resources.Resource visits = Resources.resource(server, "visit", "visits", "VisitDTO");
        // A VisitFor that is absent or empty in the body keeps every visit; otherwise only the
        // visits whose VisitFor text is equal to it are kept.
        server.on("POST", "visit/list", call -> listWhere(call, visits,
                row -> matchesText(call.body, "VisitFor", row, "VisitFor")));
        // Each kind has its own resource and table, for example "customerEngagement" kept in
        // "customerEngagements". The enhanced-for variable kind is effectively final, so each
        // lambda keeps its own kind.
        for (String kind : new String[]{"customer", "distributor", "project"}) {
            Resources.Resource engagements = Resources.resource(server, kind + "Engagement", kind + "Engagements",
                    "Engagement").dated("CheckInTime");
            server.on("POST", kind + "Engagement/add", call -> addEngagement(call, engagements, kind));
        }
        server.on("GET", "engagement/visitedRetailerCount", FieldJobs::visitedRetailerCount);
    }

    /**
     * Keeps an engagement of a customer, distributor or project, the visit summary it carries as a
     * visit of its own, and answers {"Id"}. The party is looked up by its Id; an engagement whose
     * Xid is already kept is refused with a message naming the xid, as the app expects.
     */
    private static JsonObject addEngagement(StandInServer.Call call, Resources.Resource engagements, String kind)
            throws StandInServer.Fault {
        String xid = Json.string(call.body, "Xid");
        // An engagement without an Xid is never checked, so any number of them can be kept; the
        // check scans the whole table each time.
        if (xid != null) {
            for (JsonObject kept : call.store.table(engagements.table)) {
                if (xid.equals(Json.string(kept, "Xid"))) {
                    throw new StandInServer.Fault(409, "An engagement with this xid is already saved: " + xid);
                }
            }
        }
        JsonObject row = Store.copy(call.body);
        // The client's Id is dropped, since the answer carries the id that insert returns.
        row.remove("Id");
        // Maps kind to the field that holds the party, for example "distributor" to "Distributor";
        // any other kind gives "Project".
        String partyKey = "customer".equals(kind) ? "Customer" : "distributor".equals(kind) ? "Distributor" : "Project";
        // party throws 400 or 404 before anything is inserted, so a refused call leaves both
        // tables unchanged.
        JsonObject party = party(call.store, kind, row.get(partyKey));
        row.add(partyKey, party);
        // For example, kind "customer" gives "VISIT_FOR_CUSTOMER", the value that visit/list
        // filters on.
        row.addProperty("VisitFor", "VISIT_FOR_" + kind.toUpperCase(Locale.ROOT));
        stamp(row, call.user);
        row.add("User", person(call.user));
        // The engagement is inserted first because its id is needed for the Engagement link of the
        // visit built below.
        long id = call.store.insert(engagements.table, row);
        JsonElement info = row.get("VisitInfo");
        // A VisitInfo that is absent or not an object gives no visit; the engagement is kept
        // anyway.
        if (info != null && info.isJsonObject()) {
            JsonObject visit = Store.copy(info.getAsJsonObject());
            visit.remove("Id");
            visit.addProperty("VisitFor", Json.string(row, "VisitFor"));
            // The party is deep-copied so that the engagement and the visit do not hold the same
            // JSON object.
            visit.add(partyKey, party.deepCopy());
            // The visit's check-in and check-out times are taken from the engagement, and they
            // replace any times the VisitInfo carried.
            visit.add("CheckInTime", row.get("CheckInTime"));
            visit.add("CheckOutTime", row.get("CheckOutTime"));
            stamp(visit, call.user);
            visit.add("User", person(call.user));
            visit.add("Engagement", Json.object("Id", id));
            call.store.insert("visits", visit);
        }
        return Json.object("Id", id);
    }

    /** The kept customer, distributor or project that ref names by Id. */
    private static JsonObject party(Store store, String kind, JsonElement ref) throws StandInServer.Fault {
        // ref must be an object with a numeric Id; anything else, including a missing party, is a
        // 400.
        Long id = ref == null || !ref.isJsonObject() ? null : Json.number(ref.getAsJsonObject(), "Id");
        if (id == null) {
            throw new StandInServer.Fault(400, "The " + kind + " of the engagement is required");
        }
        JsonObject row = store.find("customer".equals(kind) ? "customers" : "distributor".equals(kind) ? "distributors"
                : "projects", id);
        if (row == null) {
            throw new StandInServer.Fault(404, "No " + kind + " " + id);
        }
        return Store.copy(row);
    }

    /**
     * How many customers were visited on Date (a day, "yyyy-MM-dd"; today when absent), of the
     * markets in MarketIdList when it is given.
     */
    private static JsonObject visitedRetailerCount(StandInServer.Call call) {
        String day = call.query("Date");
        // A Date shorter than ten characters counts as absent. Only its first ten characters, the
        // "yyyy-MM-dd" day, are compared, so a Date that also carries a time still matches its
        // day.
        if (day == null || day.length() < 10) {
            day = StandInServer.now();
        }
        List<Long> markets = new ArrayList<>();
        // Values of MarketIdList that are not numbers are skipped; if none is left, the count is
        // not narrowed by market.
        for (String market : call.url.queryParameterValues("MarketIdList")) {
            Long id = number(market);
            if (id != null) {
                markets.add(id);
            }
        }
        // A customer is counted once however many engagements it has that day. For example, two
        // check-ins of customer 7 and one of customer 9 give a Count of 2.
        List<Long> customers = new ArrayList<>();
        for (JsonObject row : call.store.table("customerEngagements")) {
            Long customer = Json.number(row, "Customer.Id");
            String time = Json.string(row, "CheckInTime");
            // When markets are given, a customer counts if any id in its Customer.MarketList is
            // one of them.
            boolean inMarkets = markets.isEmpty()
                    || Json.ids(row, "Customer.MarketList").stream().anyMatch(markets::contains);
            if (customer != null && time != null && time.startsWith(day.substring(0, 10)) && inMarkets
                    && !customers.contains(customer)) {
                customers.add(customer);
            }
        }
        return Json.object("Count", customers.size());
    }

    // ---------------------------------------------------------------------------------------------
    // Attendance and the attendance location

    private static void registerAttendance(StandInServer server) {
        Resources.Resource attendances = Resources.resource(server, "attendance", "attendances", "Attendance")
                .dated("AttendanceTime");
        server.on("POST", "attendance/add", FieldJobs::addAttendance);
        server.on("POST", "attendance/list", call -> listWhere(call, attendances, row -> {
            String time = Json.string(row, "AttendanceTime");
            String from = Json.string(call.body, "FromDateTime");
            String to = Json.string(call.body, "ToDateTime");
            // The bounds are compared as strings and are inclusive, which orders the times
            // correctly only while they share one fixed format; a missing bound leaves that side
            // open, and a row without a time is dropped when any bound is given.
            return (from == null || (time != null && time.compareTo(from) >= 0))
                    && (to == null || (time != null && time.compareTo(to) <= 0));
        }));
        server.on("POST", "attendance/userList", FieldJobs::attendanceUserList);
        server.on("POST", "user/updateAttendanceLocation", FieldJobs::updateAttendanceLocation);
    }

    /** Keeps a check-in or check-out of the caller, timed now, with its shift as kept. */
    private static JsonObject addAttendance(StandInServer.Call call) throws StandInServer.Fault {
        String type = Json.string(call.body, "AttendanceType");
        if (!"IN".equals(type) && !"OUT".equals(type)) {
            throw new StandInServer.Fault(400, "AttendanceType must be IN or OUT");
        }
        Double latitude = Json.decimal(call.body, "Latitude");
        Double longitude = Json.decimal(call.body, "Longitude");
        // A latitude or longitude of exactly zero is treated as missing, so a point on the equator
        // or the prime meridian is refused.
        if (latitude == null || longitude == null || latitude == 0d || longitude == 0d) {
            throw new StandInServer.Fault(400, "The location of the attendance is required");
        }
        JsonObject row = Store.copy(call.body);
        row.remove("Id");
        // The shift is optional; when given, it is replaced by a copy of the kept daily shift, and
        // an unknown shift id is a 404.
        Long shift = Json.number(call.body, "Shift.Id");
        if (shift != null) {
            JsonObject kept = call.store.find("dailyShifts", shift);
            if (kept == null) {
                throw new StandInServer.Fault(404, "No daily shift " + shift);
            }
            row.add("Shift", Store.copy(kept));
        }
        stamp(row, call.user);
        row.add("User", person(call.user));
        // This must come after stamp, because AttendanceTime is the CreatedAt that stamp just
        // wrote; any time sent by the client is overwritten.
        row.addProperty("AttendanceTime", Json.string(row, "CreatedAt"));
        return Json.object("Id", call.store.insert("attendances", row));
    }

    /**
     * The caller's subordinates, each with the first and last attendance time of the days asked for
     * and AdditionalFields.HasPendingAttendance when one of them waits for approval.
     */
    private static JsonObject attendanceUserList(StandInServer.Call call) {
        JsonArray content = new JsonArray();
        // Every attendance row is scanned once for each subordinate.
        for (JsonObject user : subordinates(call.store, call.user)) {
            String first = null;
            String last = null;
            boolean pending = false;
            for (JsonObject row : call.store.table("attendances")) {
                String time = Json.string(row, "AttendanceTime");
                if (time == null || !isUser(row, user) || !Resources.inDates(time, Json.string(call.body, "FromDate"),
                        Json.string(call.body, "ToDate"))) {
                    continue;
                }
                // The earliest and latest times are found by string comparison, so both stay null
                // for a user with no attendance in range.
                first = first == null || time.compareTo(first) < 0 ? time : first;
                last = last == null || time.compareTo(last) > 0 ? time : last;
                // A row counts as pending only when IsApproved is absent; an explicit false is a
                // decision.
                pending |= Json.flag(row, "IsApproved") == null;
            }
            JsonObject entry = person(user);
            entry.addProperty("FirstEntryTime", first);
            entry.addProperty("LastEntryTime", last);
            // The flag is sent as the string "true" or "false", not as a JSON boolean.
            entry.add("AdditionalFields", Json.object("HasPendingAttendance", new JsonPrimitive(String.valueOf(pending))));
            content.add(entry);
        }
        return Resources.page(null, content.asList());
    }

    /** Keeps {"Lat", "Lon"} as the caller's attendance location (and job site); answers {"Success"}. */
    private static JsonObject updateAttendanceLocation(StandInServer.Call call) throws StandInServer.Fault {
        Double latitude = Json.decimal(call.body, "Lat");
        Double longitude = Json.decimal(call.body, "Lon");
        // The zero-means-missing rule is the same as in addAttendance.
        if (latitude == null || longitude == null || latitude == 0d || longitude == 0d) {
            throw new StandInServer.Fault(400, "Lat and Lon are required");
        }
        // The caller's user object is changed in place; it is not copied into a table.
        call.user.addProperty("AttendanceLat", latitude);
        call.user.addProperty("AttendanceLon", longitude);
        JsonObject site = new JsonObject();
        site.addProperty("Lat", latitude);
        site.addProperty("Lon", longitude);
        call.user.add("JobSite", site);
        // AttendanceLocationInfo is replaced only when the body has it; otherwise the earlier
        // value stays.
        if (call.body.has("AttendanceLocationInfo")) {
            call.user.add("AttendanceLocationInfo", call.body.get("AttendanceLocationInfo").deepCopy());
        }
        return Json.object("Success", true);
    }

    // ---------------------------------------------------------------------------------------------
    // Leave

    private static void registerLeave(StandInServer server) {
        Resources.resource(server, "leaveType", "leaveTypes", "LeaveType");
        Resources.Resource leaves = Resources.resource(server, "userLeave", "userLeaves", "UserLeave").dated("FromDate");
        server.on("POST", "userLeave/list", call -> listWhere(call, leaves, row -> {
            Long year = Json.number(call.body, "Year");
            String from = Json.string(row, "FromDate");
            // Year keeps the leaves whose FromDate begins with that year and a hyphen, so a leave
            // that crosses the year end is listed only in the year it starts.
            return (year == null || (from != null && from.startsWith(year + "-")))
                    && decisionMatches(row, Json.string(call.body, "ApproveFilter"));
        }, "ApproveFilter"));
        server.on("POST", "userLeave/add", FieldJobs::addLeave);
        server.on("POST", "userLeave/edit", FieldJobs::editLeave);
    }

    private static JsonObject addLeave(StandInServer.Call call) throws StandInServer.Fault {
        // checkLeave has already proven that LeaveType.Id names a kept type, so the find below
        // cannot return null.
        checkLeave(call.store, call.body);
        JsonObject row = Store.copy(call.body);
        row.remove("Id");
        // Decision fields sent by the client are dropped, so every new leave starts undecided and
        // PENDING.
        row.remove("IsApproved");
        row.remove("Forwarded");
        row.add("LeaveType", Store.copy(call.store.find("leaveTypes", Json.number(call.body, "LeaveType.Id"))));
        stamp(row, call.user);
        row.add("User", person(call.user));
        row.addProperty("Status", "PENDING");
        return Json.object("Id", call.store.insert("userLeaves", row));
    }

    /**
     * Changes a leave: its owner edits the type, days and note while nobody has decided on it; a
     * Forwarded or IsApproved in the body forwards, approves or rejects it.
     */
    private static JsonObject editLeave(StandInServer.Call call) throws StandInServer.Fault {
        JsonObject row = require(call.store, "userLeaves", call.body);
        Boolean forwarded = Json.flag(call.body, "Forwarded");
        Boolean approved = Json.flag(call.body, "IsApproved");
        // With neither flag in the body the call is an edit by the owner; with either flag it is a
        // decision.
        if (forwarded == null && approved == null) {
            // Once Forwarded is true, or the leave is decided (approved, rejected, or rejected
            // before forwarding), it cannot be edited.
            if (isDecided(row) || Boolean.TRUE.equals(Json.flag(row, "Forwarded"))) {
                throw new StandInServer.Fault(400, "A leave that was forwarded or decided cannot be changed");
            }
            checkLeave(call.store, call.body);
            row.add("LeaveType", Store.copy(call.store.find("leaveTypes", Json.number(call.body, "LeaveType.Id"))));
            for (String key : new String[]{"FromDate", "ToDate", "Note"}) {
                // A key missing from the body is set to JSON null, not left as it was. For
                // example, an edit without Note clears the note.
                row.add(key, call.body.has(key) ? call.body.get(key).deepCopy() : JsonNull.INSTANCE);
            }
        } else {
            decideForwardable(row, call.user, forwarded, approved);
        }
        return Json.object("Id", Json.number(row, "Id"));
    }

    /**
     * Checks that the type exists, that both days are given and that they are in order; both add
     * and edit run these checks before changing anything.
     */
    private static void checkLeave(Store store, JsonObject body) throws StandInServer.Fault {
        Long type = Json.number(body, "LeaveType.Id");
        if (type == null || store.find("leaveTypes", type) == null) {
            throw new StandInServer.Fault(400, "A leave type is required");
        }
        String from = Json.string(body, "FromDate");
        String to = Json.string(body, "ToDate");
        if (from == null || to == null) {
            throw new StandInServer.Fault(400, "The first and last day are required");
        }
        // The days are compared as strings, which is date order for "yyyy-MM-dd". Equal days pass,
        // so a one-day leave is allowed.
        if (to.compareTo(from) < 0) {
            throw new StandInServer.Fault(400, "The last day is before the first day");
        }
    }

    // ---------------------------------------------------------------------------------------------
    // Expense claims, daily TA/DA claims and tour-allowance claims

    private static void registerClaims(StandInServer server) {
        Resources.resource(server, "expensePurpose", "expensePurposes", "ExpensePurpose");
        Resources.resource(server, "expenseType", "expenseTypes", "ExpenseType");
        Resources.resource(server, "expenseSubType", "expenseSubTypes", "ExpenseSubType");
        Resources.list(server, "billingOrganization/listForUser", "billingOrganizations");
        // Adds a date filter on ExpenseDate; the add and edit routes registered next override the
        // plain resource handlers.
        Resources.resource(server, "expenseClaim", "expenseClaims", "ExpenseClaim").dated("ExpenseDate").approvable();
        server.on("POST", "expenseClaim/add", call -> saveExpenseClaim(call, null));
        // require runs when the lambda's argument is evaluated, so an unknown claim gives 404
        // before the body is checked.
        server.on("POST", "expenseClaim/edit", call -> saveExpenseClaim(call, require(call.store, "expenseClaims",
                call.body)));

        Resources.Resource taDa = Resources.resource(server, "dailyTaDaClaim", "dailyTaDaClaims", "DailyTaDaClaim")
                .dated("Date");
        server.on("POST", "dailyTaDaClaim/list", call -> listWhere(call, taDa,
                row -> decisionMatches(row, Json.string(call.body, "ApproveFilter")), "ApproveFilter"));
        server.on("POST", "dailyTaDaClaim/manage", FieldJobs::manageTaDaClaim);

        Resources.Resource tourAllowance = Resources.list(server, "belleLio/claim/list", "belleLioClaims").dated("Date");
        // The rows are narrowed to the caller's own claims: their User, or else their creator.
        server.on("POST", "belleLio/claim/list", call -> listWhere(call, tourAllowance, row -> isUser(row, call.user)));
        server.on("POST", "belleLio/claim", FieldJobs::addTourAllowanceClaim);
    }

    /**
     * Adds a claim of the caller, or (kept not null) changes the caller's own claim while it is
     * pending. Every detail needs an expense type and an amount above zero.
     */
    private static JsonObject saveExpenseClaim(StandInServer.Call call, JsonObject kept) throws StandInServer.Fault {
        if (Json.string(call.body, "ExpenseDate") == null) {
            throw new StandInServer.Fault(400, "The expense date is required");
        }
        // A DetailList that is missing or not an array is treated as empty and refused.
        JsonArray details = call.body.has("DetailList") && call.body.get("DetailList").isJsonArray()
                ? call.body.getAsJsonArray("DetailList") : new JsonArray();
        if (details.size() == 0) {
            throw new StandInServer.Fault(400, "The claim has no expense");
        }
        for (JsonElement detail : details) {
            if (Json.number(detail.getAsJsonObject(), "ExpenseType.Id") == null) {
                throw new StandInServer.Fault(400, "The expense type is required");
            }
            Double amount = Json.decimal(detail.getAsJsonObject(), "Amount");
            // For example, Amount 0 or a negative amount is a 400, and a detail without Amount is
            // refused as well.
            if (amount == null || amount <= 0) {
                throw new StandInServer.Fault(400, "The amount must be more than zero");
            }
        }
        if (kept == null) {
            JsonObject row = Store.copy(call.body);
            row.remove("Id");
            stamp(row, call.user);
            row.add("User", person(call.user));
            row.addProperty("Status", "PENDING");
            return Json.object("Id", call.store.insert("expenseClaims", row));
        }
        // Owner and status are checked only on edit, after the body itself passed the checks
        // above.
        if (!isUser(kept, call.user)) {
            throw new StandInServer.Fault(403, "Only the claimant can change a claim");
        }
        // isDecided is false for a forwarded claim, so a forwarded but undecided claim can still
        // be changed here, unlike a leave.
        if (isDecided(kept)) {
            throw new StandInServer.Fault(400, "A claim that was decided cannot be changed");
        }
        for (String key : new String[]{"ExpenseDate", "Market", "BillingOrg", "DetailList"}) {
            // As in editLeave, keys missing from the body are cleared to JSON null.
            kept.add(key, call.body.has(key) ? call.body.get(key).deepCopy() : JsonNull.INSTANCE);
        }
        return Json.object("Id", Json.number(kept, "Id"));
    }

    /**
     * A claim with an Id gets its Forwarded / IsApproved decision; one without is a new claim of
     * the caller for its Date, one a day.
     */
    private static JsonObject manageTaDaClaim(StandInServer.Call call) throws StandInServer.Fault {
        // With an Id present, the call is a decision, and the body's Date and Amount are ignored.
        if (Json.number(call.body, "Id") != null) {
            JsonObject row = require(call.store, "dailyTaDaClaims", call.body);
            decideForwardable(row, call.user, Json.flag(call.body, "Forwarded"), Json.flag(call.body, "IsApproved"));
            return Json.object("Id", Json.number(row, "Id"));
        }
        String date = Json.string(call.body, "Date");
        Double amount = Json.decimal(call.body, "Amount");
        if (date == null || amount == null || amount <= 0) {
            throw new StandInServer.Fault(400, "Date and an amount above zero are required");
        }
        for (JsonObject row : call.store.table("dailyTaDaClaims")) {
            // Duplicates are found by the exact Date text, so the same day written with and
            // without a time counts as two dates.
            if (isUser(row, call.user) && date.equals(Json.string(row, "Date"))) {
                throw new StandInServer.Fault(400, "A TA/DA claim for " + date + " already exists");
            }
        }
        // Only Date and Amount are taken from the body; every other field of a new claim is left
        // out.
        JsonObject row = new JsonObject();
        row.addProperty("Date", date);
        row.addProperty("Amount", amount);
        stamp(row, call.user);
        row.add("User", person(call.user));
        return Json.object("Id", call.store.insert("dailyTaDaClaims", row));
    }

    /**
     * Claims the tour allowance of the caller's day (its Date): the allowances of the tour types the
     * caller's tour plan has on that day. A day without plan, or one claimed before, is refused.
     */
    private static JsonObject addTourAllowanceClaim(StandInServer.Call call) throws StandInServer.Fault {
        String date = Json.string(call.body, "Date");
        if (date == null || date.length() < 10) {
            throw new StandInServer.Fault(400, "The date is required");
        }
        // Only the day part is kept and compared, both against earlier claims and against the
        // planned days.
        String day = date.substring(0, 10);
        for (JsonObject row : call.store.table("belleLioClaims")) {
            if (isUser(row, call.user) && day.equals(Json.string(row, "Date"))) {
                throw new StandInServer.Fault(400, "The tour allowance of " + day + " is already claimed");
            }
        }
        Double amount = null;
        // amount stays null until a planned day matches, which separates "no plan" from a plan
        // worth zero. A day with an unknown tour type or one without Allowance adds 0. For
        // example, two planned details that day whose types have allowances 150 and 200 give 350.
        for (JsonObject detail : call.store.table("tourPlanDetails")) {
            String planned = Json.string(detail, "Date");
            if (isUser(detail, call.user) && planned != null && planned.startsWith(day)) {
                Long type = Json.number(detail, "TourType.Id");
                JsonObject tourType = type == null ? null : call.store.find("tourTypes", type);
                Double allowance = tourType == null ? null : Json.decimal(tourType, "Allowance");
                amount = (amount == null ? 0d : amount) + (allowance == null ? 0d : allowance);
            }
        }
        if (amount == null) {
            throw new StandInServer.Fault(400, "There is no tour plan on " + day);
        }
        JsonObject row = new JsonObject();
        row.addProperty("Date", day);
        row.addProperty("Amount", amount);
        stamp(row, call.user);
        row.add("User", person(call.user));
        return Json.object("Id", call.store.insert("belleLioClaims", row));
    }

    // ---------------------------------------------------------------------------------------------
    // Tour plans and today's tasks

    /**
     * A plan keeps its days in DetailList; each day is also kept in tourPlanDetails (with the
     * plan's user), which planListByUserAndDate lists for today's tasks.
     */
    private static void registerTourPlans(StandInServer server, Store store) {
        // Seeded plans are mirrored into tourPlanDetails once, at start.
        for (JsonObject plan : store.table("tourPlans")) {
            keepDays(store, plan);
        }
        Resources.resource(server, "tourType", "tourTypes", "TourType");
        Resources.Resource plans = Resources.resource(server, "tourPlan", "tourPlans", "TourPlan");
        // A UserId, Month or Year that is missing or not a number finds no plan, and the answer is
        // {"TourPlan": null}.
        server.on("GET", "tourPlan/details", call -> Json.object("TourPlan", copyOrNull(findPlan(call.store,
                number(call.query("UserId")), number(call.query("Month")), number(call.query("Year"))))));
        server.on("POST", "tourPlan/add", FieldJobs::addTourPlan);
        server.on("POST", "tourPlan/edit", FieldJobs::editTourPlan);
        server.on("POST", "tourPlan/userList", call -> {
            // Without SubordinatesOnly true, plans of every user are eligible.
            List<JsonObject> users = Boolean.TRUE.equals(Json.flag(call.body, "SubordinatesOnly"))
                    ? subordinates(call.store, call.user) : call.store.table("users");
            return listWhere(call, plans, row -> {
                for (JsonObject user : users) {
                    if (isUser(row, user)) {
                        // Month and Year filter only when the body gives them; a row owned by none
                        // of the users is dropped.
                        return equalNumber(call.body, row, "Month") && equalNumber(call.body, row, "Year");
                    }
                }
                return false;
            });
        });
    }

    private static JsonObject addTourPlan(StandInServer.Call call) throws StandInServer.Fault {
        Long month = Json.number(call.body, "Month");
        Long year = Json.number(call.body, "Year");
        if (month == null || year == null) {
            throw new StandInServer.Fault(400, "Month and Year are required");
        }
        // Each caller has at most one plan per month and year.
        if (findPlan(call.store, Json.number(call.user, "Id"), month, year) != null) {
            throw new StandInServer.Fault(400, "A tour plan of " + month + "/" + year + " already exists");
        }
        JsonObject plan = new JsonObject();
        plan.addProperty("Month", month);
        plan.addProperty("Year", year);
        // days throws on a bad or empty DetailList before anything is inserted.
        plan.add("DetailList", days(call.body));
        stamp(plan, call.user);
        plan.add("User", person(call.user));
        plan.addProperty("Status", "PENDING");
        long id = call.store.insert("tourPlans", plan);
        // keepDays runs after insert because it reads the plan's Id to link each day to the plan.
        keepDays(call.store, plan);
        return Json.object("Id", id);
    }

    /** The owner changes the days of a plan that is not approved yet; a rejected plan turns pending again. */
    private static JsonObject editTourPlan(StandInServer.Call call) throws StandInServer.Fault {
        JsonObject plan = require(call.store, "tourPlans", call.body);
        if (!isUser(plan, call.user)) {
            throw new StandInServer.Fault(403, "Only the planner can change a tour plan");
        }
        // Only an approved plan is locked. A rejected plan can be edited, and removing IsApproved
        // below puts it back to pending.
        if (Boolean.TRUE.equals(Json.flag(plan, "IsApproved"))) {
            throw new StandInServer.Fault(400, "An approved tour plan cannot be changed");
        }
        plan.add("DetailList", days(call.body));
        plan.remove("IsApproved");
        plan.addProperty("Status", "PENDING");
        // keepDays first deletes the plan's old day rows, then inserts the new ones, so no stale
        // day stays in tourPlanDetails.
        keepDays(call.store, plan);
        return Json.object("Id", Json.number(plan, "Id"));
    }

    /** The planned days of the body, each in its month; at least one. */
    private static JsonArray days(JsonObject body) throws StandInServer.Fault {
        JsonArray days = new JsonArray();
        JsonElement list = body.get("DetailList");
        if (list != null && list.isJsonArray()) {
            for (JsonElement day : list.getAsJsonArray()) {
                // Each day is copied and loses any client Id; keepDays gives it a new one.
                JsonObject copy = Store.copy(day.getAsJsonObject());
                copy.remove("Id");
                if (Json.string(copy, "Date") == null) {
                    throw new StandInServer.Fault(400, "Every planned day needs its date");
                }
                days.add(copy);
            }
        }
        if (days.size() == 0) {
            throw new StandInServer.Fault(400, "The tour plan has no day");
        }
        return days;
    }

    /** Replaces the plan's days in tourPlanDetails by its DetailList, giving each day its id. */
    private static void keepDays(Store store, JsonObject plan) {
        Long planId = Json.number(plan, "Id");
        // With a null planId nothing is removed, since the predicate requires a plan id.
        store.table("tourPlanDetails").removeIf(day -> planId != null && planId.equals(Json.number(day, "TourPlan.Id")));
        JsonArray list = plan.has("DetailList") && plan.get("DetailList").isJsonArray()
                ? plan.getAsJsonArray("DetailList") : new JsonArray();
        for (JsonElement element : list) {
            JsonObject day = element.getAsJsonObject();
            JsonObject kept = Store.copy(day);
            // The plan must carry a User, because each day stores a copy of it and isUser reads
            // that copy in addTourAllowanceClaim.
            kept.add("User", plan.get("User").deepCopy());
            kept.add("TourPlan", Json.object("Id", planId));
            // The new row id is written back into the plan's own DetailList entry, so both sides
            // refer to the day by the same id.
            day.addProperty("Id", store.insert("tourPlanDetails", kept));
        }
    }

    private static JsonObject findPlan(Store store, Long userId, Long month, Long year) {
        for (JsonObject plan : store.table("tourPlans")) {
            // A null user, month or year never matches, and the first plan that matches is
            // returned.
            if (userId != null && userId.equals(Json.number(plan, "User.Id"))
                    && month != null && month.equals(Json.number(plan, "Month"))
                    && year != null && year.equals(Json.number(plan, "Year"))) {
                return plan;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------------------------------------
    // Training

    private static void registerTraining(StandInServer server) {
        Resources.Resource trainings = Resources.resource(server, "training", "trainings", "Training").dated("Date");
        server.on("POST", "training/list", call -> listWhere(call, trainings, row -> attends(row, call.user)));
        server.on("POST", "training/listOfSubordinates", call -> {
            List<JsonObject> users = subordinates(call.store, call.user);
            // A training is listed when at least one subordinate is among its trainees.
            return listWhere(call, trainings, row -> users.stream().anyMatch(user -> attends(row, user)));
        });
    }

    /** Whether user is one of the training's trainees (UserList). */
    private static boolean attends(JsonObject training, JsonObject user) {
        return Json.ids(training, "UserList").contains(Json.number(user, "Id"));
    }

    // ---------------------------------------------------------------------------------------------
    // Helpers

    /** A list in Resources' shape, without the criteria in dropped, narrowed to the rows keep accepts. */
    private static JsonObject listWhere(StandInServer.Call call, Resources.Resource resource,
                                        Predicate<JsonObject> keep, String... dropped) {
        // The caller's body is copied before dropping keys, and a new Call is built with the copy,
        // so the original request stays unchanged for the keep predicate, which still reads it.
        JsonObject criteria = Store.copy(call.body);
        for (String key : dropped) {
            criteria.remove(key);
        }
        JsonObject data = Resources.list(new StandInServer.Call(call.method, call.path, call.url, criteria, call.user,
                call.store), resource);
        JsonArray kept = new JsonArray();
        for (JsonElement row : data.getAsJsonArray("content")) {
            // keep is applied to what Resources.list returned, after its own criteria were
            // applied.
            if (keep.test(row.getAsJsonObject())) {
                kept.add(row);
            }
        }
        return Resources.page(null, kept.asList());
    }


    /**
     * A forwardable decision (leave, TA/DA): Forwarded true forwards a pending row, Forwarded false
     * rejects it before forwarding, IsApproved decides it. A decided row takes no more decisions.
     */
    private static void decideForwardable(JsonObject row, JsonObject user, Boolean forwarded, Boolean approved)
            throws StandInServer.Fault {
        if (isDecided(row)) {
            // A decided row is refused; for example, an approved one gives "Already approved".
            throw new StandInServer.Fault(400, "Already " + status(row).toLowerCase(Locale.ROOT));
        }
        // When both flags are given, IsApproved wins and Forwarded is ignored; when neither is
        // given, only Status is recomputed.
        if (approved != null) {
            row.addProperty("IsApproved", approved);
            row.add("ApprovedBy", person(user));
            row.addProperty("ApprovedAt", StandInServer.now());
        } else if (forwarded != null) {
            row.addProperty("Forwarded", forwarded);
            row.add("ForwardedBy", person(user));
            row.addProperty("ForwardedAt", StandInServer.now());
        }
        // Status is recomputed from the flags just written, so it always agrees with them.
        row.addProperty("Status", status(row));
    }

    private static boolean isDecided(JsonObject row) {
        // A row is decided when IsApproved is set either way, or when Forwarded is false (rejected
        // before forwarding).
        return Json.flag(row, "IsApproved") != null || Boolean.FALSE.equals(Json.flag(row, "Forwarded"));
    }

    /** APPROVED, REJECTED (also when rejected before forwarding), FORWARDED or PENDING. */
    private static String status(JsonObject row) {
        Boolean approved = Json.flag(row, "IsApproved");
        Boolean forwarded = Json.flag(row, "Forwarded");
        // IsApproved true gives APPROVED even when Forwarded is false.
        if (Boolean.TRUE.equals(approved)) {
            return "APPROVED";
        }
        if (Boolean.FALSE.equals(approved) || Boolean.FALSE.equals(forwarded)) {
            return "REJECTED";
        }
        return Boolean.TRUE.equals(forwarded) ? "FORWARDED" : "PENDING";
    }

    /** ApproveFilter of a forwardable row: PENDING is every undecided row, forwarded or not. */
    private static boolean decisionMatches(JsonObject row, String filter) {
        if (filter == null || filter.isEmpty() || "ALL".equals(filter)) {
            return true;
        }
        String status = status(row);
        switch (filter) {
            // PENDING and WAITING_FOR_APPROVAL both match forwarded rows too, since a forwarded
            // row is still undecided.
            case "PENDING":
            case "WAITING_FOR_APPROVAL":
                return !isDecided(row);
            case "APPROVED_AND_REJECTED":
                return isDecided(row);
            default:
                // Any other filter, such as "FORWARDED" or "REJECTED", must equal the computed
                // status exactly.
                return filter.equals(status);
        }
    }

    /** The users whose role ranks below the user's (a larger rank number). */
    static List<JsonObject> subordinates(Store store, JsonObject user) {
        Long rank = Json.number(user, "UserRole.MarketLevel.Rank");
        List<JsonObject> below = new ArrayList<>();
        for (JsonObject other : store.table("users")) {
            Long otherRank = Json.number(other, "UserRole.MarketLevel.Rank");
            // Peers do not count. For example, a user of rank 2 gets the users of rank 3 and
            // above, but not other rank-2 users. A user without a rank has no subordinates, and
            // users without a rank are never anyone's subordinates.
            if (rank != null && otherRank != null && otherRank > rank) {
                below.add(other);
            }
        }
        return below;
    }

    /** Whether the row is user's (its User, else its creator). */
    private static boolean isUser(JsonObject row, JsonObject user) {
        Long owner = Json.number(row, "User.Id");
        if (owner == null) {
            // CreatedBy is used only when the row has no User.Id; a row with neither belongs to
            // nobody.
            owner = Json.number(row, "CreatedBy.Id");
        }
        return owner != null && owner.equals(Json.number(user, "Id"));
    }

    /**
     * A user as the app reads it on a record: enough for its name and for RankAccess (UserType and
     * the role's market level).
     */
    static JsonObject person(JsonObject user) {
        JsonObject person = new JsonObject();
        for (String key : new String[]{"Id", "UserName", "UserCode", "Designation", "UserType"}) {
            // Top-level keys are copied only when present, but UserRole is always built.
            if (user.has(key)) {
                person.add(key, user.get(key).deepCopy());
            }
        }
        JsonObject role = new JsonObject();
        // A missing role field is stored as JSON null, because Gson stores a null value as
        // JsonNull.
        role.add("Id", Json.at(user, "UserRole.Id"));
        role.add("UserRoleName", Json.at(user, "UserRole.UserRoleName"));
        JsonElement level = Json.at(user, "UserRole.MarketLevel");
        role.add("MarketLevel", level == null ? null : level.deepCopy());
        person.add("UserRole", role);
        return person;
    }

    /** A new row's creation time, creator and Active flag. */
    private static void stamp(JsonObject row, JsonObject user) {
        // CreatedAt and CreatedBy always overwrite anything the client sent, while a client-sent
        // Active is kept.
        row.addProperty("CreatedAt", StandInServer.now());
        row.add("CreatedBy", person(user));
        if (!row.has("Active")) {
            row.addProperty("Active", true);
        }
    }

    private static JsonObject require(Store store, String table, JsonObject body) throws StandInServer.Fault {
        long id = Resources.idOf(body);
        JsonObject row = store.find(table, id);
        if (row == null) {
            // For example, a missing leave gives a 404 "userLeaves 12 not found".
            throw new StandInServer.Fault(404, table + " " + id + " not found");
        }
        return row;
    }

    private static boolean matchesText(JsonObject criteria, String key, JsonObject row, String field) {
        String wanted = Json.string(criteria, key);
        // An absent or empty criterion matches every row.
        return wanted == null || wanted.isEmpty() || wanted.equals(Json.string(row, field));
    }

    private static boolean equalNumber(JsonObject criteria, JsonObject row, String key) {
        Long wanted = Json.number(criteria, key);
        return wanted == null || wanted.equals(Json.number(row, key));
    }

    private static Long number(String text) {
        try {
            // Text that is not a number gives null instead of throwing. For example, "12" gives 12
            // and "abc" gives null.
            return text == null ? null : Long.valueOf(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static JsonElement copyOrNull(JsonObject row) {
        // A missing plan is answered as JSON null rather than omitted.
        return row == null ? JsonNull.INSTANCE : Store.copy(row);
    }

    /**
     * Fills a seed row's User, CreatedBy, Customer, Distributor and Project given by Id alone with
     * the kept user (as person) or party.
     */
    private static void resolveReferences(Store store, JsonObject row) {
        String[][] references = {{"User", "users"}, {"CreatedBy", "users"}, {"Customer", "customers"},
                {"Distributor", "distributors"}, {"Project", "projects"}};
        for (String[] reference : references) {
            JsonElement value = row.get(reference[0]);
            // Only an object holding exactly one field is treated as a bare reference; richer
            // objects are left as seeded.
            if (value == null || !value.isJsonObject() || value.getAsJsonObject().size() != 1) {
                continue;
            }
            Long id = Json.number(value.getAsJsonObject(), "Id");
            JsonObject kept = id == null ? null : store.find(reference[1], id);
            // An unknown id leaves the reference as it was. Users are shrunk to person, and other
            // parties are copied whole.
            if (kept != null) {
                row.add(reference[0], "users".equals(reference[1]) ? person(kept) : Store.copy(kept));
            }
        }
    }

    /** Rewrites the relative days of a seed row (see RELATIVE_DAY) as dates, at any depth. */
    private static void resolveDays(JsonObject row) {
        for (Map.Entry<String, JsonElement> field : row.entrySet()) {
            JsonElement value = field.getValue();
            // The rewrite recurses into objects and arrays of objects; strings inside arrays are
            // not rewritten.
            if (value.isJsonObject()) {
                resolveDays(value.getAsJsonObject());
            } else if (value.isJsonArray()) {
                for (JsonElement item : value.getAsJsonArray()) {
                    if (item.isJsonObject()) {
                        resolveDays(item.getAsJsonObject());
                    }
                }
            } else if (value.isJsonPrimitive() && value.getAsJsonPrimitive().isString()) {
                Matcher matcher = RELATIVE_DAY.matcher(value.getAsString());
                // The whole string must match. For example, "today-3 08:30:00" becomes the date
                // three days before today followed by " 08:30:00", and "today" alone becomes
                // today's date.
                if (matcher.matches()) {
                    Calendar day = Calendar.getInstance();
                    // The signed offset is parsed as it stands ("+1" or "-3"). Calendar.add
                    // carries across months and years, so "today+1" on the last day of a month
                    // gives the first of the next month.
                    day.add(Calendar.DAY_OF_MONTH, matcher.group(1) == null ? 0 : Integer.parseInt(matcher.group(1)));
                    String date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(day.getTime());
                    field.setValue(new JsonPrimitive(date + (matcher.group(2) == null ? "" : matcher.group(2))));
                }
            }
        }
        // a tour plan's month is the month of its first day
        JsonElement days = row.get("DetailList");
        // This runs only when Month is still a string and there is at least one day. The loop
        // above has already turned the first day's Date into "yyyy-MM-dd". Characters 5 to 7 give
        // the month (for example "03" gives 3) and 0 to 4 give the year; both are stored as
        // numbers.
        if (row.has("Month") && row.get("Month").isJsonPrimitive() && row.get("Month").getAsJsonPrimitive().isString()
                && days != null && days.isJsonArray() && days.getAsJsonArray().size() > 0) {
            String first = Json.string(days.getAsJsonArray().get(0).getAsJsonObject(), "Date");
            row.addProperty("Month", Integer.parseInt(first.substring(5, 7)));
            row.addProperty("Year", Integer.parseInt(first.substring(0, 4)));
        }
    }
}
