package launcher;

import gamebackend.GameBackend;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

/**
 * Starts the program: the game backend stand-in on 127.0.0.1 (which sets the setting that points the SDK at it),
 * then the app under Robolectric (the Android host here), which creates the application named in the manifest and
 * launches its activity, and hands control to the game engine stand-in reading bridge calls from standard input.
 */
public class Main {
    public static void main(String[] args) throws Exception {
        GameBackend backend = new GameBackend();
        System.out.println("backend " + backend.start());
        Result result = new JUnitCore().run(HostSession.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        backend.shutdown();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
