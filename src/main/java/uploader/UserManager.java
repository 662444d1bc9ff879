/*
 * Reads the stored uid through StorageUtils with AppHolder's context, falling back to an empty
 * string when none is stored.
 */
package uploader;

import com.appsflyer.AppHolder;

import common.StorageUtils;

/** The logged-in user, as the tracker stores it at login. */
class UserManager {
    static String getUid() {
        return StorageUtils.getByKey(AppHolder.getContext(), Constants.KEY_UID, "");
    }
}
