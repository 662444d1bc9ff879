package norreza;

import android.app.Activity;

public class SdkState {

    public static Activity activity;
    public static InitConfig config;
    public static String extraInfo = "";
}
