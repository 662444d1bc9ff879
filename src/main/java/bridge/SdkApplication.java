/*
 * Runs once when the process starts, before any activity. Analytics is set up before
 * SdkInitializer.init, and every later change of the default network is handed to AnalyticsManager
 * on AppHolder's handler.
 */
package bridge;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.Network;

import com.appsflyer.SdkInitializer;
import com.appsflyer.AppHolder;

import common.StorageUtils;

import manager.AnalyticsManager;

/** The host application: starts the SDK when the process starts and tells it when the network changes. */
public class SdkApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        AnalyticsManager.getInstance().init(this);
        AnalyticsManager.getInstance().initAnalytics(this);
        SdkInitializer.init(this, StorageUtils.isDebug(this));

        ConnectivityManager connectivity = getSystemService(ConnectivityManager.class);
        // Without a ConnectivityManager no callback is registered, so AnalyticsManager hears of no
        // network changes.
        if (connectivity != null) {
            connectivity.registerDefaultNetworkCallback(new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    // The callback runs off the main thread, and posting moves the call onto
                    // AppHolder's handler. Gaining and losing the network both make the same call,
                    // so AnalyticsManager learns only that something changed.
                    AppHolder.getHandler().post(() -> AnalyticsManager.getInstance().onNetworkChanged());
                }

                @Override
                public void onLost(Network network) {
                    AppHolder.getHandler().post(() -> AnalyticsManager.getInstance().onNetworkChanged());
                }
            });
        }
    }
}
