/*
 * Single-method callback receiving a BasicRequest together with a JSONObject response.
 */
package request;

import org.json.JSONObject;

public interface ResponseListener {
    void onResponse(BasicRequest request, JSONObject response);
}
