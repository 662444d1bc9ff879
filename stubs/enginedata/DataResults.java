package enginedata;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the game engine's side of the data results (list, status, records, single record): each result is
 * printed, as the engine stand-in shows what reaches the game, and kept in order.
 */
public class DataResults {
    private static final DataResults INSTANCE = new DataResults();
    private final List<String> results = Collections.synchronizedList(new ArrayList<String>());

    public static DataResults getInstance() {
        return INSTANCE;
    }

    private void receive(String kind, String json) {
        results.add(kind + ":" + json);
        System.out.println("game data " + kind + ": " + json);
    }

    public void onList(String json) {
        receive("list", json);
    }

    public void onStatus(String json) {
        receive("status", json);
    }

    public void onRecords(String json) {
        receive("records", json);
    }

    public void onRecord(String json) {
        receive("record", json);
    }

    public List<String> results() {
        synchronized (results) {
            return new ArrayList<>(results);
        }
    }
}
