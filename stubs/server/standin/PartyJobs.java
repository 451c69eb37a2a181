/*
 * Part of the stand-in for the app's server: the endpoints of team and users, customers, dealers, distributors and their stock, products
 * that the common shapes in Resources do not cover. Its data starts in seed-parties.json.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

final class PartyJobs {

    private PartyJobs() {
    }

    static void register(StandInServer server) {
        server.on("POST", "user/list", PartyJobs::listUsers);
        server.on("POST", "customer/updateImage", PartyJobs::updateCustomerImage);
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
        JsonObject page = new JsonObject();
        page.add("content", users);
        page.addProperty("last", true);
        page.addProperty("totalElements", users.size());
        page.addProperty("numberOfElements", users.size());
        return page;
    }

    /** Keeps a customer's new shop picture ({"Id", "Image", "ImageType"}) and answers {"Id"}. */
    private static JsonObject updateCustomerImage(StandInServer.Call call) throws StandInServer.Fault {
        long id = Resources.idOf(call.body);
        JsonObject customer = call.store.find("customers", id);
        if (customer == null) {
            throw new StandInServer.Fault(404, "customer " + id + " not found");
        }
        String image = Json.string(call.body, "Image");
        if (image == null || image.isEmpty()) {
            throw new StandInServer.Fault(400, "Image is required");
        }
        customer.addProperty("Image", image);
        customer.addProperty("ImageType", Json.string(call.body, "ImageType"));
        return Json.object("Id", id);
    }
}
