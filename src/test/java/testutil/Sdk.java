package testutil;

import beldavia.ConfigManager;

import dortavik.ChannelManager;
import dortavik.TokenStore;

/** Puts back the SDK singletons' state that outlives a Robolectric test. */
public final class Sdk {
    private Sdk() {
    }

    public static void reset() {
        Statics.resetPrefs();
        Statics.field(ConfigManager.getInstance(), "holder", null);
        Statics.field(ConfigManager.getInstance(), "cachedData", null);
        Statics.field(ChannelManager.getInstance(), "result", null);
        Statics.field(ChannelManager.getInstance(), "lastValue", false);
        Statics.field(ChannelManager.getInstance(), "reported", false);
        Statics.field(ChannelManager.getInstance(), "channel", null);
        Statics.field(TokenStore.getInstance(), "tokenInfo", null);
        Statics.field(purchase.PurchaseManager.getInstance(), "pending", new java.util.HashMap<>());
        com.android.billingclient.api.PlayStoreStandIn.reset();
    }
}
