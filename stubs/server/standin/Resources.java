/*
 * Part of the stand-in for the app's server: the resources that follow the common shapes. A list
 * takes a SearchCriteriaDTO body and answers {"content": [...], "last", "totalElements",
 * "numberOfElements"}; details answer {"<Key>": object}; add and edit answer {"Id"}; approve,
 * cancel and close change the approval state and Status.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class Resources {

    /** A resource kept in one table. */
    public static final class Resource {
        final String prefix;
        final String table;
        final String detailKey;
        String dateField = "CreatedAt";
        boolean approvable;

        Resource(String prefix, String table, String detailKey) {
            this.prefix = prefix;
            this.table = table;
            this.detailKey = detailKey;
        }

        /** The field FromDate/ToDate compare, instead of CreatedAt. */
        public Resource dated(String field) {
            dateField = field;
            return this;
        }

        /** Added rows start pending, and approve/cancel apply. */
        public Resource approvable() {
            approvable = true;
            return this;
        }
    }

    /** SearchCriteriaDTO id filters and the fields of a row they compare. */
    private static final String[][] ID_FILTERS = {
            {"CustomerId", "Customer.Id", "Retailer.Id"},
            {"DistributorId", "Distributor.Id"},
            {"DealerId", "Dealer.Id"},
            {"ProductId", "Product.Id"},
            {"ProjectId", "Project.Id"},
            {"ProductLineId", "ProductLine.Id"},
            {"ShiftId", "Shift.Id"},
            {"OrderId", "Order.Id"},
            {"ExpenseTypeId", "ExpenseType.Id"},
            {"MarketLevelId", "MarketLevel.Id"},
            {"ParentMarketId", "Parent.Id"},
            {"UserId", "User.Id", "CreatedBy.Id"},
    };

    private Resources() {
    }

    static void register(StandInServer server) {
        resource(server, "customer", "customers", "Customer").approvable();
        resource(server, "distributor", "distributors", "Distributor");
        resource(server, "distributorType", "distributorTypes", "DistributorType");
        resource(server, "dealer", "dealers", "Dealer");
        resource(server, "customerType", "customerTypes", "CustomerType");
        resource(server, "productBrand", "productBrands", "ProductBrand");
        resource(server, "productGroup", "productGroups", "ProductGroup");
        resource(server, "productLine", "productLines", "ProductLine");
        resource(server, "product", "products", "Product");
        list(server, "product/app/sync/list", "products");
        resource(server, "market", "markets", "Market");
        resource(server, "dailyShift", "dailyShifts", "DailyShift");
        resource(server, "creditOption", "creditOptions", "CreditOption");
        resource(server, "transportMode", "transportModes", "TransportMode");
        // a site's Status is its project status ({Id, Name}), not an approval state: no PENDING on add
        resource(server, "project", "projects", "Site");
        resource(server, "projectType", "projectTypes", "ProjectType");
        resource(server, "projectOwnerType", "projectOwnerTypes", "ProjectOwnerType");
        resource(server, "projectStatus", "projectStatuses", "ProjectStatus");
        resource(server, "cyvoRix", "cyvoRix", "CyvoRix");
        resource(server, "brareZaDocumentType", "brareZaDocumentTypes", "BrareZaDocumentType");
        resource(server, "visitType", "visitTypes", "VisitType");
        resource(server, "visitStatus", "visitStatuses", "VisitStatus");
        resource(server, "user", "users", "User");
        resource(server, "attendance", "attendances", "Attendance").dated("AttendanceTime");
        list(server, "tourPlan/planListByUserAndDate", "tourPlanDetails").dated("Date");
        server.on("GET", "marketLevel/getMarketLevelHierarchy",
                call -> Json.object("MarketLevelHierarchy", Store.array(call.store.table("marketLevels"))));
    }

    /** Registers the common shapes under prefix for one table. */
    public static Resource resource(StandInServer server, String prefix, String table, String detailKey) {
        Resource resource = new Resource(prefix, table, detailKey);
        server.on("POST", prefix + "/list", call -> list(call, resource));
        server.on("GET", prefix + "/{id}", call -> details(call, resource));
        server.on("POST", prefix + "/add", call -> add(call, resource));
        server.on("POST", prefix + "/edit", call -> edit(call, resource));
        server.on("POST", prefix + "/approve", call -> approve(call, resource, call.body));
        server.on("POST", prefix + "/bulkApprove", call -> bulkApprove(call, resource));
        server.on("GET", prefix + "/cancel/{id}", call -> setStatus(call, resource, call.pathId(), "CANCELLED"));
        server.on("POST", prefix + "/cancel", call -> setStatus(call, resource, idOf(call.body), "CANCELLED"));
        server.on("GET", prefix + "/close/{id}", call -> close(call, resource));
        return resource;
    }

    /** A list-only path over a table. */
    public static Resource list(StandInServer server, String path, String table) {
        Resource resource = new Resource(path, table, null);
        server.on("POST", path, call -> list(call, resource));
        return resource;
    }

    static JsonObject list(StandInServer.Call call, Resource resource) {
        List<JsonObject> rows = new ArrayList<>();
        Set<Long> markets = markets(call.store, call.body);
        for (JsonObject row : call.store.table(resource.table)) {
            if (matches(row, call.body, resource, markets)) {
                rows.add(row);
            }
        }
        return page(call.body, rows);
    }

    /**
     * Copies of rows in the list shape: the page that criteria's PageNumber and RecordsPerPage ask
     * for, or all of them without those (or without criteria).
     */
    static JsonObject page(JsonObject criteria, List<? extends JsonElement> rows) {
        int total = rows.size();
        Long page = criteria == null ? null : Json.number(criteria, "PageNumber");
        Long size = criteria == null ? null : Json.number(criteria, "RecordsPerPage");
        boolean last = true;
        if (page != null && size != null && size > 0) {
            int from = (int) Math.min(total, page * size);
            int to = (int) Math.min(total, from + size);
            rows = rows.subList(from, to);
            last = to >= total;
        }
        JsonArray content = new JsonArray();
        rows.forEach(row -> content.add(row.deepCopy()));
        JsonObject data = new JsonObject();
        data.add("content", content);
        data.addProperty("last", last);
        data.addProperty("totalElements", total);
        data.addProperty("numberOfElements", rows.size());
        return data;
    }

    private static boolean matches(JsonObject row, JsonObject criteria, Resource resource, Set<Long> markets) {
        if (Boolean.TRUE.equals(Json.flag(criteria, "Active")) && Boolean.FALSE.equals(Json.flag(row, "Active"))) {
            return false;
        }
        if (!approvalMatches(row, Json.string(criteria, "ApproveFilter"))) {
            return false;
        }
        for (String[] filter : ID_FILTERS) {
            Long wanted = Json.number(criteria, filter[0]);
            if (wanted == null) {
                continue;
            }
            boolean present = false;
            boolean equal = false;
            for (int i = 1; i < filter.length; i++) {
                Long value = Json.number(row, filter[i]);
                present |= value != null;
                equal |= wanted.equals(value);
            }
            if (present && !equal) {
                return false;
            }
        }
        Long notUser = Json.number(criteria, "NotUserId");
        if (notUser != null && notUser.equals(Json.number(row, "User.Id"))) {
            return false;
        }
        if (markets != null && !inMarkets(row, markets)) {
            return false;
        }
        return inDates(Json.string(row, resource.dateField), Json.string(criteria, "FromDate"),
                Json.string(criteria, "ToDate"));
    }

    /** PENDING: undecided; APPROVED / REJECTED: decided so; FORWARDED: forwarded, undecided. */
    static boolean approvalMatches(JsonObject row, String filter) {
        if (filter == null || filter.isEmpty() || "ALL".equals(filter)) {
            return true;
        }
        Boolean approved = Json.flag(row, "IsApproved");
        boolean forwarded = Boolean.TRUE.equals(Json.flag(row, "Forwarded"));
        switch (filter) {
            case "PENDING":
            case "WAITING_FOR_APPROVAL":
                return approved == null;
            case "APPROVED":
                return Boolean.TRUE.equals(approved);
            case "REJECTED":
                return Boolean.FALSE.equals(approved);
            case "FORWARDED":
                return approved == null && forwarded;
            case "APPROVED_AND_REJECTED":
                return approved != null;
            default:
                return true;
        }
    }

    /** The markets asked for and every market below them, or null when none was asked for. */
    static Set<Long> markets(Store store, JsonObject criteria) {
        List<Long> asked = Json.ids(criteria, "MarketIdList");
        if (asked.isEmpty()) {
            return null;
        }
        Set<Long> markets = new HashSet<>(asked);
        for (JsonObject market : store.table("markets")) {
            for (Long parent : Json.ids(market, "ParentList")) {
                if (asked.contains(parent)) {
                    markets.add(Json.number(market, "Id"));
                }
            }
        }
        return markets;
    }

    static boolean inMarkets(JsonObject row, Set<Long> markets) {
        List<Long> own = new ArrayList<>(Json.ids(row, "MarketList"));
        for (String path : new String[]{"Market.Id", "Customer.Market.Id", "Distributor.Market.Id"}) {
            Long id = Json.number(row, path);
            if (id != null) {
                own.add(id);
            }
        }
        own.addAll(Json.ids(row, "Customer.MarketList"));
        if (own.isEmpty()) {
            return true;
        }
        for (Long id : own) {
            if (markets.contains(id)) {
                return true;
            }
        }
        return false;
    }

    /** The date part of value lies between from and to, whichever way round the app sent them. */
    static boolean inDates(String value, String from, String to) {
        boolean hasFrom = from != null && !from.isEmpty();
        boolean hasTo = to != null && !to.isEmpty();
        if (!hasFrom && !hasTo) {
            return true;
        }
        if (value == null || value.length() < 10) {
            return false;
        }
        String day = value.substring(0, 10);
        String low = hasFrom ? from.substring(0, 10) : day;
        String high = hasTo ? to.substring(0, 10) : day;
        if (low.compareTo(high) > 0) {
            String swap = low;
            low = high;
            high = swap;
        }
        return day.compareTo(low) >= 0 && day.compareTo(high) <= 0;
    }

    private static JsonObject details(StandInServer.Call call, Resource resource) throws StandInServer.Fault {
        return Json.object(resource.detailKey, Store.copy(require(call.store, resource, call.pathId())));
    }

    static JsonObject add(StandInServer.Call call, Resource resource) {
        JsonObject row = Store.copy(call.body);
        row.remove("Id");
        row.addProperty("CreatedAt", StandInServer.now());
        row.add("CreatedBy", summary(call.user));
        if (!row.has("Active")) {
            row.addProperty("Active", true);
        }
        if (resource.approvable && !row.has("Status")) {
            row.addProperty("Status", "PENDING");
        }
        return Json.object("Id", call.store.insert(resource.table, row));
    }

    /** Merges the body into the kept row; a new IsApproved or Forwarded moves its Status on. */
    static JsonObject edit(StandInServer.Call call, Resource resource) throws StandInServer.Fault {
        JsonObject row = require(call.store, resource, idOf(call.body));
        for (var field : call.body.entrySet()) {
            if (!"CreatedAt".equals(field.getKey()) && !"CreatedBy".equals(field.getKey())) {
                row.add(field.getKey(), field.getValue().deepCopy());
            }
        }
        decide(row, call.user, Json.flag(call.body, "IsApproved"), Json.flag(call.body, "Forwarded"));
        return Json.object("Id", Json.number(row, "Id"));
    }

    /** Approve or reject a pending row ({"Id", "IsApproved"} or the whole entity). */
    static JsonObject approve(StandInServer.Call call, Resource resource, JsonObject body) throws StandInServer.Fault {
        JsonObject row = require(call.store, resource, idOf(body));
        Boolean approved = Json.flag(body, "IsApproved");
        if (approved == null) {
            throw new StandInServer.Fault(400, "IsApproved is required");
        }
        if (Json.flag(row, "IsApproved") != null) {
            throw new StandInServer.Fault(400, "Already " + (Json.flag(row, "IsApproved") ? "approved" : "rejected"));
        }
        for (var field : body.entrySet()) {
            if (!field.getKey().equals("IsApproved")) {
                row.add(field.getKey(), field.getValue().deepCopy());
            }
        }
        decide(row, call.user, approved, null);
        return Json.object("Success", true);
    }

    private static JsonObject bulkApprove(StandInServer.Call call, Resource resource) throws StandInServer.Fault {
        JsonArray ids = call.body.getAsJsonArray("IdList");
        Boolean approved = Json.flag(call.body, "IsApproved");
        if (ids == null || approved == null) {
            throw new StandInServer.Fault(400, "IdList and IsApproved are required");
        }
        for (JsonElement id : ids) {
            JsonObject row = require(call.store, resource, id.getAsLong());
            if (Json.flag(row, "IsApproved") == null) {
                decide(row, call.user, approved, null);
            }
        }
        return Json.object("Success", true);
    }

    static void decide(JsonObject row, JsonObject user, Boolean approved, Boolean forwarded) {
        if (approved != null) {
            row.addProperty("IsApproved", approved);
            row.addProperty("Status", approved ? "APPROVED" : "REJECTED");
            row.add("ApprovedBy", summary(user));
            row.addProperty("ApprovedAt", StandInServer.now());
        } else if (Boolean.TRUE.equals(forwarded)) {
            row.addProperty("Status", "FORWARDED");
            row.add("ForwardedBy", summary(user));
            row.addProperty("ForwardedAt", StandInServer.now());
        }
    }

    private static JsonObject setStatus(StandInServer.Call call, Resource resource, long id, String status)
            throws StandInServer.Fault {
        JsonObject row = require(call.store, resource, id);
        row.addProperty("Status", status);
        return Json.object("Success", true);
    }

    private static JsonObject close(StandInServer.Call call, Resource resource) throws StandInServer.Fault {
        JsonObject row = require(call.store, resource, call.pathId());
        row.addProperty("Status", "CLOSED");
        row.addProperty("IsComplete", true);
        return Json.object("Id", Json.number(row, "Id"));
    }

    static JsonObject require(Store store, Resource resource, long id) throws StandInServer.Fault {
        JsonObject row = store.find(resource.table, id);
        if (row == null) {
            throw new StandInServer.Fault(404, resource.prefix + " " + id + " not found");
        }
        return row;
    }

    static long idOf(JsonObject body) throws StandInServer.Fault {
        Long id = Json.number(body, "Id");
        if (id == null) {
            throw new StandInServer.Fault(400, "Id is required");
        }
        return id;
    }

    /** A user as other rows refer to it. */
    static JsonObject summary(JsonObject user) {
        JsonObject summary = new JsonObject();
        summary.add("Id", user.get("Id"));
        summary.add("UserName", user.get("UserName"));
        return summary;
    }
}
