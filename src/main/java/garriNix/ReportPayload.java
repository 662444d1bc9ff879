package garriNix;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportPayload {

    public String firstValue;
    public String secondValue;

    public String toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(HMYYJ76_abroad.HMYYJ76_abroad_2.DraroTo(new byte[]{}, ""), firstValue);
            jsonObject.put(HMYYJ76_abroad.HMYYJ76_abroad_2.DraroTo(new byte[]{}, ""), secondValue);
        } catch (JSONException e) {
        }
        return jsonObject.toString();
    }

}
