/*
 * Package-private device helpers: a secure setting read through a given context or AppHolder's,
 * normalized build fields, the active network type, a connectivity test that ignores VPNs, root
 * indicators, real screen resolution and a Base64 digest of the first signing certificate. The
 * AppHolder-based methods need com.appsflyer.AppHolder initialized first. Errors mostly turn into
 * a decoded fallback string, an empty string, -1, false or null.
 */
package device_abroad;

import common.StorageUtils;
import com.appsflyer.AppHolder;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;

import strings_abroad.StringDecoder;

class DeviceInfo {

    /**
     * Returns the secure setting named by a decoded key; an empty value or any exception yields a
     * decoded fallback string.
     */
    public static String getAndroidId(Context context) {
        try {
            String androidId = Settings.Secure.getString(context.getContentResolver(), StringDecoder.decode(new byte[]{}, ""));
            if (TextUtils.isEmpty(androidId)) {
                return StringDecoder.decode(new byte[]{}, "");
            } else {
                return androidId;
            }
        } catch (Exception e) {
            return StringDecoder.decode(new byte[]{}, "");
        }
    }

    public static String getManufacturer() {
        // Build fields are passed through device.CommonUtils.normalize, the same as in the other
        // DeviceInfo.
        return device.CommonUtils.normalize(Build.MANUFACTURER);
    }

    public static String getModel() {
        return device.CommonUtils.normalize(Build.MODEL);
    }

    /**
     * Pure delegate, so the device id is whatever getAndroidId returns, fallback included.
     */
    public static String getDeviceId(Context context) {
        return getAndroidId(context);
    }

    // returns the type of the active network, or -1 if there is none
    public static int getNetworkType(Context context) {
        ConnectivityManager connManager = (ConnectivityManager)context.getSystemService(StringDecoder.decode(new byte[]{}, ""));
        if (connManager == null) {
            return -1;
        }

        NetworkInfo info = connManager.getActiveNetworkInfo();
        if (info == null) {
            return -1;
        }

        return info.getType();
    }

    /**
     * Returns at the first hit among three checks: a substring in Build.TAGS, any of ten decoded
     * paths existing, or a two-part command printing at least one line.
     */
    public static boolean isRooted() {

        String buildTags = Build.TAGS;
        if (buildTags != null && buildTags.contains(StringDecoder.decode(new byte[]{}, ""))) {
            return true;
        }

        String[] paths = { StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, "")
        };
        // A SecurityException from exists stops the path scan, but the command check still runs.
        try {
            for (String path : paths) {
                if (new File(path).exists()) return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        String[] cmds = { StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") };
        ArrayList<String> result = runCommand(cmds);
        // A null result from a failed exec counts as not rooted, just like an empty list.
        return  result != null && result.size() > 0;
    }

    /**
     * Collects stdout lines until end of stream and blocks while the child keeps its output open;
     * it returns null only when exec throws, and on a read error it returns the lines gathered so
     * far.
     */
    private static ArrayList<String> runCommand(String[] commands) {
        Process process;
        try {
            process = Runtime.getRuntime().exec(commands);
        } catch(Exception ex) {
            return null;
        }


        BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(process.getOutputStream()));
        BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
        ArrayList<String> result = new ArrayList<>();

        String line;
        try {
            while ((line = reader.readLine()) != null) {
                result.add(line);
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static boolean isNetworkConnected(Context ctx) {
        ConnectivityManager cm =
                (ConnectivityManager) ctx.getSystemService(StringDecoder.decode(new byte[]{}, ""));

        if (cm == null) {
            return false;
        }

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        //check that there is an active network
        if (activeNetwork == null) {
            return false;
        }

        //check that the network is available
        if (!activeNetwork.isAvailable()) {
            return false;
        }

        // From Lollipop, a VPN entry does not count as connected; before it, any connected entry
        // of getAllNetworkInfo satisfies the check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            final Network[] networks = cm.getAllNetworks();
            for (Network n : networks) {
                final NetworkInfo nInfo = cm.getNetworkInfo(n);
                if (nInfo != null) {
                    if (nInfo.getType() != ConnectivityManager.TYPE_VPN && nInfo.getState().equals(NetworkInfo.State.CONNECTED)) {
                        return true;
                    }
                }
            }
        } else {
            NetworkInfo[] netInfo = cm.getAllNetworkInfo();
            if (netInfo == null) {
                return false;
            }
            for (NetworkInfo ni : netInfo) {
                if (ni.isConnected()) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Real metrics include system bars; width and height are joined by a decoded separator, so 720
     * and 1600 become "720", the separator, "1600". A null WindowManager is not caught.
     */
    public static String getScreenResolution(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(StringDecoder.decode(new byte[]{}, ""));
        wm.getDefaultDisplay().getRealMetrics(metrics);
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        return width + StringDecoder.decode(new byte[]{}, "") + height;
    }

    /**
     * Reads the same setting through AppHolder's context; without AppHolder init, the
     * NullPointerException is caught and the fallback string is returned.
     */
    public static String getAndroidIdFromContext() {
        try {
            String androidId = Settings.Secure.getString(AppHolder.getContext().getContentResolver(), StringDecoder.decode(new byte[]{}, ""));
            if (TextUtils.isEmpty(androidId)) {
                return StringDecoder.decode(new byte[]{}, "");
            } else {
                return androidId;
            }
        } catch (Exception e) {
            return StringDecoder.decode(new byte[]{}, "");
        }
    }

    /**
     * Digest of the first signing certificate, Base64 without wraps. It returns an empty string in
     * debug builds, with a null context or after any exception, and returns null if the digest
     * algorithm or certificate encoding fails.
     */
    public static String getSignatureHash() {

        if (StorageUtils.isDebug(AppHolder.getContext())) {
            return "";
        }

        try {

            Context context = AppHolder.getContext();
            if (context == null) {
                return "";
            }
            PackageManager pm = context.getPackageManager();
            String packageName = context.getPackageName();

            PackageInfo packageInfo = null;
            try {
                packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            } catch (PackageManager.NameNotFoundException e) {
                // A missing package leaves packageInfo null; the next line then throws and
                // execution drops to the final return of an empty string.
                e.printStackTrace();
            }
            byte[] signature = packageInfo.signatures[0].toByteArray();
            ByteArrayInputStream input = new ByteArrayInputStream(signature);
            CertificateFactory cf = null;
            try {
                // If no factory is found, cf stays null and generateCertificate throws into the
                // outer catch, so the result is an empty string.
                cf = CertificateFactory.getInstance(StringDecoder.decode(new byte[]{}, ""));
            } catch (CertificateException e) {
                e.printStackTrace();
            }
            X509Certificate c = null;
            try {
                c = (X509Certificate) cf.generateCertificate(input);
            } catch (CertificateException e) {
                e.printStackTrace();
            }

            String hexString = null;
            try {
                MessageDigest md = MessageDigest.getInstance(StringDecoder.decode(new byte[]{}, ""));
            	hexString = Base64.encodeToString(md.digest(c.getEncoded()), Base64.NO_WRAP);
            } catch (NoSuchAlgorithmException e1) {
                e1.printStackTrace();
            } catch (CertificateEncodingException e) {
                e.printStackTrace();
            }

            return hexString;

        } catch (Exception ignore) {

        }

        return "";
    }

}
