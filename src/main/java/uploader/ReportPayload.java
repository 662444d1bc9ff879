package uploader;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportPayload {

    public String firstValue;
    public String secondValue;

    public String toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(strings_abroad.TextDecoder.decode(new byte[]{}, ""), firstValue);
            jsonObject.put(strings_abroad.TextDecoder.decode(new byte[]{}, ""), secondValue);
        } catch (JSONException e) {
        }
        return jsonObject.toString();
    }

}
