/*
 * Part of the stand-in for the app's server: the endpoints of targets, sites and project demands, sample requisitions, report menus, label printing,
 * and the single days of tour plans, that the common shapes in Resources do not cover. Its data starts in seed-projects.json.
 *
 * A site is approved or rejected once; its Status (the project status) stays as it is. A day of a tour plan is
 * approved or rejected once, on its own, without deciding the plan. A project has one demand,
 * made once and then edited. Sample requisitions are for a retailer, a distributor or a project; they start
 * undecided (Approved null) and are approved or rejected once. Targets are kept per month (Kind) for a market or a
 * distributor (of sales, a product, a product group or line), for a market by a product line, group, type or brand
 * (MISC), or for a user (USER, USER_PRODUCT, USER_MISC); what was achieved is worked out from the month's orders in
 * the market and below it, or made by the user: distributor orders count as primary, retailer orders as secondary,
 * dealer orders as dealer. A user's daily self targets are kept per date and market; setting a day's target again
 * replaces it.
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
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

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
        Resources.Resource sites = new Resources.Resource("project", "projects", "Site");
        server.on("POST", "project/add", call -> Resources.add(keepSiteReferences(call), sites));
        server.on("POST", "project/edit", call -> Resources.edit(keepSiteReferences(call), sites));
        server.on("POST", "project/approve", ProjectJobs::approveSite);
        server.on("POST", "project/updateLocation", ProjectJobs::updateSiteLocation);
        Resources.list(server, "projectPropertiesValue/list", "projectPropertiesValues");
        // tour plans
        server.on("POST", "tourPlan/approveItem", ProjectJobs::approveTourPlanDay);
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
        // market, user and misc targets (the dashboard report's target cards)
        for (Sale sale : Sale.values()) {
            String report = sale.prefix.toLowerCase() + "TargetAchievement";
            server.on("POST", "v2/marketTarget/" + report, call -> marketReport(call, "SALES", null, sale));
            server.on("POST", "v2/marketProductGroupTarget/" + report,
                    call -> marketReport(call, "PRODUCT_GROUP", "ProductGroup", sale));
            server.on("POST", "v2/marketProductTarget/" + report, call -> marketReport(call, "PRODUCT", "Product", sale));
        }
        server.on("POST", "userTarget/list", call -> userTargets(call, "USER"));
        server.on("POST", "userProductTarget/list", call -> userTargets(call, "USER_PRODUCT"));
        server.on("POST", "userMiscTarget/list", call -> userTargets(call, "USER_MISC"));
        for (String type : new String[]{"Line", "Group", "Type", "Brand"}) {
            server.on("POST", "miscSalesTarget/product" + type + "SalesTargetList",
                    call -> miscTargets(call, "PRODUCT_" + type.toUpperCase()));
        }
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

    /**
     * Puts the kept rows in place of the site's markets, Status, ProjectType and OwnerType sent by Id, as the seed's
     * sites carry them; refuses an Id it does not hold.
     */
    private static StandInServer.Call keepSiteReferences(StandInServer.Call call) throws StandInServer.Fault {
        List<JsonObject> holders = new ArrayList<>(Collections.singletonList(call.body));
        JsonElement markets = call.body.get("ProjectMarketList");
        if (markets != null && markets.isJsonArray()) {
            for (JsonElement entry : markets.getAsJsonArray()) {
                holders.add(entry.getAsJsonObject());
            }
        }
        String[][] references = {{"Market", "markets"}, {"Status", "projectStatuses"}, {"ProjectType", "projectTypes"},
                {"OwnerType", "projectOwnerTypes"}};
        for (JsonObject holder : holders) {
            for (String[] reference : references) {
                Long id = Json.number(holder, reference[0] + ".Id");
                if (id != null) {
                    holder.add(reference[0], Store.copy(requireRow(call.store, reference[1], id)));
                }
            }
        }
        return call;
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

    /**
     * Approves (IsApproved true) or rejects an undecided day of a tour plan ({"Id" of the day, "IsApproved"}), in the
     * plan's DetailList and in tourPlanDetails, which keeps each day with its plan's id.
     */
    private static JsonObject approveTourPlanDay(StandInServer.Call call) throws StandInServer.Fault {
        long id = Resources.idOf(call.body);
        Boolean approved = Json.flag(call.body, "IsApproved");
        if (approved == null) {
            throw new StandInServer.Fault(400, "IsApproved is required");
        }
        JsonObject kept = requireRow(call.store, "tourPlanDetails", id);
        if (Json.flag(kept, "IsApproved") != null) {
            throw new StandInServer.Fault(400, "Already " + (Json.flag(kept, "IsApproved") ? "approved" : "rejected"));
        }
        JsonObject plan = requireRow(call.store, "tourPlans", Json.number(kept, "TourPlan.Id"));
        List<JsonObject> days = new ArrayList<>();
        days.add(kept);
        for (JsonElement day : plan.getAsJsonArray("DetailList")) {
            if (Long.valueOf(id).equals(Json.number(day.getAsJsonObject(), "Id"))) {
                days.add(day.getAsJsonObject());
            }
        }
        for (JsonObject day : days) {
            day.addProperty("IsApproved", approved);
            day.add("ApprovedBy", Resources.summary(call.user));
            day.addProperty("ApprovedAt", StandInServer.now());
        }
        return Json.object("Success", true);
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
        return Resources.page(null, rows);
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
        // the requester as the app reads it to tell who may decide (its user type and rank)
        row.add("User", FieldJobs.person(call.user));
        row.add("CreatedBy", Resources.summary(call.user));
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

    /** The orders that achieve targets: distributor orders as primary, retailer orders as secondary, dealer orders as dealer. */
    private enum Sale {
        PRIMARY("Primary", "primaryOrders", "PrimaryOrderDetailList", "Distributor", "distributors", "TradePrice"),
        SECONDARY("Secondary", "secondaryOrders", "SecondaryOrderDetailList", "Customer", "customers", "RetailerPrice"),
        DEALER("Dealer", "galriMexOrders", "GalriMexDetailList", "Dealer", "dealers", "DealerPrice");

        final String prefix;
        final String orders;
        final String lines;
        final String party;
        final String parties;
        final String price;

        Sale(String prefix, String orders, String lines, String party, String parties, String price) {
            this.prefix = prefix;
            this.orders = orders;
            this.lines = lines;
            this.party = party;
            this.parties = parties;
            this.price = price;
        }
    }

    /** What a target may be of besides a product: the product's line, group, brand or type. */
    private static final String[] PRODUCT_KINDS = {"ProductLine", "ProductGroup", "ProductBrand", "ProductType"};

    /** The kept targets of a kind for the month asked for (Year, Month; any month when not asked). */
    private static List<JsonObject> targets(StandInServer.Call call, String kind) {
        Long year = Json.number(call.body, "Year");
        Long month = Json.number(call.body, "Month");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject target : call.store.table("salesTargets")) {
            if (kind.equals(Json.string(target, "Kind")) && (year == null || year.equals(Json.number(target, "Year")))
                    && (month == null || month.equals(Json.number(target, "Month")))) {
                rows.add(target);
            }
        }
        return rows;
    }

    /**
     * The targets of a kind (SALES, PRODUCT, PRODUCT_LINE) for the month asked for (Year, Month), of distributors
     * when ForDistributor is set and of markets otherwise (of the market level and markets asked for), each with
     * what the orders of that month achieved: distributor orders as primary, retailer orders as secondary.
     */
    private static JsonObject targetReport(StandInServer.Call call, String kind) {
        JsonObject criteria = call.body;
        boolean forDistributor = Boolean.TRUE.equals(Json.flag(criteria, "ForDistributor"));
        Long level = Json.number(criteria, "MarketLevelId");
        List<Long> markets = Json.ids(criteria, "MarketIdList");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject target : targets(call, kind)) {
            if (forDistributor != (Json.at(target, "Distributor") != null)) {
                continue;
            }
            Long marketId = Json.number(target, "Market.Id");
            if (!forDistributor) {
                JsonObject market = marketId == null ? null : call.store.find("markets", marketId);
                if (market == null
                        || (level != null && !level.equals(Json.number(market, "MarketLevel.Id")))
                        || (!markets.isEmpty() && !markets.contains(marketId)
                        && Json.ids(market, "ParentList").stream().noneMatch(markets::contains))) {
                    continue;
                }
            }
            rows.add(achieved(call.store, target));
        }
        return Json.object("content", Store.array(rows));
    }

    /**
     * A market target report (v2/marketTarget, v2/marketProductGroupTarget, v2/marketProductTarget) of one sale: for
     * each market it lists (those right below the markets asked for, or else those of the level asked for in the
     * user's area) and each product group or product (key; none for SALES), the month's targets of kind in that
     * market and below it, and what that month's orders there achieved.
     */
    private static JsonObject marketReport(StandInServer.Call call, String kind, String key, Sale sale) {
        List<Long> asked = Json.ids(call.body, "MarketIdList");
        Long level = Json.number(call.body, "MarketLevelId");
        Set<Long> area = area(call);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject market : call.store.table("markets")) {
            Long id = Json.number(market, "Id");
            if (asked.isEmpty() ? !area.contains(id) || (level != null && !level.equals(Json.number(market, "MarketLevel.Id")))
                    : !asked.contains(Json.number(market, "Parent.Id"))) {
                continue;
            }
            Set<Long> below = subMarkets(call.store, List.of(id));
            Map<Long, JsonObject> byItem = new LinkedHashMap<>();
            for (JsonObject target : targets(call, kind)) {
                if (!below.contains(Json.number(target, "Market.Id"))) {
                    continue;
                }
                JsonObject row = byItem.computeIfAbsent(key == null ? 0L : Json.number(target, key + ".Id"), item -> {
                    JsonObject sum = Json.object("Market", Store.copy(market));
                    if (key != null) {
                        sum.add(key, target.get(key).deepCopy());
                    }
                    sum.addProperty("TargetAmount", 0.0);
                    sum.addProperty("TargetUnit", 0.0);
                    return sum;
                });
                add(row, "TargetAmount", Json.decimal(target, sale.prefix + "TargetAmount"));
                add(row, "TargetUnit", Json.decimal(target, sale.prefix + "TargetQuantity"));
            }
            for (JsonObject row : byItem.values()) {
                double[] achieved = achieved(call.store, row, sale, period(call.body));
                row.addProperty("AchievedAmount", achieved[0]);
                row.addProperty("AchievedUnit", achieved[1]);
                rows.add(row);
            }
        }
        return Json.object("content", Json.array(rows));
    }

    /** The user's own targets of a kind (USER, USER_PRODUCT, USER_MISC) for the month, with what the user's orders achieved. */
    private static JsonObject userTargets(StandInServer.Call call, String kind) {
        Long user = Json.number(call.body, "UserId");
        Long wanted = user != null ? user : Json.number(call.user, "Id");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject target : targets(call, kind)) {
            if (wanted.equals(Json.number(target, "User.Id"))) {
                rows.add(achieved(call.store, target));
            }
        }
        return Json.object("content", Json.array(rows));
    }

    /**
     * The month's targets by a product line, group, type or brand (MiscellaneousType) of the markets asked for and
     * below them, or else of the user's area, with what the orders there achieved.
     */
    private static JsonObject miscTargets(StandInServer.Call call, String type) {
        List<Long> asked = Json.ids(call.body, "MarketIdList");
        Set<Long> markets = asked.isEmpty() ? area(call) : subMarkets(call.store, asked);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject target : targets(call, "MISC")) {
            if (type.equals(Json.string(target, "MiscellaneousType")) && markets.contains(Json.number(target, "Market.Id"))) {
                rows.add(achieved(call.store, target));
            }
        }
        return Json.object("content", Json.array(rows));
    }

    /** The user's markets, those below them and those above them. */
    private static Set<Long> area(StandInServer.Call call) {
        List<Long> own = Json.ids(call.user, "MarketList");
        Set<Long> area = subMarkets(call.store, own);
        for (Long id : own) {
            JsonObject market = call.store.find("markets", id);
            if (market != null) {
                area.addAll(Json.ids(market, "ParentList"));
            }
        }
        return area;
    }

    /** The markets and every market below them. */
    private static Set<Long> subMarkets(Store store, List<Long> markets) {
        return markets.isEmpty() ? new HashSet<>() : Resources.markets(store, SessionJobs.marketCriteria(markets));
    }

    private static void add(JsonObject row, String field, Double value) {
        row.addProperty(field, Json.decimal(row, field) + (value == null ? 0 : value));
    }

    /** The criteria's Year and Month as "yyyy-MM"; "" (every month) when not given. */
    private static String period(JsonObject criteria) {
        Long year = Json.number(criteria, "Year");
        Long month = Json.number(criteria, "Month");
        return year == null || month == null ? "" : String.format("%04d-%02d", year, month);
    }

    /** The target with what the orders of its month achieved: {Primary|Secondary}Achieved{Amount|Quantity}. */
    private static JsonObject achieved(Store store, JsonObject target) {
        JsonObject row = Store.copy(target);
        for (Sale sale : new Sale[]{Sale.PRIMARY, Sale.SECONDARY}) {
            double[] achieved = achieved(store, target, sale, period(target));
            row.addProperty(sale.prefix + "AchievedAmount", achieved[0]);
            row.addProperty(sale.prefix + "AchievedQuantity", achieved[1]);
        }
        return row;
    }

    /**
     * The amount and quantity of the lines of the sale's orders made in period that count towards target: orders made
     * by its User, of its Distributor, or of a party in its Market or below it; lines of its Product, or of a product
     * of its product line, group, brand or type (as the line names the product, or as it is kept). Cancelled and
     * rejected orders count for nothing.
     */
    private static double[] achieved(Store store, JsonObject target, Sale sale, String period) {
        Long user = Json.number(target, "User.Id");
        Long distributor = Json.number(target, "Distributor.Id");
        Long market = Json.number(target, "Market.Id");
        Set<Long> markets = market == null ? null : subMarkets(store, List.of(market));
        double[] total = new double[2];
        for (JsonObject order : store.table(sale.orders)) {
            String created = Json.string(order, "CreatedAt");
            String status = String.valueOf(Json.string(order, "Status"));
            JsonArray lines = order.getAsJsonArray(sale.lines);
            if (created == null || !created.startsWith(period) || "CANCELLED".equals(status) || "REJECTED".equals(status)
                    || lines == null || (user != null && !user.equals(Json.number(order, "CreatedBy.Id")))
                    || (distributor != null && !distributor.equals(Json.number(order, "Distributor.Id")))
                    || (markets != null && Collections.disjoint(markets, partyMarkets(store, order, sale)))) {
                continue;
            }
            for (JsonElement element : lines) {
                JsonObject line = element.getAsJsonObject();
                Long productId = Json.number(line, "Product.Id");
                JsonObject stored = productId == null ? null : store.find("products", productId);
                if (!ofTarget(target, line, stored)) {
                    continue;
                }
                Double quantity = Json.decimal(line, "Quantity");
                Double amount = Json.decimal(line, "TotalAmount");
                if (amount == null) {
                    Double price = Json.decimal(line, "Price");
                    if (price == null && stored != null) {
                        price = Json.decimal(stored, sale.price);
                    }
                    amount = quantity == null || price == null ? 0 : quantity * price;
                }
                total[0] += amount;
                total[1] += quantity == null ? 0 : quantity;
            }
        }
        return total;
    }

    /** Whether the line's product is the target's, or of its product line, group, brand or type. */
    private static boolean ofTarget(JsonObject target, JsonObject line, JsonObject stored) {
        Long product = Json.number(target, "Product.Id");
        if (product != null && !product.equals(Json.number(line, "Product.Id"))) {
            return false;
        }
        for (String kind : PRODUCT_KINDS) {
            Long wanted = Json.number(target, kind + ".Id");
            Long own = Json.number(line, "Product." + kind + ".Id");
            if (own == null && stored != null) {
                own = Json.number(stored, kind + ".Id");
            }
            if (wanted != null && !wanted.equals(own)) {
                return false;
            }
        }
        return true;
    }

    /** The markets of the order's party, as the order names it and as it is kept. */
    private static Set<Long> partyMarkets(Store store, JsonObject order, Sale sale) {
        Set<Long> markets = new HashSet<>(Json.ids(order, sale.party + ".MarketList"));
        Long own = Json.number(order, sale.party + ".Market.Id");
        if (own != null) {
            markets.add(own);
        }
        Long id = Json.number(order, sale.party + ".Id");
        JsonObject kept = id == null ? null : store.find(sale.parties, id);
        if (kept != null) {
            markets.addAll(Json.ids(kept, "MarketList"));
        }
        return markets;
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
