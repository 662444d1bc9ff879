/*
 * Runs the app once inside a Robolectric test. It registers the data file's playStore products
 * with PlayStoreStandIn, resolves the manifest's launcher activity and drives it to resumed, then
 * gives EngineConsole a looper-draining callback while it reads bridge calls from standard input.
 * printScreen keeps its place in dialogsPrinted, so each run of the callback prints only what
 * appeared since the previous run. The activity is torn down only after the console's run returns.
 */
package launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import com.android.billingclient.api.PlayStoreStandIn;
import com.android.billingclient.api.SkuDetails;

import gameengine.EngineConsole;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * One run of the app under Robolectric: the products of the stand-ins' data made known to the Play store stand-in,
 * the application from the manifest, its launcher activity resumed, then the engine stand-in drives the game bridge.
 * Between calls the main looper runs until the SDK's work settles (the sockets and the store answer on their own
 * threads, so it waits a little for them), and each dialog the SDK shows and each activity it starts is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class HostSession {
    /**
     * Index into Robolectric's list of shown dialogs up to which printScreen has already printed;
     * it only grows, so each dialog is printed once for the whole session.
     */
    private int dialogsPrinted;

    @Test
    public void run() throws Exception {
        // the Play store stand-in's classes here are the sandbox's, not those Main loaded: its part is taken here
        JSONObject data = Main.standInData();
        // A missing data file (null) or a missing playStore part gives a null array, which
        // registerProducts treats as no products.
        registerProducts(data == null ? null : data.optJSONArray("playStore"));
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> activityClass =
                (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        // setup() takes the activity through create, start, postCreate and resume, so GameActivity
        // has passed every one of those steps to the SDK before anything is printed.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(activityClass, launch).setup();
        System.out.println("started " + app.getClass().getName() + " with " + controller.get().getClass().getName());

        // Runs twenty rounds of advancing the main looper by 50 ms and sleeping 25 ms of real
        // time: about 1 s of looper time and 0.5 s of wall time. This lets work on other threads
        // post back to the main looper before the screen is printed.
        Runnable runLooper = () -> {
            for (int i = 0; i < 20; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                try {
                    Thread.sleep(25);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            printScreen(System.out);
        };
        runLooper.run();
        new EngineConsole(Class.forName("bridge.GameSdkBridge"), runLooper)
                .run(new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)), System.out);
        // Torn down in lifecycle order, so GameActivity's pause, stop and destroy hooks reach the
        // SDK.
        controller.pause().stop().destroy();
    }

    /** Each product's store details (Play's SkuDetails JSON) become known to the Play store stand-in. */
    static void registerProducts(JSONArray products) throws JSONException {
        // The null check sits in the loop condition, so a null array runs zero iterations.
        for (int i = 0; products != null && i < products.length(); i++) {
            PlayStoreStandIn.registerProduct(new SkuDetails(products.getJSONObject(i).toString()));
        }
    }

    /**
     * Prints the dialogs shown and the activities started since the last call: message and the buttons on screen
     * (Android shows no button whose label is empty), action and data.
     */
    void printScreen(PrintStream out) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (; dialogsPrinted < shown.size(); dialogsPrinted++) {
            Dialog dialog = shown.get(dialogsPrinted);
            if (dialog instanceof AlertDialog) {
                List<String> buttons = new ArrayList<>();
                // Buttons are checked in positive, neutral, negative order; one that exists but is
                // not VISIBLE is left out, and if none is left the line says "none shown".
                for (int which : new int[]{AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEUTRAL,
                        AlertDialog.BUTTON_NEGATIVE}) {
                    Button button = ((AlertDialog) dialog).getButton(which);
                    if (button != null && button.getVisibility() == View.VISIBLE) {
                        buttons.add("[" + button.getText() + "]");
                    }
                }
                out.println("dialog: " + shadowOf((AlertDialog) dialog).getMessage() + "; buttons: "
                        + (buttons.isEmpty() ? "none shown" : String.join(" ", buttons)));
            } else {
                out.println("dialog: " + dialog.getClass().getName());
            }
        }
        Intent started;
        // getNextStartedActivity removes each intent from the queue as it returns it, so every
        // activity start is printed once.
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            out.println("activity started: " + started.getAction() + " " + started.getDataString());
        }
    }
}
