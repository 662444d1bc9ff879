/*
 * Starts the backend with the data file's backend part and prints what start() returns. It then
 * runs HostSession as a JUnit class in this same process and exits with 0 only if the test passed.
 * standInData is read here and again inside HostSession, so both parts come from the one file the
 * setting names.
 */
package launcher;

import gamebackend.GameBackend;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

/**
 * Starts the program: the game backend stand-in on 127.0.0.1 (which sets the setting that points the SDK at it),
 * then the app under Robolectric (the Android host here), which creates the application named in the manifest and
 * launches its activity, and hands control to the game engine stand-in reading bridge calls from standard input.
 * The setting {@value #DATA_SETTING} names a JSON file with the stand-ins' data, read before the app starts: its
 * {@code backend} part is the backend's user state ({@link GameBackend#load}), its {@code playStore} part the store
 * details of the products (Play's SkuDetails JSON), which the Play store stand-in then knows.
 */
public class Main {
    public static final String DATA_SETTING = "standins.data";

    public static void main(String[] args) throws Exception {
        JSONObject data = standInData();
        // No data file, or no backend part in it, leaves the backend in its default state.
        JSONObject state = data == null ? null : data.optJSONObject("backend");
        GameBackend backend = new GameBackend();
        if (state != null) {
            backend.load(state);
        }
        System.out.println("backend " + backend.start());
        // JUnitCore runs the test synchronously; failures are printed to stderr after it returns,
        // and the backend is shut down before the process exits.
        Result result = new JUnitCore().run(HostSession.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        backend.shutdown();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** The stand-ins' data from the file the setting names; null when the setting is not given. */
    static JSONObject standInData() throws IOException {
        // An unset property and an empty one both mean there is no data file.
        String file = System.getProperty(DATA_SETTING, "");
        if (file.isEmpty()) {
            return null;
        }
        try {
            return new JSONObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            // Read errors and parse errors are both rethrown as IOException naming the setting and
            // the path, so a bad file stops the start with that message.
            throw new IOException(DATA_SETTING + " " + file + ": " + e, e);
        }
    }
}
