/*
 * Extends Request and adds only two public string fields for the login.
 */
package request;

import message.Request;

/** The login sent after the greeting, carrying the stored user and token. */
public class AuthRequest extends Request {
    public String userId;
    public String token;
}
