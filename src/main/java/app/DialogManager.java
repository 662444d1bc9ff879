/*
 * Shows at most one modal dialog at a time on the activity held by SdkManager, and only while the
 * SDK is enabled. The positive button goes through openTarget, which opens a market listing for
 * the given package, a URL through an intent, or this app's own listing when both are empty. When
 * exitOnCancel is set, the neutral button and cancel end the process. Otherwise, cancelling sets a
 * sticky dismissed flag that makes every later showDialog call return at once.
 */
package app;

import bridge.SdkManager;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatDialog;

import com.appsflyer.AppHolder;

import codec.StringDecoder;
import util.AppUtils;
import util.MarketUtils;

public class DialogManager {

    /**
     * Eagerly created singleton, so every caller of getInstance shares the dialog fields and the
     * dismissed flag.
     */
    private static final DialogManager INSTANCE = new DialogManager();
    /**
     * Last dialog built with the platform builder, kept only so its isShowing state can block a
     * second dialog.
     */
    private Dialog alertDialog = null;
    private AppCompatDialog appCompatDialog = null;
    /**
     * Set only when a dialog shown with exitOnCancel false is cancelled. Nothing in this class
     * clears it, so it suppresses every later showDialog for the life of the process.
     */
    private boolean dismissed = false;

    public static DialogManager getInstance() {
        return INSTANCE;
    }

    private DialogManager() {

    }

    /**
     * Picks the first non-empty target, with marketPackage taking precedence over url. With
     * neither, it opens the listing for the package name read from the application context. Both
     * market cases pass AppConfig's store package.
     */
    private void openTarget(Activity activity, String marketPackage, String url) {
        try {
            if(!TextUtils.isEmpty(marketPackage)) {
                MarketUtils.openMarket(activity, marketPackage, AppConfig.getInstance().getStorePackage());

            } else if(!TextUtils.isEmpty(url)) {
                // Builds an intent from the decoded action string and the parsed URL. If no
                // activity can handle it, the exception is caught below.
                activity.startActivity(
                        new Intent(StringDecoder.decode(new byte[] {}, ""),
                                Uri.parse(url))
                );

            } else {
                // No target given: open this app's own store page
                MarketUtils.openMarket(activity, AppUtils.getPackageName(AppHolder.getContext()), AppConfig.getInstance().getStorePackage());
            }
        } catch (Exception e) {
            // Any failure, including one from MarketUtils, is only printed, so the button tap then
            // has no visible effect.
            e.printStackTrace();

        }

    }

    /**
     * Each guard returns without effect: SDK disabled, an earlier cancel, no live activity, or a
     * dialog from this manager already showing. A null or empty message falls back to a decoded
     * default.
     */
    public void showDialog(final String message, final boolean exitOnCancel, final String marketPackage, final String url) {
        if(!SdkManager.getInstance().enabled) {
            return;
        }

        if(dismissed) {
            return;
        }

        final String _message;
        if(TextUtils.isEmpty(message)) {
            _message = StringDecoder.decode(new byte[] {}, "");

        } else {
            _message = message;
        }

        final Activity activity = SdkManager.getInstance().getActivity();
        // A destroyed activity cannot host a new dialog window, so the call is dropped instead.
        if(activity == null || activity.isDestroyed()) {
            return;
        }

        if(activity instanceof Activity) {
            // Both fields are checked, so a dialog from either builder blocks a new one. A
            // dismissed dialog reports not showing, which lets a fresh one be built.
            if (alertDialog != null && alertDialog.isShowing()) {
                return;
            }

            if (appCompatDialog != null && appCompatDialog.isShowing()) {
                return;
            }

            final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage(_message);
            builder.setPositiveButton(StringDecoder.decode(new byte[] {}, ""), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // marketPackage and url are captured as finals, so each dialog opens the
                    // target it was built with.
                    openTarget(activity, marketPackage, url);
                }
            });
            builder.setNeutralButton(StringDecoder.decode(new byte[] {}, ""), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    if (exitOnCancel) {
                        // Ends the whole process, not just the activity. With exitOnCancel false,
                        // this tap only closes the dialog and leaves dismissed false, so the next
                        // call can show it again.
                        System.exit(0);
                    }

                }
            });
            // Runs when the dialog is cancelled, such as by the back key, but not on button taps;
            // this is the only place dismissed becomes true.
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    if (exitOnCancel) {
                        System.exit(0);

                    } else {
                        dismissed = true;

                    }
                }
            });

            alertDialog = builder.create();
            alertDialog.show();

        } else {
            // Same message, buttons and listeners as above, built with the androidx builder and
            // stored in appCompatDialog instead.
            final androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);
            builder.setMessage(_message);
            builder.setPositiveButton(StringDecoder.decode(new byte[] {}, ""), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    openTarget(activity, marketPackage, url);
                }
            });
            builder.setNeutralButton(StringDecoder.decode(new byte[] {}, ""), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    if (exitOnCancel) {
                        System.exit(0);
                    }

                }
            });
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    if (exitOnCancel) {
                        System.exit(0);

                    } else {
                        dismissed = true;

                    }
                }
            });

            appCompatDialog = builder.create();
            appCompatDialog.show();
        }

    }

}
