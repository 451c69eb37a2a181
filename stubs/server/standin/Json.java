/*
 * Part of the stand-in for the app's server: small helpers over Gson's JSON tree.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class Json {

    private Json() {
    }

    /** The value at a dotted path such as "Customer.Id", or null when any step is missing. */
    static JsonElement at(JsonObject row, String path) {
        JsonElement current = row;
        for (String key : path.split("\\.")) {
            if (current == null || !current.isJsonObject()) {
                return null;
            }
            current = current.getAsJsonObject().get(key);
        }
        return current == null || current.isJsonNull() ? null : current;
    }

    static String string(JsonObject row, String path) {
        JsonElement value = at(row, path);
        return value == null ? null : value.getAsString();
    }

    static Long number(JsonObject row, String path) {
        JsonElement value = at(row, path);
        return value == null || !value.isJsonPrimitive() ? null : value.getAsLong();
    }

    static Double decimal(JsonObject row, String path) {
        JsonElement value = at(row, path);
        return value == null || !value.isJsonPrimitive() ? null : value.getAsDouble();
    }

    static Boolean flag(JsonObject row, String path) {
        JsonElement value = at(row, path);
        return value == null || !value.isJsonPrimitive() ? null : value.getAsBoolean();
    }

    /** The ids of the objects in the array at path (e.g. a customer's MarketList). */
    static List<Long> ids(JsonObject row, String path) {
        List<Long> ids = new ArrayList<>();
        JsonElement value = at(row, path);
        if (value != null && value.isJsonArray()) {
            for (JsonElement item : value.getAsJsonArray()) {
                if (item.isJsonObject() && item.getAsJsonObject().has("Id")) {
                    ids.add(item.getAsJsonObject().get("Id").getAsLong());
                } else if (item.isJsonPrimitive()) {
                    ids.add(item.getAsLong());
                }
            }
        }
        return ids;
    }

    static JsonObject object(String key, JsonElement value) {
        JsonObject object = new JsonObject();
        object.add(key, value);
        return object;
    }

    static JsonObject object(String key, Number value) {
        JsonObject object = new JsonObject();
        object.addProperty(key, value);
        return object;
    }

    static JsonObject object(String key, Boolean value) {
        JsonObject object = new JsonObject();
        object.addProperty(key, value);
        return object;
    }

    static JsonArray array(List<? extends JsonElement> items) {
        JsonArray array = new JsonArray();
        items.forEach(array::add);
        return array;
    }
}
