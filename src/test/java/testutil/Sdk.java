/*
 * Restores, by reflection through Statics, the fields of the SDK singletons and PlayStoreStandIn
 * that would otherwise carry state from one Robolectric test to the next. It can also register the
 * connectivity service under the extra name the SDK uses.
 */
package testutil;

import android.app.Application;
import android.net.ConnectivityManager;

import remote_abroad.ConfigManager;

import channel.ChannelManager;
import channel.TokenStore;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;

/** Puts back the SDK singletons' state that outlives a Robolectric test. */
public final class Sdk {
    private Sdk() {
    }

    /** Registers the connectivity service under the hidden name the SDK's network checks ask for, "". */
    public static void connectivityUnderHiddenName() {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric's shadow of the application's base context lets a system service be
        // registered under any name; the registered object is the ConnectivityManager the
        // application returns for that class.
        ShadowContextImpl base = Shadow.extract(app.getBaseContext());
        base.setSystemService("", app.getSystemService(ConnectivityManager.class));
    }

    public static void reset() {
        // The cached preferences go first, so the singletons' later reads open this test's
        // preferences.
        Statics.resetPrefs();
        Statics.field(ConfigManager.getInstance(), "holder", null);
        Statics.field(ConfigManager.getInstance(), "cachedData", null);
        Statics.field(ChannelManager.getInstance(), "result", null);
        Statics.field(ChannelManager.getInstance(), "lastValue", false);
        Statics.field(ChannelManager.getInstance(), "reported", false);
        Statics.field(ChannelManager.getInstance(), "channel", null);
        Statics.field(TokenStore.getInstance(), "tokenInfo", null);
        Statics.field(app.DialogManager.getInstance(), "dismissed", false);
        Statics.field(app.DialogManager.getInstance(), "alertDialog", null);
        // A new empty map rather than null, so pending purchases start empty.
        Statics.field(purchase.PurchaseManager.getInstance(), "pending", new java.util.HashMap<>());
        com.android.billingclient.api.PlayStoreStandIn.reset();
    }
}
