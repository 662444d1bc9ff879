/*
 * Routes incoming socket messages and builds outgoing requests. Once init registers it on the
 * event bus, each received message is matched by its type string to one of four handlers. Each
 * handler parses the JSON payload with the shared Gson instance, logs any error field, and
 * otherwise re-serialises the useful part into DataStore. The public send and parse methods go the
 * other way: they fill request objects and pass them to SocketClient. Tags from the last
 * successful tag message are also kept in memory for getTagList.
 */
package router;

import android.util.Log;

import com.appsflyer.SdkInitializer;

import codec.StringDecoder;
import eventbus.EventBus;
import eventbus.EventListener;
import eventbus.EventType;
import message.IncomingMessage;
import com.google.gson.reflect.TypeToken;
import request.EventRequest;
import request.IdReportRequest;
import request.ListReportRequest;
import request.RefreshRequest;
import response_abroad.ConfigResponse;
import response_abroad.IdListResponse;
import response_abroad.StatusResponse;
import response_abroad.Settings;
import response.SettingsResponse;
import settings.SettingsManager;
import store.DataStore;
import socket.SocketClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @desc: 路由转发
 */
public class MessageRouter implements EventListener {


    /**
     * Log tag shared by every Log call in this class.
     */
    private final String TAG=StringDecoder.decode(new byte[]{}, "");

    private static MessageRouter instance;

    /**
     * Lazily creates the single instance on first call and returns that same object afterwards;
     * there is no locking around the null check.
     */
    public static MessageRouter getInstance(){
        if(instance ==null)
        {
            instance =new MessageRouter();
        }
        return instance;
    }

    /**
     * Stays null until handleTags receives a non-empty tag list, and is replaced only by a later
     * non-empty list.
     */
    private List<Settings.Tag> cachedTags;

    private MessageRouter() {
    }

    /**
     * Messages are routed only after this runs, and only MESSAGE_RECEIVED events reach onEvent.
     */
    public void init() {
        EventBus.getInstance().register(this, EventType.MESSAGE_RECEIVED);
    }

    @Override
    public void onEvent(EventType trigger, Object data) {
        // A wrong data type (ClassCastException), a null type or payload, or a parse failure in
        // any handler is caught here and printed, so the error never reaches the event bus.
        try {
            switch (trigger) {
                case MESSAGE_RECEIVED:
                    dispatch((IncomingMessage) data);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 先按哈希值再按解码后的类型字符串匹配处理方法
    private void dispatch(final IncomingMessage msg) {
        String type = msg.type;
        int index;
        // The hash switch narrows the candidates, and equals then confirms the match, because
        // different strings can share a hash. A type whose hash matches but whose text differs
        // gets index -1.
        switch (type.hashCode()) {
            case -2007133968:
                index = type.equals(StringDecoder.decode(new byte[]{}, "")) ? 0 : -1;
                break;
            case -1201058678:
                index = type.equals(StringDecoder.decode(new byte[]{}, "")) ? 2 : -1;
                break;
            case -1097941818:
                index = type.equals(StringDecoder.decode(new byte[]{}, "")) ? 1 : -1;
                break;
            case 1937902872:
                index = type.equals(StringDecoder.decode(new byte[]{}, "")) ? 3 : -1;
                break;
            default:
                index = -1;
                break;
        }
        // Index -1 and any type not listed above are dropped without logging.
        switch (index) {
            case 0:
                handleItems(msg);
                break;
            case 1:
                handleData(msg);
                break;
            case 2:
                handleTags(msg);
                break;
            case 3:
                handleConfig(msg);
                break;
            default:
                break;
        }
    }

    private void handleItems(IncomingMessage msg) {
        IdListResponse res = SdkInitializer.gson()
                .fromJson(msg.payload, IdListResponse.class);
        if (res.error != null) {
            Log.e(TAG, res.error);
        } else if (res.data != null
                && res.data.items != null
                && res.data.items.size() > 0) {

            // Holds the same item objects as the response, in their original order; amounts are
            // changed in place, not on copies.
            List<IdListResponse.Item> replaceList=new ArrayList<>();
            SettingsResponse.Holder settings=SettingsManager.getInstance().getSettings();

            for (int i=0; i<res.data.items.size(); i++) {
                IdListResponse.Item obj=res.data.items.get(i);

                // The id is turned into a string key by concatenation, so id 42 looks up "42". If
                // the map has no entry for that key, the item keeps its original amount.
                if(settings!=null&&settings.replaceConfig!=null
                        &&settings.replaceConfig.replaceMap!=null
                        &&settings.replaceConfig.replaceMap.get(obj.id+"")!=null)
                {
                    obj.amount= settings.replaceConfig.replaceMap.get(obj.id+"");
                }

                replaceList.add(obj);
            }

            // The whole list is saved even when no amount was replaced.
            DataStore.getInstance().saveItems(SdkInitializer.gson().toJson(replaceList));

        }
    }

    private void handleData(IncomingMessage msg) {
        StatusResponse result = SdkInitializer.gson()
                .fromJson(msg.payload, StatusResponse.class);
        // A non-null error wins, and nothing is saved even if data is also present.
        if (result.error != null) {
            Log.e(TAG, result.error);
        } else if (result.data != null) {
            // Only the data object is stored, without the response wrapper.
            String replaceData = SdkInitializer.gson().toJson(result.data);
            DataStore.getInstance().saveData(replaceData);
        }
    }

    private void handleTags(IncomingMessage msg) {
        Settings res = SdkInitializer.gson()
                .fromJson(msg.payload, Settings.class);
        if (res.error != null) {
            Log.e(TAG, res.error);
        } else if (res.data != null
                && res.data.tags != null
                && res.data.tags.size() > 0) {
            String replaceData = SdkInitializer.gson().toJson(res.data.tags);
            DataStore.getInstance().saveTags(replaceData);
            // The cache is set after the save, so getTagList returns the same list that was
            // persisted.
            cachedTags = res.data.tags;
        }
    }

    private void handleConfig(IncomingMessage msg) {
        ConfigResponse res = SdkInitializer.gson()
                .fromJson(msg.payload, ConfigResponse.class);
        if (res.error != null) {
            Log.e(TAG, res.error);
        } else if (res.data != null) {
            String replaceData = SdkInitializer.gson().toJson(res.data);
            DataStore.getInstance().saveConfig(replaceData);
        }
    }

    /**
     * Returns null before the first successful tag message, and returns the cached list itself
     * rather than a copy.
     */
    public List<Settings.Tag> getTagList() {
        return cachedTags;
    }

    public void reportIds(List<Integer> reportIds) {
        // A null or empty list sends nothing.
        if (reportIds != null &&
                reportIds.size() > 0) {
            IdReportRequest payload = new IdReportRequest();
            payload.data.ids = reportIds;
            SocketClient.getInstance().sendEvent(payload);
        }
    }


    public void sendEvent(int event, Map<String, String> params)
    {
        // The logged text is a decoded prefix followed by the event number.
        Log.v(TAG, StringDecoder.decode(new byte[]{}, "")+event);
        EventRequest payload = new EventRequest();
        payload.data.name= StringDecoder.decode(new byte[]{}, "");
        payload.data.type= StringDecoder.decode(new byte[]{}, "");
        // The event id and params are set as given, params may be null, and state is always 0 for
        // events sent from here.
        payload.data.eventId=event;
        payload.data.params =params;
        payload.data.state =0;
        payload.data.source = StringDecoder.decode(new byte[]{}, "");
        SocketClient.getInstance().sendEvent(payload);
    }

    /**
     * Same as the map variant, but a caller-supplied name replaces the decoded one, and params is
     * not set.
     */
    public void sendEvent(int event, String name)
    {
        EventRequest payload = new EventRequest();
        payload.data.name =name;
        payload.data.type= StringDecoder.decode(new byte[]{}, "");
        payload.data.eventId=event;
        payload.data.state =0;
        payload.data.source = StringDecoder.decode(new byte[]{}, "");
        SocketClient.getInstance().sendEvent(payload);
    }

    public void parseList(String match) {
        try {
            // Expects a JSON array of entries. Malformed JSON is caught and printed, and an empty
            // array sends nothing.
            ArrayList<ListReportRequest.Entry> reportData= SdkInitializer.gson()
                    .fromJson(match, (new TypeToken<ArrayList<ListReportRequest.Entry>>() {
                    }).getType());
            if(reportData!=null&&reportData.size()>0)
                sendList(reportData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void sendList(List<ListReportRequest.Entry> adsInfo) {
        if (adsInfo != null &&
                adsInfo.size() > 0) {
            ListReportRequest payload = new ListReportRequest();
            payload.data.entries = adsInfo;
            SocketClient.getInstance().sendEvent(payload);
        }
    }


    /**
     * Sends a refresh request with only the refresh flag set to 1.
     */
    public void requestRefresh() {
        RefreshRequest payload = new RefreshRequest();
        payload.data.refresh=1;
        SocketClient.getInstance().sendEvent(payload);
    }

    public void parseAndSend(String tag) {
        try {
            // Parses the caller's JSON into a Data object and uses it in place of the request's
            // default data. A JSON null yields null, and then nothing is sent.
            RefreshRequest.Data tagResult= SdkInitializer.gson()
                    .fromJson(tag, RefreshRequest.Data.class);
            if(tagResult!=null)
            {
                RefreshRequest tagPayload = new RefreshRequest();
                tagPayload.data=tagResult;
                SocketClient.getInstance().sendEvent(tagPayload);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleEmpty(IncomingMessage msg) {
    }
}
