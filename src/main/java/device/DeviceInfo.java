/*
 * Static helpers that gather device and app attributes: a secure setting, normalized build fields,
 * network state, root indicators, screen size, a signing-certificate digest and hex digests. Some
 * methods take a Context argument, while others read it from com.appsflyer.AppHolder, so that
 * holder's init has to run before them. The hash suffix and the cached value are kept in
 * preferences through StorageUtils. Most failures end in a decoded fallback string, an empty
 * string, -1, false or null instead of an exception reaching the caller.
 */
package device;

import common.StorageUtils;
import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.adjust.sdk.Adjust;
import com.appsflyer.AppHolder;

import common.StringCodec;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DeviceInfo {

    /**
     * Reads a secure setting through the given context's resolver; an empty result or any
     * exception, including a null context, gives a decoded fallback string instead.
     */
    public static String getSecureSettingFromContext(Context context) {
        try {
            ContentResolver resolver = context.getContentResolver();
            String androidId = Settings.Secure.getString(resolver, StringCodec.decode(new byte[]{}, ""));
            if (TextUtils.isEmpty(androidId)) {
                return StringCodec.decode(new byte[]{}, "");
            } else {
                return androidId;
            }
        } catch (Exception e) {
            return StringCodec.decode(new byte[]{}, "");
        }
    }

    public static String getManufacturer() {
        // Build fields go through CommonUtils.normalize before they are returned, and the same
        // holds for getModel.
        return CommonUtils.normalize(Build.MANUFACTURER);
    }

    public static String getModel() {
        return CommonUtils.normalize(Build.MODEL);
    }

    public static String getChannel(Context context) {
        return CommonUtils.getChannel(context);
    }

    /**
     * Returns the ConnectivityManager type constant of the active network, or -1 when the service
     * or the active network is missing.
     */
    public static int getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(StringCodec.decode(new byte[]{}, ""));
        if (cm == null) {
            return -1;
        }
        NetworkInfo ni = cm.getActiveNetworkInfo();
        if (ni == null) {
            return -1;
        }
        return ni.getType();
    }

    /**
     * Checks three stages and returns at the first hit: a substring test on Build.TAGS, then
     * whether any of ten decoded file paths exists, then whether a two-part command prints at
     * least one line.
     */
    public static boolean isRooted() {
        String tags = Build.TAGS;
        if (tags != null && tags.contains(StringCodec.decode(new byte[]{}, ""))) {
            return true;
        }

        String[] paths = {
                StringCodec.decode(new byte[]{}, ""),
                StringCodec.decode(new byte[]{}, ""),
                StringCodec.decode(new byte[]{}, ""),
                StringCodec.decode(new byte[]{}, ""),
                StringCodec.decode(new byte[]{}, ""),
                StringCodec.decode(new byte[]{}, ""),
                StringCodec.decode(new byte[]{}, ""),
                StringCodec.decode(new byte[]{}, ""),
                StringCodec.decode(new byte[]{}, ""),
                StringCodec.decode(new byte[]{}, "")
        };
        // File.exists may throw a SecurityException; catching it stops the path scan but still
        // lets the command check run.
        try {
            for (String fp : paths) {
                File f = new File(fp);
                boolean result = f.exists();
                if (result) return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String[] commands = {
                StringCodec.decode(new byte[]{}, ""),
                StringCodec.decode(new byte[]{}, "")
        };
        // execForLines returns null when the command cannot start, and that counts as not rooted,
        // just like an empty list.
        ArrayList<String> lines = execForLines(commands);
        return (null != lines && lines.size() > 0);
    }

    /**
     * Starts the command and collects its stdout line by line until end of stream; it returns null
     * only when exec fails, and a read error returns the lines read so far.
     */
    private static ArrayList<String> execForLines(String[] command) {
        ArrayList<String> lines = new ArrayList<String>();
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(command);
        } catch (Exception e) {
            return null;
        }
        BufferedWriter os = new BufferedWriter(new OutputStreamWriter(process.getOutputStream()));
        BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));
        try {
            String line;
            // readLine blocks until the process closes its output, so a command that keeps running
            // stalls the caller here.
            while ((line = in.readLine()) != null) {
                lines.add(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return lines;
    }


    /**
     * True only when the active network exists and is available and some network is actually
     * connected. On Lollipop and later, VPN entries are skipped so a VPN by itself does not count;
     * on older releases any connected entry of getAllNetworkInfo is enough.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(StringCodec.decode(new byte[]{}, ""));
        if (connectivityManager == null) {
            return false;
        }

        NetworkInfo network = connectivityManager.getActiveNetworkInfo();
        if (network == null) {
            return false;
        }
        if (!network.isAvailable()) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            android.net.Network[] networks = connectivityManager.getAllNetworks();
            for (android.net.Network one : networks) {
                NetworkInfo info = connectivityManager.getNetworkInfo(one);
                if (info != null && info.getType() != ConnectivityManager.TYPE_VPN
                        && info.getState().equals(NetworkInfo.State.CONNECTED)) {
                    return true;
                }
            }
        } else {
            NetworkInfo[] networkInfoList = connectivityManager.getAllNetworkInfo();
            if (networkInfoList == null) {
                return false;
            }
            for (NetworkInfo one: networkInfoList) {
                if (one.isConnected()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Uses getRealMetrics, which measures the full display including system bars, and joins width
     * and height with a decoded separator; for example 1080 and 2340 give "1080", the separator,
     * then "2340". A null WindowManager is not caught here.
     */
    public static String getScreenSize(Context context) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager manager = (WindowManager) context.getSystemService(StringCodec.decode(new byte[]{}, ""));
        manager.getDefaultDisplay().getRealMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        return width + StringCodec.decode(new byte[]{}, "") + height;
    }

    /**
     * Same lookup as getSecureSettingFromContext but with AppHolder's context; if AppHolder has
     * not been initialized, the resulting NullPointerException lands in the catch and yields the
     * fallback string.
     */
    public static String getSecureSetting() {
        try {
            ContentResolver resolver = AppHolder.getContext()
                    .getContentResolver();
            String androidId = Settings.Secure.getString(resolver, StringCodec.decode(new byte[]{}, ""));
            if (TextUtils.isEmpty(androidId)) {
                return StringCodec.decode(new byte[]{}, "");
            } else {
                return androidId;
            }
        } catch (Exception e) {
            return StringCodec.decode(new byte[]{}, "");
        }
    }

    /**
     * Returns the value stored under a decoded key, or an empty string when nothing is stored.
     */
    public static String getCachedValue() {
        String androidId = StorageUtils.getByKey(AppHolder.getContext(),
                StringCodec.decode(new byte[]{}, ""),
                "");
        return androidId;
    }

    /**
     * Builds a two-entry map from the Adjust adid and the secure setting, each under a decoded
     * key; any exception gives null instead of a map.
     */
    public static Map<String, String> getAdTrackingParams() {
        try {
            String idfa = Adjust.getAdid();
            String androidId = getSecureSetting();
            Map<String, String> params = new HashMap<String, String>();

            params.put(StringCodec.decode(new byte[]{}, ""), idfa);
            params.put(StringCodec.decode(new byte[]{}, ""), androidId);
            return params;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    public static String getUtdid() {
        return com.ut.device.UTDevice.getUtdid(AppHolder.getContext());
    }

    /**
     * Digests the encoded first signing certificate and returns it Base64-encoded without line
     * wraps, despite the name hexString. Debug builds, a null context and exceptions give an empty
     * string; a missing digest algorithm or an encoding error leaves hexString null, and null is
     * returned.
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
            int flags = PackageManager.GET_SIGNATURES;
            PackageInfo packageInfo = null;
            try {
                // If the package is not found, packageInfo stays null, the next line throws, and
                // the outer catch returns an empty string.
                packageInfo = pm.getPackageInfo(packageName, flags);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            Signature[] signatures = packageInfo.signatures;
            // Only the first entry of the signature array is digested.
            byte[] cert = signatures[0].toByteArray();
            InputStream input = new ByteArrayInputStream(cert);
            CertificateFactory cf = null;
            try {
                // A failed factory lookup leaves cf null; the resulting NullPointerException is
                // caught by the outer handler, so the method returns an empty string.
                cf = CertificateFactory.getInstance(StringCodec.decode(new byte[]{}, ""));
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
                MessageDigest md = MessageDigest.getInstance(StringCodec.decode(new byte[]{}, ""));
                byte[] publicKey = md.digest(c.getEncoded());
                hexString = Base64.encodeToString(publicKey, Base64.NO_WRAP);
            } catch (NoSuchAlgorithmException e1) {
                e1.printStackTrace();
            } catch (CertificateEncodingException e) {
                e.printStackTrace();
            }
            return hexString;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * getBytes uses the platform default charset, so non-ASCII input hashes according to that
     * charset before hex encoding.
     */
    public static String hashString(String data) {
        return hashBytes(data.getBytes());
    }

    public static String hashBytes(byte[] data) {
        return toHex(digest(data));
    }

    private static byte[] digestString(String data) {
        return digest(data.getBytes());
    }

    /**
     * When the algorithm is unavailable, the input bytes come back unchanged, so hashBytes then
     * hex-encodes the raw data instead of a digest.
     */
    private static byte[] digest(byte[] data) {
        try {
            MessageDigest md = MessageDigest.getInstance(StringCodec.decode(new byte[]{}, ""));
            md.update(data);
            return md.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return data;
        }
    }

    /**
     * Writes two lowercase hex chars per byte, high nibble first. For byte 0xA7 (-89), b >>> 4 on
     * the promoted int is 0x0FFFFFFA, masked to 0xA, giving 'a'; the low nibble 7 gives '7', so
     * the result is "a7". The output is twice the input length.
     */
    private static String toHex(byte[] data) {
        final char[] hex_digits = HEX_DIGITS;
        char[] out = new char[data.length * 2];
        int n = 0;
        for (byte b : data) {
            out[n++] = hex_digits[0xF & (b >>> 4)];
            out[n++] = hex_digits[0xF & b];
        }
        return new String(out);
    }

    /**
     * The lowercase table is shared by toHex and isValidHexSuffix, so suffix validation accepts
     * exactly the characters toHex can emit.
     */
    protected static final char[] HEX_DIGITS = {
            '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
            'a', 'b', 'c', 'd', 'e', 'f'
    };

    // Last character of the hashed secure setting, cached in preferences once computed
    public static String getHashSuffix() {
        // A value cached under the decoded key wins; otherwise the secure setting is hashed, its
        // last hex char kept (a hash ending in "3f" gives "f") and committed, so later calls
        // return the stored char.
        String partnerCode = StorageUtils.getByKey(AppHolder.getContext(),StringCodec.decode(new byte[]{}, ""),"");
        if (!TextUtils.isEmpty(partnerCode)) {
            return partnerCode;
        }
        String idInfo = hashString(getSecureSetting());
        if (TextUtils.isEmpty(idInfo)) {
            return "";
        }
        partnerCode = idInfo.substring(idInfo.length() - 1).toLowerCase();
        StorageUtils.putAndCommitKey(AppHolder.getContext(), StringCodec.decode(new byte[]{}, ""), partnerCode);
        return partnerCode;
    }

    /**
     * Null or empty counts as valid, longer than two chars is invalid, and otherwise every char
     * must be in the lowercase table: "af" passes, while "A" and "abc" fail.
     */
    public static boolean isValidHexSuffix(String partnerCode) {
        if (TextUtils.isEmpty(partnerCode)) {
            return true;
        }
        if (partnerCode.length() > 2) {
            return false;
        }
        String hexCHARS = String.valueOf(HEX_DIGITS);
        for (int i = 0; i < partnerCode.length(); i++) {
            char c = partnerCode.charAt(i);
            if (!hexCHARS.contains(String.valueOf(c))) {
                return false;
            }
        }
        return true;
    }
}
