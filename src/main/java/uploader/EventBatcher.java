/*
 * Collects tracking events in memory and uploads them as JSON batches from a dedicated background
 * handler thread. enqueue appends to pendingEvents and requests a flush once ten calls have built
 * up or when asked to; flush and a repeating 60-second runnable both post message 1, which runs
 * processPendingEvents. No batch is sent until initialize has fetched the server's highest event
 * id over HTTP. sendBatch then numbers new events above that id, posts them and passes a
 * successful reply to handleResponse. A failed batch, and events the server marks with status -1
 * on their first attempt, go back to the front of pendingEvents.
 */
package uploader;

import device.DeviceInfo;
import common.StorageUtils;
import com.appsflyer.AppHolder;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.appsflyer.SdkLog;

import util.AppUtils;
import http.HttpUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventBatcher implements EventQueue {

    private static String TAG = strings_abroad.Decoder.decode(new byte[]{}, "");

    /**
     * Events waiting to be sent, guarded by synchronizing on the list itself; processPendingEvents
     * drains it in order and refills it at the front on failure.
     */
    private final List<PendingEvent> pendingEvents = new LinkedList<>();
    /**
     * When false, processPendingEvents returns before draining, so events keep building up until
     * setEnabled(true).
     */
    private boolean enabled = true;
    private final Map<String, List<PendingEvent>> eventsByKey = new HashMap<>();
    /**
     * Enqueues since the last counter-triggered or immediate flush; reaching 10 triggers a flush
     * and resets it to 0.
     */
    private int eventCount = 0;
    /**
     * Held for the whole drain, send and requeue cycle, so two cycles cannot overlap.
     */
    private final Object sendLock = new Object();
    /**
     * Set only after initialize gets a result of 0 from the server; until then
     * processPendingEvents calls initialize instead of sending.
     */
    private boolean initialized = false;
    /**
     * Runs on AppHolder's handler: it flushes, then reposts itself, giving a flush about every 60
     * seconds.
     */
    private final Runnable flushRunnable = new Runnable() {
        @Override
        public void run() {
            flush();
            schedulePeriodicFlush();
        }
    };
    private final Context mContext;
    /**
     * Bound to handlerThread's looper, so every upload runs on that thread rather than on the
     * caller's.
     */
    private Handler handler;
    private HandlerThread handlerThread;
    private boolean debug = false;

    long lastFlushTime = 0;
    int retryCount = 0;

    private long id = System.currentTimeMillis(); // batch id, never behind the current time
    private long maxEventId = 0; // highest event id assigned locally or returned by the server

    /**
     * initHandler must run before schedulePeriodicFlush and initialize, because a successful
     * initialize ends with flush, which posts to handler.
     */
    public EventBatcher() {
        mContext = AppHolder.getContext();

        debug = StorageUtils.isDebug(mContext);
        initHandler();
        schedulePeriodicFlush();

        // Initialization is tried right away here; if it fails or is skipped, processPendingEvents
        // tries it again later.
        long appId = Config.getAppId();
        String devKey = Config.getDevKey();

        // Only initialize if the app id is non-negative and the dev key is present
        if (appId >= 0 && !TextUtils.isEmpty(devKey)) {
            initialize();
        }
    }

    /**
     * The counter, not the list size, decides the flush: on the tenth call since the last reset
     * the batch is flushed and the count restarts at 0, and flushImmediately does the same at
     * once.
     */
    @Override
    public void enqueue(String eventName, tracking.Events.Event eventParams, boolean flushImmediately) {
        eventCount = eventCount + 1;
        PendingEvent item = new PendingEvent(eventName, eventParams);
        synchronized (pendingEvents) {
            pendingEvents.add(item);
        }

        SdkLog.v(TAG, strings_abroad.Decoder.decode(new byte[]{}, "") + eventName);

        if (eventCount >= 10 || flushImmediately) {
            eventCount = 0;
            flush();
        }
    }

    /**
     * Removing any queued message with the same what before sending makes several flush calls,
     * made before the thread reaches them, collapse into one processPendingEvents run.
     */
    public void scheduleMessage(int what) {
        handler.removeMessages(what);
        handler.sendEmptyMessage(what);
    }

    public void flush() {
        scheduleMessage(1);
    }

    /**
     * Removing before posting keeps at most one pending copy of the runnable; exceptions from
     * AppHolder's handler are swallowed and leave periodic flushing off.
     */
    private void schedulePeriodicFlush() {
        try {
            AppHolder.getHandler().removeCallbacks(flushRunnable);
        } catch (Exception e) {
        }
        try {
            AppHolder.getHandler().postDelayed(flushRunnable, 60000);
        } catch (Exception e) {
        }
    }

    /**
     * Stops the repeating flush until schedulePeriodicFlush runs again, for example from onStart.
     */
    private void cancelPeriodicFlush() {
        try {
            AppHolder.getHandler().removeCallbacks(flushRunnable);
        } catch (Exception e) {
        }
    }

    private void initHandler() {
        handlerThread = new HandlerThread(strings_abroad.Decoder.decode(new byte[]{}, ""));
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Only message 1 does any work; other what values are ignored.
                switch (msg.what) {
                    case 1:
                        processPendingEvents();
                }
            }
        };
    }

    private void processPendingEvents() {
        // Without network, a dev key and a positive app id nothing is sent, and events stay
        // queued.
        if (!DeviceInfo.isNetworkConnected(mContext) || TextUtils.isEmpty(Config.getDevKey()) || Config.getAppId() <= 0) {
            SdkLog.v(TAG, strings_abroad.Decoder.decode(new byte[]{}, ""));
            return;
        }

        // A successful initialize calls flush itself, so the events go out on the next message
        // rather than in this run.
        if (!initialized) {
            initialize();
            return;
        }

        synchronized (sendLock) {
            if (!enabled) {
                Log.v(TAG, strings_abroad.Decoder.decode(new byte[]{}, ""));
                return;
            }

            String eventId = "" + id;
            List<PendingEvent> pEvents;
            // The whole queue moves into pEvents and is cleared in one locked step, so events
            // enqueued during the upload wait for the next batch.
            synchronized (pendingEvents) {
                if (pendingEvents.size() == 0) {
                    return;
                }

                pEvents = new LinkedList<>();
                String eventId1 = "" + id;
                Iterator<PendingEvent> iterator = pendingEvents.iterator();
                while (iterator.hasNext()) {
                    pEvents.add(iterator.next());
                    iterator.remove();
                }
            }

            if (!pEvents.isEmpty()) {
                // A copy is kept because pEvents is handed to sendBatch; on failure the copy is
                // what gets restored.
                List<PendingEvent> tmpPendingEvents = new LinkedList<>(pEvents);

                boolean success = sendBatch(pEvents);

                // Failed events lose their ids and retry counts, so the next attempt numbers them
                // afresh above maxEventId.
                if (!success) {
                    Iterator<PendingEvent> it2 = tmpPendingEvents.iterator();
                    while (it2.hasNext()) {
                        PendingEvent e = it2.next();
                        e.setEventId(0);
                        e.setRetryCount(0);
                    }

                    // Add pendingEvents back to PendingEvents list again
                    synchronized (pendingEvents) {
                        // Inserting at index 0 keeps the failed batch, in its own order, ahead of
                        // events enqueued meanwhile.
                        pendingEvents.addAll(0, tmpPendingEvents);
                    }
                    pEvents.clear();
                }
            }
        }
    }

    /**
     * Returns true only when the reply parses and its result field is 0; no reply, a non-zero
     * result, or any JSON or parsing error returns false.
     */
    private boolean sendBatch(List<PendingEvent> pendingEvents) {
        long appId = Config.getAppId();
        String appVersion = AppUtils.getAppVersion(AppHolder.getContext());
        int versionCode = AppUtils.getVersionCode(AppHolder.getContext());
        int sequenceNumber = SharedPrefs.getSequenceNumber();
        JSONArray jRecords = new JSONArray();
        JSONObject jObject = new JSONObject();
        try {
            Iterator<PendingEvent> it = pendingEvents.iterator();
            // New ids continue from maxEventId: with maxEventId 41 and three events of id 0, they
            // get 42, 43 and 44, lastEventId ends at 44 and maxEventId becomes 44.
            long eventId = getMaxEventId();
            long lastEventId = eventId;
            while (it.hasNext()) {
                PendingEvent e = it.next();
                // The count rises on every send attempt, so it is 1 on an event's first attempt,
                // which handleResponse checks.
                e.setRetryCount(e.getRetryCount() + 1);

                if (e.getEventId() == 0) {
                    eventId = eventId + 1;
                    updateMaxEventId(eventId);
                    e.setEventId(eventId);
                }

                lastEventId = e.getEventId();

                JSONObject jRecord = new JSONObject();
                jRecord.put(strings_abroad.Decoder.decode(new byte[]{}, ""), e.getEventId());
                jRecord.put(strings_abroad.Decoder.decode(new byte[]{}, ""), e.getEventName());
                jRecord.put(strings_abroad.Decoder.decode(new byte[]{}, ""), e.getTimestamp());
                jRecord.put(strings_abroad.Decoder.decode(new byte[]{}, ""), e.getParams().toJSONObject());

                jRecords.put(jRecord);
            }
            jObject.put(strings_abroad.Decoder.decode(new byte[]{}, ""), appId);
            jObject.put(strings_abroad.Decoder.decode(new byte[]{}, ""), Config.getDevKey());
            jObject.put(strings_abroad.Decoder.decode(new byte[]{}, ""), lastEventId);
            jObject.put(strings_abroad.Decoder.decode(new byte[]{}, ""), sequenceNumber);
            jObject.put(strings_abroad.Decoder.decode(new byte[]{}, ""), appVersion);
            jObject.put(strings_abroad.Decoder.decode(new byte[]{}, ""), versionCode);
            // The records array is embedded as a JSON string, not as a nested array.
            jObject.put(strings_abroad.Decoder.decode(new byte[]{}, ""), jRecords.toString());

            // Increase id every time, never letting it fall behind the current time
            id = id + 1;
            // With id 1000 and the clock at 5000, id becomes 5000; a second send in the same
            // millisecond gives 5001, so batch ids keep rising.
            long currentTime = System.currentTimeMillis();
            if (id < currentTime) {
                id = currentTime;
            }

            jObject.put(strings_abroad.Decoder.decode(new byte[]{}, ""), id);

            Log.d(TAG, strings_abroad.Decoder.decode(new byte[]{}, "") + lastEventId + strings_abroad.Decoder.decode(new byte[]{}, "") + id);

            String info = jObject.toString();
            if (SdkLog.getDebug()) {
                SdkLog.v(TAG, strings_abroad.Decoder.decode(new byte[]{}, "") + info);
            }

            // url holds what HttpUtil.post returns and is parsed below as the JSON reply; null
            // counts as failure.
            String url = HttpUtil.post(getBatchKey(), info);

            if (SdkLog.getDebug()) {
                SdkLog.v(TAG, strings_abroad.Decoder.decode(new byte[]{}, "") + url);
            }

            if (url != null) {
                try {
                    JSONObject object = new JSONObject(url);
                    long result = object.getLong(strings_abroad.Decoder.decode(new byte[]{}, ""));
                    if (result != 0) {
                        return false;
                    }
                    JSONObject obj = object.getJSONObject(strings_abroad.Decoder.decode(new byte[]{}, ""));
                    // handleResponse catches its own errors, so a reply with result 0 still
                    // returns true.
                    handleResponse(obj, pendingEvents);

                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return false;
            } else {
                return false;
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
            return false;
        }
    }

    /**
     * Reads the server's max event id and a list of per-event statuses from the reply's data
     * object; a missing field throws into the catch, skipping both the requeue and the max-id
     * update.
     */
    private void handleResponse(JSONObject data, List<PendingEvent> pEvents) {
        try {
            long maxEventId = data.getLong(strings_abroad.Decoder.decode(new byte[]{}, ""));
            // The value is discarded, but a missing field still throws and aborts processing.
            data.getString(strings_abroad.Decoder.decode(new byte[]{}, ""));
            JSONArray expiredJson = data.getJSONArray(strings_abroad.Decoder.decode(new byte[]{}, ""));

            List<PendingEvent> lstRetry = new LinkedList<>();
            if (expiredJson != null && expiredJson.length() > 0 && pEvents != null && pEvents.size() > 0) {
                for (int index = 0; index < expiredJson.length(); ++index) {
                    JSONObject obj = expiredJson.getJSONObject(index);
                    long eEventId = obj.getLong(strings_abroad.Decoder.decode(new byte[]{}, ""));
                    // Status -1 marks an event for resend, but only matching entries on their
                    // first attempt (retry count 1) are reset and collected.
                    if (obj.getInt(strings_abroad.Decoder.decode(new byte[]{}, "")) == -1) {
                        Log.d(TAG, strings_abroad.Decoder.decode(new byte[]{}, "") + eEventId);
                        for (PendingEvent entry : pEvents) {
                            if (entry.getEventId() == eEventId) {
                                Log.d(TAG, strings_abroad.Decoder.decode(new byte[]{}, "") + eEventId + strings_abroad.Decoder.decode(new byte[]{}, "") + entry.getRetryCount());
                                if (entry.getRetryCount() == 1) {
                                    entry.setEventId(0);
                                    entry.setRetryCount(0);
                                    lstRetry.add(entry);
                                }
                            }
                        }
                    }
                }
            }

            // Update max eventId
            updateMaxEventId(maxEventId);

            // Add lstRetry pendingEvents back to PendingEvents list again
            if (!lstRetry.isEmpty()) {
                // Requeued events go to the front so they are sent before newer ones.
                synchronized (pendingEvents) {
                    pendingEvents.addAll(0, lstRetry);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Drops events whose id is non-zero and no greater than maxEventId; with maxEventId 50, ids 0,
     * 48 and 52 leave 0 and 52.
     */
    private void removeExpired(List<PendingEvent> pEvents, int maxEventId) {
        Iterator<PendingEvent> iterator = pEvents.iterator();
        while (iterator.hasNext()) {
            PendingEvent entry = iterator.next();
            if (entry.getEventId() == 0 || maxEventId < entry.getEventId()) {
                continue;
            }
            Log.d(TAG, strings_abroad.Decoder.decode(new byte[]{}, "") + entry.getEventId());
            iterator.remove();
        }
    }

    /**
     * Applies the list version to each map value and removes keys whose list ends up empty; a null
     * map is ignored.
     */
    private void removeExpired(Map<Long, List<PendingEvent>> eventsByKey, int maxEventId) {
        if (eventsByKey == null) {
            return;
        }
        Iterator<Map.Entry<Long, List<PendingEvent>>> it = eventsByKey.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Long, List<PendingEvent>> pairs = it.next();
            List<PendingEvent> list = pairs.getValue();
            removeExpired(list, maxEventId);
            if (list.isEmpty()) {
                it.remove();
            }
        }
    }

    /**
     * Clears retryCount and asks for an upload.
     */
    @Override
    public void resetRetries() {
        retryCount = 0;
        flush();
    }

    @Override
    public void flushNow() {
        flush();
    }


    /**
     * Joins a stored value (empty when absent) and a decoded suffix; initialize appends the app id
     * and dev key to form the init request.
     */
    private String getInitKey() {
        return StorageUtils.getByKey(AppHolder.getContext(), strings_abroad.Decoder.decode(new byte[]{}, ""), "") + strings_abroad.Decoder.decode(new byte[]{}, "");
    }

    /**
     * Same pattern, giving the address sendBatch posts to.
     */
    private String getBatchKey() {
        return StorageUtils.getByKey(AppHolder.getContext(), strings_abroad.Decoder.decode(new byte[]{}, ""), "") + strings_abroad.Decoder.decode(new byte[]{}, "");
    }

    /**
     * Returns at once if already initialized; on any failure, exceptions included, initialized
     * stays false and processPendingEvents calls this again on its next run.
     */
    private void initialize() {
        if (initialized) {
            return;
        }

        try {
            String initKey = getInitKey() + strings_abroad.Decoder.decode(new byte[]{}, "") + Config.getAppId() + strings_abroad.Decoder.decode(new byte[]{}, "") + Config.getDevKey();
            String url = HttpUtil.get(initKey);

            if (url != null) {
                JSONObject object = new JSONObject(url);
                long result = object.getLong(strings_abroad.Decoder.decode(new byte[]{}, ""));
                if (result == 0) {
                    JSONObject obj = object.getJSONObject(strings_abroad.Decoder.decode(new byte[]{}, ""));
                    long maxEventId = obj.getLong(strings_abroad.Decoder.decode(new byte[]{}, ""));
                    updateMaxEventId(maxEventId);
                    initialized = true;
                    flush();

                    Log.v(TAG, strings_abroad.Decoder.decode(new byte[]{}, "") + maxEventId);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * maxEventId only grows: a lower or equal value is logged and ignored, so a stale server reply
     * cannot move new ids back into used ranges.
     */
    private void updateMaxEventId(long eventId) {
        if (maxEventId < eventId) {
            maxEventId = eventId;
        } else {
            Log.d(TAG, strings_abroad.Decoder.decode(new byte[]{}, ""));
        }
    }

    private long getMaxEventId() {
        return maxEventId;
    }

    /**
     * Disabling stops sending but not queuing; enabling flushes whatever built up.
     */
    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (this.enabled) {
            flush();
        }
    }

    @Override
    public void onResume() {
    }

    /**
     * Pausing flushes queued events; onResume does nothing, and onStart restarts the 60-second
     * timer.
     */
    @Override
    public void onPause() {
        flush();
    }

    @Override
    public void onStart() {
        schedulePeriodicFlush();
    }
}
