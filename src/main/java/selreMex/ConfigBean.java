package selreMex;

import org.json.JSONObject;

public class ConfigBean extends base_abroad.BaseBean<ConfigBean.Data> {

    public static class Data {
        @json_abroad.JsonField("")
        public UnitInfo unit;

        @json_abroad.JsonField("")
        public RequestConfig request;

        @json_abroad.JsonField("")
        public long timestamp;

        @json_abroad.JsonField("")
        public String sign;

        @json_abroad.JsonField("")
        public Option options;

        @json_abroad.JsonField("")
        public model_abroad.ContentModel.Extra extra = null;
    }

    public class UnitInfo {
        @json_abroad.JsonField("")
        public String text;
    }

    public class RequestConfig {
        @json_abroad.JsonField("")
        public int type = 2;

        @json_abroad.JsonField("")
        public String url;

        @json_abroad.JsonField("")
        public String name;

        @json_abroad.JsonField("")
        public int mode = 1;
    }

    public class Option {
        @json_abroad.JsonField("")
        public String key;

        @json_abroad.JsonField("")
        public String value;

        @json_abroad.JsonField("")
        public boolean enabled = false;

        public void parse(ConfigBean.Option value, JSONObject json) {
            try {
                if (null != json) {
                    String ENABLED_KEY = cipher_abroad.StringCipher.decrypt(new byte[]{}, "");
                    String KEY_KEY = cipher_abroad.StringCipher.decrypt(new byte[]{}, "");
                    String VALUE_KEY = cipher_abroad.StringCipher.decrypt(new byte[]{}, "");
                    this.enabled = util_abroad.JsonUtils.getBoolean(json, ENABLED_KEY, this.enabled);
                    this.key = util_abroad.JsonUtils.getString(json, KEY_KEY, this.key);
                    this.value = util_abroad.JsonUtils.getString(json, VALUE_KEY, this.value);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
