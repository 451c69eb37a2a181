/*
 * Part of the stand-in for the app's server: the endpoints of team and users, customers, dealers, distributors and their stock, products
 * that the common shapes in Resources do not cover. Its data starts in seed-parties.json.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class PartyJobs {

    private PartyJobs() {
    }

    static void register(StandInServer server) {
        server.on("POST", "user/list", PartyJobs::listUsers);
        server.on("POST", "customer/updateImage", PartyJobs::updateCustomerImage);
        server.on("POST", "customer/updateLocation", PartyJobs::updateCustomerLocation);
        server.on("GET", "customer/pendingRetailerCount", PartyJobs::pendingRetailerCount);
        Resources.list(server, "dealerType/list", "dealerTypes");
        Resources.list(server, "dealerStock/list", "dealerStocks");
        Resources.list(server, "distributor/transactions", "distributorTransactions").dated("TransactionDate");
        Resources.list(server, "distributorStock/stockList", "distributorStocks");
        Resources.list(server, "distributorStock/returnStockList", "distributorReturnStocks");
        server.on("POST", "distributorStock/currentStockOfProducts", PartyJobs::currentStockOfProducts);
        server.on("POST", "distributorStock/adjust", call -> changeStock(call, true));
        server.on("POST", "distributorStock/set", call -> changeStock(call, false));
        server.on("POST", "productSerialInfo/distributorMainStock", PartyJobs::distributorMainStock);
        server.on("POST", "productSerialInfo/findBySerialForSecondaryOrder", PartyJobs::findBySerials);
    }

    /** The users of the UserType asked for (every type when none is), active ones if asked, without passwords. */
    private static JsonObject listUsers(StandInServer.Call call) {
        String type = Json.string(call.body, "UserType");
        boolean activeOnly = Boolean.TRUE.equals(Json.flag(call.body, "Active"));
        JsonArray users = new JsonArray();
        for (JsonObject user : call.store.table("users")) {
            if ((type == null || type.equals(Json.string(user, "UserType")))
                    && !(activeOnly && Boolean.FALSE.equals(Json.flag(user, "Active")))) {
                users.add(Sessions.publicUser(user));
            }
        }
        return Resources.page(null, users.asList());
    }

    /** The kept customer of the body's Id. */
    private static JsonObject customer(StandInServer.Call call) throws StandInServer.Fault {
        long id = Resources.idOf(call.body);
        JsonObject customer = call.store.find("customers", id);
        if (customer == null) {
            throw new StandInServer.Fault(404, "customer " + id + " not found");
        }
        return customer;
    }

    /** Keeps a customer's new shop picture ({"Id", "Image", "ImageType"}) and answers {"Id"}. */
    private static JsonObject updateCustomerImage(StandInServer.Call call) throws StandInServer.Fault {
        JsonObject customer = customer(call);
        String image = Json.string(call.body, "Image");
        if (image == null || image.isEmpty()) {
            throw new StandInServer.Fault(400, "Image is required");
        }
        customer.addProperty("Image", image);
        customer.addProperty("ImageType", Json.string(call.body, "ImageType"));
        return Json.object("Id", Json.number(customer, "Id"));
    }

    /** Keeps where a customer is ({"Id", "Latitude", "Longitude"}) and answers {"Id"}. */
    private static JsonObject updateCustomerLocation(StandInServer.Call call) throws StandInServer.Fault {
        JsonObject customer = customer(call);
        Double latitude = Json.decimal(call.body, "Latitude");
        Double longitude = Json.decimal(call.body, "Longitude");
        if (latitude == null || longitude == null) {
            throw new StandInServer.Fault(400, "Latitude and Longitude are required");
        }
        customer.addProperty("Latitude", latitude);
        customer.addProperty("Longitude", longitude);
        return Json.object("Id", Json.number(customer, "Id"));
    }

    /** How many active customers wait for approval: {"Count"}. */
    private static JsonObject pendingRetailerCount(StandInServer.Call call) {
        int count = 0;
        for (JsonObject customer : call.store.table("customers")) {
            if (!Boolean.FALSE.equals(Json.flag(customer, "Active")) && Resources.approvalMatches(customer, "PENDING")) {
                count++;
            }
        }
        return Json.object("Count", count);
    }

    /** The distributor's stock row of a product, or null. */
    private static JsonObject stockRow(Store store, long distributorId, long productId) {
        for (JsonObject row : store.table("distributorStocks")) {
            if (Long.valueOf(distributorId).equals(Json.number(row, "Distributor.Id"))
                    && Long.valueOf(productId).equals(Json.number(row, "Product.Id"))) {
                return row;
            }
        }
        return null;
    }

    /** The distributor's stock of each active product (ProductId: that one only); none kept is 0. */
    private static JsonObject currentStockOfProducts(StandInServer.Call call) throws StandInServer.Fault {
        Long distributorId = Json.number(call.body, "DistributorId");
        if (distributorId == null) {
            throw new StandInServer.Fault(400, "DistributorId is required");
        }
        Long productId = Json.number(call.body, "ProductId");
        JsonArray stock = new JsonArray();
        for (JsonObject product : call.store.table("products")) {
            Long id = Json.number(product, "Id");
            if (Boolean.FALSE.equals(Json.flag(product, "Active")) || productId != null && !productId.equals(id)) {
                continue;
            }
            JsonObject row = stockRow(call.store, distributorId, id);
            JsonObject line = new JsonObject();
            line.add("Product", product.deepCopy());
            line.addProperty("Quantity", row == null ? 0.0 : Json.decimal(row, "Quantity"));
            stock.add(line);
        }
        return Resources.page(null, stock.asList());
    }

    /**
     * distributorStock/adjust adds Quantity to the distributor's stock of Product (answers the kept
     * transaction's {"Id"}); distributorStock/set makes it Quantity (answers {"Success"}). Stock never
     * goes below zero.
     */
    private static JsonObject changeStock(StandInServer.Call call, boolean adjust) throws StandInServer.Fault {
        Long distributorId = Json.number(call.body, "Distributor.Id");
        Long productId = Json.number(call.body, "Product.Id");
        Double quantity = Json.decimal(call.body, "Quantity");
        if (distributorId == null || productId == null || quantity == null) {
            throw new StandInServer.Fault(400, "Distributor, Product and Quantity are required");
        }
        JsonObject product = call.store.find("products", productId);
        if (call.store.find("distributors", distributorId) == null || product == null) {
            throw new StandInServer.Fault(404, "No such distributor or product");
        }
        JsonObject row = stockRow(call.store, distributorId, productId);
        double before = row == null ? 0.0 : Json.decimal(row, "Quantity");
        double after = adjust ? before + quantity : quantity;
        if (after < 0) {
            throw new StandInServer.Fault(400, "Not enough stock of " + Json.string(product, "Name") + ": "
                    + before + " in stock");
        }
        if (row == null) {
            row = new JsonObject();
            row.add("Distributor", Json.object("Id", distributorId));
            row.add("Product", product.deepCopy());
            call.store.insert("distributorStocks", row);
        }
        row.addProperty("Quantity", after);
        JsonObject transaction = Store.copy(call.body);
        transaction.remove("Id");
        transaction.addProperty("TransactionType", adjust ? "ADJUST" : "SET");
        transaction.addProperty("QuantityBefore", before);
        transaction.addProperty("CreatedAt", StandInServer.now());
        transaction.add("CreatedBy", Resources.summary(call.user));
        long id = call.store.insert("distributorStockTransactions", transaction);
        return adjust ? Json.object("Id", id) : Json.object("Success", true);
    }

    /** The serials in stock with the distributor (DistributorId), by product: [{"Product", "SerialList"}]. */
    private static JsonObject distributorMainStock(StandInServer.Call call) {
        Long distributorId = Json.number(call.body, "DistributorId");
        List<JsonObject> serials = new ArrayList<>();
        for (JsonObject serial : call.store.table("productSerials")) {
            if (Boolean.TRUE.equals(Json.flag(serial, "InStock"))
                    && (distributorId == null || distributorId.equals(Json.number(serial, "Distributor.Id")))) {
                serials.add(serial);
            }
        }
        return Resources.page(null, byProduct(call.store, serials).asList());
    }

    /** The products of the serials asked for (SerialList), each of which must be in the distributor's stock. */
    private static JsonObject findBySerials(StandInServer.Call call) throws StandInServer.Fault {
        Long distributorId = Json.number(call.body, "DistributorId");
        JsonArray asked = call.body.getAsJsonArray("SerialList");
        if (distributorId == null || asked == null || asked.size() == 0) {
            throw new StandInServer.Fault(400, "DistributorId and SerialList are required");
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement wanted : asked) {
            JsonObject match = null;
            for (JsonObject serial : call.store.table("productSerials")) {
                if (wanted.getAsString().equals(Json.string(serial, "Serial"))
                        && distributorId.equals(Json.number(serial, "Distributor.Id"))
                        && Boolean.TRUE.equals(Json.flag(serial, "InStock"))) {
                    match = serial;
                }
            }
            if (match == null) {
                throw new StandInServer.Fault(400, "Serial " + wanted.getAsString() + " is not in the distributor's stock");
            }
            found.add(match);
        }
        return Resources.page(null, byProduct(call.store, found).asList());
    }

    /** Serial rows grouped by product, in the order first met. */
    private static JsonArray byProduct(Store store, List<JsonObject> serials) {
        Map<Long, JsonObject> products = new LinkedHashMap<>();
        for (JsonObject serial : serials) {
            Long productId = Json.number(serial, "Product.Id");
            JsonObject line = products.get(productId);
            if (line == null) {
                JsonObject product = store.find("products", productId);
                line = new JsonObject();
                line.add("Product", product != null ? product.deepCopy() : serial.get("Product").deepCopy());
                line.add("SerialList", new JsonArray());
                products.put(productId, line);
            }
            line.getAsJsonArray("SerialList").add(Json.string(serial, "Serial"));
        }
        JsonArray lines = new JsonArray();
        products.values().forEach(lines::add);
        return lines;
    }

}
