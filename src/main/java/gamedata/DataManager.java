/*
 * Keeps one shared instance that sends requests through realtime.EventReporter and turns each
 * reply into JSON for enginedata.DataResults. Each request method sends a request object under a
 * decoded event name. Its callback drops replies whose payload is empty and hands the rest to a
 * handler. Each handler parses the payload with the shared Gson from SdkInitializer, reshapes it
 * into the response_abroad models, serializes the result again and passes it to one of onList,
 * onStatus, onRecords or onRecord. Replies arrive asynchronously, so results reach DataResults
 * later, not when the request method returns.
 */
package gamedata;

import android.text.TextUtils;
import android.util.Log;

import com.appsflyer.SdkInitializer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import response_abroad.EntryListResponse;
import response_abroad.StatusResponse;
import bean.ContentResponse;
import bean.ListResponse;
import bean.ResultBean;

public class DataManager implements
  eventbus.EventListener
{
  /**
   * Created on the first getInstance call and reused after that.
   */
  private static DataManager instance;
  public final String TAG =
      strings_abroad.TextDecoder.decode(new byte[]{}, "");

  /**
   * Private so the only way to get an instance is getInstance.
   */
  private DataManager()
  {
  }

  public static DataManager getInstance()
  {
    if (instance == null)
    {
      instance = new DataManager();
    }
    return instance;
  }

  /**
   * Reports nothing when the code is non-zero, when data is null or when the item list is null or
   * empty; a non-zero code also logs the message. Otherwise each item becomes one Entry, so three
   * items become a three-element JSON array for onList.
   */
  private void handleListResponse(String payload)
  {
    ContentResponse
        response =
        SdkInitializer.gson()
            .fromJson(payload,
                ContentResponse.class);
    if (response.code != 0)
    {
      Log.e(TAG, response.message);
      return;
    }
    if (response.data == null)
    {
      return;
    }
    List<ContentResponse.Item> all =
        ((ContentResponse.Data) response.data).items;
    if (all != null && all.size() > 0)
    {
      List<EntryListResponse.Entry> infoList =
          new ArrayList<>();
      for (int i = 0; i < all.size(); i++)
      {
        EntryListResponse.Entry
            info =
            new EntryListResponse.Entry();
        info.id = all.get(i).id;
        // The item's source field is stored as stat, and its extras as items.
        info.stat = all.get(i).source;
        info.items = all.get(i).extras;
        infoList.add(info);
      }
      enginedata.DataResults.getInstance()
          .onList(
              SdkInitializer.gson()
                  .toJson(infoList));
    }
  }

  /**
   * Unlike the other handlers, this always reports, including on failure. For example, code 0
   * gives status 0 with value unset, while code 5 gives status 5 with value set to the server
   * message.
   */
  private void sendStatus(int requestType, String payload, String type)
  {
    ResultBean
        response =
        SdkInitializer.gson()
            .fromJson(payload,
                ResultBean.class);
    StatusResponse.Data
        status =
        new StatusResponse.Data();
    status.status = (int) response.code;
    status.type = type;
    // The count field carries the request type the caller passed in, not a count of anything in
    // the reply.
    status.count = requestType;
    if (status.status != 0)
    {
      status.value = response.message;
    }
    enginedata.DataResults.getInstance()
        .onStatus(SdkInitializer.gson()
            .toJson(status));
  }

  /**
   * Copies an entry into the given record and changes only the fields set below, so fields whose
   * conditions don't match keep their prior values.
   */
  private void fillRecord(ListResponse.Entry record,
                          response_abroad.GameRecords.Record log)
  {
    log.id = record.id;
    if (record.item != null)
    {
      log.itemId = record.item.id;
      // Item types other than 1 or 2 leave type unset.
      if (record.item.type == 1)
      {
        log.type =
            strings_abroad.TextDecoder.decode(new byte[]{}, "");
      }
      else if (record.item.type == 2)
      {
        log.type =
            strings_abroad.TextDecoder.decode(new byte[]{}, "");
      }
    }
    log.score = record.score;
    log.label = record.label;
    // Status 3 and 4 each get their own label, and any other status, including 0, falls to the
    // last branch.
    if (record.status == 3)
    {
      log.state =
          strings_abroad.TextDecoder.decode(new byte[]{}, "");
    }
    else if (record.status == 4)
    {
      log.state =
          strings_abroad.TextDecoder.decode(new byte[]{}, "");
    }
    else
    {
      log.state =
          strings_abroad.TextDecoder.decode(new byte[]{}, "");
    }
    if (record.owner != null)
    {
      // An owner with empty or null text leaves owner unchanged.
      if (!TextUtils
          .isEmpty(record.owner.text))
      {
        log.owner =
                record.owner.text;
      }
    }
  }

  /**
   * Uses the same error and null checks as handleListResponse, then builds each record with
   * fillRecord and sends the whole list to onRecords. An empty list sends nothing.
   */
  private void handleRecordsResponse(String payload)
  {
    ListResponse
        response =
        SdkInitializer.gson()
            .fromJson(payload,
                ListResponse.class);
    if (response.code != 0)
    {
      Log.e(TAG, response.message);
      return;
    }
    if (response.data == null)
    {
      return;
    }
    List<ListResponse.Entry> records =
        (List<ListResponse.Entry>) response.data;
    if (records.size() > 0)
    {
      List<response_abroad.GameRecords.Record>
          allCashLogs =
          new LinkedList<>();
      for (int i = 0; i < records.size(); i++)
      {
        ListResponse.Entry
            item =
            records.get(i);
        response_abroad.GameRecords.Record
            info =
            new response_abroad.GameRecords.Record();
        fillRecord(item, info);
        allCashLogs.add(info);
      }
      enginedata.DataResults.getInstance()
          .onRecords(
              SdkInitializer.gson()
                  .toJson(allCashLogs));
    }
  }

  /**
   * Any exception, such as unparseable JSON or a null entry reaching fillRecord, is printed and
   * swallowed, so onRecord is not called for that payload.
   */
  public void handleSingleRecord(String payload)
  {
    try
    {
      ListResponse.Entry
          record =
          SdkInitializer.gson()
              .fromJson(payload,
                  ListResponse.Entry.class);
      response_abroad.GameRecords.Record
          log =
          new response_abroad.GameRecords.Record();
      fillRecord(record, log);
      enginedata.DataResults.getInstance()
          .onRecord(
              SdkInitializer.gson()
                  .toJson(log));
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  public void requestByIds(List<Integer> list)
  {
    request.IdListRequest
        req =
        new request.IdListRequest();
    // Ids are sent as strings, so 7 becomes "7", and a null element becomes "null" through
    // String.valueOf(Object).
    List<String> ids = new LinkedList<>();
    for (Integer id : list) ids.add(String.valueOf(id));
    req.ids = ids;
    realtime.EventReporter.getInstance()
        .send(
            strings_abroad.TextDecoder.decode(new byte[]{}, ""), req,
            new realtime.ReplyCallback()
            {
              @Override
              public void onReply(protocol.Reply resp)
              {
                if (!TextUtils.isEmpty(resp.payload))
                {
                  handleListResponse(resp.payload);
                }
              }
            });
  }

  /**
   * type is final so the callback can pass it to sendStatus, which echoes it back in the status
   * count field.
   */
  public void requestWithParams(final int type, Map<String, String> params)
  {
    request.TypedRequest
        req =
        new request.TypedRequest();
    req.type = type;
    req.params = params;
    req.LTUGJkS_abroad =
        strings_abroad.TextDecoder.decode(new byte[]{}, "");
    realtime.EventReporter.getInstance()
        .send(
            strings_abroad.TextDecoder.decode(new byte[]{}, ""), req,
            new realtime.ReplyCallback()
            {
              @Override
              public void onReply(protocol.Reply resp)
              {
                if (!TextUtils.isEmpty(resp.payload))
                {
                  sendStatus(type, resp.payload,
                      strings_abroad.TextDecoder.decode(new byte[]{}, ""));
                }
              }
            });
  }

  public void requestWithParam(final int type, String id)
  {
    Map<String, String> params = new HashMap<>();
    // Wraps the single id in a one-entry map under a decoded key, then sends it like
    // requestWithParams.
    params.put(strings_abroad.TextDecoder.decode(new byte[]{}, ""), id);
    request.TypedRequest
        req =
        new request.TypedRequest();
    req.type = type;
    req.params = params;
    req.LTUGJkS_abroad =
        strings_abroad.TextDecoder.decode(new byte[]{}, "");
    realtime.EventReporter.getInstance()
        .send(
            strings_abroad.TextDecoder.decode(new byte[]{}, ""), req,
            new realtime.ReplyCallback()
            {
              @Override
              public void onReply(protocol.Reply resp)
              {
                if (!TextUtils.isEmpty(resp.payload))
                {
                  sendStatus(type, resp.payload,
                      strings_abroad.TextDecoder.decode(new byte[]{}, ""));
                }
              }
            });
  }

  public void requestAll()
  {
    // The ids field is left unset, unlike requestByIds, and the reply goes to the records handler
    // instead of the list handler.
    request.IdListRequest
        req =
        new request.IdListRequest();
    realtime.EventReporter.getInstance()
        .send(
            strings_abroad.TextDecoder.decode(new byte[]{}, ""), req,
            new realtime.ReplyCallback()
            {
              @Override
              public void onReply(protocol.Reply resp)
              {
                if (!TextUtils.isEmpty(resp.payload))
                {
                  handleRecordsResponse(resp.payload);
                }
              }
            });
  }

  /**
   * Ignores the key and reloads every record through requestAll.
   */
  public void onRefresh(String key)
  {
    requestAll();
  }

  @Override
  public void onEvent(eventbus.EventType type, Object data)
  {

  }

  public void onIgnored(String key)
  {
  }

  public void init()
  {

  }
}
