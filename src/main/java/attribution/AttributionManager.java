package attribution;

import bridge.SdkManager;
import uploader.CoreManager;

import android.text.TextUtils;
import android.util.Log;

import com.appsflyer.AppHolder;
import com.umeng.analytics.MobclickAgent;

import remote_abroad.ConfigManager;
import model.ServerConfig;
import common.StorageUtils;
import strings.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class AttributionManager {

    private static final AttributionManager instance = new AttributionManager();

    private static String TAG = StringDecoder.decode(new byte[]{}, "");
    public String channel;
    /**
     * 是否已保存过一次开关状态
     */
    private boolean reported = false;
    private ServerConfig.AttributionHolder attributionStore = null;
    public ServerConfig.Attribution attribution = null;
    public boolean lastEnabled = false;

    public static AttributionManager getInstance() {
        return instance;
    }

    public void updateAttribution(ServerConfig.AttributionHolder attribution, JSONObject abConfig) {
        if (attributionStore == null) {
            attributionStore = attribution;
        }
        if (attributionStore.attribution != null && attribution.attribution != null) {
            JSONObject remoteAb = null;
            try {
                remoteAb = abConfig.getJSONObject(StringDecoder.decode(new byte[]{}, ""));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            attributionStore.attribution.merge(attribution.attribution,remoteAb);
        }
    }

    public ServerConfig.AttributionHolder getAttributionStore() {
        return attributionStore;
    }

    public void applyAttribution(ServerConfig.Attribution attribution, JSONObject abConfig) {
        if (this.attribution == null) {
            this.attribution = attribution;
        } else {
            this.attribution.merge(attribution,abConfig);
            if (attributionStore != null && attributionStore.attribution != null && this.attribution != null) {
                attributionStore.attribution.merge(this.attribution,abConfig);
            }
        }
        if (this.attribution.enabled != lastEnabled) {
            CoreManager.getInstance().setActive(this.attribution.enabled);
            StorageUtils.putAndCommitKey(AppHolder.getContext(), StringDecoder.decode(new byte[]{}, ""), this.attribution.enabled);
        }
        lastEnabled = this.attribution.enabled;
        if (!reported) {
            StorageUtils.putAndCommitKey(AppHolder.getContext(), StringDecoder.decode(new byte[]{}, ""), this.attribution.enabled);
            reported = true;
        }
        if (isEnabled()) {
            MobclickAgent.onEvent(AppHolder.getContext(), StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
        }
    }

    public void setChannel(String channel) {
        if (!TextUtils.isEmpty(channel)) {
            this.channel = channel;
            Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + channel);
            CoreManager.getInstance().setChannel(channel);
        }

    }

    public float getPercent() {
        if (attribution != null) {
            if (attribution.percent >= 0) {
                return attribution.percent;
            }
        }
        return 100;
    }

    public void reportIfNeeded() {
        if (attribution == null && SdkManager.getInstance().enabled) {
            CoreManager.getInstance().setActive(isEnabled());
        }
    }


    private boolean hasAppsFlyerId() {
        String id = com.appsflyer.AdjustTracker.getStoredAttribution();
        Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + id);
        return !TextUtils.isEmpty(id);
    }

    public boolean isEnabled() {
        if (attribution != null) {
            return lastEnabled;
        }
        if (!ConfigManager.getInstance().isReady()) {
            return lastEnabled;
        }
        boolean hasAppId = hasAppsFlyerId();
        return StorageUtils.getByKey(AppHolder.getContext(), StringDecoder.decode(new byte[]{}, ""), hasAppId);
    }


    public String getChannel() {
        return channel;
    }
}
