/*
 * A single shared instance holds three pieces of state: newUser, read once in init from a private
 * preference; the time the latest connect began; and whether a login has already been timed. init
 * must run first, since newUser stays false until then and every report would go under the plain
 * keys. onConnectStart must come before onConnectSuccess and onLoginSuccess, because both measure
 * from connectStart.
 */
package tracking;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import app.UserEventKeys;


/**
 * The connection funnel: launch, socket start, socket connected (with the time it took), login, each reported once
 * per start as a count event; a first launch reports under the new-user keys.
 */
public class ConnectTracker {
    private static final ConnectTracker INSTANCE = new ConnectTracker();
    private boolean newUser;
    private long connectStart;
    private boolean loggedIn;

    public static ConnectTracker getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        SharedPreferences prefs = application.getSharedPreferences("tracking.connect", Context.MODE_PRIVATE);
        // newUser is true only at the first init for this app's data: the flag is absent, so it
        // reads false, and it is then written true, so later starts see it set; apply writes
        // asynchronously.
        newUser = !prefs.getBoolean("launched", false);
        prefs.edit().putBoolean("launched", true).apply();
        report(UserEventKeys.LAUNCHER_APP, UserEventKeys.NEW_USER_LAUNCHER_APP);
    }

    public void onConnectStart() {
        connectStart = System.currentTimeMillis();
        report(UserEventKeys.CONN_SOCKET_START, UserEventKeys.NEW_USER_CONN_SOCKET_START);
    }

    public void onConnectSuccess() {
        report(UserEventKeys.CONN_SOCKET_CONNECTED, UserEventKeys.NEW_USER_CONN_SOCKET_CONNECTED);
        // Milliseconds since the latest onConnectStart, cast to int; for example, a start at 1000
        // and success at 3500 give 2500.
        EventTracker.track(newUser ? UserEventKeys.NEW_USER_CONN_SOCKET_CONNECTED_TIME
                : UserEventKeys.CONN_SOCKET_CONNECTED_TIME, (int) (System.currentTimeMillis() - connectStart), false);
    }

    public void onLoginSuccess() {
        report(UserEventKeys.CONN_LOGIN_SUCCEED, UserEventKeys.NEW_USER_CONN_LOGIN_SUCCEED);
        // Only the first login in the process is timed; later logins still add a count through
        // report but no timing.
        if (!loggedIn) {
            loggedIn = true;
            EventTracker.track(newUser ? UserEventKeys.NEW_USER_CONN_FIRST_LOGIN_SUCCEED_TIME
                    : UserEventKeys.CONN_FIRST_LOGIN_SUCCEED_TIME, (int) (System.currentTimeMillis() - connectStart), false);
        }
    }

    /** The attribution became known: the launch is reported again under it. */
    public void onAttributionChanged() {
        report(UserEventKeys.LAUNCHER_APP, UserEventKeys.NEW_USER_LAUNCHER_APP);
    }

    private void report(String key, String newUserKey) {
        // Each call adds one count under exactly one of the two keys, chosen by newUser.
        EventTracker.trackCount(newUser ? newUserKey : key, 1);
    }
}
