package CuD8pLe_abroad;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the game engine's side of the data results (list, status, records, single record): each result is
 * printed, as the engine stand-in shows what reaches the game, and kept in order.
 */
public class DraroTo_2 {
    private static final DraroTo_2 INSTANCE = new DraroTo_2();
    private final List<String> results = Collections.synchronizedList(new ArrayList<String>());

    public static DraroTo_2 WnWQWa7_abroad() {
        return INSTANCE;
    }

    private void receive(String kind, String json) {
        results.add(kind + ":" + json);
        System.out.println("game data " + kind + ": " + json);
    }

    public void gC8xBwP_abroad(String json) {
        receive("list", json);
    }

    public void zS3a3Se_abroad(String json) {
        receive("status", json);
    }

    public void i7ROCaC_abroad(String json) {
        receive("records", json);
    }

    public void C2LTb4q_abroad(String json) {
        receive("record", json);
    }

    public List<String> results() {
        synchronized (results) {
            return new ArrayList<>(results);
        }
    }
}
