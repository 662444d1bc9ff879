/*
 * Singleton that, once init registers it on EventBus for PUSH_MESSAGE, receives Reply objects and
 * routes each payload by its type. One type is parsed into ConfigBean.Option and handed with a
 * JSONObject of the same text to ChannelManager.update; another is passed to DataManager as a
 * single record; other types are ignored. Errors such as a failed cast or a null type are printed,
 * not thrown.
 */
package gamedata;

import com.appsflyer.SdkInitializer;

import eventbus.EventBus;
import eventbus.EventListener;
import eventbus.EventType;

import org.json.JSONObject;

import protocol.Reply;
import bean.ConfigBean;

/**
 * 消息管理
 */
public class MessageHandler implements EventListener
{
  private static MessageHandler instance;

  public static MessageHandler getInstance()
  {
    if (instance == null)
    {
      instance = new MessageHandler();
    }
    return instance;
  }

  public void init()
  {
    EventBus.getInstance()
            .register(this, EventType.PUSH_MESSAGE);
  }

  @Override
  public void onEvent(EventType type, Object data)
  {
    try
    {
      switch (type)
      {
        case PUSH_MESSAGE:
          Reply
            message =
            (Reply) data;
          // A null type throws on equals and is caught below, so the message is dropped.
          String messageType = message.type;
          // dispatch by message type
          if (messageType.equals(strings_abroad.TextDecoder.decode(new byte[]{}, "")))
          {
            handleJsonPayload(message.payload);
          }
          else if (messageType.equals(strings_abroad.TextDecoder.decode(new byte[]{}, "")))
          {
            forwardToDataManager(message.payload);
          }
          break;
        default:
          break;
      }
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
  }

  private void handleJsonPayload(String payload)
  {
    try
    {
      ConfigBean.Option
        response = SdkInitializer.gson()
              .fromJson(payload, ConfigBean.Option.class);
        // The payload is parsed twice, by Gson and as a JSONObject; malformed JSON throws here and
        // is only printed.
        channel.ChannelManager.getInstance().update(response,
                new JSONObject(payload));
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
  }

  private void forwardToDataManager(String payload)
  {
    DataManager.getInstance().handleSingleRecord(payload);
  }
}
