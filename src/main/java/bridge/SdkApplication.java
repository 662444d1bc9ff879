package bridge;

import android.app.Application;

import com.appsflyer.drareRix_2;

/** The host application: starts the SDK when the process starts. */
public class SdkApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        drareRix_2.init(this);
    }
}
