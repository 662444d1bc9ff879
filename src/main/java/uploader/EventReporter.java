/*
 * Queues events and uploads them in batches from a dedicated HandlerThread. addEvent appends to a
 * synchronized list and posts message 1, and the worker then drains the whole queue when the
 * network is up and a uid exists. The worker builds a JSON request that numbers each new event
 * from a counter kept through StorageUtils, and posts it. If no request can be built or the post
 * returns null, the batch goes back to the head of the queue; a status of -1 resets the stored
 * counter and requeues the events numbered in this batch. init must run before addEvent, because
 * scheduleSend uses mHandler.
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

import http.HttpUtil;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class EventReporter {

    private static String TAG = StringCipher.Decoder.decode(new byte[]{}, "");

    /**
     * Read once at construction and used for the network check and every StorageUtils call.
     */
    private Context mContext = AppHolder.getContext();

    /**
     * Shared by callers of addEvent and the worker thread; every access synchronizes on the list
     * itself.
     */
    private final List<PendingEvent> mEventQueue = new LinkedList<>();
// 事件队列
    private Handler mHandler;      // 异步事件的Handler
    private HandlerThread mHandlerThread; // 异步线程

    public void init() {
        mHandlerThread = new HandlerThread(StringCipher.Decoder.decode(new byte[]{}, ""));
        mHandlerThread.start();
        mHandler = new Handler(mHandlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Only message 1 triggers a send; other codes are ignored.
                if (msg.what == 1) {
                    sendPending();
                }
            }
        };
    }

    void close() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(mHandler);
        }
        if (mHandlerThread != null) {
            // Ends the worker looper; events still in mEventQueue stay there.
            mHandlerThread.quit();
        }
    }

    /**
     * Queues an event and schedules sending on the worker thread.
     */
    void addEvent(String type, tracking.Events.Event listener) {
        synchronized (mEventQueue) {
            mEventQueue.add(new PendingEvent(type, listener));
        }
        SdkLog.v(TAG, StringCipher.Decoder.decode(new byte[]{}, ""));
        scheduleSend(1);
    }

    void scheduleSend(int what) {
        // Removing before sending coalesces bursts: ten quick addEvent calls leave at most one
        // pending message, and that single send drains all ten events.
        mHandler.removeMessages(what);
        mHandler.sendEmptyMessage(what);
    }

    private void sendPending() {
        // The queue is left untouched and is tried again on the next send message.
        if (!DeviceInfo.isNetworkConnected(mContext)
                || TextUtils.isEmpty(UserManager.getUid())) {
            SdkLog.v(TAG, StringCipher.Decoder.decode(new byte[]{}, ""));
            return;
        }

        List<PendingEvent> list;
        synchronized (mEventQueue) {
            if (mEventQueue.size() == 0) {
                return;
            }
            // Copying and clearing under the lock lets upload run without holding it, so new
            // events can be queued meanwhile.
            list = new LinkedList<>(mEventQueue);
            mEventQueue.clear();
        }
        upload(list);
    }

    private void upload(List<PendingEvent> list) {
        // events without an id yet; they are requeued if the server rejects the ids
        List<PendingEvent> failedList = new LinkedList<>();
        // Collected before buildRequest, which gives these events ids, after which they could no
        // longer be told apart.
        for (PendingEvent strategy : list) {
            if (strategy.getEventId() == 0) {
                failedList.add(strategy);
            }
        }
        JSONObject jsonObject = buildRequest(list);

        if (jsonObject == null) {
            SdkLog.e(TAG, StringCipher.Decoder.decode(new byte[]{}, ""));
            synchronized (mEventQueue) {
                // Inserting at index 0 keeps the batch in order ahead of events queued since.
                mEventQueue.addAll(0, list);
            }
            return;
        }
        String requestData = jsonObject.toString();
        SdkLog.v(TAG, StringCipher.Decoder.decode(new byte[]{}, "") + requestData);
        String responseData = HttpUtil.post(getUrl(StringCipher.Decoder.decode(new byte[]{}, "")), requestData);
        if (responseData == null) {
// 网络请求失败，则重新放入队列中
            SdkLog.v(TAG, StringCipher.Decoder.decode(new byte[]{}, "") + requestData);
            synchronized (mEventQueue) {
                mEventQueue.addAll(0, list);
            }
        } else {
            try {
                JSONObject resp = new JSONObject(responseData);
                // getInt throws when the field is absent; the catch below then only prints, and
                // the batch is not requeued.
                int statusCode = resp.getInt(
                        StringCipher.Decoder.decode(new byte[]{}, ""));
                SdkLog.v(TAG, StringCipher.Decoder.decode(
                        new byte[]{}, "") + responseData);
                // A non-zero status other than -1 is only logged; the batch is not requeued.
                if (statusCode != 0) {
                    Log.e(TAG, StringCipher.Decoder.decode(new byte[]{}, "") + responseData);
                }
                if (statusCode == -1) {
                    // reset the stored id counter and requeue the events that got new ids
                    saveLastId(0L);
                    // Clearing the ids makes the next buildRequest fetch a fresh start id and
                    // renumber them. Events that arrived already numbered are not requeued here.
                    for (PendingEvent strategy : failedList) {
                        strategy.setEventId(0L);
                    }
                    synchronized (mEventQueue) {
                        mEventQueue.addAll(0, failedList);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds one request for the batch, taking the start id from storage, or from the server when
     * storage holds 0. For example, with 41 stored and three new events, they get ids 42, 43 and
     * 44, the header field gets 42, and 44 is saved. Events that already carry an id keep it and
     * do not advance the counter.
     */
    private JSONObject buildRequest(List<PendingEvent> list) {
        String uid = UserManager.getUid();
        int appId = (int) Config.getAppId();
        JSONArray strategyJsonArray = new JSONArray();
        JSONObject jsonObject = new JSONObject();
        try {
            long lastId = getLastId();
            if (lastId == 0) {
                // no stored id yet: ask the server for a starting id
                JSONObject getIdData = new JSONObject();
                getIdData.put(StringCipher.Decoder.decode(new byte[]{}, ""), uid);
                SdkLog.v(TAG, StringCipher.Decoder.decode(
                        new byte[]{}, ""));
                String getIdRequestData =
                        HttpUtil.post(getUrl(
                                StringCipher.Decoder.decode(new byte[]{}, "")), getIdData.toString());
                // Returning null makes upload put the whole batch back in the queue.
                if (getIdRequestData == null) {
                    SdkLog
                            .e(TAG, StringCipher.Decoder.decode(new byte[]{}, ""));
                    return null;
                } else {
                    JSONObject jsonData = new JSONObject(getIdRequestData);
                    // optInt yields 0 for a missing field, so a response without a status counts
                    // as success; likewise a missing id gives 0, and numbering then starts at 1.
                    int statusCode = jsonData.optInt(StringCipher.Decoder.decode(new byte[]{}, ""));
                    if (statusCode != 0) {
                        SdkLog.e(TAG, StringCipher.Decoder.decode(new byte[]{}, "") + statusCode);
                        return null;
                    } else {
                        lastId = jsonData.optLong(StringCipher.Decoder.decode(new byte[]{}, ""));
                    }
                }
            }

            jsonObject.put(StringCipher.Decoder.decode(new byte[]{}, ""), lastId + 1);
            SdkLog.v(TAG, StringCipher.Decoder.decode(new byte[]{}, "") + (lastId + 1)
                    + StringCipher.Decoder.decode(new byte[]{}, "")
                    + list.size());
            for (PendingEvent strategy : list) {
                if (strategy.getEventId() == 0) {
                    lastId++;
                    strategy.setEventId(lastId);
                }
                JSONObject strategyJson = new JSONObject();
                strategyJson.put(StringCipher.Decoder.decode(new byte[]{}, ""), strategy.getEventId());
                strategyJson.put(StringCipher.Decoder.decode(new byte[]{}, ""), strategy.getEventName());
                strategyJson.put(StringCipher.Decoder.decode(new byte[]{}, ""), strategy.getTimestamp());
                strategyJson.put(StringCipher.Decoder.decode(new byte[]{}, ""),
                        strategy.getParams().toJSONObject());
                strategyJsonArray.put(strategyJson);
            }
            // Saved before the batch is posted, so ids given here are not handed out again even if
            // the post fails; requeued events keep their ids.
            saveLastId(lastId);
            jsonObject.put(StringCipher.Decoder.decode(new byte[]{}, ""), appId);
            jsonObject.put(StringCipher.Decoder.decode(new byte[]{}, ""), uid);
            jsonObject.put(StringCipher.Decoder.decode(new byte[]{}, ""),
                    strategyJsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
            // a request half built is not sent: the caller puts its events back
            return null;
        }
        return jsonObject;
    }

    private void saveLastId(long id) {
        StorageUtils.putAndCommitKey(mContext, StringCipher.Decoder.decode(new byte[]{},
                ""), id);
    }

    private String getUrl(String subUrl) {
        // The stored prefix defaults to an empty string, in which case only subUrl is returned.
        return StorageUtils.getByKey(mContext,
                StringCipher.Decoder.decode(new byte[]{}, ""), "") + subUrl;
    }

    private long getLastId() {
        // 0 means no id is stored yet and makes buildRequest ask the server for one.
        return StorageUtils.getByKey(mContext,
                StringCipher.Decoder.decode(new byte[]{}, ""), 0L);
    }

}
