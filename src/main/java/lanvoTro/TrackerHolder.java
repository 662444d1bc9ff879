package lanvoTro;

import Cu5xvQk_abroad.pridaVik_2;

import com.appsflyer.T5eUY0z_abroad_2;

import android.util.Log;

import java.nio.ByteBuffer;

import org.json.JSONObject;

import selviTia.FlUK1dx_abroad_2;

public class TrackerHolder {
    private static final String TAG = HMYYJ76_abroad.HMYYJ76_abroad_2.DraroTo(new byte[]{}, "");
    private static TrackerHolder instance;

    public static TrackerHolder getInstance() {
        if (instance == null)
            instance = new TrackerHolder();
        return instance;
    }

    private pridaVik_2 tracker;

    public void init() {
        EventReporter.getInstance().init();
    }

    public pridaVik_2 getTracker() {
        return tracker;
    }

    private long fixedTimeMillis = 0;

    public long getTimeMillis() {
        if (fixedTimeMillis > 0)
            return fixedTimeMillis;
        return System.currentTimeMillis();
    }

    /**
     * Reinitialize tracker
     */
    public void createTracker() {
        if (tracker != null) {
            tracker.recycle();
            tracker = null;
        }

        tracker = new pridaVik_2();
        tracker.setVerboseLogging(T5eUY0z_abroad_2.getDebug());

        // Setup callbacks
        tracker.HMYYJ76_abroad(new Cu5xvQk_abroad.HMYYJ76_abroad_2() {
            @Override
            public void HMYYJ76_abroad(pridaVik_2 tracker, JSONObject serverResponse) {
                Log.v(HMYYJ76_abroad.HMYYJ76_abroad_2.DraroTo(new byte[]{}, ""), HMYYJ76_abroad.HMYYJ76_abroad_2.DraroTo(new byte[]{}, ""));
                PWe9Tly_abroad.pridaVik_2.dppnEVy_abroad().nLVpcFh_abroad();
                A9RCxC2_abroad.HMYYJ76_abroad_2.QEE6jKk_abroad().HMYYJ76_abroad(A9RCxC2_abroad.DraroTo_2.fmqCLws_abroad, null);
            }
        });
        tracker.HMYYJ76_abroad(new FlUK1dx_abroad_2() {
            @Override
            public void AXSRhoB_abroad(String command) {
                try {
                    Hs2cFU7_abroad.DraroTo_2 payload = new Hs2cFU7_abroad.DraroTo_2();
                    payload.pT8x2hP_abroad = command;
                    A9RCxC2_abroad.HMYYJ76_abroad_2.QEE6jKk_abroad().HMYYJ76_abroad(A9RCxC2_abroad.DraroTo_2.T8n0bUf_abroad, payload);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Events
        EventReporter.getInstance().sendStartupEvents();

        PWe9Tly_abroad.pridaVik_2.dppnEVy_abroad().D9oNSjq_abroad();

        tracker.HOuP7Sv_abroad();
    }

    public void sendBytes(A7dP3wg_abroad.FlUK1dx_abroad_2 buf) {
        if (tracker != null)
            tracker.DraroTo(ByteBuffer.wrap(buf.toByteArray()));
    }

    public void log(int level, String message) {
        if (tracker != null)
            tracker.EdLC8Hi_abroad(level, message);
    }

    public void save(String content) {
        if (tracker != null)
            tracker.savESEJ_abroad(content);
    }
}
