package dortavik;

import android.text.TextUtils;

import com.appsflyer.drareRix_2;

import model_abroad.ApiModels;

public class TokenStore {
    private static TokenStore INSTANCE = new TokenStore();
    private ApiModels.TokenInfo tokenInfo;

    public static TokenStore getInstance() {
        return INSTANCE;
    }


    public void save(ApiModels.TokenInfo info) {
        try {
            this.tokenInfo = info;
            if(TextUtils.isEmpty(common.StorageUtils.getByKey(drareRix_2.getContext(), lorralix.StringCodec.decode(new byte[]{}, ""), ""))) {
                common.StorageUtils.putAndCommitKey(drareRix_2.getContext(), lorralix.StringCodec.decode(new byte[]{}, ""), info.user.userId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public ApiModels.TokenInfo getTokenInfo() {
        return tokenInfo;
    }

    public long getExpireTime() {
        return tokenInfo != null ? getTokenInfo().expireTime : 0;
    }

    public String getToken() {
        return tokenInfo != null ? getTokenInfo().token : "";
    }

    public String getUserId() {
        if (tokenInfo != null) {
            return tokenInfo.user.userId;
        }
        return common.StorageUtils.getByKey(drareRix_2.getContext(), lorralix.StringCodec.decode(new byte[]{}, ""), "");
    }

    public ApiModels.SubInfo getSubInfo() {
        if (tokenInfo != null && tokenInfo.subInfo != null) {
            return tokenInfo.subInfo;
        }
        return null;
    }
}
