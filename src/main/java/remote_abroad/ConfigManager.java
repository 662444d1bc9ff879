/*
 * Keeps a Holder, which pairs the remote config with its version text, and a resource record whose
 * zipped content is unpacked into cachedJson. Each falls back to its own stored copy when it is
 * not in memory. handleResponse refreshes both from a backend response, sends one value per table
 * to AdjustTracker, and gives the value and count entries to AdsManager. parseAndStore writes two
 * sections of a raw JSON string to storage. The typed getters read the config's properties and
 * return the caller's default when a key is missing or unreadable.
 */
package remote_abroad;

import android.text.TextUtils;
import android.util.Log;

import com.appsflyer.SdkInitializer;
import com.appsflyer.AppHolder;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import crypto.StringDecoder;
import response_abroad.ConfigResponse;
import response_abroad.ConfigResponse.Holder;
import response_abroad.InitResponse;
import ads.AdsManager;
import util_abroad.DataUtils;
import common.StorageUtils;

import org.json.JSONObject;

public class ConfigManager {
    /**
     * Created eagerly when the class loads.
     */
    private static final ConfigManager INSTANCE = new ConfigManager();
    private static String TAG = StringDecoder.decode(new byte[]{}, "");
    /**
     * Null until a response provides a config or getHolder reads the stored one.
     */
    private Holder holder = null;
    /**
     * Holds only a record whose path and zip are both non-empty. The same rule applies to
     * responses and to the stored copy.
     */
    private InitResponse.ResourceInfo cachedData = null;
    /**
     * Starts empty and keeps the last non-empty unzip result; an empty result leaves the previous
     * text in place.
     */
    private String cachedJson = "";

    /**
     * 单例方法
     */
    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    /**
     * The result must not be null, and its data is cast to InitResponse.Data. The holder's text is
     * copied from the config's version, so a config without a version gives a null text.
     */
    public void handleResponse(ConfigResponse result) {
        if (result.data == null) return; // 数据为null则跳过
        if (((InitResponse.Data) result.data).config != null) { // 有配置时更新holder
            Holder holder = new Holder();
            holder.config = ((InitResponse.Data) result.data).config;
            holder.text = ((InitResponse.Data) result.data).config.version;
            this.holder = holder;
        }
        if (((InitResponse.Data) result.data).resourceInfo != null) {
            // 两项都不为空时更新cachedData
            if (!TextUtils.isEmpty(((InitResponse.Data) result.data).resourceInfo.path) &&
                    !TextUtils.isEmpty(((InitResponse.Data) result.data).resourceInfo.zip))
                cachedData = ((InitResponse.Data) result.data).resourceInfo;
        }
        // This reads the field directly, not getCachedData, so the stored record is not consulted
        // here. A record from an earlier response is unzipped again on every call.
        if (cachedData != null && !TextUtils.isEmpty(cachedData.zip)) { // 解出zip内容
            String json = DataUtils.unzip(cachedData.zip);
            if (!TextUtils.isEmpty(json)) {
                cachedJson = json; // 最新数据
                // The unpacked JSON is logged only in debug builds.
                if (StorageUtils.isDebug(AppHolder.getContext()))
                    Log.v(TAG, cachedJson);
            }

        }
        // getHolder may fall back to storage, so the steps below can run on the stored config.
        // Unlike the remote package's manager, no version is required here.
        Holder holder1 = getHolder();
        if (holder1 != null && holder1.config != null && holder1.config.tables != null && !holder1.config.tables.isEmpty()) {// 存在AppsFlyer参数时传给AppsFlyer
            try {
                Iterator<Map.Entry<String, Map<String, String>>> iterator = holder1.config.tables.entrySet().iterator();
                Map<String, String> data = new HashMap<>();
                while (iterator.hasNext()) {
                    Map.Entry<String, Map<String, String>> entry = iterator.next();
                    // One fixed inner key is read from each table; a table without it sends a null
                    // value for its name.
                    data.put(entry.getKey(), entry.getValue().get(StringDecoder.decode(new byte[]{}, "")));
                }
                if (!data.isEmpty()) {
                    com.appsflyer.AdjustTracker.setCustomData(data);
                }
            } catch (Exception e) {

            }
        }

        // There is no fallback to extraValueEntries here; empty valueEntries only produce a log
        // line.
        if (holder1 != null && holder1.config != null && holder1.config.valueEntries != null && !holder1.config.valueEntries.isEmpty()) {// 存在handlerConfig时交给ConfigHandler
            AdsManager.getInstance().handleSdkPriorityMap(holder1.config.valueEntries);
        } else {
            Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        }

        // Both branches run on every call, so a config lacking both value and count entries logs
        // twice.
        if (holder1 != null && holder1.config != null && holder1.config.countEntries != null && !holder1.config.countEntries.isEmpty()) {// 存在handlerExtras时以JSON交给ConfigHandler
            AdsManager.getInstance().handleIconAdConfig(SdkInitializer.gson().toJson(holder1.config.countEntries));
        } else {
            Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        }
    }

    /**
     * The two inner try blocks are independent, so a failure in the first still lets the second
     * write. If the top-level parse or the outer object lookup fails, neither one runs.
     */
    public void parseAndStore(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject innerObject = jsonObject.getJSONObject(StringDecoder.decode(new byte[]{}, ""));
            try {
                // Both keys must exist; the child must be an object and the value a non-empty
                // string. They are then rewritten as a new two-field object and stored.
                if (innerObject.has(StringDecoder.decode(new byte[]{}, "")) && innerObject.has(StringDecoder.decode(new byte[]{}, ""))) {
                    JSONObject childObject = innerObject.getJSONObject(StringDecoder.decode(new byte[]{}, ""));
                    String childValue = innerObject.getString(StringDecoder.decode(new byte[]{}, ""));
                    if (!TextUtils.isEmpty(childValue)) {
                        JSONObject merged = new JSONObject();
                        merged.put(StringDecoder.decode(new byte[]{}, ""), childObject);
                        merged.put(StringDecoder.decode(new byte[]{}, ""), childValue);
                        String mergedStr = merged.toString();
                        if (!TextUtils.isEmpty(mergedStr)) {
                            DataUtils.putString(AppHolder.getContext(), StringDecoder.decode(new byte[]{}, ""), mergedStr, true);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (innerObject.has(StringDecoder.decode(new byte[]{}, ""))) {
                    JSONObject subObject = innerObject.getJSONObject(StringDecoder.decode(new byte[]{}, ""));
                    // The sub-object needs both keys and a non-empty string under the checked one,
                    // and it is then stored whole.
                    if (subObject.has(StringDecoder.decode(new byte[]{}, "")) && subObject.has(StringDecoder.decode(new byte[]{}, ""))) {
                        if (!TextUtils.isEmpty(subObject.getString(StringDecoder.decode(new byte[]{}, "")))) {
                            String subObjectStr = subObject.toString();
                            if (!TextUtils.isEmpty(subObjectStr)) {
                                DataUtils.putString(AppHolder.getContext(), StringDecoder.decode(new byte[]{}, ""), subObjectStr, true);
                            }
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

    /**
     * 获取策略结果（内存->存储->null）
     */
    public Holder getHolder() {
        // A null result is not kept, so storage is read again on each call until a usable copy
        // exists.
        if (holder == null)
            holder = readHolderFromStorage();
        return holder;
    }

    /**
     * Same memory-then-storage order as getHolder. A stored record is accepted only with a
     * non-empty path and zip.
     */
    public InitResponse.ResourceInfo getCachedData() {
        if (cachedData == null)
            cachedData = readDataFromStorage();
        return cachedData;
    }

    /** Whether a remote config is held, from the backend or from the stored copy. */
    public boolean isReady() {
        return getHolder() != null;
    }

    /**
     * Returns 0f when any link from holder to scale is missing.
     */
    public float getConfigFloat() {
        Holder holder = getHolder();
        if (holder == null || holder.config == null || holder.config.scale == null)
            return 0f;

        return holder.config.scale.factor;
    }

    /**
     * 从存储读取策略结果
     */
    private Holder readHolderFromStorage() {
        String data = DataUtils.getString(AppHolder.getContext(), StringDecoder.decode(new byte[]{}, ""), true);
        if (!TextUtils.isEmpty(data)) {// not null,not empty -> holder
            Holder holder = SdkInitializer.gson().fromJson(data, Holder.class);
            if (holder != null && holder.config != null)
                return holder;
        }
        return null;
    }

    /**
     * 从存储 读取data
     */
    private InitResponse.ResourceInfo readDataFromStorage() {
        String data = DataUtils.getString(AppHolder.getContext(), StringDecoder.decode(new byte[]{}, ""), true);
        if (!TextUtils.isEmpty(data)) {
            InitResponse.ResourceInfo result = SdkInitializer.gson().fromJson(data, InitResponse.ResourceInfo.class);
            if (result != null && !TextUtils.isEmpty(result.path) && !TextUtils.isEmpty(result.zip))
                return result;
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
     * Reads the properties through toString. A literal true or false in any case parses directly,
     * and other text is tried as a number.
     */
    public boolean getBooleanValue(String key, boolean defaultValue) {
        Holder holder = getHolder();
        Map data = null;
        if (holder != null && holder.config != null && holder.config.properties != null) {
            data = holder.config.properties;
        }
        if (data != null && data.containsKey(key)) {
            String valueStr = data.get(key).toString();
            try {
                // parseBoolean never throws: a value that is no boolean goes to the numeric reading (1 is true)
                if (!"true".equalsIgnoreCase(valueStr) && !"false".equalsIgnoreCase(valueStr)) throw new NumberFormatException(valueStr);
                return Boolean.parseBoolean(valueStr);
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    double d = Double.parseDouble(valueStr);
                    // For example, "1" or "1.0" give true, while "0" or "2" give the default, not
                    // false.
                    if (d == 1)
                        return true;
                    else
                        return defaultValue;
                } catch (Exception e2) {
                    e2.printStackTrace();
                    return defaultValue;
                }
            }
        } else {
            Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + key);
            return defaultValue;
        }
    }

    public float getNumberValue(String key, float defaultValue) {
        Holder holder = getHolder();
        Map data = null;
        if (holder != null && holder.config != null && holder.config.properties != null) {
            data = holder.config.properties;
        }
        if (data != null && data.containsKey(key)) {
            String valueStr = data.get(key).toString();
            try {
                // For example, "0.75" gives 0.75f; a value that is not a number gives the default.
                return Float.parseFloat(valueStr);
            } catch (Exception e) {
                e.printStackTrace();
                return defaultValue;
            }
        } else {
            Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + key);
            return defaultValue;
        }
    }

    public String getStringValue(String key, String defaultValue) {
        Holder holder = getHolder();
        Map data = null;
        if (holder != null && holder.config != null && holder.config.properties != null) {
            data = holder.config.properties;
        }
        if (data != null && data.containsKey(key)) {
            String valueStr;
            try {
                valueStr = data.get(key).toString();
            } catch (Exception e) {
                e.printStackTrace();
                return defaultValue;
            }
            // Non-string values come back in their toString form.
            return valueStr;
        } else {
            Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + key);
            return defaultValue;
        }
    }


}
