/*
 * A single-method interface, so a lambda can serve as the reply handler.
 */
package callback;

import http.HttpResult;

/** Receives the backend's reply to a request. */
public interface ResponseCallback {
    void onResult(HttpResult result);
}
