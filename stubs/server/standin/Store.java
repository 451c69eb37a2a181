/*
 * Part of the stand-in for the app's server (the organisation's sales-force web service, which
 * can't be had here): the data it keeps, as JSON objects in the app's wire form, per resource.
 * It starts from seed.json beside it.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Store {

    private final Map<String, List<JsonObject>> tables = new LinkedHashMap<>();
    private long nextId = 1000;

    /** The seed files: the shared data, then each area's own. */
    private static final String[] SEEDS = {"seed", "seed-session", "seed-parties", "seed-orders", "seed-money",
            "seed-field", "seed-projects"};

    /** A store holding the seed data. */
    public static Store seeded() {
        Store store = new Store();
        for (String seed : SEEDS) {
            try (InputStream in = Store.class.getResourceAsStream("/standin/" + seed + ".json")) {
                JsonObject tables = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8))
                        .getAsJsonObject();
                for (Map.Entry<String, JsonElement> table : tables.entrySet()) {
                    for (JsonElement row : table.getValue().getAsJsonArray()) {
                        store.table(table.getKey()).add(row.getAsJsonObject());
                    }
                }
            } catch (Exception e) {
                throw new IllegalStateException("cannot read the stand-in's " + seed + ".json", e);
            }
        }
        return store;
    }

    public synchronized List<JsonObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    public synchronized JsonObject find(String table, long id) {
        for (JsonObject row : table(table)) {
            if (row.has("Id") && !row.get("Id").isJsonNull() && row.get("Id").getAsLong() == id) {
                return row;
            }
        }
        return null;
    }

    /** Keeps row under a new id and returns the id. */
    public synchronized long insert(String table, JsonObject row) {
        long id = nextId++;
        row.addProperty("Id", id);
        table(table).add(row);
        return id;
    }

    /** A copy, so a reply cannot change what is kept. */
    public static JsonObject copy(JsonObject row) {
        return row.deepCopy();
    }

    public static JsonArray array(List<JsonObject> rows) {
        JsonArray array = new JsonArray();
        for (JsonObject row : rows) {
            array.add(copy(row));
        }
        return array;
    }
}
