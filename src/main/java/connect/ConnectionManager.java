/*
 * Keeps one shared manager that starts a connection task over a list of URLs and passes that
 * task's outcome to a single listener. It also holds lists of integer weights per key, which are
 * loaded from app storage as JSON when it is built and written back by save. start stores the URLs
 * and listener, then picks a FreshConnectTask on the first call or when more than five minutes
 * have passed since lastStartTime, and a RecentConnectTask otherwise. Tasks receive this manager
 * and report back through onTaskSuccess or onTaskFailure, which drop reports from any task that is
 * no longer current.
 */
package connect;

import domain.DomainRequest;

import net_abroad.NetResponse;

import android.text.TextUtils;

import androidx.collection.ArrayMap;

import common.StringCodec;

import com.appsflyer.SdkLog;
import com.appsflyer.AppHolder;

import common.StorageUtils;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConnectionManager {

    /**
     * Created on the first getInstance call and reused after that.
     */
    private static ConnectionManager instance;

    /**
     * Set in the constructor and reset only when a fresh task is started after the timeout.
     */
    private long lastStartTime = 0;
    /**
     * True until the first start call, which always uses a fresh task.
     */
    private boolean firstRun = true;

    private Listener listener;

    /**
     * The task most recently started; callbacks carrying any other task are ignored.
     */
    private ConnectTask currentTask;

    /**
     * Mutable holder for one integer weight, kept in the per-key lists.
     */
    public static class Weight {
        public int weight;

        public void setWeight(int weight) {
            this.weight = weight;
        }
    }

    protected ConnectionManager() {
        lastStartTime = System.currentTimeMillis();
        load();
    }
    /**
     * addWeight trims each list to this size by dropping the oldest entry.
     */
    private static final int MAX_WEIGHTS_PER_KEY = 10;
    private static String TAG = StringCodec.decode(new byte[]{}, "");
    private static final long SESSION_TIMEOUT_MS = 5 * 60 * 1000L; // 5 minutes
    String[] urls;

    /**
     * Each key maps to its weights in insertion order; stored as a JSON object of int arrays.
     */
    private final Map<String, List<Weight>> weightsByKey = new ArrayMap<>();


    /**
     * Sums the weights under key and skips null entries, so weights 3 and 5 give 8, while an
     * unknown key gives 0.
     */
    public int totalWeight(String key) {
        if (!weightsByKey.containsKey(key)) return 0;
        List<Weight> weights = weightsByKey.get(key);
        if (weights == null) return 0;
        int total = 0;
        for (Weight w : weights) {
            if (w == null) continue;
            total += w.weight;
        }
        return total;
    }

    public static ConnectionManager getInstance() {
        if (instance == null) instance = new ConnectionManager();
        return instance;
    }


    public void init() {
    }

    /**
     * A stored {"k":[2,7]} gives key k the weights 2 and 7, non-integer elements become 0, and a
     * non-array value leaves an empty list; a parse error is printed and keeps whatever keys were
     * read before it.
     */
    private void load() {
        String json = StorageUtils.getByKey(AppHolder.getContext(), StringCodec.decode(new byte[]{}, ""), "");
        try {
            if (TextUtils.isEmpty(json)) return;
            JSONObject jsonObject = new JSONObject(json);
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                List<Weight> weights = new LinkedList<>();
                weightsByKey.put(key, weights);
                JSONArray array = jsonObject.optJSONArray(key);
                if (array == null) continue;
                for (int i = 0; i < array.length(); i++) {
                    Weight weight = new Weight();
                    weight.weight = array.optInt(i, 0);
                    weights.add(weight);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the whole map as one JSON object and commits it under a single storage key; errors
     * are only printed.
     */
    public void save() {
        try {
            JSONObject jsonObject = new JSONObject();
            for (Map.Entry<String, List<Weight>> entry : weightsByKey.entrySet()) {
                String key = entry.getKey();
                JSONArray array = new JSONArray();
                for (Weight weight : entry.getValue()) {
                    array.put(weight.weight);
                }
                jsonObject.put(key, array);
            }
            StorageUtils.putAndCommitKey(AppHolder.getContext(), StringCodec.decode(new byte[]{}, ""), jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends a zero weight that the caller can set through the returned object, so an 11th add to
     * a key removes its first entry.
     */
    Weight addWeight(String key) {
        Weight weight = new Weight();
        List<Weight> list = null;
        if (!weightsByKey.containsKey(key)) {
            list = new LinkedList<>();
            weightsByKey.put(key, list);
        } else {
            list = weightsByKey.get(key);
        }
        list.add(weight);
        if (list.size() > MAX_WEIGHTS_PER_KEY) list.remove(0);
        return weight;
    }


    /**
     * If built at t=0, the first call is fresh; a call at 3 minutes is recent; a call at 6 minutes
     * is fresh and moves lastStartTime to that time.
     */
    public void start(String[] urls, Listener listener) {
        this.listener = listener;
        this.urls = urls;

        // The first run and any run after the timeout use a fresh task; otherwise the recent one.
        if (firstRun) {
            firstRun = false;
            currentTask = new FreshConnectTask(this);
        } else {
            if (
                    System.currentTimeMillis() - lastStartTime > SESSION_TIMEOUT_MS) {
                currentTask = new FreshConnectTask(this);
                lastStartTime = System.currentTimeMillis();
            } else {
                currentTask = new RecentConnectTask(this);
            }
        }
        // currentTask is assigned before start, so callbacks raised during start already pass the
        // identity check.
        currentTask.start();
    }


    public void onTaskSuccess(ConnectTask task, DomainRequest result, NetResponse response) {
        if (currentTask != task) {
            //这个方法执行时,说不定currentTask又换了新的了
            return;
        }
        SdkLog.d(TAG, task.getName() + StringCodec.decode(new byte[]{}, "") + task.endpoint.url);
        // The listener is read once into a local, so the null check and the call use the same
        // object.
        Listener l = this.listener;
        if (l != null) {
            l.onSuccess(result, response);
        }
    }

    public void onTaskFailure(ConnectTask task) {
        if (currentTask != task) {
            //这个方法执行时,说不定currentTask又换了新的了
            return;
        }
        Listener l = this.listener;
        if (l != null) {
            l.onFailure();
        }
    }


    public interface Listener {
        void onSuccess(DomainRequest jsonRequest, NetResponse response);

        void onFailure();
    }
}
