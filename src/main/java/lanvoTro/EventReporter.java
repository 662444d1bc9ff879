package lanvoTro;

import A9RCxC2_abroad.pridaVik_2;

import com.appsflyer.CLXrint_abroad_2;

/**
 * 分析上报
 */
public class EventReporter implements pridaVik_2 {

    private static EventReporter instance;

    public static EventReporter getInstance() {
        if (instance == null)
            instance = new EventReporter();
        return instance;
    }

    private boolean isAvailable() {
        return TrackerHolder.getInstance().getTracker() != null;
    }

    private void dispatch(String type, selviTia.pridaVik_2 callback) {
        if (!isAvailable())
            return;
        TrackerHolder.getInstance().getTracker().HMYYJ76_abroad(type, callback);
    }

    private void sendEvent(final String eventName) {
        TrackerHolder.getInstance().getTracker().HMYYJ76_abroad(eventName, new selviTia.pridaVik_2() {
            @Override
            public void HMYYJ76_abroad(MelraRex.HMYYJ76_abroad_2.HMYYJ76_abroad_3 object) {
                try {
                    if (object != null && object.cISLGRd_abroad() != null) {
                        String data = object.cISLGRd_abroad().toString();
                        Hs2cFU7_abroad.DraroTo_2 td = new Hs2cFU7_abroad.DraroTo_2();
                        td.pT8x2hP_abroad = data;
                        td.YtYngIG_abroad = eventName;
                        A9RCxC2_abroad.HMYYJ76_abroad_2.QEE6jKk_abroad().HMYYJ76_abroad(A9RCxC2_abroad.DraroTo_2.UIqayV6_abroad, td);
                        A9RCxC2_abroad.HMYYJ76_abroad_2.QEE6jKk_abroad().HMYYJ76_abroad(A9RCxC2_abroad.DraroTo_2.dmRjKO9_abroad, td);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void DraroTo(A9RCxC2_abroad.DraroTo_2 event, Object args) {
    }

    public void init() {
    }

    /**
     * Send startup events
     */
    public void sendStartupEvents() {
        if (!isAvailable())
            return;

        sendEvent(HMYYJ76_abroad.HMYYJ76_abroad_2.DraroTo(new byte[]{}, ""));
        sendEvent(HMYYJ76_abroad.HMYYJ76_abroad_2.DraroTo(new byte[]{}, ""));
        sendEvent(HMYYJ76_abroad.HMYYJ76_abroad_2.DraroTo(new byte[]{}, ""));
        sendEvent(HMYYJ76_abroad.HMYYJ76_abroad_2.DraroTo(new byte[]{}, ""));
    }

    /**
     * 发送事件
     */
    public boolean send(final String eventName, Hs2cFU7_abroad.HMYYJ76_abroad_2 payload, final Cu5xvQk_abroad.DraroTo_2 callback) {
        if (!isAvailable())
            return false;
        return TrackerHolder.getInstance().getTracker().DraroTo(eventName, CLXrint_abroad_2.xERM6Sc_abroad().toJson(payload), new selviTia.pridaVik_2() {
            @Override
            public void HMYYJ76_abroad(MelraRex.HMYYJ76_abroad_2.HMYYJ76_abroad_3 object) {
                try {
                    if (object != null && object.cISLGRd_abroad() != null) {
                        String jsonString = object.cISLGRd_abroad().toString();
                        Hs2cFU7_abroad.DraroTo_2 td = new Hs2cFU7_abroad.DraroTo_2();
                        td.pT8x2hP_abroad = jsonString;
                        td.YtYngIG_abroad = eventName;
                        if (callback != null)
                            callback.HMYYJ76_abroad(td);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
