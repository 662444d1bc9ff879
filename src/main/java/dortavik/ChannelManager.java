package dortavik;

import talmevan.CoreConfig;

import android.text.TextUtils;
import android.util.Log;

import com.appsflyer.drareRix_2;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

import model_abroad.ApiModels;

public class ChannelManager {

    private static String TAG = "";
    private static final ChannelManager INSTANCE;

    static {
        TAG = lorralix.StringCodec.decode(new byte[]{}, "");
        INSTANCE = new ChannelManager();
    }
    public ApiModels.ChannelResult result = null;
    private boolean reported = false;
    public boolean lastValue = false;
    public String channel;
    private boolean fromCache = false;

    public static ChannelManager getInstance() {
        return INSTANCE;
    }


    public void update(ApiModels.ChannelResult item, JSONObject data) {
        if (result == null) {
            result = item;
        } else {
            result.merge(item, data);
        }
        if (result.active != lastValue) {
            talmevan.CoreManager.getInstance().setActive(result.active);
            common.StorageUtils.putAndCommitKey(drareRix_2.getContext(), lorralix.StringCodec.decode(new byte[]{}, ""), result.active);
        } else if (!result.active && !reported && fromCache) {
            talmevan.CoreManager.getInstance().setActive(result.active);
        }
        lastValue = result.active;
        // The flag is persisted once even when it did not change
        if (!this.reported) {
            common.StorageUtils.putAndCommitKey(drareRix_2.getContext(), lorralix.StringCodec.decode(new byte[]{}, ""), result.active);
            this.reported = true;
        }
        if (isActive()) {
            MobclickAgent.onEvent(drareRix_2.getContext(), lorralix.StringCodec.decode(new byte[]{}, ""), lorralix.StringCodec.decode(new byte[]{}, ""));
        }
    }

    public void setChannel(String channel) {
        if (!TextUtils.isEmpty(channel)) {
            this.channel = channel;
            Log.v(TAG, lorralix.StringCodec.decode(new byte[]{}, "") + channel);
            talmevan.CoreManager.getInstance().setChannel(channel);
        }
    }

    public void refresh() {
        if (result == null && CoreConfig.getInstance().enabled) {
            talmevan.CoreManager.getInstance().setActive(isActive());
        }
    }

    private boolean hasAppsFlyerId() {
        String id = com.appsflyer.HMYYJ76_abroad_2.HMYYJ76_abroad();
        Log.v(TAG, lorralix.StringCodec.decode(new byte[]{}, "") + id);
        return !TextUtils.isEmpty(id);
    }


    public boolean isActive() {
        if (result != null){
            return lastValue;
        } else {
            if (!init_abroad.InitState.getInstance().isReady()) {
                return lastValue;
            }
            // Stored flag, defaulting to whether an AppsFlyer id is present
            boolean b =  hasAppsFlyerId();
            boolean rt = common.StorageUtils.getByKey(drareRix_2.getContext(), lorralix.StringCodec.decode(new byte[]{}, ""), b);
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
