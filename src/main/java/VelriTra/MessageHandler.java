package VelriTra;

import com.appsflyer.CLXrint_abroad_2;

import ixratra.EventBus;
import ixratra.EventListener;
import ixratra.EventType;

import org.json.JSONObject;

import selreMex.xERM6Sc_abroad_2;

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
          Hs2cFU7_abroad.DraroTo_2
            message =
            (Hs2cFU7_abroad.DraroTo_2) data;
          String messageType = message.YtYngIG_abroad;
          // dispatch by message type
          if (messageType.equals(HMYYJ76_abroad.HMYYJ76_abroad_2.DraroTo(new byte[]{}, "")))
          {
            handleJsonPayload(message.pT8x2hP_abroad);
          }
          else if (messageType.equals(HMYYJ76_abroad.HMYYJ76_abroad_2.DraroTo(new byte[]{}, "")))
          {
            forwardToDataManager(message.pT8x2hP_abroad);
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
      xERM6Sc_abroad_2.HMYYJ76_abroad_2
        response = CLXrint_abroad_2.xERM6Sc_abroad()
              .fromJson(payload, xERM6Sc_abroad_2.HMYYJ76_abroad_2.class);
        welvaTro.DraroTo_2.Gm75hHf_abroad().DraroTo(response,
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
