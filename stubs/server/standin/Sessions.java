/*
 * Part of the stand-in for the app's server: signing in (oauth/token, the password and
 * refresh-token grants), the signed-in user, the organisation and its settings, and the user's
 * own account changes and the files it uploads.
 */
package standin;

import com.google.gson.JsonObject;

import okhttp3.mockwebserver.MockResponse;

final class Sessions {

    private Sessions() {
    }

    static void register(StandInServer server) {
        server.on("GET", "user/self", call -> Json.object("User", publicUser(call.user)));
        server.on("POST", "user/changePassword", Sessions::changePassword);
        server.on("POST", "file/upload", call -> uploadFile(call, server));
        server.on("POST", "organizationSettings/list",
                call -> Json.object("content", Store.array(call.store.table("organizationSettings"))));
        server.on("GET", "organization/androidAppInfo", call -> {
            String code = call.query("orgCode");
            for (JsonObject organization : call.store.table("organizations")) {
                if (organization.get("OrganizationCode").getAsString().equals(code)) {
                    return Json.object("Organization", Store.copy(organization));
                }
            }
            throw new StandInServer.Fault(404, "No organization " + code);
        });
    }

    /** oauth/token: a known user name and password, or a refresh token that has not expired, get fresh tokens. */
    static MockResponse token(StandInServer server, JsonObject form) {
        String grant = form.has("grant_type") ? form.get("grant_type").getAsString() : "";
        JsonObject user = null;
        if ("password".equals(grant)) {
            user = findUser(server.store(), Json.string(form, "username"), Json.string(form, "password"));
        } else if ("refresh_token".equals(grant)) {
            user = server.refreshTokenUser(Json.string(form, "refresh_token"));
        }
        // Any grant type other than password or refresh_token, or none at all, also gets
        // invalid_grant here, whereas an OAuth 2.0 server answers a grant type it does not support
        // with unsupported_grant_type.
        if (user == null) {
            JsonObject refused = new JsonObject();
            refused.addProperty("error", "invalid_grant");
            refused.addProperty("error_description", "Bad credentials");
            return server.json(400, refused);
        }
        return server.json(200, server.issueTokens(user));
    }

    private static JsonObject findUser(Store store, String userName, String password) {
        for (JsonObject user : store.table("users")) {
            if (user.get("UserName").getAsString().equals(userName)
                    && user.get("Password").getAsString().equals(password)) {
                return user;
            }
        }
        return null;
    }

    /** The user as the app sees it: everything but the password. */
    static JsonObject publicUser(JsonObject user) {
        JsonObject copy = Store.copy(user);
        copy.remove("Password");
        return copy;
    }

    /** Keeps an uploaded file's name, type and size; its Path is where the server would serve it. */
    private static JsonObject uploadFile(StandInServer.Call call, StandInServer server) throws StandInServer.Fault {
        if (Json.string(call.body, "FileName") == null) {
            throw new StandInServer.Fault(400, "No file");
        }
        JsonObject file = Store.copy(call.body);
        file.add("CreatedBy", Resources.summary(call.user));
        long id = call.store.insert("files", file);
        file.addProperty("Path", server.baseUrl() + "file/" + id + "/" + Json.string(call.body, "FileName"));
        return Json.object("Id", id);
    }

    /** The current password must be right; the new one is then kept. */
    private static JsonObject changePassword(StandInServer.Call call) throws StandInServer.Fault {
        String current = Json.string(call.body, "OldPassword");
        String next = Json.string(call.body, "NewPassword");
        if (current == null || !current.equals(call.user.get("Password").getAsString())) {
            throw new StandInServer.Fault(400, "The current password is not right");
        }
        if (next == null || next.isEmpty()) {
            throw new StandInServer.Fault(400, "The new password is empty");
        }
        call.user.addProperty("Password", next);
        return Json.object("Success", true);
    }
}
