/*
 * Part of the stand-in for the app's server: the endpoints of payments and banks, deliveries, returns and refunds
 * that the common shapes in Resources do not cover. Its data starts in seed-money.json.
 *
 * Payments (customerPayment, welveVio = distributor, drabeNor = dealer) start PENDING; an edit that carries
 * Forwarded or IsApproved moves them on (Forwarded=false rejects at the forward step), and a decided payment can no
 * longer change. Delivery challans hold what is left to deliver of an order (its lines less the challans already
 * made for it) and are received (APPROVED) or CANCELLED while PENDING. Returns are approved into RETURNED or
 * rejected, and only an approved, RETURNED return can be REFUNDED. A serial is returned only by who holds it: a
 * customer it was sold to (productSerials), or a distributor from its main stock or from its return stock, where
 * an approved customer return not sent to the main stock puts it; the product and serial advice offer those.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

final class MoneyJobs {

    /** The tables of this area whose seed rows carry no CreatedAt: they count as made when the server starts. */
    private static final String[] DATED_TABLES = {"customerPayments", "welveVios", "drabeNors", "customerDeliveries",
            "distributorDeliveries", "dealerDeliveries", "retailerToDealerDeliveries", "customerDalleViks",
            "distributorDalleViks", "customerReturns", "distributorReturns"};

    /**
     * Delivery kinds: path prefix, table, the advice's and details' key, the key of its lines, and the tables of the
     * orders and invoices it delivers.
     */
    private static final String[][] DELIVERIES = {
            {"customerDelivery", "customerDeliveries", "CustomerDeliveryChallan", "CustomerDeliveryChallanDetailList",
                    "secondaryOrders", "customerInvoices"},
            {"distributorDelivery", "distributorDeliveries", "DistributorDeliveryChallan",
                    "DistributorDeliveryChallanDetailList", "primaryOrders", "distributorInvoices"},
            {"dealerDelivery", "dealerDeliveries", "DealerDeliveryChallan", "DealerDeliveryChallanDetailList",
                    "galriMexOrders", "dealerInvoices"},
            {"retailerToDealerDelivery", "retailerToDealerDeliveries", "RetailerToDealerDeliveryChallan",
                    "RetailerToDealerDeliveryChallanDetailList", "retailerToGalriMexOrders", "retailerToDealerInvoices"},
    };

    /** Return kinds: path prefix, table and details key. */
    private static final String[][] RETURNS = {
            {"customerReturn", "customerReturns", "CustomerReturn"},
            {"distributorReturn", "distributorReturns", "DistributorReturn"},
            {"customerDalleVik", "customerDalleViks", "ReturnedProducts"},
            {"distributorDalleVik", "distributorDalleViks", "ReturnedProducts"},
    };

    private MoneyJobs() {
    }

    static void register(StandInServer server) {
        for (String table : DATED_TABLES) {
            for (JsonObject row : server.store().table(table)) {
                if (!row.has("CreatedAt")) {
                    row.addProperty("CreatedAt", StandInServer.now());
                }
            }
        }
        payment(server, "customerPayment", "customerPayments", "CustomerPayment", "Customer");
        payment(server, "welveVio", "welveVios", "WelveVio", "Distributor");
        payment(server, "drabeNor", "drabeNors", "DrabeNorDTO", "Dealer");
        server.on("POST", "welveVio/approveWithDepositAccount", MoneyJobs::approveWithDepositAccount);
        server.on("GET", "customerPayment/totalOfDay", MoneyJobs::customerPaymentTotalOfDay);
        Resources.list(server, "paymentMethod/list", "paymentMethods");
        Resources.list(server, "paymentPurpose/list", "paymentPurposes");
        Resources.list(server, "paymentCategory/list", "paymentCategories");
        server.on("GET", "bank/list", call -> Json.object("List", Store.array(call.store.table("banks"))));
        Resources.list(server, "organizationBankAccount/list", "organizationBankAccounts");
        Resources.list(server, "distributorBankAccount/list", "distributorBankAccounts");
        for (String[] kind : DELIVERIES) {
            delivery(server, kind);
        }
        for (String[] kind : RETURNS) {
            productReturn(server, kind[0], kind[1], kind[2]);
        }
        server.on("POST", "customerDalleVik/add", call -> addDalleVik(call, "customerDalleViks", "Customer", "customer"));
        server.on("POST", "distributorDalleVik/add",
                call -> addDalleVik(call, "distributorDalleViks", "Distributor", "main", "return"));
        returnAdvice(server, "customerDalleVik/productAdvice", "customerDalleVik/serialAdvice", "customer");
        returnAdvice(server, "distributorDalleVik/productAdviceForReturnFromMainStock",
                "distributorDalleVik/serialAdviceForReturnFromMainStock", "main");
        returnAdvice(server, "distributorDalleVik/productAdviceForReturnFromReturnStock",
                "distributorDalleVik/serialAdviceForReturnFromReturnStock", "return");
        server.on("POST", "customerDalleVik/findBySerialForCustomerReturn", call -> findReturnable(call, "customer"));
        server.on("POST", "distributorDalleVik/findBySerialForDistributorReturn",
                call -> findReturnable(call, "main", "return"));
        Resources.list(server, "customerReturnReason/list", "customerReturnReasons");
        Resources.list(server, "distributorReturnReason/list", "distributorReturnReasons");
    }

    // region payments

    private static void payment(StandInServer server, String prefix, String table, String detailKey, String party) {
        Resources.Resource resource = Resources.resource(server, prefix, table, detailKey).approvable();
        server.on("POST", prefix + "/list", call -> {
            JsonObject data = Resources.list(call, resource);
            for (JsonElement row : data.getAsJsonArray("content")) {
                withCanEdit(row.getAsJsonObject());
            }
            return data;
        });
        server.on("GET", prefix + "/{id}", call -> Json.object(detailKey,
                withCanEdit(Store.copy(Resources.require(call.store, resource, call.pathId())))));
        server.on("POST", prefix + "/add", call -> addPayment(call, table, party));
        server.on("POST", prefix + "/edit", call -> editPayment(call, resource));
    }

    /** A payment may still be edited while it is neither forwarded nor decided. */
    private static JsonObject withCanEdit(JsonObject payment) {
        payment.addProperty("CanEdit", Json.flag(payment, "IsApproved") == null && Json.flag(payment, "Forwarded") == null);
        return payment;
    }

    /** A new payment needs its party, the distributor, a method and an amount above zero; it starts PENDING. */
    private static JsonObject addPayment(StandInServer.Call call, String table, String party) throws StandInServer.Fault {
        if (Json.number(call.body, party + ".Id") == null) {
            throw new StandInServer.Fault(400, party + " is required");
        }
        if (Json.number(call.body, "Distributor.Id") == null) {
            throw new StandInServer.Fault(400, "Distributor is required");
        }
        if (Json.number(call.body, "Method.Id") == null) {
            throw new StandInServer.Fault(400, "Payment method is required");
        }
        Double amount = Json.decimal(call.body, "Amount");
        if (amount == null || amount <= 0) {
            throw new StandInServer.Fault(400, "The amount must be above zero");
        }
        JsonObject row = Store.copy(call.body);
        for (String key : new String[]{"Id", "IsApproved", "Forwarded", "ApprovedBy", "ForwardedBy"}) {
            row.remove(key);
        }
        return Json.object("Id", call.store.insert(table, created(row, call.user, "PENDING")));
    }

    /**
     * Forwarded=true forwards, Forwarded=false rejects at the forward step, IsApproved decides; a body with
     * neither changes the payment's fields. A decided payment is refused.
     */
    private static JsonObject editPayment(StandInServer.Call call, Resources.Resource resource) throws StandInServer.Fault {
        JsonObject row = Resources.require(call.store, resource, Resources.idOf(call.body));
        refuseDecided(row, "payment");
        Boolean approved = Json.flag(call.body, "IsApproved");
        Boolean forwarded = Json.flag(call.body, "Forwarded");
        if (approved != null) {
            Resources.decide(row, call.user, approved, null);
            if (approved && "welveVios".equals(resource.table)) {
                row.addProperty("MrNo", "MR-" + Json.number(row, "Id"));
            }
        } else if (forwarded != null) {
            if (Json.flag(row, "Forwarded") != null) {
                throw new StandInServer.Fault(400, "The payment is already forwarded");
            }
            row.addProperty("Forwarded", forwarded);
            if (forwarded) {
                Resources.decide(row, call.user, null, true);
            } else {
                row.addProperty("Status", "REJECTED");
            }
        } else {
            Double amount = Json.decimal(call.body, "Amount");
            if (amount != null && amount <= 0) {
                throw new StandInServer.Fault(400, "The amount must be above zero");
            }
            for (Map.Entry<String, JsonElement> field : call.body.entrySet()) {
                if (!List.of("Id", "CreatedAt", "CreatedBy", "Status", "CanEdit").contains(field.getKey())) {
                    row.add(field.getKey(), field.getValue().deepCopy());
                }
            }
        }
        return Json.object("Id", Json.number(row, "Id"));
    }

    /** Approves (or rejects) a distributor payment into one of the organisation's accounts. */
    private static JsonObject approveWithDepositAccount(StandInServer.Call call) throws StandInServer.Fault {
        JsonObject row = call.store.find("welveVios", Resources.idOf(call.body));
        if (row == null) {
            throw new StandInServer.Fault(404, "Distributor payment not found");
        }
        refuseDecided(row, "payment");
        Boolean approved = Json.flag(call.body, "IsApproved");
        if (approved == null) {
            throw new StandInServer.Fault(400, "IsApproved is required");
        }
        Long accountId = Json.number(call.body, "BankAccount.Id");
        if (accountId != null) {
            JsonObject account = call.store.find("organizationBankAccounts", accountId);
            if (account == null) {
                throw new StandInServer.Fault(404, "Bank account " + accountId + " not found");
            }
            row.add("BankAccount", Store.copy(account));
        }
        Resources.decide(row, call.user, approved, null);
        if (approved) {
            row.addProperty("MrNo", "MR-" + Json.number(row, "Id"));
        }
        return Json.object("Success", true);
    }

    /** The customer payments collected on Date (today without one) in the markets asked for, less rejected ones. */
    private static JsonObject customerPaymentTotalOfDay(StandInServer.Call call) {
        String day = call.query("Date");
        if (day == null || day.isEmpty()) {
            day = StandInServer.now().substring(0, 10);
        }
        List<Long> markets = new ArrayList<>();
        for (String id : call.url.queryParameterValues("MarketIdList")) {
            markets.add(Long.parseLong(id));
        }
        double total = 0;
        for (JsonObject payment : call.store.table("customerPayments")) {
            String time = Json.string(payment, "CollectionTime");
            if (time == null) {
                time = Json.string(payment, "CreatedAt");
            }
            if (time != null && time.startsWith(day) && !"REJECTED".equals(Json.string(payment, "Status"))
                    && inMarkets(call.store, Json.ids(payment, "Customer.MarketList"), markets)
                    && Json.decimal(payment, "Amount") != null) {
                total += Json.decimal(payment, "Amount");
            }
        }
        return Json.object("Total", total);
    }

    /** Whether one of own lies in, or below, one of the markets asked for; asking for none matches all. */
    private static boolean inMarkets(Store store, List<Long> own, List<Long> asked) {
        if (asked.isEmpty()) {
            return true;
        }
        for (Long id : own) {
            JsonObject market = store.find("markets", id);
            List<Long> line = market == null ? new ArrayList<>() : Json.ids(market, "ParentList");
            line.add(id);
            for (Long wanted : asked) {
                if (line.contains(wanted)) {
                    return true;
                }
            }
        }
        return false;
    }

    // endregion

    // region deliveries

    private static void delivery(StandInServer server, String[] kind) {
        String prefix = kind[0];
        Resources.Resource resource = Resources.resource(server, prefix, kind[1], kind[2]);
        server.on("POST", prefix + "/list", call -> {
            JsonObject data = Resources.list(call, resource);
            String status = Json.string(call.body, "DeliveryStatus");
            if (status != null && !status.isEmpty()) {
                JsonArray kept = new JsonArray();
                for (JsonElement row : data.getAsJsonArray("content")) {
                    if (status.equals(Json.string(row.getAsJsonObject(), "Status"))) {
                        kept.add(row);
                    }
                }
                data.add("content", kept);
                data.addProperty("totalElements", kept.size());
                data.addProperty("numberOfElements", kept.size());
            }
            return data;
        });
        server.on("POST", prefix + "/advice", call -> Json.object(kind[2], advice(call.store, kind, call.body)));
        server.on("POST", prefix + "/add", call -> addDelivery(call, kind));
        server.on("POST", prefix + "/approve", call -> settleDelivery(call, resource, Resources.idOf(call.body), "APPROVED"));
        server.on("GET", prefix + "/cancel/{id}", call -> settleDelivery(call, resource, call.pathId(), "CANCELLED"));
    }

    /**
     * The challan still to make for the order in the request (the order, or the invoice when the app delivers
     * from one and lists it in InvoiceIdList): each of its stored lines less what the challans of this kind
     * already made for it, cancelled ones aside, carry.
     */
    private static JsonObject advice(Store store, String[] kind, JsonObject request) throws StandInServer.Fault {
        Long orderId = Json.number(request, "Order.Id");
        if (orderId == null) {
            throw new StandInServer.Fault(400, "Order is required");
        }
        boolean invoice = Json.ids(request, "InvoiceIdList").contains(orderId);
        JsonObject order = store.find(invoice ? kind[5] : kind[4], orderId);
        if (order == null) {
            throw new StandInServer.Fault(404, (invoice ? "Invoice " : "Order ") + orderId + " not found");
        }
        String linesKey = kind[3];
        Map<Long, Double> delivered = delivered(store, kind[1], linesKey, orderId);
        JsonArray lines = new JsonArray();
        for (JsonObject line : orderLines(order)) {
            Long product = Json.number(line, "Product.Id");
            Double ordered = Json.decimal(line, "Quantity");
            if (product == null || ordered == null) {
                continue;
            }
            double already = delivered.getOrDefault(product, 0.0);
            double left = ordered - Math.min(already, ordered);
            delivered.put(product, already - Math.min(already, ordered));
            if (left > 0) {
                JsonObject advised = Store.copy(line);
                advised.remove("Id");
                advised.addProperty("Quantity", left);
                lines.add(advised);
            }
        }
        JsonObject challan = new JsonObject();
        challan.add("Order", request.get("Order").deepCopy());
        if (request.has("InvoiceIdList")) {
            challan.add("InvoiceIdList", request.get("InvoiceIdList").deepCopy());
        }
        challan.add(linesKey, lines);
        return challan;
    }

    /** The lines of an order or invoice: its "...DetailList". */
    private static List<JsonObject> orderLines(JsonObject order) {
        List<JsonObject> lines = new ArrayList<>();
        for (Map.Entry<String, JsonElement> field : order.entrySet()) {
            if (field.getKey().endsWith("DetailList") && field.getValue().isJsonArray()) {
                for (JsonElement line : field.getValue().getAsJsonArray()) {
                    lines.add(line.getAsJsonObject());
                }
            }
        }
        return lines;
    }

    /** Quantity per product in the challans of the table made for the order, cancelled ones aside. */
    private static Map<Long, Double> delivered(Store store, String table, String linesKey, Long orderId) {
        Map<Long, Double> delivered = new HashMap<>();
        for (JsonObject challan : store.table(table)) {
            if (!orderId.equals(Json.number(challan, "Order.Id")) || "CANCELLED".equals(Json.string(challan, "Status"))) {
                continue;
            }
            JsonElement lines = challan.get(linesKey);
            for (JsonElement line : lines == null || !lines.isJsonArray() ? new JsonArray() : lines.getAsJsonArray()) {
                Long product = Json.number(line.getAsJsonObject(), "Product.Id");
                Double quantity = Json.decimal(line.getAsJsonObject(), "Quantity");
                if (product != null && quantity != null) {
                    delivered.merge(product, quantity, Double::sum);
                }
            }
        }
        return delivered;
    }

    /**
     * A challan of lines the order still has left; it starts PENDING. The invoices it delivers from become
     * DELIVERED once nothing is left, PARTIALLY_DELIVERED before.
     */
    private static JsonObject addDelivery(StandInServer.Call call, String[] kind) throws StandInServer.Fault {
        String linesKey = kind[3];
        JsonArray lines = call.body.getAsJsonArray(linesKey);
        if (lines == null || lines.size() == 0) {
            throw new StandInServer.Fault(400, "A delivery challan needs at least one line");
        }
        Map<Long, Double> left = new HashMap<>();
        for (JsonElement line : advice(call.store, kind, call.body).getAsJsonArray(linesKey)) {
            left.merge(Json.number(line.getAsJsonObject(), "Product.Id"), Json.decimal(line.getAsJsonObject(), "Quantity"),
                    Double::sum);
        }
        for (JsonElement element : lines) {
            JsonObject line = element.getAsJsonObject();
            Long product = Json.number(line, "Product.Id");
            Double quantity = Json.decimal(line, "Quantity");
            double remaining = left.getOrDefault(product, 0.0);
            if (quantity == null || quantity <= 0 || quantity > remaining + 1e-9) {
                throw new StandInServer.Fault(400, "More than is left to deliver of product " + product);
            }
            left.put(product, remaining - quantity);
        }
        JsonObject row = Store.copy(call.body);
        row.remove("Id");
        row.remove("IsApproved");
        long id = call.store.insert(kind[1], created(row, call.user, "PENDING"));
        boolean complete = advice(call.store, kind, call.body).getAsJsonArray(linesKey).size() == 0;
        for (Long invoiceId : Json.ids(call.body, "InvoiceIdList")) {
            JsonObject invoice = call.store.find(kind[5], invoiceId);
            if (invoice != null) {
                invoice.addProperty("Status", complete ? "DELIVERED" : "PARTIALLY_DELIVERED");
            }
        }
        return Json.object("Id", id);
    }

    /** Receives (APPROVED) or cancels a challan that is still PENDING. */
    private static JsonObject settleDelivery(StandInServer.Call call, Resources.Resource resource, long id, String status)
            throws StandInServer.Fault {
        JsonObject row = Resources.require(call.store, resource, id);
        if (!"PENDING".equals(Json.string(row, "Status"))) {
            throw new StandInServer.Fault(400, "The delivery challan is already " + Json.string(row, "Status"));
        }
        if ("APPROVED".equals(status)) {
            Resources.decide(row, call.user, true, null);
        }
        row.addProperty("Status", status);
        return Json.object("Success", true);
    }

    // endregion

    // region returns

    private static void productReturn(StandInServer server, String prefix, String table, String detailKey) {
        Resources.Resource resource = Resources.resource(server, prefix, table, detailKey);
        server.on("POST", prefix + "/approve", call -> approveReturn(call, resource));
        server.on("POST", prefix + "/refund", call -> refundReturn(call, resource));
    }

    /**
     * A returned product by serial: the party, the product, its first serial and a reason are needed; a serial may
     * not be returned twice while an earlier return of it stands (not rejected), and the party must hold it in one
     * of stocks.
     */
    private static JsonObject addDalleVik(StandInServer.Call call, String table, String party, String... stocks)
            throws StandInServer.Fault {
        for (String field : new String[]{party + ".Id", "Product.Id", "Reason.Id"}) {
            if (Json.at(call.body, field) == null) {
                throw new StandInServer.Fault(400, field.substring(0, field.indexOf('.')) + " is required");
            }
        }
        String serial = Json.string(call.body, "SerialOne");
        if (serial == null || serial.isEmpty()) {
            throw new StandInServer.Fault(400, "Serial is required");
        }
        if (standing(call.store, table, serial)) {
            throw new StandInServer.Fault(400, "Serial " + serial + " is already returned");
        }
        if (returnable(call.store, Json.number(call.body, party + ".Id"), serial, stocks).isEmpty()) {
            throw new StandInServer.Fault(400, "Serial " + serial + " is not the " + party.toLowerCase() + "'s to return");
        }
        JsonObject row = Store.copy(call.body);
        row.remove("Id");
        row.remove("IsApproved");
        call.store.insert(table, created(row, call.user, "PENDING"));
        return Json.object("Success", true);
    }

    /** Whether a return of serial in the table stands: pending or approved. */
    private static boolean standing(Store store, String table, String serial) {
        for (JsonObject earlier : store.table(table)) {
            if (serial.equals(Json.string(earlier, "SerialOne")) && !Boolean.FALSE.equals(Json.flag(earlier, "IsApproved"))) {
                return true;
            }
        }
        return false;
    }

    /**
     * The serials (one of them, or all when serial is null) a party may return from one of stocks, as rows of
     * Serial and Product: "customer", those sold to the customer; "main", those in the distributor's main stock;
     * "return", those an approved customer return sent to the distributor's return stock (not to its main stock).
     * None that a standing return of the party's kind already carries.
     */
    private static List<JsonObject> returnable(Store store, Long partyId, String serial, String... stocks) {
        List<JsonObject> serials = new ArrayList<>();
        for (String stock : stocks) {
            if ("return".equals(stock)) {
                for (JsonObject returned : store.table("customerDalleViks")) {
                    if (Boolean.TRUE.equals(Json.flag(returned, "IsApproved")) && Json.string(returned, "SerialOne") != null
                            && !Boolean.TRUE.equals(Json.flag(returned, "ReturnToMainStock"))
                            && partyId.equals(Json.number(returned, "Distributor.Id"))) {
                        JsonObject row = Json.object("Serial", returned.get("SerialOne"));
                        row.add("Product", returned.get("Product"));
                        serials.add(row);
                    }
                }
                continue;
            }
            boolean main = "main".equals(stock);
            for (JsonObject row : store.table("productSerials")) {
                if (main ? Boolean.TRUE.equals(Json.flag(row, "InStock")) && partyId.equals(Json.number(row, "Distributor.Id"))
                        : !Boolean.TRUE.equals(Json.flag(row, "InStock")) && partyId.equals(Json.number(row, "Customer.Id"))) {
                    serials.add(row);
                }
            }
        }
        String table = "customer".equals(stocks[0]) ? "customerDalleViks" : "distributorDalleViks";
        serials.removeIf(row -> standing(store, table, Json.string(row, "Serial"))
                || serial != null && !serial.equals(Json.string(row, "Serial")));
        return serials;
    }

    /** The party a return advice is asked for: CustomerId for a customer, else DistributorId. */
    private static Long partyOf(StandInServer.Call call, String stock) throws StandInServer.Fault {
        String key = "customer".equals(stock) ? "CustomerId" : "DistributorId";
        Long id = Json.number(call.body, key);
        if (id == null) {
            throw new StandInServer.Fault(400, key + " is required");
        }
        return id;
    }

    /**
     * Product advice: the products the party may return from the stock ({"content": [product]}). Serial advice:
     * the serials of ProductId it may return ({"Product", "SerialList"}).
     */
    private static void returnAdvice(StandInServer server, String productPath, String serialPath, String stock) {
        server.on("POST", productPath, call -> {
            Map<Long, JsonObject> products = new LinkedHashMap<>();
            for (JsonObject serial : returnable(call.store, partyOf(call, stock), null, stock)) {
                Long id = Json.number(serial, "Product.Id");
                JsonObject product = call.store.find("products", id);
                products.putIfAbsent(id, product != null ? Store.copy(product) : serial.getAsJsonObject("Product").deepCopy());
            }
            return Resources.page(null, new ArrayList<>(products.values()));
        });
        server.on("POST", serialPath, call -> {
            Long product = Json.number(call.body, "ProductId");
            JsonArray serials = new JsonArray();
            for (JsonObject serial : returnable(call.store, partyOf(call, stock), null, stock)) {
                if (Objects.equals(product, Json.number(serial, "Product.Id"))) {
                    serials.add(Json.string(serial, "Serial"));
                }
            }
            JsonObject advice = Json.object("SerialList", serials);
            advice.add("Product", call.store.find("products", product));
            return advice;
        });
    }

    /**
     * The products of the serials asked for (SerialList), each of which the party must be able to return from one
     * of stocks; a customer's must have come from the distributor asked for.
     */
    private static JsonObject findReturnable(StandInServer.Call call, String... stocks) throws StandInServer.Fault {
        JsonArray asked = call.body.getAsJsonArray("SerialList");
        if (asked == null || asked.size() == 0) {
            throw new StandInServer.Fault(400, "SerialList is required");
        }
        Long distributor = Json.number(call.body, "DistributorId");
        Map<Long, JsonObject> products = new LinkedHashMap<>();
        for (JsonElement wanted : asked) {
            List<JsonObject> found = returnable(call.store, partyOf(call, stocks[0]), wanted.getAsString(), stocks);
            if (found.isEmpty() || "customer".equals(stocks[0])
                    && !Objects.equals(distributor, Json.number(found.get(0), "Distributor.Id"))) {
                throw new StandInServer.Fault(400, "Serial " + wanted.getAsString() + " cannot be returned");
            }
            Long id = Json.number(found.get(0), "Product.Id");
            JsonObject line = products.computeIfAbsent(id, key -> {
                JsonObject row = Json.object("Product", call.store.find("products", key));
                row.add("SerialList", new JsonArray());
                return row;
            });
            line.getAsJsonArray("SerialList").add(wanted.getAsString());
        }
        return Resources.page(null, new ArrayList<>(products.values()));
    }


    /**
     * Approves a pending return into RETURNED, with the stock it goes to when the body names one, or rejects it.
     * The body is {"Id", "IsApproved"} or the whole return.
     */
    private static JsonObject approveReturn(StandInServer.Call call, Resources.Resource resource) throws StandInServer.Fault {
        JsonObject row = Resources.require(call.store, resource, Resources.idOf(call.body));
        refuseDecided(row, "return");
        Boolean approved = Json.flag(call.body, "IsApproved");
        if (approved == null) {
            throw new StandInServer.Fault(400, "IsApproved is required");
        }
        for (String stock : new String[]{"ReturnToMainStock", "AddToMainStock"}) {
            if (call.body.has(stock)) {
                row.add(stock, call.body.get(stock).deepCopy());
            }
        }
        Resources.decide(row, call.user, approved, null);
        if (approved) {
            row.addProperty("Status", "RETURNED");
        }
        return Json.object("Success", true);
    }

    private static JsonObject refundReturn(StandInServer.Call call, Resources.Resource resource) throws StandInServer.Fault {
        JsonObject row = Resources.require(call.store, resource, Resources.idOf(call.body));
        if (!Boolean.TRUE.equals(Json.flag(row, "IsApproved")) || !"RETURNED".equals(Json.string(row, "Status"))) {
            throw new StandInServer.Fault(400, "Only an approved return that is RETURNED can be refunded");
        }
        row.addProperty("Status", "REFUNDED");
        row.add("RefundedBy", Resources.summary(call.user));
        row.addProperty("RefundedAt", StandInServer.now());
        return Json.object("Success", true);
    }

    // endregion

    private static void refuseDecided(JsonObject row, String what) throws StandInServer.Fault {
        Boolean decided = Json.flag(row, "IsApproved");
        if (decided != null) {
            throw new StandInServer.Fault(400, "The " + what + " is already " + (decided ? "approved" : "rejected"));
        }
    }

    /** Marks a new row as made now by user, active, in status. */
    private static JsonObject created(JsonObject row, JsonObject user, String status) {
        row.addProperty("CreatedAt", StandInServer.now());
        row.add("CreatedBy", creator(user));
        row.addProperty("Active", true);
        row.addProperty("Status", status);
        return row;
    }

    /** The creator as the app compares ranks with it: id, name, user type and role with its market level. */
    private static JsonObject creator(JsonObject user) {
        JsonObject creator = Resources.summary(user);
        creator.add("UserCode", user.get("UserCode"));
        creator.add("UserType", user.get("UserType"));
        JsonObject role = user.getAsJsonObject("UserRole");
        if (role != null) {
            JsonObject summary = new JsonObject();
            summary.add("Id", role.get("Id"));
            summary.add("UserRoleName", role.get("UserRoleName"));
            summary.add("MarketLevel", role.get("MarketLevel"));
            creator.add("UserRole", summary);
        }
        return creator;
    }
}
