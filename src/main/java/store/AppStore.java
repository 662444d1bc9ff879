/*
 * getAppInfo builds a new AppInfo on each call and reads the key from manifest meta-data through
 * SpUtils with the app context. No result is cached between calls.
 */
package store;

import com.appsflyer.AppHolder;

import common.SpUtils;

/** The app's own billing facts, from the manifest's meta-data. */
public class AppStore {
    private static final AppStore INSTANCE = new AppStore();

    public static class AppInfo {
        /** The app's Play public key (Base64), meta-data {@code billing.publicKey}; null when absent. */
        public String billingKey;
    }

    public static AppStore getInstance() {
        return INSTANCE;
    }

    public AppInfo getAppInfo() {
        AppInfo info = new AppInfo();
        info.billingKey = SpUtils.getMetaData(AppHolder.getContext(), "billing.publicKey");
        return info;
    }
}
