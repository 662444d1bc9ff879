/*
 * Maps the configuration payload as a BaseBean. Its Data holds unit text, request settings, a
 * timestamp and sign, an option entry and extra config, and every field carries a FieldName tag.
 * Option can also fill itself from a JSONObject.
 */
package bean;

import org.json.JSONObject;

public class ConfigBean extends base_abroad.BaseBean<ConfigBean.Data> {

    public static class Data {
        @annotations.FieldName("")
        public UnitInfo unit;

        @annotations.FieldName("")
        public RequestConfig request;

        @annotations.FieldName("")
        public long timestamp;

        @annotations.FieldName("")
        public String sign;

        @annotations.FieldName("")
        public Option options;

        @annotations.FieldName("")
        public response_abroad.ConfigResponse.Config extra = null;
    }

    /**
     * UnitInfo, RequestConfig and Option are inner, non-static classes, so creating one needs an
     * enclosing ConfigBean instance, unlike the static Data.
     */
    public class UnitInfo {
        @annotations.FieldName("")
        public String text;
    }

    public class RequestConfig {
        /**
         * type starts at 2 and mode at 1 whenever a RequestConfig is constructed.
         */
        @annotations.FieldName("")
        public int type = 2;

        @annotations.FieldName("")
        public String url;

        @annotations.FieldName("")
        public String name;

        @annotations.FieldName("")
        public int mode = 1;
    }

    public class Option {
        @annotations.FieldName("")
        public String key;

        @annotations.FieldName("")
        public String value;

        @annotations.FieldName("")
        public boolean enabled = false;

        public void parse(ConfigBean.Option value, JSONObject json) {
            // Writes into this instance, with each field's current value as the getter's third
            // argument. A null json changes nothing. Any exception is printed and swallowed, so
            // fields assigned before the failure keep their new values.
            try {
                if (null != json) {
                    // The key names are rebuilt through StringCipher.decrypt on every call.
                    String ENABLED_KEY = cipher_abroad.StringCipher.decrypt(new byte[]{}, "");
                    String KEY_KEY = cipher_abroad.StringCipher.decrypt(new byte[]{}, "");
                    String VALUE_KEY = cipher_abroad.StringCipher.decrypt(new byte[]{}, "");
                    this.enabled = device.JsonUtils.getBoolean(json, ENABLED_KEY, this.enabled);
                    this.key = device.JsonUtils.getString(json, KEY_KEY, this.key);
                    this.value = device.JsonUtils.getString(json, VALUE_KEY, this.value);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
