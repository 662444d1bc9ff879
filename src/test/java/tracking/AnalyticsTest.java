/*
 * Drives the tracking code through GameActivity lifecycle changes and GameSdkBridge calls, then
 * checks what reaches MobclickAgent's recorded calls, Adjust's tracked events and the backend's
 * /events store. setUp repeats the analytics setup on each test's new Application, because that
 * setup registers lifecycle callbacks once per process; it also clears the recorded calls. Private
 * state, such as the queue of the uploader EventTracker chose, is read by reflection.
 */
package tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import session.AppSessionTracker;

import abroadlauncher.AbroadLauncher;

import bridge.GameActivity;
import bridge.GameSdkBridge;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustEvent;
import com.appsflyer.AdjustTracker;
import com.umeng.analytics.MobclickAgent;

import common.StorageUtils;

import gamebackend.GameBackend;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import manager.AnalyticsManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import testutil.Backend;
import testutil.Sdk;
import testutil.Statics;

/** Event ids, keys and the Umeng ids are hidden strings and read "": the calls are told apart by kind and value. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
    /**
     * This test's Robolectric application, used to inspect its callbacks and to write the stored
     * time a resume compares against.
     */
    private Application app;

    @Before
    public void setUp() {
        Sdk.reset();
        app = RuntimeEnvironment.getApplication();
        // the tracker and the session tracker start once per process: start them on this test's application
        List<?> callbacks = (List<?>) read(Application.class, app, "mActivityLifecycleCallbacks");
        if (callbacks.stream().noneMatch(c -> c.getClass().getName().startsWith("session.AppSessionTracker"))) {
            Statics.set(EventTracker.class, "delegate", null);
            Statics.set(AppSessionTracker.class, "isInit", false);
            AnalyticsManager.getInstance().initAnalytics(app);
        }
        // Cleared after init, so each test counts only its own calls.
        MobclickAgent.clear();
    }

    /**
     * Reads a field declared on type, so a private field of a superclass is read by passing that
     * superclass.
     */
    private static Object read(Class<?> type, Object owner, String field) {
        try {
            Field f = type.getDeclaredField(field);
            f.setAccessible(true);
            return f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Events waiting in the uploader the tracker chose (it waits while it can't see a network). */
    private static int queued() {
        // Follows delegate, then reporter, then mEventQueue; the count depends on those private
        // field names.
        Object delegate = read(EventTracker.class, null, "delegate");
        Object reporter = read(delegate.getClass(), delegate, "reporter");
        return ((List<?>) read(reporter.getClass(), reporter, "mEventQueue")).size();
    }

    private static List<MobclickAgent.Call> calls(String method) {
        return MobclickAgent.calls().stream().filter(c -> c.method.equals(method)).collect(Collectors.toList());
    }

    @Test
    public void sessionTrackerReportsHeartbeatsTheSessionEndAndAReturnAfterALongAbsence() {
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).setup();
        // Cleared after setup so the activity's start calls do not count.
        MobclickAgent.clear();
        // 30 s of main-looper time yields exactly one heartbeat, whose value covers at least the
        // 30000 ms that passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals("one heartbeat of 30 s", 1, calls("onEventValue").size());
        assertTrue(calls("onEventValue").get(0).value >= 30_000);

        MobclickAgent.clear();
        // Leaving the page sends a heartbeat and then the session's end, which must cover at least
        // the whole 30 s.
        game.pause().stop();
        List<MobclickAgent.Call> values = calls("onEventValue");
        assertEquals("a heartbeat on leaving the page, then the session's end", 2, values.size());
        assertTrue(values.get(1).value >= 30_000);

        MobclickAgent.clear();
        game.start().resume();
        assertTrue("a short absence is no return", calls("onEvent").isEmpty());
        game.pause().stop();
        // Moves the stored time 60 s into the past, so the next resume counts as a return after a
        // long absence and reports one event.
        StorageUtils.putAndCommitKey(app, "", System.currentTimeMillis() - 60_000);
        MobclickAgent.clear();
        game.start().resume();
        assertEquals("the return after a long absence", 1, calls("onEvent").size());
    }

    @Test
    public void aLoginHandsTheWaitingEventsToTheUploaderThatAsksTheBackendForItsIds() throws Exception {
        GameBackend backend = Backend.get();
        String url = backend.httpUrl("/events");
        // Counted before login, so the event waits in the tracker until onLoginSuccess hands it
        // over.
        EventTracker.trackCount("level", 1);
        // the connectivity service's name is hidden: the uploader waits while it can't see a network
        EventTracker.onLoginSuccess("42", url);
        // Running the looper and waiting 300 ms of real time give the uploader a chance to send;
        // nothing may arrive while it sees no network.
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(300);
        assertTrue(backend.stored("/events").isEmpty());

        Sdk.connectivityUnderHiddenName();
        // With the service now found, flush sends the waiting event.
        EventTracker.flush();
        Backend.await(() -> !backend.stored("/events").isEmpty());
        // user id, URL and id counter share the hidden key "": the user id read is the URL stored last
        assertEquals(new JSONObject().put("", url).toString(), backend.stored("/events").get(0));
    }

    @Test
    public void eventsWithAConfiguredTokenReachAdjustAndAnAttributionReachesTheTracker() {
        // A launch answer whose config tables give level_up the token tok1; no_token has no entry.
        AbroadLauncher.getInstance().onLaunchAnswer("{\"data\":{\"config\":{\"tables\":"
                + "{\"level_up\":{\"\":\"tok1\"}}}}}");
        int before = Adjust.getTrackedEvents().size();
        GameSdkBridge.logEvent("level_up");
        GameSdkBridge.logEvent("no_token");
        List<AdjustEvent> events = Adjust.getTrackedEvents();
        // Only level_up has a token, so exactly one event is added after before.
        assertEquals(before + 1, events.size());
        assertEquals("tok1", events.get(before).eventToken);

        // A revenue event must keep its amount and order id on the tracked event.
        assertTrue(AdjustTracker.trackEvent("level_up", 1.99, "USD", "order-1"));
        AdjustEvent paid = Adjust.getTrackedEvents().get(before + 1);
        assertEquals(1.99, paid.revenue, 0);
        assertEquals("order-1", paid.orderId);

        // the attribution data goes to the tracker; the start tracker's count event has a hidden id, "", which the
        // tracker drops, and the network's once-only report reads the network it has just stored under the shared
        // hidden key, so it never fires
        int waiting = queued();
        AdjustAttribution attribution = new AdjustAttribution();
        attribution.network = "Organic";
        Adjust.changeAttribution(attribution);
        // The attribution change adds exactly one event to the uploader's queue.
        assertEquals(waiting + 1, queued());
    }

    @Test
    public void umengHearsTheGameEventsAndEachDistinctErrorOnce() {
        GameSdkBridge.onEvent("open");
        // The argument is not a map, so this call must not produce an onEvent; only open does.
        GameSdkBridge.onEventMap("shop", "not a map");
        GameSdkBridge.onEventValue("spent", "", 5);
        // Idles the main looper so posted calls reach MobclickAgent before counting.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, calls("onEvent").size());
        assertEquals("open", calls("onEvent").get(0).id);
        assertEquals(5, calls("onEventValue").get(0).value);

        GameSdkBridge.reportError("boom");
        GameSdkBridge.reportError("boom");
        GameSdkBridge.reportError("other");
        // The second boom is a repeat and is not reported, so the second report is the one for
        // other and carries a different id.
        assertEquals(2, calls("reportError").size());
        assertFalse(calls("reportError").get(1).id.equals("boom"));
    }
}
