package talmevan;

import com.appsflyer.drareRix_2;

import common.StorageUtils;

/** The logged-in user, as the tracker stores it at login. */
class UserManager {
    static String getUid() {
        return StorageUtils.getByKey(drareRix_2.getContext(), Constants.KEY_UID, "");
    }
}
