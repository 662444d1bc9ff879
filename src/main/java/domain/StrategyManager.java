/*
 * Keeps a per-URL weight history in local storage and picks the strategy for each load. The first
 * load, or one more than five minutes after the last reset, races all URLs concurrently; other
 * loads try them in sequence. Each load appends one weight slot per URL, the strategy fills it and
 * then calls saveWeights. Only callbacks from the current strategy reach the listener, so a
 * replaced strategy that finishes late is ignored.
 */
package domain;

import common.StringCodec;
import net_abroad.NetResponse;
import common.StorageUtils;

import androidx.collection.ArrayMap;

import com.appsflyer.SdkLog;
import com.appsflyer.AppHolder;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于记录每次域名请求结果,并据此对网络请求进行下发。
 * 具体策略见 Strategy 的实现类
 */
public class StrategyManager {

	/**
	 * Shared by reference between the history lists and the strategy candidates.
	 */
	public static class Weight {
		public int weight;

		public void setWeight(int weight) {
			this.weight = weight;
		}
	}

	private static String TAG = "";

	static {
		TAG = StringCodec.decode(new byte[]{}, "");
	}

	/**
	 * Field initializers, including the weights map, run before this body, so loadWeights has a
	 * map to fill.
	 */
	protected StrategyManager() {
		lastLoadTime = System.currentTimeMillis();
		loadWeights();
	}

	/**
	 * Returns zero for an unknown URL and skips null entries; a history of 2, 1, 0 sums to 3.
	 */
	public int totalWeight(String url) {
		if (!weights.containsKey(url))
			return 0;
		List<Weight> ws = weights.get(url);
		if (ws == null)
			return 0;
		Iterator<Weight> itr = ws.iterator();
		int sum = 0;
		while (itr.hasNext()) {
			Weight w = itr.next();
			if (w == null)
				continue;
			sum += w.weight;
		}
		return sum;
	}

	private static StrategyManager instance;

	public static StrategyManager getInstance() {
		if (instance == null) {
			instance = new StrategyManager();
		}
		return instance;
	}

	/**
	 * Expects a JSON object mapping each URL to an array of integers. A non-array value leaves an
	 * empty list, and items that can't be read as an int become 0. On a JSONException the stack
	 * trace is printed and the map keeps what was added so far.
	 */
	private void loadWeights() {
		String value = StorageUtils.getByKey(AppHolder.getContext(), StringCodec.decode(new byte[]{}, ""), "");

		try {
			JSONObject jWeights = new JSONObject(value);
			for (Iterator<String> itr = jWeights.keys(); itr.hasNext();) {
				String url = itr.next();
				List<Weight> wl = new LinkedList<StrategyManager.Weight>();
				weights.put(url, wl);
				JSONArray jarr = jWeights.optJSONArray(url);
				if (jarr == null)
					continue;
				for (int i = 0; i < jarr.length(); i++) {
					Weight w = new Weight();
					w.weight = jarr.optInt(i, 0);
					wl.add(w);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Writes the whole map as one JSON object under a single storage key, replacing the stored
	 * value.
	 */
	public void saveWeights() {
		try {
			JSONObject jWeights = new JSONObject();
			for (Iterator<Map.Entry<String, List<Weight>>> itr = weights.entrySet().iterator(); itr.hasNext();) {
				Map.Entry<String, List<Weight>> entry = itr.next();
				String url = entry.getKey();
				List<Weight> wl = entry.getValue();
				JSONArray jarr = new JSONArray();
				jWeights.put(url, jarr);
				for (Weight w : wl) {
					jarr.put(w.weight);
				}
			}
			StorageUtils.putAndCommitKey(AppHolder.getContext(), StringCodec.decode(new byte[]{}, ""),
					jWeights.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Appends a zero slot and drops the oldest once the list exceeds MAX_WEIGHTS, so each URL
	 * keeps at most ten entries.
	 */
	Weight newWeight(String url) {
		Weight w = new Weight();
		List<Weight> wl;
		if (!weights.containsKey(url)) {
			wl = new LinkedList<Weight>();
			weights.put(url, wl);
		} else {
			wl = weights.get(url);
		}
		wl.add(w);
		if (wl.size() > MAX_WEIGHTS) {
			wl.remove(0);
		}
		return w;
	}

	String[] urls;

	public void load(String[] urls, Listener listener) {
		this.listener = listener;
		this.urls = urls;
		// The first load doesn't touch lastLoadTime; the constructor already set it, so the window
		// runs from creation until a reset.
		if (firstLoad) {
			firstLoad = false;
			current = new ConcurrentStrategy(this);
		} else {
			if ((System.currentTimeMillis() - lastLoadTime) > RESET_INTERVAL_MS) {
				current = new ConcurrentStrategy(this);
				lastLoadTime = System.currentTimeMillis();
			} else {
				current = new SequentialStrategy(this);
			}
		}
		current.start();
	}

	public void onSuccess(Strategy strategy, DomainRequest request, NetResponse response) {
		// Ignores success from a strategy that a later load has replaced.
		if (current != strategy)
			return;
		SdkLog.d(TAG, strategy.getName() + StringCodec.decode(new byte[]{}, "") + strategy.selected.url);
		if (listener != null)
			listener.onSuccess(request, response);
	}

	public interface Listener {
		void onSuccess(DomainRequest request, NetResponse response);

		void onFailure();
	}

	public void onFailure(Strategy strategy) {
		if (current != strategy)
			return;
		if (listener != null)
			listener.onFailure();
	}

	private Strategy current;
	private long lastLoadTime = 0;
	private boolean firstLoad = true;

	private Listener listener;
	private final static int MAX_WEIGHTS = 10;
	/**
	 * 1000 * 60 * 5 ms is five minutes.
	 */
	private final static long RESET_INTERVAL_MS = 1000 * 60 * 5;// 重置策略的间隔

	private final Map<String, List<Weight>> weights = new ArrayMap<String, List<StrategyManager.Weight>>();

	public void init() {
	}
}
