/*
 * Runs the launcher's data path under Robolectric. A JSON file named by a system property feeds
 * the backend and the Play product list; then the game activity and GameSdkBridge.init run. The
 * tests check what the game receives through UnityPlayer messages and what is printed to
 * System.out. Each test calls start, which first clears the singleton state that earlier tests
 * leave behind, and tearDown restores System.out and the property. A third test checks that a
 * malformed file is reported with the property name and path.
 */
package launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import bridge.GameActivity;
import bridge.GameSdkBridge;
import bridge.SdkManager;

import com.unity3d.player.UnityPlayer;

import connection.SessionManager;

import gamebackend.GameBackend;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testutil.Backend;
import testutil.Sdk;
import testutil.Statics;

/**
 * The README's sample of the stand-ins' data, read as the launcher reads it before the app starts, through the SDK
 * to the game; and the lines the stand-ins and the launcher print of what reaches them and the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StandInDataTest {
    /**
     * Collects everything printed while System.out is redirected; lines() reads it back as UTF-8
     * lines.
     */
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    /**
     * The real System.out, kept so tearDown can restore it; stays null when start never
     * redirected.
     */
    private PrintStream stdout;

    /** The launcher's start with the sample: the stand-ins take the file's data, then the game starts the SDK. */
    private void start() throws Exception {
        Sdk.reset();
        UnityPlayer.clear();
        // These SdkManager flags live on a singleton that outlives each test, so they are reset by
        // reflection before the activity starts again.
        Statics.field(SdkManager.getInstance(), "enabled", false);
        Statics.field(SdkManager.getInstance(), "attached", false);
        GameBackend backend = Backend.fresh();
        // Drops connections an earlier test left open and marks the session disconnected, so the
        // coming init opens a new one.
        backend.closeSockets();
        SessionManager.getInstance().setState(SessionManager.State.DISCONNECTED);

        // A relative path, so it resolves against the working directory of the test run.
        System.setProperty(Main.DATA_SETTING, "stubs/standins.json");
        JSONObject data = Main.standInData();
        // Only the backend and playStore sections of the file are consumed by start.
        backend.load(data.getJSONObject("backend"));
        HostSession.registerProducts(data.getJSONArray("playStore"));
        stdout = System.out;
        // Redirected with autoflush on just before the activity and SDK start, so everything they
        // print lands in printed at once.
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        Robolectric.buildActivity(GameActivity.class).setup();
        GameSdkBridge.init("key");
        // The last step of start: it polls until the catalogue carrying the store's euro price has
        // reached the game.
        Backend.await(() -> toGame().contains("\"€4.99\""));
    }

    @After
    public void tearDown() {
        // Guards tests that failed before start could redirect the output.
        if (stdout != null) {
            System.setOut(stdout);
        }
        System.clearProperty(Main.DATA_SETTING);
        // Leaves the shared backend empty for the next test.
        Backend.fresh();
    }

    private static String toGame() {
        StringBuilder all = new StringBuilder();
        // The third element of each UnityPlayer message is its payload. Payloads are joined one
        // per line so a single contains can search them all.
        UnityPlayer.messages().forEach(m -> all.append(m[2]).append('\n'));
        return all.toString();
    }

    private List<String> lines() {
        return Arrays.asList(new String(printed.toByteArray(), StandardCharsets.UTF_8).split("\n"));
    }

    private void assertPrinted(String line) {
        // Matches by prefix, because printed lines carry more text after the part these tests
        // check.
        assertTrue(line, lines().stream().anyMatch(l -> l.startsWith(line)));
    }

    @Test
    public void theFilesConfigCatalogueAndPurchasesReachTheGame() throws Exception {
        start();
        assertTrue("catalogue with the store's price", toGame().contains("\"id\":\"gems_100\",\"Uk9becA_abroad\":\"€0.99\""));
        assertTrue("the backend's purchase list", toGame().contains("\"orderId\":\"GPA.3301-0001\""));
        // The defaults passed here differ from the expected values, so a pass shows the values
        // came from the loaded data.
        assertEquals(0.8f, GameSdkBridge.getNumberValue("volume", 2.5f), 0f);
        assertEquals("Welcome back", GameSdkBridge.getStringValue("greeting", "none"));
        assertEquals("DE", GameSdkBridge.ipCountryCode());
    }

    @Test
    public void whatReachesTheStandInsAndTheScreenIsPrinted() throws Exception {
        start();
        GameSdkBridge.logEvent("level_up", true);
        GameSdkBridge.openAppInPlay("com.example.game");
        // Runs posted main-looper work so the dialog and the started activity exist before the
        // screen is printed.
        shadowOf(Looper.getMainLooper()).idle();
        new HostSession().printScreen(System.out);

        assertPrinted("backend: socket {\"userId\":");
        assertPrinted("Play store: querySkuDetailsAsync(, [gems_100, gems_550])");
        assertPrinted("Umeng: onResume()");
        assertPrinted("AppLovin: initializeSdk()");
        assertPrinted("Adjust: trackEvent(adj_level_up)");
        assertPrinted("dialog: Version 2.0 is out; buttons: none shown");
        assertPrinted("activity started: android.intent.action.VIEW market://details?id=com.example.game");
    }

    @Test
    public void aDataFileThatIsNotJsonIsRefusedWithItsName() throws Exception {
        File bad = File.createTempFile("standins", ".json");
        Files.write(bad.toPath(), "{not json".getBytes(StandardCharsets.UTF_8));
        System.setProperty(Main.DATA_SETTING, bad.getPath());
        try {
            Main.standInData();
            fail();
        } catch (IOException e) {
            // The message must begin with the property name, a space, and the file's path.
            assertTrue(e.getMessage(), e.getMessage().startsWith(Main.DATA_SETTING + " " + bad.getPath()));
        } finally {
            // Deleted in finally, so a failed assertion leaves no temp file behind.
            bad.delete();
        }
    }
}
