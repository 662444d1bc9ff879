/*
 * Holds a handshake answer's numeric code and message; both fields are final and set once by the
 * constructor.
 */
package net_abroad;

/** The server's answer to a socket's opening handshake. */
public class NetResponse {
    public final int code;
    public final String message;

    public NetResponse(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
