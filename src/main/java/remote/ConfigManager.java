/*
 * Keeps the remote configuration in memory and falls back to a stored copy when none is held.
 * handleResponse takes the config from a backend response, sends one value per table to
 * AdjustTracker as custom data, and gives the value and count entries to AdsManager. parseAndSave
 * writes one section of a raw JSON string to storage. The typed getters read the properties map
 * and return the caller's default when a key is missing or its value cannot be read as that type.
 */
package remote;

import android.text.TextUtils;
import android.util.Log;

import com.appsflyer.SdkInitializer;
import com.appsflyer.AppHolder;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

import response_abroad.ConfigResponse;
import response_abroad.InitResponse;
import ads.AdsManager;

public class ConfigManager {
  /**
   * Filled by the static block below before any instance method can log.
   */
  private static String TAG = "";

  static {
    TAG = strings_abroad.TextDecoder.decode(new byte[]{}, "");
  }

  /**
   * Created eagerly when the class loads.
   */
  private static final ConfigManager INSTANCE = new ConfigManager();

  /**
   * Null until a response supplies a config or getConfig loads the stored one.
   */
  private ConfigResponse.Config config = null;

  private String source = "";

  public static ConfigManager getInstance() {
    return INSTANCE;
  }
  
  /**
   * The response must not be null, and its data is cast to InitResponse.Data. A response without a
   * config keeps the config already held, or the stored one.
   */
  public void handleResponse(ConfigResponse response) {
    if (response.data == null) {
      return;
    }

    if ((((InitResponse.Data)response.data)).config != null) {
      this.config = (((InitResponse.Data)response.data)).config;
    }

    // This call may load the stored copy, so the steps below can run on stored data when the
    // response itself carried no config.
    ConfigResponse.Config config = this.getConfig();

    if (config != null && config.version != null) {
      try {
        // For each table, the value under one fixed inner key is sent. For example, tables {a:
        // {that key: x}} give params {a: x}, and a table without that key sends a null value. A
        // null tables map throws here and is silently skipped by the catch.
        Iterator<Map.Entry<String, Map<String, String>>> iterator = this.config.tables.entrySet().iterator();

        Map<String, String> params = new HashMap<>();

        while (iterator.hasNext()) {
          Map.Entry<String, Map<String, String>> entry = iterator.next();
          params.put(entry.getKey(), entry.getValue().get(strings_abroad.TextDecoder.decode(new byte[]{}, "")));
        }

        // An empty map is never sent to AdjustTracker.
        if (!params.isEmpty()) {
          com.appsflyer.AdjustTracker.setCustomData(params);
        }
      } catch (Exception ignored) {

      }
    }

    // After getConfig, this.config and the local value are the same object.
    config = this.config;

    if (config != null && config.version != null) {
      // valueEntries take priority, and extraValueEntries are used only when valueEntries are null
      // or empty. A config with neither leaves AdsManager's priority map unchanged.
      if (this.config.valueEntries != null && !this.config.valueEntries.isEmpty()) {
        AdsManager.getInstance().handleSdkPriorityMap(this.config.valueEntries);
      } else if (this.config.extraValueEntries != null && !this.config.extraValueEntries.isEmpty()) {
        AdsManager.getInstance().handleSdkPriorityMap(this.config.extraValueEntries);
      }

      if (this.config.countEntries != null && !this.config.countEntries.isEmpty()) {
        // Count entries are passed as JSON text. The early return skips the log line that follows.
        AdsManager.getInstance().handleIconAdConfig(SdkInitializer.gson().toJson(this.config.countEntries));
        return;
      }

      Log.v(TAG, strings_abroad.TextDecoder.decode(new byte[]{}, ""));
      return;
    }

    // Reached only when there is no config with a version, whether from the response or from
    // storage.
    Log.v(TAG, strings_abroad.TextDecoder.decode(new byte[]{}, ""));
  }
  
  /**
   * Stores the section only when it holds a non-empty string under the checked key, and the whole
   * section is saved as JSON. Parse errors at either level are printed and nothing is written.
   */
  public void parseAndSave(String jsonStr) {
    try {
      JSONObject jsonObject = new JSONObject(jsonStr);

      JSONObject config = jsonObject.getJSONObject(strings_abroad.TextDecoder.decode(new byte[]{}, ""));

      try {
        if (config.has(strings_abroad.TextDecoder.decode(new byte[]{}, ""))) {
          JSONObject configData = config.getJSONObject(strings_abroad.TextDecoder.decode(new byte[]{}, ""));
          if (configData.has(strings_abroad.TextDecoder.decode(new byte[]{}, "")) && 
            !TextUtils.isEmpty(configData.getString(strings_abroad.TextDecoder.decode(new byte[]{}, "")))) {
            String configDataStr = configData.toString();
            if (!TextUtils.isEmpty(configDataStr)) {
              util_abroad.DataUtils.putString(AppHolder.getContext(), strings_abroad.TextDecoder.decode(new byte[]{}, ""), configDataStr, true);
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
  public ConfigResponse.Config getConfig() {
    if (this.config == null) {
      this.config = loadConfig();
    }
    return config;
  }

  /**
   * Returns 0 when there is no config or no scale; otherwise it returns the stored factor.
   */
  public float getTimeoutScale() {
    try {
      if (getConfig() != null) {
        if (this.config.scale != null) {
          return this.config.scale.factor;
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return 0;
  }

  /**
   * A stored copy without a version is rejected and null is returned, matching handleResponse,
   * which also needs a version before it acts.
   */
  private ConfigResponse.Config loadConfig() {
    String json = util_abroad.DataUtils.getString(AppHolder.getContext(), strings_abroad.TextDecoder.decode(new byte[]{}, ""), true);
    if (!TextUtils.isEmpty(json)) {
      ConfigResponse.Config configItem = SdkInitializer.gson().fromJson(json, ConfigResponse.Config.class);
      if (configItem != null && configItem.version != null) {
        return configItem;
      }
    }
    return null;
  }

  /**
   * Same as getBooleanValue with false as the default.
   */
  public boolean getEnableFunc(String key) {
    return getBooleanValue(key, false);
  }

  /**
   * The value is read through toString. "true" or "FALSE" parse directly, and any other text is
   * read as a number. For example, "1" and "1.0" give true, while "0" gives the default, so with a
   * default of true a stored "0" still returns true.
   */
  public boolean getBooleanValue(String key, boolean defaultValue) {
    ConfigResponse.Config config = this.getConfig();

    Map<String, Object> configVersion = null;

    if (config != null) {
      if (config.properties != null) {
        configVersion = config.properties;
      }
    }

    if (configVersion != null && configVersion.containsKey(key)) {
      String custom = configVersion.get(key).toString();
      try {
        // parseBoolean never throws: a value that is no boolean goes to the numeric reading (1 is true)
        if (!"true".equalsIgnoreCase(custom) && !"false".equalsIgnoreCase(custom)) throw new NumberFormatException(custom);
        return Boolean.parseBoolean(custom);
      } catch (Exception e) {
        e.printStackTrace();
        try {
          double parseDouble = Double.parseDouble(custom);
          // Only a value of exactly 1 is true; "2" also falls back to the default.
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

    // A missing key is logged with the key appended.
    Log.v(TAG, strings_abroad.TextDecoder.decode(new byte[]{}, "") + key);
    return defaultValue;
  }

  public float getNumberValue(String key, float defaultValue) {
    ConfigResponse.Config config = this.getConfig();

    Map<String, Object> configVersion = null;

    if (config != null) {
      if (config.properties != null) {
        configVersion = config.properties;
      }
    }

    if (configVersion != null && configVersion.containsKey(key)) {
      String custom = configVersion.get(key).toString();
      try {
        // For example, "2.5" gives 2.5f; text that is not a number gives the default.
        return Float.parseFloat(custom);
      } catch (Exception e) {
        e.printStackTrace();
        return defaultValue;
      }
    }

    Log.v(TAG, strings_abroad.TextDecoder.decode(new byte[]{}, "") + key);
    return defaultValue;
  }

  public String getStringValue(String key, String defaultValue) {
    ConfigResponse.Config config = this.getConfig();

    Map<String, Object> configVersion = null;

    if (config != null) {
      if (config.properties != null) {
        configVersion = config.properties;
      }
    }

    if (configVersion != null && configVersion.containsKey(key)) {
      try {
        // Any stored object is returned in its toString form, including nested maps or lists.
        return configVersion.get(key).toString();
      } catch (Exception e) {
          e.printStackTrace();
          return defaultValue;
      }
    }

    Log.v(TAG, strings_abroad.TextDecoder.decode(new byte[]{}, "") + key);
    return defaultValue;
  }
}
