package welvaTro;

import android.text.TextUtils;
import android.util.Log;

import com.appsflyer.CLXrint_abroad_2;
import com.appsflyer.drareRix_2;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

import belneTix.HMYYJ76_abroad_2.xRB4Gu3_abroad_2;
import selreMex.xERM6Sc_abroad_2;

public class ConfigManager {
  private static String TAG = "";

  static {
    TAG = HMYYJ76_abroad.HMYYJ76_abroad_2.DraroTo(new byte[]{}, "");
  }

  private static final ConfigManager INSTANCE = new ConfigManager();

  private xRB4Gu3_abroad_2 config = null;

  private String source = "";

  public static ConfigManager getInstance() {
    return INSTANCE;
  }
  
  public void handleResponse(selreMex.xERM6Sc_abroad_2 response) {
    if (response.data == null) {
      return;
    }

    if ((((xERM6Sc_abroad_2.pridaVik_2)response.data)).jDmmMeS_abroad != null) {
      this.config = (((xERM6Sc_abroad_2.pridaVik_2)response.data)).jDmmMeS_abroad;
    }

    xRB4Gu3_abroad_2 config = this.getConfig();

    if (config != null && config.version != null) {
      try {
        Iterator<Map.Entry<String, Map<String, String>>> iterator = this.config.HZSs9w8_abroad.entrySet().iterator();

        Map<String, String> params = new HashMap<>();

        while (iterator.hasNext()) {
          Map.Entry<String, Map<String, String>> entry = iterator.next();
          params.put(entry.getKey(), entry.getValue().get(HMYYJ76_abroad.HMYYJ76_abroad_2.DraroTo(new byte[]{}, "")));
        }

        if (!params.isEmpty()) {
          com.appsflyer.HMYYJ76_abroad_2.HMYYJ76_abroad(params);
        }
      } catch (Exception ignored) {

      }
    }

    config = this.config;

    if (config != null && config.version != null) {
      if (this.config.E5Zy75F_abroad != null && !this.config.E5Zy75F_abroad.isEmpty()) {
        pridaVik.pridaVik_2.GHyF9kk_abroad().DraroTo(this.config.E5Zy75F_abroad);
      } else if (this.config.JTM3Lab_abroad != null && !this.config.JTM3Lab_abroad.isEmpty()) {
        pridaVik.pridaVik_2.GHyF9kk_abroad().DraroTo(this.config.JTM3Lab_abroad);
      }

      if (this.config.gU238eb_abroad != null && !this.config.gU238eb_abroad.isEmpty()) {
        pridaVik.pridaVik_2.GHyF9kk_abroad().belneTix(CLXrint_abroad_2.xERM6Sc_abroad().toJson(this.config.gU238eb_abroad));
        return;
      }

      Log.v(TAG, HMYYJ76_abroad.HMYYJ76_abroad_2.DraroTo(new byte[]{}, ""));
      return;
    }

    Log.v(TAG, HMYYJ76_abroad.HMYYJ76_abroad_2.DraroTo(new byte[]{}, ""));
  }
  
  public void parseAndSave(String jsonStr) {
    try {
      JSONObject jsonObject = new JSONObject(jsonStr);

      JSONObject config = jsonObject.getJSONObject(HMYYJ76_abroad.HMYYJ76_abroad_2.DraroTo(new byte[]{}, ""));

      try {
        if (config.has(HMYYJ76_abroad.HMYYJ76_abroad_2.DraroTo(new byte[]{}, ""))) {
          JSONObject configData = config.getJSONObject(HMYYJ76_abroad.HMYYJ76_abroad_2.DraroTo(new byte[]{}, ""));
          if (configData.has(HMYYJ76_abroad.HMYYJ76_abroad_2.DraroTo(new byte[]{}, "")) && 
            !TextUtils.isEmpty(configData.getString(HMYYJ76_abroad.HMYYJ76_abroad_2.DraroTo(new byte[]{}, "")))) {
            String configDataStr = configData.toString();
            if (!TextUtils.isEmpty(configDataStr)) {
              util_abroad.DataUtils.putString(drareRix_2.getContext(), HMYYJ76_abroad.HMYYJ76_abroad_2.DraroTo(new byte[]{}, ""), configDataStr, true);
            }
          } 
        } 
      } catch (Exception e) {
        e.printStackTrace();
      } 
    } catch (Exception e) {
      e.printStackTrace();
    } 
  }
  
  // Falls back to the stored config when none is held in memory
  public xRB4Gu3_abroad_2 getConfig() {
    if (this.config == null) {
      this.config = loadConfig();
    }
    return config;
  }

  public float getTimeoutScale() {
    try {
      if (this.config != null) {
        if (this.config.WJI8zEN_abroad != null) {
          return this.config.WJI8zEN_abroad.ACrbUL5_abroad;
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return 0;
  }

  private xRB4Gu3_abroad_2 loadConfig() {
    String json = util_abroad.DataUtils.getString(drareRix_2.getContext(), HMYYJ76_abroad.HMYYJ76_abroad_2.DraroTo(new byte[]{}, ""), true);
    if (!TextUtils.isEmpty(json)) {
      xRB4Gu3_abroad_2 configItem = CLXrint_abroad_2.xERM6Sc_abroad().fromJson(json, xRB4Gu3_abroad_2.class);
      if (configItem != null && configItem.version != null) {
        return configItem;
      }
    }
    return null;
  }

  public boolean getEnableFunc(String key) {
    return getBooleanValue(key, false);
  }

  public boolean getBooleanValue(String key, boolean defaultValue) {
    xRB4Gu3_abroad_2 config = this.getConfig();

    Map<String, Object> configVersion = null;

    if (config != null) {
      if (config.V4mdCXN_abroad != null) {
        configVersion = config.V4mdCXN_abroad;
      }
    }

    if (configVersion != null && configVersion.containsKey(key)) {
      String custom = configVersion.get(key).toString();
      try {
        return Boolean.parseBoolean(custom);
      } catch (Exception e) {
        e.printStackTrace();
        try {
          double parseDouble = Double.parseDouble(custom);
          if (parseDouble == 1) {
            return true;
          }
          return defaultValue;
        } catch (Exception e1) {
          e1.printStackTrace();
          return defaultValue;
        }
      }
    }

    Log.v(TAG, HMYYJ76_abroad.HMYYJ76_abroad_2.DraroTo(new byte[]{}, "") + key);
    return defaultValue;
  }

  public float getNumberValue(String key, float defaultValue) {
    xRB4Gu3_abroad_2 config = this.getConfig();

    Map<String, Object> configVersion = null;

    if (config != null) {
      if (config.V4mdCXN_abroad != null) {
        configVersion = config.V4mdCXN_abroad;
      }
    }

    if (configVersion != null && configVersion.containsKey(key)) {
      String custom = configVersion.get(key).toString();
      try {
        return Float.parseFloat(custom);
      } catch (Exception e) {
        e.printStackTrace();
        return defaultValue;
      }
    }

    Log.v(TAG, HMYYJ76_abroad.HMYYJ76_abroad_2.DraroTo(new byte[]{}, "") + key);
    return defaultValue;
  }

  public String getStringValue(String key, String defaultValue) {
    xRB4Gu3_abroad_2 config = this.getConfig();

    Map<String, Object> configVersion = null;

    if (config != null) {
      if (config.V4mdCXN_abroad != null) {
        configVersion = config.V4mdCXN_abroad;
      }
    }

    if (configVersion != null && configVersion.containsKey(key)) {
      try {
        return configVersion.get(key).toString();
      } catch (Exception e) {
          e.printStackTrace();
          return defaultValue;
      }
    }

    Log.v(TAG, HMYYJ76_abroad.HMYYJ76_abroad_2.DraroTo(new byte[]{}, "") + key);
    return defaultValue;
  }
}
