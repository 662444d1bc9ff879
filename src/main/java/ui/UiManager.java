/*
 * One shared instance keeps the activity and layout last passed to setup; each call replaces both,
 * and both stay null until the first call.
 */
package ui;

import android.app.Activity;
import android.view.ViewGroup;

/** The game's activity and the layout the game draws in, as the host hands them over at start. */
public class UiManager {
    private static final UiManager INSTANCE = new UiManager();
    private Activity activity;
    private ViewGroup layout;

    public static UiManager getInstance() {
        return INSTANCE;
    }

    public void setup(Activity activity, ViewGroup layout) {
        this.activity = activity;
        this.layout = layout;
    }
}
