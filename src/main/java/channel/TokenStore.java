package channel;

import android.text.TextUtils;

import com.appsflyer.AppHolder;

import bean.ConfigBean;

public class TokenStore {
    private static TokenStore INSTANCE = new TokenStore();
    private ConfigBean.Data tokenInfo;

    public static TokenStore getInstance() {
        return INSTANCE;
    }


    public void save(ConfigBean.Data info) {
        try {
            this.tokenInfo = info;
            if(TextUtils.isEmpty(common.StorageUtils.getByKey(AppHolder.getContext(), common.StringCodec.decode(new byte[]{}, ""), ""))) {
                common.StorageUtils.putAndCommitKey(AppHolder.getContext(), common.StringCodec.decode(new byte[]{}, ""), info.unit.text);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public ConfigBean.Data getTokenInfo() {
        return tokenInfo;
    }

    public long getExpireTime() {
        return tokenInfo != null ? getTokenInfo().timestamp : 0;
    }

    public String getToken() {
        return tokenInfo != null ? getTokenInfo().sign : "";
    }

    public String getUserId() {
        if (tokenInfo != null) {
            return tokenInfo.unit.text;
        }
        return common.StorageUtils.getByKey(AppHolder.getContext(), common.StringCodec.decode(new byte[]{}, ""), "");
    }

    public ConfigBean.RequestConfig getSubInfo() {
        if (tokenInfo != null && tokenInfo.request != null) {
            return tokenInfo.request;
        }
        return null;
    }
}
