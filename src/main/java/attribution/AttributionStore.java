package attribution;

import android.text.TextUtils;

import com.appsflyer.AppHolder;

import model.Session;
import common.StorageUtils;
import strings.StringDecoder;

public class AttributionStore {
    private static AttributionStore INSTANCE = new AttributionStore();

    private Session.UserInfo info;

    private Session.Listener listener = null;

    public static AttributionStore getInstance() {
        return INSTANCE;
    }

    public void setInfo(Session.UserInfo info) {
        this.info = info;
        String userId = StorageUtils.getByKey(AppHolder.getContext(), StringDecoder.decode(new byte[]{}, ""), "");
        if (TextUtils.isEmpty(userId)) {
            StorageUtils.putAndCommitKey(AppHolder.getContext(), StringDecoder.decode(new byte[]{}, ""), info.userId);
        }
    }

    public Session.UserInfo getInfo() {
        return info;
    }

    public String getToken() {
        if (info != null) {
            return getInfo().token;
        }
        return "";
    }

    public String getStoredId() {
        if (info != null) {
            return info.userId;
        }
        return StorageUtils.getByKey(AppHolder.getContext(), StringDecoder.decode(new byte[]{}, ""), "");
    }

    public void setListener(Session.Listener listener) {
        this.listener = listener;
    }

    public Session.Listener getListener() {
        return listener;
    }
}
