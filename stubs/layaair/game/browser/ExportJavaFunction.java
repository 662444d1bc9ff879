package layaair.game.browser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the LayaAir engine's side of the script bridge: a callback to the game's script is printed, as the
 * engine stand-in shows what reaches the game, and kept in order.
 */
public class ExportJavaFunction {
    private static final List<Object[]> CALLS = Collections.synchronizedList(new ArrayList<Object[]>());

    /**
     * Here the callback is only recorded and printed, while LayaAir's runtime passes the value on
     * to the game's script.
     */
    public static void CallBackToJS(Object callBack, String method, Object value) {
        CALLS.add(new Object[]{callBack, method, value});
        System.out.println("CallBackToJS(" + callBack + ", " + method + ", " + value + ")");
    }

    /** Each callback as {callBack, method, value}. */
    public static List<Object[]> calls() {
        synchronized (CALLS) {
            return new ArrayList<>(CALLS);
        }
    }

    public static void clear() {
        CALLS.clear();
    }
}
