package playbilling;

import android.app.Activity;

public class SdkState {

    public static Activity activity;
    public static playbilling.BillingCallback config;
    public static String extraInfo = "";
    /** The app's Play public key (Base64), against which purchase signatures are checked; none until set. */
    public static String publicKey;
}
