package launcher;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

/**
 * Starts the program: Robolectric (the Android host here) creates the application named in the manifest and
 * launches its launcher activity. Run with the README's start command.
 */
public class Main {
    public static void main(String[] args) {
        Result result = new JUnitCore().run(HostSession.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
