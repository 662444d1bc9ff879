package channel;

import bridge.SdkManager;

import android.text.TextUtils;
import android.util.Log;

import com.appsflyer.AppHolder;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

import remote_abroad.ConfigManager;
import bean.ConfigBean;

public class ChannelManager {

    private static String TAG = "";
    private static final ChannelManager INSTANCE;

    static {
        TAG = common.StringCodec.decode(new byte[]{}, "");
        INSTANCE = new ChannelManager();
    }
    public ConfigBean.Option result = null;
    private boolean reported = false;
    public boolean lastValue = false;
    public String channel;
    private boolean fromCache = false;

    public static ChannelManager getInstance() {
        return INSTANCE;
    }


    public void update(ConfigBean.Option item, JSONObject data) {
        if (result == null) {
            result = item;
        } else {
            result.parse(item, data);
        }
        if (result.enabled != lastValue) {
            uploader.CoreManager.getInstance().setActive(result.enabled);
            common.StorageUtils.putAndCommitKey(AppHolder.getContext(), common.StringCodec.decode(new byte[]{}, ""), result.enabled);
        } else if (!result.enabled && !reported && fromCache) {
            uploader.CoreManager.getInstance().setActive(result.enabled);
        }
        lastValue = result.enabled;
        // The flag is persisted once even when it did not change
        if (!this.reported) {
            common.StorageUtils.putAndCommitKey(AppHolder.getContext(), common.StringCodec.decode(new byte[]{}, ""), result.enabled);
            this.reported = true;
        }
        if (isActive()) {
            MobclickAgent.onEvent(AppHolder.getContext(), common.StringCodec.decode(new byte[]{}, ""), common.StringCodec.decode(new byte[]{}, ""));
        }
    }

    public void setChannel(String channel) {
        if (!TextUtils.isEmpty(channel)) {
            this.channel = channel;
            Log.v(TAG, common.StringCodec.decode(new byte[]{}, "") + channel);
            uploader.CoreManager.getInstance().setChannel(channel);
        }
    }

    public void refresh() {
        if (result == null && SdkManager.getInstance().enabled) {
            uploader.CoreManager.getInstance().setActive(isActive());
        }
    }

    private boolean hasStoredAttribution() {
        String id = com.appsflyer.AdjustTracker.getStoredAttribution();
        Log.v(TAG, common.StringCodec.decode(new byte[]{}, "") + id);
        return !TextUtils.isEmpty(id);
    }


    public boolean isActive() {
        if (result != null){
            return lastValue;
        } else {
            if (!ConfigManager.getInstance().isReady()) {
                return lastValue;
            }
            // Stored flag, defaulting to whether an attribution is stored
            boolean b =  hasStoredAttribution();
            boolean rt = common.StorageUtils.getByKey(AppHolder.getContext(), common.StringCodec.decode(new byte[]{}, ""), b);
            if (rt) {
                fromCache = true;
            }
            return rt;
        }
    }


    public String getChannel() {
        return channel;
    }


    public float getMaxProgress() {
        return 100f;
    }
}
