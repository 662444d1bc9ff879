/*
 * Two bare holders: UserInfo with a public userId and token, and a Listener interface with no
 * methods to implement.
 */
package model;

/** The logged-in user as the attribution store keeps it. */
public class Session {
    public static class UserInfo {
        public String userId;
        public String token;
    }

    /** Hears of the session; the store only keeps it. */
    public interface Listener {
    }
}
