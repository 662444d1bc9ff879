/*
 * Saves each kind of server data as a string under its own key in one private SharedPreferences
 * file, and a new save replaces the earlier value of that kind. Writes go through apply, so they
 * reach disk asynchronously and the call returns at once.
 */
package store;

import android.content.Context;
import android.content.SharedPreferences;

import com.appsflyer.AppHolder;

/** Keeps the last items, data, tags and config the server sent, as JSON text. */
public class DataStore {
    private static final DataStore INSTANCE = new DataStore();
    private static final String PREFS = "store.data";

    public static DataStore getInstance() {
        return INSTANCE;
    }

    public void saveItems(String json) {
        save("items", json);
    }

    public void saveData(String json) {
        save("data", json);
    }

    public void saveTags(String json) {
        save("tags", json);
    }

    public void saveConfig(String json) {
        save("config", json);
    }

    private void save(String kind, String json) {
        prefs().edit().putString(kind, json).apply();
    }

    private SharedPreferences prefs() {
        return AppHolder.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
