/*
 * Parses one JSON launch answer twice, once as ConfigResponse and once as ConfigBean, and hands
 * each part that is present to its manager. Null parts are skipped, so a partial answer updates
 * only what it carries. launch only opens the session through SessionManager, and onLaunchAnswer
 * takes the reply. ipCountryCode keeps the last region seen until a later answer replaces it.
 */
package abroadlauncher;

import android.text.TextUtils;

import app.DialogManager;

import remote_abroad.ConfigManager;

import response_abroad.ConfigResponse;
import response_abroad.InitResponse;

import com.appsflyer.SdkInitializer;

import connection.SessionManager;

import channel.ChannelManager;
import channel.TokenStore;

import org.json.JSONException;
import org.json.JSONObject;

import bean.ConfigBean;

/**
 * The launch: brings the realtime session up; the backend's launch answer then hands the remote config to the
 * config manager (and its stored copy), the login token to the token store and the channel switch to the channel
 * manager, and tells the client's IP country.
 */
public class AbroadLauncher {
    private static final AbroadLauncher INSTANCE = new AbroadLauncher();
    /**
     * Starts empty, so getIpCountryCode returns "" rather than null before any answer carrying a
     * region.
     */
    private String ipCountryCode = "";

    public static AbroadLauncher getInstance() {
        return INSTANCE;
    }

    public void launch() {
        SessionManager.getInstance().connect();
    }

    public String getIpCountryCode() {
        return ipCountryCode;
    }

    /** A launch answer from the backend (JSON text): whatever parts it carries reach their managers. */
    public void onLaunchAnswer(String payload) {
        // A null or empty payload is dropped before Gson sees it.
        if (TextUtils.isEmpty(payload)) {
            return;
        }
        ConfigResponse config = SdkInitializer.gson().fromJson(payload, ConfigResponse.class);
        if (config != null && config.data != null) {
            if (config.data.region != null) {
                ipCountryCode = config.data.region;
            }
            if (config.data.config != null) {
                ConfigManager.getInstance().handleResponse(config);
                // parseAndStore receives the raw payload text, while handleResponse gets the
                // parsed object.
                ConfigManager.getInstance().parseAndStore(payload);
            }
            InitResponse.UpdateInfo update = config.data.updateInfo;
            // The update prompt is shown only when the answer marks it active; force and url pass
            // straight through to DialogManager.
            if (update != null && update.active) {
                DialogManager.getInstance().showDialog(update.description, update.force, null, update.url);
            }
        }
        ConfigBean login = SdkInitializer.gson().fromJson(payload, ConfigBean.class);
        if (login != null && login.data != null) {
            if (login.data.unit != null) {
                TokenStore.getInstance().save(login.data);
            }
            if (login.data.options != null) {
                try {
                    // ChannelManager gets the whole payload as a JSONObject. If that parse fails,
                    // the stack trace is printed and only the channel update is skipped; the token
                    // save above has already happened.
                    ChannelManager.getInstance().update(login.data.options, new JSONObject(payload));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
