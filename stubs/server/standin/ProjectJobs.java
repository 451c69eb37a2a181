/*
 * Part of the stand-in for the app's server: the endpoints of targets, sites and project demands, sample requisitions, report menus, label printing
 * that the common shapes in Resources do not cover. Its data starts in seed-projects.json.
 *
 * A site is approved or rejected once; its Status (the project status) stays as it is. A project has one demand,
 * made once and then edited. Sample requisitions are for a retailer, a distributor or a project; they start
 * undecided (Approved null) and are approved or rejected once. Targets are kept per month for a market or a
 * distributor (of sales, a product or a product line); what was achieved is worked out from the month's orders:
 * distributor orders count as primary, retailer orders as secondary. A user's daily self targets are kept per date
 * and market; setting a day's target again replaces it.
 *
 * Seed dates follow the day the server starts: rows without CreatedAt were made that day, orders dated
 * "last month" and targets of Month "last month" belong to the month before, and self targets dated "this month"
 * to its first day.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

final class ProjectJobs {

    /** The tables of this area whose seed rows carry no CreatedAt: they count as made when the server starts. */
    private static final String[] DATED_TABLES = {"sampleRequisitions", "brareZas"};

    private static final String LAST_MONTH = "last month";
    private static final String THIS_MONTH = "this month";

    private ProjectJobs() {
    }

    static void register(StandInServer server) {
        Calendar lastMonth = Calendar.getInstance();
        lastMonth.set(Calendar.DAY_OF_MONTH, 10);
        lastMonth.add(Calendar.MONTH, -1);
        for (String table : new String[]{"primaryOrders", "secondaryOrders"}) {
            for (JsonObject row : server.store().table(table)) {
                if (LAST_MONTH.equals(Json.string(row, "CreatedAt"))) {
                    row.addProperty("CreatedAt", String.format("%tF 10:00:00", lastMonth));
                }
            }
        }
        for (JsonObject row : server.store().table("salesTargets")) {
            if (LAST_MONTH.equals(Json.string(row, "Month"))) {
                row.addProperty("Year", lastMonth.get(Calendar.YEAR));
                row.addProperty("Month", lastMonth.get(Calendar.MONTH) + 1);
            }
        }
        for (JsonObject row : server.store().table("selfTargets")) {
            if (THIS_MONTH.equals(Json.string(row, "Date"))) {
                row.addProperty("Date", String.format("%tY-%<tm-01", Calendar.getInstance()));
            }
        }
        for (String table : DATED_TABLES) {
            for (JsonObject row : server.store().table(table)) {
                if (!row.has("CreatedAt")) {
                    row.addProperty("CreatedAt", StandInServer.now());
                }
            }
        }
        // sites
        server.on("POST", "project/approve", ProjectJobs::approveSite);
        server.on("POST", "project/updateLocation", ProjectJobs::updateSiteLocation);
        // project demands
        server.on("POST", "brareZa/list", ProjectJobs::listDemands);
        server.on("GET", "brareZa/project/{id}", ProjectJobs::demandOfProject);
        server.on("POST", "brareZa/add", ProjectJobs::addDemand);
        server.on("POST", "brareZa/edit", ProjectJobs::editDemand);
        // sample requisitions
        server.on("POST", "sampleRequisition/list", ProjectJobs::listRequisitions);
        server.on("GET", "sampleRequisition/{id}", call -> Json.object("SampleRequisition",
                Store.copy(requireRow(call.store, "sampleRequisitions", call.pathId()))));
        server.on("POST", "sampleRequisition/retailer/add", call -> addRequisition(call, "Retailer"));
        server.on("POST", "sampleRequisition/distributor/add", call -> addRequisition(call, "Distributor"));
        server.on("POST", "sampleRequisition/project/add", call -> addRequisition(call, "Project"));
        server.on("POST", "sampleRequisition/approve", ProjectJobs::approveRequisition);
        // targets and their achievement
        server.on("POST", "targetAchievement/salesTargetAchievement", call -> targetReport(call, "SALES"));
        server.on("POST", "targetAchievement/productSalesTargetAchievement", call -> targetReport(call, "PRODUCT"));
        server.on("POST", "targetAchievement/miscSalesTargetAchievement", call -> targetReport(call, "PRODUCT_LINE"));
        // self targets
        server.on("POST", "dailyVelviRen/getSelfTarget", ProjectJobs::getSelfTargets);
        server.on("POST", "dailyVelviRen/setSelfTarget", ProjectJobs::setSelfTargets);
    }

    // region sites and project demands

    /**
     * Approves (IsApproved true) or rejects an undecided site. A site's Status is its project status, so unlike
     * the common approve it stays as it is.
     */
    private static JsonObject approveSite(StandInServer.Call call) throws StandInServer.Fault {
        JsonObject site = requireRow(call.store, "projects", Resources.idOf(call.body));
        Boolean approved = Json.flag(call.body, "IsApproved");
        if (approved == null) {
            throw new StandInServer.Fault(400, "IsApproved is required");
        }
        if (Json.flag(site, "IsApproved") != null) {
            throw new StandInServer.Fault(400, "Already " + (Json.flag(site, "IsApproved") ? "approved" : "rejected"));
        }
        site.addProperty("IsApproved", approved);
        site.add("ApprovedBy", Resources.summary(call.user));
        site.addProperty("ApprovedAt", StandInServer.now());
        return Json.object("Success", true);
    }

    /** Moves a site to Latitude/Longitude. */
    private static JsonObject updateSiteLocation(StandInServer.Call call) throws StandInServer.Fault {
        JsonObject site = requireRow(call.store, "projects", Resources.idOf(call.body));
        Double latitude = Json.decimal(call.body, "Latitude");
        Double longitude = Json.decimal(call.body, "Longitude");
        if (latitude == null || longitude == null) {
            throw new StandInServer.Fault(400, "Latitude and Longitude are required");
        }
        site.addProperty("Latitude", latitude);
        site.addProperty("Longitude", longitude);
        return Json.object("Id", Json.number(site, "Id"));
    }

    /** The active demands made between FromDate and ToDate. */
    private static JsonObject listDemands(StandInServer.Call call) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : call.store.table("brareZas")) {
            if (!Boolean.FALSE.equals(Json.flag(row, "Active")) && Resources.inDates(Json.string(row, "CreatedAt"),
                    Json.string(call.body, "FromDate"), Json.string(call.body, "ToDate"))) {
                rows.add(row);
            }
        }
        return Json.object("content", Store.array(rows));
    }

    /** The demand of a project, or no BrareZa when it has none yet. */
    private static JsonObject demandOfProject(StandInServer.Call call) throws StandInServer.Fault {
        long project = call.pathId();
        JsonObject demand = demandOf(call.store, project);
        JsonObject data = new JsonObject();
        data.add("BrareZa", demand == null ? null : Store.copy(demand));
        return data;
    }

    private static JsonObject demandOf(Store store, long project) {
        for (JsonObject row : store.table("brareZas")) {
            if (Long.valueOf(project).equals(Json.number(row, "Project.Id")) && !Boolean.FALSE.equals(Json.flag(row, "Active"))) {
                return row;
            }
        }
        return null;
    }

    /** A project's one demand: products with quantities above zero. */
    private static JsonObject addDemand(StandInServer.Call call) throws StandInServer.Fault {
        Long project = Json.number(call.body, "Project.Id");
        if (project == null) {
            throw new StandInServer.Fault(400, "Project is required");
        }
        JsonObject site = requireRow(call.store, "projects", project);
        if (demandOf(call.store, project) != null) {
            throw new StandInServer.Fault(400, "The project already has a demand");
        }
        checkDemandLines(call.body);
        JsonObject row = Store.copy(call.body);
        withStoredProducts(call.store, row);
        row.remove("Id");
        row.add("Project", Store.copy(site));
        row.addProperty("CreatedAt", StandInServer.now());
        row.add("CreatedBy", Resources.summary(call.user));
        row.addProperty("Active", true);
        return Json.object("Id", call.store.insert("brareZas", row));
    }

    /** Replaces a demand's expected date, products and images. */
    private static JsonObject editDemand(StandInServer.Call call) throws StandInServer.Fault {
        JsonObject row = requireRow(call.store, "brareZas", Resources.idOf(call.body));
        checkDemandLines(call.body);
        for (String key : new String[]{"ExpectedDate", "DetailList", "ImageList"}) {
            if (call.body.has(key)) {
                row.add(key, call.body.get(key).deepCopy());
            }
        }
        withStoredProducts(call.store, row);
        row.addProperty("UpdatedAt", StandInServer.now());
        row.add("UpdatedBy", Resources.summary(call.user));
        return Json.object("Id", Json.number(row, "Id"));
    }

    /** Each line's product as the catalogue keeps it. */
    private static void withStoredProducts(Store store, JsonObject demand) {
        for (JsonElement detail : demand.getAsJsonArray("DetailList")) {
            JsonObject product = store.find("products", Json.number(detail.getAsJsonObject(), "Product.Id"));
            if (product != null) {
                detail.getAsJsonObject().add("Product", Store.copy(product));
            }
        }
    }

    private static void checkDemandLines(JsonObject demand) throws StandInServer.Fault {
        JsonArray details = demand.getAsJsonArray("DetailList");
        if (details == null || details.size() == 0) {
            throw new StandInServer.Fault(400, "At least one product is required");
        }
        for (JsonElement detail : details) {
            Double quantity = Json.decimal(detail.getAsJsonObject(), "Quantity");
            if (Json.number(detail.getAsJsonObject(), "Product.Id") == null || quantity == null || quantity <= 0) {
                throw new StandInServer.Fault(400, "Each product needs a quantity above zero");
            }
        }
    }

    // endregion

    // region sample requisitions

    /**
     * The requisitions of the kind the For* flags ask for (all kinds when none is set), of the party asked for, in
     * the date range and approval state asked for.
     */
    private static JsonObject listRequisitions(StandInServer.Call call) {
        JsonObject criteria = call.body;
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : call.store.table("sampleRequisitions")) {
            if (Boolean.TRUE.equals(Json.flag(criteria, "Active")) && Boolean.FALSE.equals(Json.flag(row, "Active"))) {
                continue;
            }
            if (!kindMatches(row, criteria)
                    || !idMatches(criteria, "DistributorId", row, "Distributor.Id")
                    || !idMatches(criteria, "CustomerId", row, "Retailer.Id")
                    || !idMatches(criteria, "ProjectId", row, "Project.Id")
                    || !approvalMatches(Json.flag(row, "Approved"), Json.string(criteria, "ApproveFilter"))
                    || !Resources.inDates(Json.string(row, "CreatedAt"), Json.string(criteria, "FromDate"),
                    Json.string(criteria, "ToDate"))) {
                continue;
            }
            rows.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("content", Store.array(rows));
        data.addProperty("last", true);
        data.addProperty("totalElements", rows.size());
        data.addProperty("numberOfElements", rows.size());
        return data;
    }

    private static boolean kindMatches(JsonObject row, JsonObject criteria) {
        boolean distributor = Boolean.TRUE.equals(Json.flag(criteria, "ForDistributor"));
        boolean customer = Boolean.TRUE.equals(Json.flag(criteria, "ForCustomer"));
        boolean project = Boolean.TRUE.equals(Json.flag(criteria, "ForProject"));
        if (!distributor && !customer && !project) {
            return true;
        }
        return (distributor && Json.at(row, "Project") == null && Json.at(row, "Retailer") == null)
                || (customer && Json.at(row, "Retailer") != null)
                || (project && Json.at(row, "Project") != null);
    }

    private static boolean idMatches(JsonObject criteria, String filter, JsonObject row, String path) {
        Long wanted = Json.number(criteria, filter);
        return wanted == null || wanted.equals(Json.number(row, path));
    }

    /** As Resources.approvalMatches, for a decision kept under another name. */
    private static boolean approvalMatches(Boolean approved, String filter) {
        JsonObject probe = new JsonObject();
        if (approved != null) {
            probe.addProperty("IsApproved", approved);
        }
        return Resources.approvalMatches(probe, filter);
    }

    /** A requisition for party (Retailer, Distributor or Project) with at least one product of quantity above zero. */
    private static JsonObject addRequisition(StandInServer.Call call, String party) throws StandInServer.Fault {
        if (Json.number(call.body, party + ".Id") == null) {
            throw new StandInServer.Fault(400, party + " is required");
        }
        JsonArray details = call.body.getAsJsonArray("DetailList");
        if (details == null || details.size() == 0) {
            throw new StandInServer.Fault(400, "At least one product is required");
        }
        for (JsonElement detail : details) {
            Double quantity = Json.decimal(detail.getAsJsonObject(), "Quantity");
            if (Json.number(detail.getAsJsonObject(), "Product.Id") == null || quantity == null || quantity <= 0) {
                throw new StandInServer.Fault(400, "Each product needs a quantity above zero");
            }
        }
        JsonObject row = Store.copy(call.body);
        row.remove("Id");
        row.remove("Approved");
        if (!"Distributor".equals(party)) {
            row.remove("Distributor");
        }
        JsonObject summary = Resources.summary(call.user);
        row.add("User", summary);
        row.add("CreatedBy", summary.deepCopy());
        row.addProperty("CreatedAt", StandInServer.now());
        row.addProperty("Active", true);
        return Json.object("Id", call.store.insert("sampleRequisitions", row));
    }

    /** Approves (Approved true) or rejects (false) an undecided requisition. */
    private static JsonObject approveRequisition(StandInServer.Call call) throws StandInServer.Fault {
        JsonObject row = requireRow(call.store, "sampleRequisitions", Resources.idOf(call.body));
        Boolean approved = Json.flag(call.body, "Approved");
        if (approved == null) {
            throw new StandInServer.Fault(400, "Approved is required");
        }
        if (Json.flag(row, "Approved") != null) {
            throw new StandInServer.Fault(400, "Already " + (Json.flag(row, "Approved") ? "approved" : "rejected"));
        }
        row.addProperty("Approved", approved);
        row.add("ApprovedBy", Resources.summary(call.user));
        row.addProperty("ApprovedAt", StandInServer.now());
        return Json.object("Success", true);
    }

    // endregion

    // region targets and achievement

    /**
     * The targets of a kind (SALES, PRODUCT, PRODUCT_LINE) for the month asked for (Year, Month), of distributors
     * when ForDistributor is set and of markets otherwise (of the market level and markets asked for), each with
     * what the orders of that month achieved: distributor orders as primary, retailer orders as secondary.
     */
    private static JsonObject targetReport(StandInServer.Call call, String kind) {
        JsonObject criteria = call.body;
        boolean forDistributor = Boolean.TRUE.equals(Json.flag(criteria, "ForDistributor"));
        Long year = Json.number(criteria, "Year");
        Long month = Json.number(criteria, "Month");
        Long level = Json.number(criteria, "MarketLevelId");
        List<Long> markets = Json.ids(criteria, "MarketIdList");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject target : call.store.table("salesTargets")) {
            if (!kind.equals(Json.string(target, "Kind"))
                    || (year != null && !year.equals(Json.number(target, "Year")))
                    || (month != null && !month.equals(Json.number(target, "Month")))
                    || forDistributor != (Json.at(target, "Distributor") != null)) {
                continue;
            }
            Long marketId = Json.number(target, "Market.Id");
            if (!forDistributor) {
                JsonObject market = call.store.find("markets", marketId);
                if (market == null
                        || (level != null && !level.equals(Json.number(market, "MarketLevel.Id")))
                        || (!markets.isEmpty() && !markets.contains(marketId)
                        && Json.ids(market, "ParentList").stream().noneMatch(markets::contains))) {
                    continue;
                }
            }
            String period = String.format("%04d-%02d", Json.number(target, "Year"), Json.number(target, "Month"));
            JsonObject row = Store.copy(target);
            row.addProperty("PrimaryAchievedAmount", achieved(call.store, target, "primaryOrders",
                    "PrimaryOrderDetailList", "Distributor", "TradePrice", period));
            row.addProperty("SecondaryAchievedAmount", achieved(call.store, target, "secondaryOrders",
                    "SecondaryOrderDetailList", "Customer", "RetailerPrice", period));
            rows.add(row);
        }
        return Json.object("content", Store.array(rows));
    }

    /**
     * What the orders of table made in period achieved towards target: the amount of their lines (of the target's
     * product or product line, if it has one), for orders of the target's distributor or of a party in its market.
     */
    private static double achieved(Store store, JsonObject target, String table, String linesKey, String party,
                                   String priceKey, String period) {
        Long distributor = Json.number(target, "Distributor.Id");
        Long market = Json.number(target, "Market.Id");
        Long product = Json.number(target, "Product.Id");
        Long productLine = Json.number(target, "ProductLine.Id");
        double total = 0;
        for (JsonObject order : store.table(table)) {
            String created = Json.string(order, "CreatedAt");
            if (created == null || !created.startsWith(period) || "CANCELLED".equals(Json.string(order, "Status"))) {
                continue;
            }
            boolean ours = distributor != null
                    ? distributor.equals(Json.number(order, "Distributor.Id"))
                    : Json.ids(order, party + ".MarketList").contains(market)
                    || (market != null && market.equals(Json.number(order, party + ".Market.Id")));
            JsonArray lines = order.getAsJsonArray(linesKey);
            if (!ours || lines == null) {
                continue;
            }
            for (JsonElement element : lines) {
                JsonObject line = element.getAsJsonObject();
                JsonObject stored = store.find("products", Json.number(line, "Product.Id"));
                if ((product != null && !product.equals(Json.number(line, "Product.Id")))
                        || (productLine != null && (stored == null
                        || !productLine.equals(Json.number(stored, "ProductLine.Id"))))) {
                    continue;
                }
                Double amount = Json.decimal(line, "TotalAmount");
                if (amount == null) {
                    Double quantity = Json.decimal(line, "Quantity");
                    Double price = Json.decimal(line, "Price");
                    if (price == null && stored != null) {
                        price = Json.decimal(stored, priceKey);
                    }
                    amount = quantity == null || price == null ? 0 : quantity * price;
                }
                total += amount;
            }
        }
        return total;
    }

    // endregion

    // region self targets

    /** The user's self targets of a month (UserId, Year, Month), each with its market. */
    private static JsonObject getSelfTargets(StandInServer.Call call) {
        Long user = Json.number(call.body, "UserId");
        long wantedUser = user != null ? user : Json.number(call.user, "Id");
        Long year = Json.number(call.body, "Year");
        Long month = Json.number(call.body, "Month");
        String prefix = year == null || month == null ? "" : String.format("%04d-%02d", year, month);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : call.store.table("selfTargets")) {
            String date = Json.string(row, "Date");
            if (Long.valueOf(wantedUser).equals(Json.number(row, "User.Id")) && date != null && date.startsWith(prefix)) {
                rows.add(row);
            }
        }
        return Json.object("content", Store.array(rows));
    }

    /** Keeps each entry of List (Date, MarketId, targets) for the signed-in user, in place of that day's target. */
    private static JsonObject setSelfTargets(StandInServer.Call call) throws StandInServer.Fault {
        JsonArray list = call.body.getAsJsonArray("List");
        if (list == null || list.size() == 0) {
            throw new StandInServer.Fault(400, "List is required");
        }
        long user = Json.number(call.user, "Id");
        for (JsonElement item : list) {
            JsonObject target = item.getAsJsonObject();
            String date = Json.string(target, "Date");
            Long marketId = Json.number(target, "MarketId");
            if (date == null || date.isEmpty() || marketId == null) {
                throw new StandInServer.Fault(400, "Date and MarketId are required");
            }
            JsonObject market = call.store.find("markets", marketId);
            if (market == null) {
                throw new StandInServer.Fault(404, "market " + marketId + " not found");
            }
            call.store.table("selfTargets").removeIf(row -> Long.valueOf(user).equals(Json.number(row, "User.Id"))
                    && date.equals(Json.string(row, "Date")) && marketId.equals(Json.number(row, "Market.Id")));
            JsonObject row = new JsonObject();
            row.add("User", Resources.summary(call.user));
            row.addProperty("Date", date);
            row.addProperty("MarketId", marketId);
            row.add("Market", Store.copy(market));
            row.add("RetailerSalesTarget", target.get("RetailerSalesTarget"));
            row.add("RetailerCollectionTarget", target.get("RetailerCollectionTarget"));
            call.store.insert("selfTargets", row);
        }
        return Json.object("Success", true);
    }

    // endregion

    static JsonObject requireRow(Store store, String table, long id) throws StandInServer.Fault {
        JsonObject row = store.find(table, id);
        if (row == null) {
            throw new StandInServer.Fault(404, table + " " + id + " not found");
        }
        return row;
    }
}
