/*
 * Holds event-name string constants, each produced by StringDecoder when the class initialises.
 * Two parallel sets of nine cover a connection sequence: launch, socket start and connect,
 * handshake, login, and two timing keys. The second set repeats the first with a new-user prefix.
 */
package app;

import codec.StringDecoder;

public class UserEventKeys {

    /**
     * These initialisers are not compile-time constants, so other classes read them at run time
     * rather than inlining them. The first access to any field runs the static initialiser, which
     * decodes all eighteen.
     */
    public static final String LAUNCHER_APP = StringDecoder.decode(new byte[] {}, "");
    public static final String CONN_SOCKET_START = StringDecoder.decode(new byte[] {}, "");
    public static final String CONN_SOCKET_CONNECTED = StringDecoder.decode(new byte[] {}, "");
    public static final String CONN_HANDSHAKE_START = StringDecoder.decode(new byte[] {}, "");
    public static final String CONN_HANDSHAKE_SUCCEED = StringDecoder.decode(new byte[] {}, "");
    public static final String CONN_LOGIN_START = StringDecoder.decode(new byte[] {}, "");
    public static final String CONN_LOGIN_SUCCEED = StringDecoder.decode(new byte[] {}, "");
    public static final String CONN_SOCKET_CONNECTED_TIME = StringDecoder.decode(new byte[] {}, "");
    public static final String CONN_FIRST_LOGIN_SUCCEED_TIME = StringDecoder.decode(new byte[] {}, "");

    /**
     * Matches the nine keys above one for one and in the same order, for the new-user variant of
     * each event.
     */
    public static final String NEW_USER_LAUNCHER_APP = StringDecoder.decode(new byte[] {}, "");
    public static final String NEW_USER_CONN_SOCKET_START = StringDecoder.decode(new byte[] {}, "");
    public static final String NEW_USER_CONN_SOCKET_CONNECTED = StringDecoder.decode(new byte[] {}, "");
    public static final String NEW_USER_CONN_HANDSHAKE_START = StringDecoder.decode(new byte[] {}, "");
    public static final String NEW_USER_CONN_HANDSHAKE_SUCCEED = StringDecoder.decode(new byte[] {}, "");
    public static final String NEW_USER_CONN_LOGIN_START = StringDecoder.decode(new byte[] {}, "");
    public static final String NEW_USER_CONN_LOGIN_SUCCEED = StringDecoder.decode(new byte[] {}, "");
    public static final String NEW_USER_CONN_SOCKET_CONNECTED_TIME = StringDecoder.decode(new byte[] {}, "");
    public static final String NEW_USER_CONN_FIRST_LOGIN_SUCCEED_TIME = StringDecoder.decode(new byte[] {}, "");



}
