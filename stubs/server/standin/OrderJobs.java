/*
 * Part of the stand-in for the app's server: the endpoints of customer, retailer-to-dealer, distributor and dealer orders, summaries, invoices
 * and orders delivered by serial that the common shapes in Resources do not cover. Its data starts in seed-orders.json.
 *
 * Orders are priced here, never taken as sent: each line's price, VAT rate, quantity type and price
 * formula come from the stored product for the order's kind, and its unit, pack, volume, subtotal,
 * discount, VAT and total follow the rules the app shows (OrderNotificationHelper
 * .recalculateOrderDetails) under the organisation's settings. A seeded order without a total is
 * priced the same way when the server starts.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class OrderJobs {

    /** The four kinds of order, and where each keeps its rows, lines and prices. */
    enum Kind {
        SECONDARY("secondaryOrder", "secondaryOrders", "SecondaryOrder", "SecondaryOrderDetailList", false, false, "SECONDARY"),
        PRIMARY("primaryOrder", "primaryOrders", "PrimaryOrder", "PrimaryOrderDetailList", true, false, "PRIMARY"),
        DEALER("galriMex", "galriMexOrders", "GalriMex", "GalriMexDetailList", true, true, "DEALER"),
        RETAILER_TO_DEALER("retailerToGalriMex", "retailerToGalriMexOrders", "RetailerToGalriMex",
                "RetailerToGalriMexDetailList", false, true, "RETAILER_TO_DEALER");

        final String prefix;
        final String table;
        final String key;
        final String lines;
        /** Sold to a distributor or a dealer (trade prices), rather than to a retailer. */
        final boolean wholesale;
        final boolean dealer;
        final String settingName;

        Kind(String prefix, String table, String key, String lines, boolean wholesale, boolean dealer, String settingName) {
            this.prefix = prefix;
            this.table = table;
            this.key = key;
            this.lines = lines;
            this.wholesale = wholesale;
            this.dealer = dealer;
            this.settingName = settingName;
        }

        String pick(String dealerField, String distributorField, String retailerField) {
            return wholesale ? (dealer ? dealerField : distributorField) : retailerField;
        }

        /** The party fields an order of this kind must name, with the table each comes from. */
        String[][] parties() {
            switch (this) {
                case SECONDARY:
                    return new String[][]{{"Customer", "customers"}};
                case PRIMARY:
                    return new String[][]{{"Distributor", "distributors"}};
                case DEALER:
                    return new String[][]{{"Dealer", "dealers"}};
                default:
                    return new String[][]{{"Customer", "customers"}, {"Dealer", "dealers"}};
            }
        }
    }

    /** The invoices raised on each kind of order. */
    enum InvoiceKind {
        CUSTOMER("customerInvoice", "customerInvoices", "CustomerInvoice", "CustomerInvoiceDetailList", Kind.SECONDARY),
        DISTRIBUTOR("distributorInvoice", "distributorInvoices", "DistributorInvoice", "InvoiceDetailList", Kind.PRIMARY),
        DEALER("dealerInvoice", "dealerInvoices", "DealerInvoice", "DealerInvoiceDetailList", Kind.DEALER),
        RETAILER_TO_DEALER("retailerToDealerInvoice", "retailerToDealerInvoices", "RetailerToDealerInvoice",
                "RetailerToDealerInvoiceDetailList", Kind.RETAILER_TO_DEALER);

        final String prefix;
        final String table;
        final String key;
        final String lines;
        final Kind order;

        InvoiceKind(String prefix, String table, String key, String lines, Kind order) {
            this.prefix = prefix;
            this.table = table;
            this.key = key;
            this.lines = lines;
            this.order = order;
        }
    }

    private OrderJobs() {
    }

    static void register(StandInServer server) {
        for (Kind kind : Kind.values()) {
            server.on("POST", kind.prefix + "/list", call -> listOrders(call, kind));
            server.on("GET", kind.prefix + "/{id}",
                    call -> Json.object(kind.key, view(call, kind, requireOrder(call.store, kind, call.pathId()))));
            server.on("POST", kind.prefix + "/preview",
                    call -> Json.object(kind.key, view(call, kind, priced(call, kind, call.body))));
            server.on("POST", kind.prefix + "/add", call -> addOrder(call, kind));
            server.on("POST", kind.prefix + "/edit", call -> editOrder(call, kind));
            server.on("POST", kind.prefix + "/approve", call -> approveOrder(call, kind));
            server.on("GET", kind.prefix + "/close/{id}", call -> closeOrder(call, kind));
            server.on("POST", kind.prefix + "/productSummary", call -> productSummary(call, kind));
        }
        // A replacement order for a return is a new order like any other.
        server.on("POST", "primaryOrder/reOrder", call -> addOrder(call, Kind.PRIMARY));
        server.on("POST", "secondaryOrder/reOrder", call -> addOrder(call, Kind.SECONDARY));
        server.on("GET", "secondaryOrder/orderTotalOfDay", OrderJobs::orderTotalOfDay);
        server.on("GET", "secondaryOrder/orderedRetailerCount", OrderJobs::orderedRetailerCount);
        server.on("GET", "customerInvoice/invoiceTotalOfDay", OrderJobs::invoiceTotalOfDay);
        server.on("POST", "retailerOrder/productSummary",
                call -> productSummary(call, Kind.SECONDARY, Kind.RETAILER_TO_DEALER));
        server.on("POST", "secondaryOrder/orderAndDeliveryBySerialPreview",
                call -> Json.object(Kind.SECONDARY.key, bySerial(call)));
        server.on("POST", "secondaryOrder/orderAndDeliveryBySerial", OrderJobs::addBySerial);

        for (InvoiceKind kind : InvoiceKind.values()) {
            server.on("POST", kind.prefix + "/list", call -> listInvoices(call, kind));
            server.on("GET", kind.prefix + "/{id}",
                    call -> Json.object(kind.key, Store.copy(requireInvoice(call.store, kind, call.pathId()))));
            server.on("POST", kind.prefix + "/cancel", call -> cancelInvoice(call, kind));
            server.on("POST", kind.prefix + "/productSummary", call -> {
                Map<Long, JsonObject> summaries = new LinkedHashMap<>();
                summarise(summaries, invoices(call, kind), kind.lines);
                return Json.object("content", Json.array(new ArrayList<>(summaries.values())));
            });
        }
        server.on("GET", "customerInvoice/createInvoiceFromOrder/{id}",
                call -> invoiceOrder(call, InvoiceKind.CUSTOMER, call.pathId(), null, null));
        server.on("GET", "retailerToDealerInvoice/createInvoiceFromOrder/{id}",
                call -> invoiceOrder(call, InvoiceKind.RETAILER_TO_DEALER, call.pathId(), null, null));
        server.on("POST", "distributorInvoice/add", call -> addInvoice(call, InvoiceKind.DISTRIBUTOR));
        server.on("POST", "dealerInvoice/add", call -> addInvoice(call, InvoiceKind.DEALER));
        server.on("POST", "retailerToDealerInvoice/add", call -> addInvoice(call, InvoiceKind.RETAILER_TO_DEALER));

        priceSeededOrders(server.store());
    }

    // region pricing

    /** The organisation's settings as the app reads them: a boolean is on only when it says "true". */
    private static boolean setting(Store store, String name) {
        for (JsonObject module : store.table("organizationSettings")) {
            JsonElement settings = module.get("ModularSettings");
            if (settings == null || !settings.isJsonArray()) {
                continue;
            }
            for (JsonElement item : settings.getAsJsonArray()) {
                JsonObject setting = item.getAsJsonObject();
                if (name.equals(Json.string(setting, "SettingsName"))) {
                    return "true".equalsIgnoreCase(Json.string(setting, "SettingsValue"));
                }
            }
        }
        return false;
    }

    private static double number(JsonObject row, String path) {
        Double value = Json.decimal(row, path);
        return value == null ? 0 : value;
    }

    /**
     * Prices one line from its price, VAT rate, quantity type, formula and discount, as
     * OrderNotificationHelper.recalculateOrderDetails does: the quantity is turned into units, packs
     * and volume; the formula picks the measure the price multiplies; the discount is a percentage
     * of the subtotal or an amount per measure; VAT is on the declared or the discounted price.
     */
    static void priceLine(Store store, Kind kind, JsonObject line, double price, double vatRate, String quantityType,
                          String formula, double discount, double packSize, double unitVolume)
            throws StandInServer.Fault {
        double quantity = number(line, "Quantity");
        double unit;
        double pack;
        double volume;
        if ("UNIT".equalsIgnoreCase(quantityType)) {
            unit = quantity;
            pack = unit / packSize;
            volume = unit * unitVolume;
        } else if ("PACK".equalsIgnoreCase(quantityType)) {
            pack = quantity;
            unit = pack * packSize;
            volume = pack * packSize * unitVolume;
        } else if ("VOLUME".equalsIgnoreCase(quantityType)) {
            volume = quantity;
            unit = volume / unitVolume;
            pack = volume / (unitVolume * packSize);
        } else {
            throw new StandInServer.Fault(400, "No order quantity type for " + Json.string(line, "Product.Name"));
        }
        double measure;
        if ("UNIT_X_PRICE".equalsIgnoreCase(formula)) {
            measure = unit;
        } else if ("PACK_X_PRICE".equalsIgnoreCase(formula)) {
            measure = pack;
        } else if ("VOLUME_X_PRICE".equalsIgnoreCase(formula)) {
            measure = volume;
        } else {
            throw new StandInServer.Fault(400, "No price formula for " + Json.string(line, "Product.Name"));
        }
        boolean discountRate = setting(store, kind.pick("SET_DISCOUNT_FOR_DEALER_IN_PERCENTAGE",
                "SET_DISCOUNT_FOR_DISTRIBUTOR_IN_PERCENTAGE", "SET_DISCOUNT_FOR_CUSTOMER_IN_PERCENTAGE"));
        boolean vatOnTotal = setting(store, "FOR_" + kind.settingName + "_ORDER_CALCULATE_VAT_ON_DECLARED_PRICE");
        boolean vatOnNet = setting(store, "FOR_" + kind.settingName + "_ORDER_CALCULATE_VAT_ON_DISCOUNTED_PRICE");
        boolean subtractDiscount = setting(store, "CALCULATE_SUB_TOTAL_WITH_DISCOUNT");

        double subTotal = price * measure;
        double discountTotal = discountRate ? subTotal * discount / 100 : discount * measure;
        if (subtractDiscount) {
            subTotal -= discountTotal;
        }
        double vatTotal = 0;
        if (vatOnTotal) {
            vatTotal = subTotal * vatRate / 100;
        } else if (vatOnNet) {
            vatTotal = (subTotal - discountTotal) * vatRate / 100;
        }
        double total = subtractDiscount ? subTotal + vatTotal : subTotal + vatTotal - discountTotal;

        line.addProperty("Price", price);
        line.addProperty("Vat", vatRate);
        line.addProperty("QuantityType", quantityType.toUpperCase());
        line.addProperty("PriceFormula", formula.toUpperCase());
        line.addProperty("Discount", discount);
        line.addProperty("PackSize", packSize);
        line.addProperty("UnitVolume", unitVolume);
        line.addProperty("Unit", unit);
        line.addProperty("Pack", pack);
        line.addProperty("Volume", volume);
        line.addProperty("SubTotal", subTotal);
        line.addProperty("DiscountTotal", discountTotal);
        line.addProperty("DiscountAmount", discountTotal);
        line.addProperty("VatTotal", vatTotal);
        line.addProperty("TotalAmount", total);
    }

    /** Prices a line of an order from the stored product, for the order's kind. */
    private static JsonObject priceOrderLine(Store store, Kind kind, JsonObject sent) throws StandInServer.Fault {
        Long productId = Json.number(sent, "Product.Id");
        JsonObject product = productId == null ? null : store.find("products", productId);
        if (product == null) {
            throw new StandInServer.Fault(400, "No such product: " + productId);
        }
        if (number(sent, "Quantity") <= 0) {
            throw new StandInServer.Fault(400, "The quantity of " + Json.string(product, "Name") + " must be above zero");
        }
        JsonObject line = new JsonObject();
        if (sent.has("Id") && !sent.get("Id").isJsonNull()) {
            line.add("Id", sent.get("Id"));
        }
        line.add("Product", Store.copy(product));
        line.add("Quantity", sent.get("Quantity"));
        line.addProperty("InvoicedQuantity", number(sent, "InvoicedQuantity"));
        if (sent.has("Remarks")) {
            line.add("Remarks", sent.get("Remarks"));
        }
        boolean discountApplicable = Boolean.TRUE.equals(Json.flag(product, "DiscountApplicable"));
        boolean percent = setting(store, kind.pick("SET_DISCOUNT_FOR_DEALER_IN_PERCENTAGE",
                "SET_DISCOUNT_FOR_DISTRIBUTOR_IN_PERCENTAGE", "SET_DISCOUNT_FOR_CUSTOMER_IN_PERCENTAGE"));
        double discount = !discountApplicable ? 0 : percent
                ? number(product, kind.pick("DefaultDiscountForDealer", "DefaultDiscountForDistributor", "DefaultDiscount"))
                : number(product, kind.pick("DefaultDiscountAmountForDealer", "DefaultDiscountAmountForDistributor",
                "DefaultDiscountAmountForRetailer"));
        line.addProperty("DiscountApplicable", discountApplicable);
        priceLine(store, kind, line,
                number(product, kind.pick("DealerPrice", "TradePrice", "RetailerPrice")),
                number(product, kind.pick("DealerVat", "Vat", "RPVat")),
                Json.string(product, kind.pick("GalriMexQuantityType", "DistributorOrderQuantity", "RetailerOrderQuantity")),
                Json.string(product, kind.pick("DealerPriceFormula", "DistributorPriceFormula", "RetailerPriceFormula")),
                discount, number(product, "PackSize"), number(product, "UnitVolume"));
        return line;
    }

    /** Sets the order's totals from its lines: the sum of the line totals, plus any transport cost. */
    private static void total(JsonObject order, String linesKey) {
        double total = 0;
        double volume = 0;
        int count = 0;
        for (JsonElement item : order.getAsJsonArray(linesKey)) {
            JsonObject line = item.getAsJsonObject();
            total += number(line, "TotalAmount");
            volume += number(line, "Volume");
            count++;
        }
        total += number(order, "TransportCost");
        order.addProperty("ItemCount", count);
        order.addProperty("TotalAmount", total);
        order.addProperty("AveragePricePerVolume", volume > 0 ? total / volume : 0);
        for (String zero : new String[]{"AdditionalDiscount", "TotalAdditionalDiscount", "Adjustment"}) {
            if (!order.has(zero) || order.get(zero).isJsonNull()) {
                order.addProperty(zero, 0.0);
            }
        }
    }

    /**
     * The order as sent, with its parties taken from the store and its lines (those not marked
     * deleted) priced. Refuses an order without its parties or lines.
     */
    private static JsonObject priced(StandInServer.Call call, Kind kind, JsonObject sent) throws StandInServer.Fault {
        JsonObject order = Store.copy(sent);
        for (String[] party : kind.parties()) {
            Long id = Json.number(sent, party[0] + ".Id");
            JsonObject row = id == null ? null : call.store.find(party[1], id);
            if (row == null) {
                throw new StandInServer.Fault(400, party[0] + " is required");
            }
            order.add(party[0], Store.copy(row));
        }
        Long distributorId = Json.number(sent, "Distributor.Id");
        if (distributorId != null && call.store.find("distributors", distributorId) != null) {
            order.add("Distributor", Store.copy(call.store.find("distributors", distributorId)));
        }
        if (!order.has("Market") || order.get("Market").isJsonNull()) {
            JsonElement market = marketOf(order, call.user);
            if (market != null) {
                order.add("Market", market);
            }
        }
        JsonArray lines = new JsonArray();
        JsonElement sentLines = sent.get(kind.lines);
        if (sentLines != null && sentLines.isJsonArray()) {
            for (JsonElement item : sentLines.getAsJsonArray()) {
                JsonObject line = item.getAsJsonObject();
                if (!Boolean.TRUE.equals(Json.flag(line, "Deleted"))) {
                    lines.add(priceOrderLine(call.store, kind, line));
                }
            }
        }
        if (lines.isEmpty()) {
            throw new StandInServer.Fault(400, "An order needs at least one product");
        }
        order.add(kind.lines, lines);
        if (!order.has("OrderType") || order.get("OrderType").isJsonNull()) {
            order.addProperty("OrderType", "ORDER");
        }
        total(order, kind.lines);
        return order;
    }

    /** The customer's (or else the user's) first market, for the market filters of lists. */
    private static JsonElement marketOf(JsonObject order, JsonObject user) {
        for (JsonElement markets : new JsonElement[]{Json.at(order, "Customer.MarketList"), Json.at(user, "MarketList")}) {
            if (markets != null && markets.isJsonArray() && markets.getAsJsonArray().size() > 0) {
                JsonObject market = markets.getAsJsonArray().get(0).getAsJsonObject();
                JsonObject reference = new JsonObject();
                reference.add("Id", market.get("Id"));
                reference.add("MarketName", market.get("MarketName"));
                return reference;
            }
        }
        return null;
    }

    private static boolean hasPrices(JsonElement lines) {
        if (lines != null && lines.isJsonArray()) {
            for (JsonElement line : lines.getAsJsonArray()) {
                if (line.isJsonObject() && line.getAsJsonObject().has("Price")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Seeded orders that name only their parties, products, quantities and creator (CreatedBy.Id),
     * and any decision, are priced as if just added; rows that come with a status or prices are
     * kept as they are. A seeded invoice that names only its id, order and creator is raised on
     * all that is left of the order.
     */
    private static void priceSeededOrders(Store store) {
        for (Kind kind : Kind.values()) {
            for (JsonObject row : store.table(kind.table)) {
                if (row.has("TotalAmount") || row.has("Status") || hasPrices(row.get(kind.lines))) {
                    continue;
                }
                try {
                    JsonObject creator = store.find("users", Json.number(row, "CreatedBy.Id"));
                    StandInServer.Call call = new StandInServer.Call("POST", kind.prefix + "/add", null, row, creator, store);
                    JsonObject order = priced(call, kind, row);
                    for (Map.Entry<String, JsonElement> field : order.entrySet()) {
                        row.add(field.getKey(), field.getValue());
                    }
                    row.add("CreatedBy", person(creator));
                    if (row.has("ApprovedBy")) {
                        row.add("ApprovedBy", person(store.find("users", Json.number(row, "ApprovedBy.Id"))));
                    }
                    if (!row.has("CreatedAt")) {
                        row.addProperty("CreatedAt", StandInServer.now());
                    }
                    row.addProperty("Active", true);
                    Boolean approved = Json.flag(row, "IsApproved");
                    row.addProperty("Status", approved == null ? "PENDING" : approved ? "APPROVED" : "REJECTED");
                    row.addProperty("LastTimestamp", System.currentTimeMillis());
                    if (!row.has("InvoiceCount")) {
                        row.addProperty("InvoiceCount", 0);
                    }
                } catch (StandInServer.Fault fault) {
                    throw new IllegalStateException("seed order " + Json.number(row, "Id") + ": " + fault.getMessage());
                }
            }
        }
        for (InvoiceKind kind : InvoiceKind.values()) {
            List<JsonObject> raised = new ArrayList<>();
            for (JsonObject row : store.table(kind.table)) {
                if (!row.has("Status") && !row.has(kind.lines) && Json.number(row, "Order.Id") != null) {
                    raised.add(row);
                }
            }
            store.table(kind.table).removeAll(raised);
            for (JsonObject row : raised) {
                try {
                    JsonObject creator = store.find("users", Json.number(row, "CreatedBy.Id"));
                    invoiceOrder(new StandInServer.Call("GET", kind.prefix, null, row, creator, store), kind,
                            Json.number(row, "Order.Id"), null, Json.number(row, "Id"));
                } catch (StandInServer.Fault fault) {
                    throw new IllegalStateException("seed invoice of order " + Json.number(row, "Order.Id") + ": "
                            + fault.getMessage());
                }
            }
        }
    }
    // endregion

    // region orders

    /** A user as an order's creator or approver: enough for the app's rank check. */
    static JsonObject person(JsonObject user) {
        JsonObject person = Resources.summary(user);
        person.add("UserType", user.get("UserType"));
        JsonObject role = new JsonObject();
        JsonElement userRole = user.get("UserRole");
        if (userRole != null && userRole.isJsonObject()) {
            role.add("Id", userRole.getAsJsonObject().get("Id"));
            role.add("UserRoleName", userRole.getAsJsonObject().get("UserRoleName"));
            role.add("MarketLevel", userRole.getAsJsonObject().get("MarketLevel"));
        }
        person.add("UserRole", role);
        return person;
    }

    private static Long rank(JsonObject user) {
        return Json.number(user, "UserRole.MarketLevel.Rank");
    }

    /** The user ranks above the order's creator (a smaller rank number), as RankAccess.isLowerRank. */
    private static boolean outranksCreator(JsonObject user, JsonObject order) {
        Long own = rank(user);
        Long creator = Json.number(order, "CreatedBy.UserRole.MarketLevel.Rank");
        return own != null && creator != null && own < creator;
    }

    private static boolean pending(JsonObject order) {
        return Json.flag(order, "IsApproved") == null;
    }

    /** A copy to answer with; a primary order says whether this user may edit and approve it. */
    private static JsonObject view(StandInServer.Call call, Kind kind, JsonObject order) {
        JsonObject view = Store.copy(order);
        if (kind == Kind.PRIMARY) {
            view.addProperty("CanEdit", pending(order));
            view.addProperty("CanApprove", pending(order) && outranksCreator(call.user, order));
        }
        return view;
    }

    static JsonObject requireOrder(Store store, Kind kind, long id) throws StandInServer.Fault {
        JsonObject row = store.find(kind.table, id);
        if (row == null) {
            throw new StandInServer.Fault(404, kind.prefix + " " + id + " not found");
        }
        return row;
    }

    /**
     * The common list filters (approval, parties, markets, dates, user) and, on top, completion,
     * order type, payment type and "subordinates only" (orders other users created).
     */
    private static List<JsonObject> matching(StandInServer.Call call, String table) {
        JsonObject criteria = Store.copy(call.body);
        criteria.remove("PageNumber");
        criteria.remove("RecordsPerPage");
        JsonObject common = Resources.list(new StandInServer.Call(call.method, call.path, call.url, criteria, call.user,
                call.store), new Resources.Resource(call.path, table, null));
        Boolean complete = Json.flag(criteria, "IsComplete");
        String orderType = Json.string(criteria, "OrderType");
        String paymentType = Json.string(criteria, "PaymentType");
        boolean subordinates = Boolean.TRUE.equals(Json.flag(criteria, "SubordinatesOnly"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement item : common.getAsJsonArray("content")) {
            JsonObject row = item.getAsJsonObject();
            boolean rowComplete = Boolean.TRUE.equals(Json.flag(row, "IsComplete"));
            if (complete != null && complete != rowComplete) {
                continue;
            }
            if (!chosen(orderType, Json.string(row, "OrderType")) || !chosen(paymentType, Json.string(row, "PaymentType"))) {
                continue;
            }
            if (subordinates && Json.number(call.user, "Id").equals(Json.number(row, "CreatedBy.Id"))) {
                continue;
            }
            rows.add(row);
        }
        return rows;
    }

    /** Whether value is the one asked for; nothing asked for, or ALL, takes every value. */
    private static boolean chosen(String asked, String value) {
        return asked == null || asked.isEmpty() || "ALL".equalsIgnoreCase(asked) || asked.equalsIgnoreCase(value);
    }

    private static JsonObject listOrders(StandInServer.Call call, Kind kind) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : matching(call, kind.table)) {
            rows.add(view(call, kind, row));
        }
        return Resources.page(call.body, rows);
    }

    private static JsonObject addOrder(StandInServer.Call call, Kind kind) throws StandInServer.Fault {
        return Json.object("Id", keep(call, kind, priced(call, kind, call.body)));
    }

    /** Keeps a priced order as a new pending one of the user's, and returns its id. */
    private static long keep(StandInServer.Call call, Kind kind, JsonObject order) {
        order.remove("Id");
        for (String decided : new String[]{"IsApproved", "ApprovedBy", "ApprovedAt", "IsComplete", "CanEdit", "CanApprove"}) {
            order.remove(decided);
        }
        order.addProperty("Status", "PENDING");
        order.addProperty("Active", true);
        order.addProperty("InvoiceCount", 0);
        order.addProperty("CreatedAt", StandInServer.now());
        order.addProperty("LastTimestamp", System.currentTimeMillis());
        order.add("CreatedBy", person(call.user));
        return call.store.insert(kind.table, order);
    }

    /** The distributor's serial in stock, or a fault naming it. */
    private static JsonObject serialInStock(Store store, Long distributorId, String serial) throws StandInServer.Fault {
        for (JsonObject row : store.table("productSerials")) {
            if (serial.equals(Json.string(row, "Serial")) && distributorId.equals(Json.number(row, "Distributor.Id"))
                    && Boolean.TRUE.equals(Json.flag(row, "InStock"))) {
                return row;
            }
        }
        throw new StandInServer.Fault(400, "Serial " + serial + " is not in the distributor's stock");
    }

    /**
     * A customer order of the serials sent (SerialList), each in the distributor's stock and given
     * once: a line per product, one unit a serial (in the product's retailer order quantity),
     * priced as any customer order.
     */
    private static JsonObject bySerial(StandInServer.Call call) throws StandInServer.Fault {
        Long distributorId = Json.number(call.body, "Distributor.Id");
        JsonElement serials = call.body.get("SerialList");
        if (distributorId == null || serials == null || !serials.isJsonArray() || serials.getAsJsonArray().isEmpty()) {
            throw new StandInServer.Fault(400, "Distributor and SerialList are required");
        }
        Map<Long, Integer> units = new LinkedHashMap<>();
        List<String> seen = new ArrayList<>();
        for (JsonElement serial : serials.getAsJsonArray()) {
            if (seen.contains(serial.getAsString())) {
                throw new StandInServer.Fault(400, "Serial " + serial.getAsString() + " is given twice");
            }
            seen.add(serial.getAsString());
            units.merge(Json.number(serialInStock(call.store, distributorId, serial.getAsString()), "Product.Id"), 1, Integer::sum);
        }
        JsonArray lines = new JsonArray();
        for (Map.Entry<Long, Integer> entry : units.entrySet()) {
            JsonObject product = call.store.find("products", entry.getKey());
            String type = Json.string(product, "RetailerOrderQuantity");
            double quantity = "PACK".equalsIgnoreCase(type) ? entry.getValue() / number(product, "PackSize")
                    : "VOLUME".equalsIgnoreCase(type) ? entry.getValue() * number(product, "UnitVolume") : entry.getValue();
            JsonObject line = new JsonObject();
            line.add("Product", Json.object("Id", entry.getKey()));
            line.addProperty("Quantity", quantity);
            lines.add(line);
        }
        JsonObject sent = Store.copy(call.body);
        sent.add(Kind.SECONDARY.lines, lines);
        return priced(call, Kind.SECONDARY, sent);
    }

    /** Keeps the order of the serials; they leave the distributor's stock for the customer. */
    private static JsonObject addBySerial(StandInServer.Call call) throws StandInServer.Fault {
        JsonObject order = bySerial(call);
        long id = keep(call, Kind.SECONDARY, order);
        for (JsonElement serial : order.getAsJsonArray("SerialList")) {
            JsonObject row = serialInStock(call.store, Json.number(order, "Distributor.Id"), serial.getAsString());
            row.addProperty("InStock", false);
            row.add("Customer", Json.object("Id", Json.number(order, "Customer.Id")));
        }
        return Json.object("OrderId", id);
    }

    /** Only a pending order can be edited: its lines (deleted ones dropped) and remarks are replaced and priced again. */
    private static JsonObject editOrder(StandInServer.Call call, Kind kind) throws StandInServer.Fault {
        JsonObject row = requireOrder(call.store, kind, Resources.idOf(call.body));
        if (!pending(row)) {
            throw new StandInServer.Fault(400, "Only a pending order can be edited");
        }
        JsonObject sent = Store.copy(row);
        sent.add(kind.lines, call.body.get(kind.lines));
        JsonObject order = priced(call, kind, sent);
        row.add(kind.lines, order.get(kind.lines));
        row.add("Remarks", call.body.has("Remarks") ? call.body.get("Remarks") : JsonNull.INSTANCE);
        total(row, kind.lines);
        row.addProperty("LastTimestamp", System.currentTimeMillis());
        return Json.object("Id", Json.number(row, "Id"));
    }

    /** Approves or rejects a pending order; only a user who outranks its creator may decide. */
    private static JsonObject approveOrder(StandInServer.Call call, Kind kind) throws StandInServer.Fault {
        JsonObject row = requireOrder(call.store, kind, Resources.idOf(call.body));
        Boolean approved = Json.flag(call.body, "IsApproved");
        if (approved == null) {
            throw new StandInServer.Fault(400, "IsApproved is required");
        }
        if (!pending(row)) {
            throw new StandInServer.Fault(400, "The order is already " + (Json.flag(row, "IsApproved") ? "approved" : "rejected"));
        }
        if (!outranksCreator(call.user, row)) {
            throw new StandInServer.Fault(403, "Only a higher rank may approve this order");
        }
        Resources.decide(row, call.user, approved, null);
        row.add("ApprovedBy", person(call.user));
        row.addProperty("LastTimestamp", System.currentTimeMillis());
        return Json.object("Success", true);
    }

    /** Closes an approved order that is not yet complete. */
    private static JsonObject closeOrder(StandInServer.Call call, Kind kind) throws StandInServer.Fault {
        JsonObject row = requireOrder(call.store, kind, call.pathId());
        if (!Boolean.TRUE.equals(Json.flag(row, "IsApproved")) || Boolean.TRUE.equals(Json.flag(row, "IsComplete"))) {
            throw new StandInServer.Fault(400, "Only an approved open order can be closed");
        }
        row.addProperty("Status", "CLOSED");
        row.addProperty("IsComplete", true);
        row.addProperty("LastTimestamp", System.currentTimeMillis());
        return Json.object("Id", Json.number(row, "Id"));
    }

    /** Per product, the units, packs, volume, quantity and amount ordered in the orders the criteria select. */
    private static JsonObject productSummary(StandInServer.Call call, Kind... kinds) {
        Map<Long, JsonObject> summaries = new LinkedHashMap<>();
        for (Kind kind : kinds) {
            summarise(summaries, matching(call, kind.table), kind.lines);
        }
        return Json.object("content", Json.array(new ArrayList<>(summaries.values())));
    }

    /** Adds the lines (under linesKey) of rows to the summaries by product. */
    private static void summarise(Map<Long, JsonObject> summaries, List<JsonObject> rows, String linesKey) {
        for (JsonObject row : rows) {
            for (JsonElement item : row.getAsJsonArray(linesKey)) {
                JsonObject line = item.getAsJsonObject();
                Long productId = Json.number(line, "Product.Id");
                JsonObject summary = summaries.get(productId);
                if (summary == null) {
                    summary = new JsonObject();
                    summary.add("Product", Store.copy(line.getAsJsonObject("Product")));
                    for (String field : new String[]{"Quantity", "Unit", "Pack", "Volume", "Amount"}) {
                        summary.addProperty(field, 0.0);
                    }
                    summaries.put(productId, summary);
                }
                add(summary, "Quantity", number(line, "Quantity"));
                add(summary, "Unit", number(line, "Unit"));
                add(summary, "Pack", number(line, "Pack"));
                add(summary, "Volume", number(line, "Volume"));
                add(summary, "Amount", number(line, "TotalAmount"));
            }
        }
    }

    /** The rows of table created on the call's Date (today without one) in its markets (MarketIdList and below). */
    private static List<JsonObject> ofDay(StandInServer.Call call, String table) {
        String day = call.query("Date");
        if (day == null || day.isEmpty()) {
            day = StandInServer.now();
        }
        day = day.substring(0, 10);
        List<Long> asked = new ArrayList<>();
        for (String id : call.url.queryParameterValues("MarketIdList")) {
            asked.add(Long.parseLong(id));
        }
        List<Long> markets = new ArrayList<>(asked);
        for (JsonObject market : call.store.table("markets")) {
            for (Long parent : Json.ids(market, "ParentList")) {
                if (asked.contains(parent)) {
                    markets.add(Json.number(market, "Id"));
                }
            }
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : call.store.table(table)) {
            String created = Json.string(row, "CreatedAt");
            if (created == null || !created.startsWith(day)) {
                continue;
            }
            List<Long> own = new ArrayList<>(Json.ids(row, "Customer.MarketList"));
            Long market = Json.number(row, "Market.Id");
            if (market != null) {
                own.add(market);
            }
            boolean inMarkets = asked.isEmpty();
            for (Long id : own) {
                inMarkets |= markets.contains(id);
            }
            if (inMarkets) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** The day's customer orders (rejected ones left out): their amount, number and lines. */
    private static JsonObject orderTotalOfDay(StandInServer.Call call) {
        double amount = 0;
        int count = 0;
        int lines = 0;
        for (JsonObject order : ofDay(call, Kind.SECONDARY.table)) {
            if (!Boolean.FALSE.equals(Json.flag(order, "IsApproved"))) {
                amount += number(order, "TotalAmount");
                count++;
                JsonElement list = order.get(Kind.SECONDARY.lines);
                lines += list != null && list.isJsonArray() ? list.getAsJsonArray().size() : 0;
            }
        }
        JsonObject info = new JsonObject();
        info.addProperty("TotalAmount", amount);
        info.addProperty("TotalCount", count);
        info.addProperty("LineCount", lines);
        return Json.object("Info", info);
    }

    /** How many retailers ordered that day (rejected orders left out). */
    private static JsonObject orderedRetailerCount(StandInServer.Call call) {
        java.util.Set<Long> customers = new java.util.HashSet<>();
        for (JsonObject order : ofDay(call, Kind.SECONDARY.table)) {
            if (!Boolean.FALSE.equals(Json.flag(order, "IsApproved")) && Json.number(order, "Customer.Id") != null) {
                customers.add(Json.number(order, "Customer.Id"));
            }
        }
        return Json.object("Count", customers.size());
    }

    /** The amount of the day's customer invoices, cancelled ones left out. */
    private static JsonObject invoiceTotalOfDay(StandInServer.Call call) {
        double total = 0;
        for (JsonObject invoice : ofDay(call, InvoiceKind.CUSTOMER.table)) {
            if (!"CANCELLED".equalsIgnoreCase(Json.string(invoice, "Status"))) {
                total += number(invoice, "TotalAmount");
            }
        }
        return Json.object("Total", total);
    }

    private static void add(JsonObject row, String field, double amount) {
        row.addProperty(field, number(row, field) + amount);
    }
    // endregion

    // region invoices

    static JsonObject requireInvoice(Store store, InvoiceKind kind, long id) throws StandInServer.Fault {
        JsonObject row = store.find(kind.table, id);
        if (row == null) {
            throw new StandInServer.Fault(404, kind.prefix + " " + id + " not found");
        }
        return row;
    }

    /** The invoices the common filters (the order, markets, dates) and the invoice status select. */
    private static List<JsonObject> invoices(StandInServer.Call call, InvoiceKind kind) {
        String status = Json.string(call.body, "InvoiceStatusFilter");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : matching(call, kind.table)) {
            if (status == null || status.isEmpty() || "ALL".equalsIgnoreCase(status)
                    || status.equalsIgnoreCase(Json.string(row, "Status"))) {
                rows.add(row);
            }
        }
        return rows;
    }

    private static JsonObject listInvoices(StandInServer.Call call, InvoiceKind kind) {
        return Resources.page(call.body, invoices(call, kind));
    }

    private static double remaining(JsonObject line) {
        return Math.max(0, number(line, "Quantity") - number(line, "InvoicedQuantity"));
    }

    /**
     * Invoices quantities of an approved, open order: all that is left of each line when wanted is
     * null, else the quantity wanted per product (no more than is left). Each invoice line keeps
     * the order line's price, VAT, quantity type, formula and discount. The order counts the
     * invoiced quantities and is complete once nothing is left.
     */
    private static JsonObject invoiceOrder(StandInServer.Call call, InvoiceKind kind, long orderId, Map<Long, Double> wanted,
                                           Long seedId) throws StandInServer.Fault {
        Kind orderKind = kind.order;
        JsonObject order = requireOrder(call.store, orderKind, orderId);
        if (!Boolean.TRUE.equals(Json.flag(order, "IsApproved"))) {
            throw new StandInServer.Fault(400, "Only an approved order can be invoiced");
        }
        if (Boolean.TRUE.equals(Json.flag(order, "IsComplete"))) {
            throw new StandInServer.Fault(400, "The order is already complete");
        }
        JsonArray lines = new JsonArray();
        for (JsonElement item : order.getAsJsonArray(orderKind.lines)) {
            JsonObject orderLine = item.getAsJsonObject();
            Long productId = Json.number(orderLine, "Product.Id");
            double quantity = remaining(orderLine);
            if (wanted != null) {
                Double asked = wanted.remove(productId);
                if (asked == null) {
                    continue;
                }
                if (asked <= 0 || asked > quantity + 1e-9) {
                    throw new StandInServer.Fault(400, "Only " + quantity + " of " + Json.string(orderLine, "Product.Name")
                            + " is left to invoice");
                }
                quantity = asked;
            }
            if (quantity <= 0) {
                continue;
            }
            JsonObject line = new JsonObject();
            line.add("Product", orderLine.get("Product").deepCopy());
            line.addProperty("Quantity", quantity);
            line.addProperty("DiscountApplicable", Boolean.TRUE.equals(Json.flag(orderLine, "DiscountApplicable")));
            priceLine(call.store, orderKind, line, number(orderLine, "Price"), number(orderLine, "Vat"),
                    Json.string(orderLine, "QuantityType"), Json.string(orderLine, "PriceFormula"),
                    number(orderLine, "Discount"), number(orderLine, "PackSize"), number(orderLine, "UnitVolume"));
            lines.add(line);
        }
        if (wanted != null && !wanted.isEmpty()) {
            throw new StandInServer.Fault(400, "The order has no product " + wanted.keySet().iterator().next());
        }
        if (lines.isEmpty()) {
            throw new StandInServer.Fault(400, "Nothing is left to invoice");
        }
        for (JsonElement item : lines) {
            JsonObject line = item.getAsJsonObject();
            for (JsonElement orderItem : order.getAsJsonArray(orderKind.lines)) {
                JsonObject orderLine = orderItem.getAsJsonObject();
                if (Json.number(orderLine, "Product.Id").equals(Json.number(line, "Product.Id"))) {
                    add(orderLine, "InvoicedQuantity", number(line, "Quantity"));
                    break;
                }
            }
        }
        JsonObject invoice = new JsonObject();
        for (String party : new String[]{"Customer", "Dealer", "Distributor", "Market"}) {
            if (order.has(party)) {
                invoice.add(party, order.get(party).deepCopy());
            }
        }
        JsonObject orderRef = new JsonObject();
        orderRef.add("Id", order.get("Id"));
        invoice.add("Order", orderRef);
        invoice.add(kind.lines, lines);
        total(invoice, kind.lines);
        invoice.addProperty("Status", "CREATED");
        invoice.addProperty("PaidAmount", 0.0);
        invoice.addProperty("Age", 0);
        invoice.addProperty("Active", true);
        invoice.addProperty("CreatedAt", StandInServer.now());
        invoice.addProperty("InvoicedAt", StandInServer.now());
        invoice.add("CreatedBy", person(call.user));
        long id;
        if (seedId == null) {
            id = call.store.insert(kind.table, invoice);
        } else {
            id = seedId;
            invoice.addProperty("Id", id);
            call.store.table(kind.table).add(invoice);
        }

        add(order, "InvoiceCount", 1);
        boolean left = false;
        for (JsonElement orderItem : order.getAsJsonArray(orderKind.lines)) {
            left |= remaining(orderItem.getAsJsonObject()) > 1e-9;
        }
        order.addProperty("IsComplete", !left);
        order.addProperty("LastTimestamp", System.currentTimeMillis());
        return Json.object("Id", id);
    }

    /** A distributor or dealer invoice names its order and the quantity of each product to invoice. */
    private static JsonObject addInvoice(StandInServer.Call call, InvoiceKind kind) throws StandInServer.Fault {
        Long orderId = Json.number(call.body, "Order.Id");
        if (orderId == null) {
            throw new StandInServer.Fault(400, "Order is required");
        }
        Map<Long, Double> wanted = new LinkedHashMap<>();
        JsonElement lines = call.body.get(kind.lines);
        if (lines != null && lines.isJsonArray()) {
            for (JsonElement item : lines.getAsJsonArray()) {
                JsonObject line = item.getAsJsonObject();
                Long productId = Json.number(line, "Product.Id");
                if (productId != null) {
                    wanted.merge(productId, number(line, "Quantity"), Double::sum);
                }
            }
        }
        if (wanted.isEmpty()) {
            throw new StandInServer.Fault(400, "An invoice needs at least one product");
        }
        return invoiceOrder(call, kind, orderId, wanted, null);
    }

    /** Cancels an invoice not yet delivered; its quantities are open on the order again. */
    private static JsonObject cancelInvoice(StandInServer.Call call, InvoiceKind kind) throws StandInServer.Fault {
        JsonObject invoice = requireInvoice(call.store, kind, Resources.idOf(call.body));
        if (!"CREATED".equalsIgnoreCase(Json.string(invoice, "Status"))) {
            throw new StandInServer.Fault(400, "Only an invoice not yet delivered can be cancelled");
        }
        invoice.addProperty("Status", "CANCELLED");
        invoice.addProperty("LastTimestamp", System.currentTimeMillis());
        JsonObject order = call.store.find(kind.order.table, Json.number(invoice, "Order.Id"));
        if (order != null) {
            for (JsonElement item : invoice.getAsJsonArray(kind.lines)) {
                JsonObject line = item.getAsJsonObject();
                for (JsonElement orderItem : order.getAsJsonArray(kind.order.lines)) {
                    JsonObject orderLine = orderItem.getAsJsonObject();
                    if (Json.number(orderLine, "Product.Id").equals(Json.number(line, "Product.Id"))) {
                        add(orderLine, "InvoicedQuantity", -number(line, "Quantity"));
                        break;
                    }
                }
            }
            if (!"CLOSED".equalsIgnoreCase(Json.string(order, "Status"))) {
                order.addProperty("IsComplete", false);
            }
            order.addProperty("LastTimestamp", System.currentTimeMillis());
        }
        return Json.object("Success", true);
    }
    // endregion
}
