/*
 * Tracks app usage sessions from Activity lifecycle callbacks and reports them through a
 * SessionListener. The resume and pause callbacks time each page, reopen a closed session and
 * store a pause timestamp through StorageUtils. The stop callback ends the session once the count
 * of started activities falls to zero. A Runnable posted on AppHolder's handler reports heartbeats
 * that carry the time since the previous one, and a gap longer than the interval plus ten seconds
 * forces a new session. Session timestamps come from now(), which adds time elapsed since boot to
 * a wall-clock base captured in init, so later changes to the device clock do not shift them.
 */
package session;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import common.StorageUtils;
import tracking.EventTracker;
import com.appsflyer.AppHolder;

import com.umeng.analytics.MobclickAgent;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class AppSessionTracker {

    private final String TAG = strings_abroad.TextDecoder.decode(new byte[]{}, "");
    private Activity currentActivity;
    /**
     * Static, so the guard in init is shared by every instance: after one successful init, a call
     * to init on any instance logs and returns.
     */
    private static boolean isInit= false;
    private boolean DEBUG = false;
    private ActionReceiver receiver;
    /**
     * True while a session is open. startSession sets it; endSession and the receiver clear it.
     * While it is false, the heartbeat runnable stops rescheduling itself and reportPage drops
     * page events.
     */
    private boolean sessionActive = true;
    /**
     * Read by startSession. True makes it create a new sessionId and firstSessionTime; false keeps
     * both and resets only the start time. onActivityResumed and checkSessionTimeout set it before
     * a session starts.
     */
    private boolean newSession = true;
    private boolean flag = false ;
    private boolean otherFlag = false;
    private long sessionStartTime = 0L;

    /**
     * Together with wallClockBase this anchors now(). Both are reset in init, so timestamps count
     * from that point.
     */
    private long bootElapsedBase = SystemClock.elapsedRealtime(); // 基准开机时间
    private long wallClockBase = System.currentTimeMillis();      // 对应墙钟时间

    private List<Activity> activities = null;
    // 已启动的Activity数量
    private int startedCount = 0;
    //接口回调
    private SessionListener listener;

    // 会话唯一ID
    private String sessionId = strings_abroad.TextDecoder.decode(new byte[]{}, "");

    /**
     * Start time of the session that owns the current sessionId. It is kept across resumes that
     * reuse the id and is sent with every report.
     */
    private long firstSessionTime = 0L;

    private final Random random = new Random();

    // 记录最后一次发送心跳时间
    private long lastHeartbeatTime = 0L;

    // 心跳间隔（秒）
    private long heartbeatIntervalSeconds = 30;
    // 心跳任务
    private final Runnable heartbeatRunnable = new Runnable() {
        @Override
        public void run() {
            // Returning here without scheduling stops the heartbeat chain until startSession calls
            // scheduleHeartbeat again. Otherwise reportHeartbeat reschedules the next run itself.
            if (!sessionActive) {
                return;
            }
            // 上报心跳
            reportHeartbeat();
        }
    };

    // 页面开始时间记录
    private final Map<String, Long> pageStartTimes = new LinkedHashMap();

    /**
     * 初始化配置
     * @param context 上下文
     * */
    public void init(Context context, SessionListener listener){
        if (isInit) {
            Log.e(TAG, strings_abroad.TextDecoder.decode(new byte[]{}, ""));
            return;
        }

        // Re-anchors now() before restartSession stamps the first session start.
        resetBaseTimes();
        receiver = new ActionReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(strings_abroad.TextDecoder.decode(new byte[]{}, ""));
        intentFilter.addAction(strings_abroad.TextDecoder.decode(new byte[]{}, ""));
        intentFilter.addAction(strings_abroad.TextDecoder.decode(new byte[]{}, ""));
        // Registered on the application context, so the receiver is tied to the application rather
        // than to one Activity.
        context.getApplicationContext().registerReceiver(receiver, intentFilter);

        //获取application
        Application application = (Application) context.getApplicationContext();
        // Set before any log() call, because log() prints only when the app is built debuggable.
        DEBUG = isDebug(context);
        // 初始化
        if(activities != null) activities.clear();
        activities = new LinkedList<>();
        // The listener must be stored before restartSession, which calls onAppResumed on it.
        // newSession starts true, so this first start always creates a sessionId.
        this.listener = listener;
        // 首次启动需要生成sessionId,初始化参数
        restartSession();
        //注册Activity生命周期监听
        registerLifecycle(application);
        // 启动心跳检测任务（独立于页面事件）
        AppHolder.getHandler().postDelayed(heartbeatRunnable,
                heartbeatIntervalSeconds * 1000);

        // Set last, so if an earlier step throws, isInit stays false and init can be called again.
        isInit=true;
    }

    /**
     * 注册生命周期
     * @param application
     */
    private void registerLifecycle(Application application) {
        // These callbacks run for every Activity of the app. startedCount holds the number of
        // started activities minus stopped ones across all of them.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                log(strings_abroad.TextDecoder.decode(new byte[]{}, "") + activity.getComponentName().getClassName());
            }

            @Override
            public void onActivityStarted(Activity activity) {
                log(strings_abroad.TextDecoder.decode(new byte[]{}, "") + activity.getComponentName().getClassName());
                startedCount++;
            }

            @Override
            public void onActivityResumed(Activity activity) {

                try {
                    if (listener != null) listener.onActivityResumed(activity);
                    Log.v(strings_abroad.TextDecoder.decode(new byte[]{}, ""), strings_abroad.TextDecoder.decode(new byte[]{}, ""));
                    // Reads the pause timestamp stored by onActivityPaused, with 0 when none
                    // exists, so the very first resume always counts as a return after a long
                    // absence.
                    final long rtnTime = StorageUtils.getByKey(AppHolder.getContext(),strings_abroad.TextDecoder.decode(new byte[]{}, ""), 0L);
                    final long time = System.currentTimeMillis() - rtnTime;
                    Log.v(strings_abroad.TextDecoder.decode(new byte[]{}, ""), strings_abroad.TextDecoder.decode(new byte[]{}, "") + time);
                    newSession = false;
                    // Example: paused at 100,000 ms and resumed at 115,000 ms gives 15,000, so
                    // newSession stays false and a session restarted below keeps the old
                    // sessionId. A 45,000 ms gap tracks the event, refreshes the stored timestamp
                    // and sets newSession, so the restart creates a new id.
                    if (time > 30 * 1000) {
                        EventTracker.track(strings_abroad.TextDecoder.decode(new byte[]{}, ""), null,true,false);
                        StorageUtils.putAndCommitKey(AppHolder.getContext(),strings_abroad.TextDecoder.decode(new byte[]{}, ""), System.currentTimeMillis());
                        try {

                            MobclickAgent.onEvent(AppHolder.getContext(), strings_abroad.TextDecoder.decode(new byte[]{}, ""));
                            Log.v(strings_abroad.TextDecoder.decode(new byte[]{}, ""), strings_abroad.TextDecoder.decode(new byte[]{}, ""));
                        } catch (Exception e){
                            e.printStackTrace();
                        }
                        newSession = true;
                    }
                } catch (Exception e){
                    e.printStackTrace();
                }

                // Pages are keyed by class name, so a second instance of the same Activity
                // overwrites the first one's start time.
                final String page = activity.getComponentName().getClassName();
                log(strings_abroad.TextDecoder.decode(new byte[]{}, "") + page);

                // 记录页面开始时间
                pageStartTimes.put(page, now());
                // 非活跃状态，重新启动
                if (!sessionActive) {
                    // A session closed by the stop callback or by the receiver is reopened here,
                    // reusing or replacing its id according to newSession as set above.
                    restartSession();
                }

                // Right after a restart lastHeartbeatTime equals now, so this check only fires
                // when the session stayed open but heartbeats lapsed. With a 30 s interval the
                // limit is 40,000 ms.
                checkSessionTimeout();

                // 防止计数为负
                if (startedCount < 0) {
                    startedCount = 0;
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {

                try {
                    if (listener != null) listener.onActivityPaused(activity);
                    Log.v(strings_abroad.TextDecoder.decode(new byte[]{}, ""), strings_abroad.TextDecoder.decode(new byte[]{}, ""));
                    // The next resume compares against this timestamp for its 30-second threshold.
                    StorageUtils.putAndCommitKey(AppHolder.getContext(),strings_abroad.TextDecoder.decode(new byte[]{}, ""), System.currentTimeMillis());
                } catch (Exception e){}

                // Pause runs before stop, so the page leave below is reported while the session is
                // still active. endSession follows only in onActivityStopped.
                final String page = activity.getComponentName().getClassName();
                log(strings_abroad.TextDecoder.decode(new byte[]{}, "") + page);

                // 记录页面离开
                reportPageLeave(page);

                if (listener != null) {
                    listener.onAppPaused();
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                log(strings_abroad.TextDecoder.decode(new byte[]{}, "") + activity.getComponentName().getClassName());
                startedCount--;
                // 所有activity都处于stop状态，说明app已经退到后台 或者 被其他程序覆盖
                if (startedCount == 0) {
                    // A count of zero means no Activity is started. endSession then reports the
                    // session duration and marks the session inactive.
                    endSession(strings_abroad.TextDecoder.decode(new byte[]{}, ""));
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                log(strings_abroad.TextDecoder.decode(new byte[]{}, "") + activity.getComponentName().getClassName());
            }
        });
    }

    /**
     * 判断是否是 debug 模式运行
     *
     * @return
     */
    private boolean isDebug(Context context) {
        // FLAG_DEBUGGABLE is set on debuggable builds, and it is what turns log() on.
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    private void log(String msg) {
        if (!DEBUG) {
            return;
        }
        Log.v(TAG, msg);
    }

    /**
     * 获取始终位于栈顶的Activity对象
     *
     * @return
     */
    private Activity getTopActivity() {

        if (activities != null && activities.size() > 0) {
            return activities.get(activities.size() - 1);
        }
        return null;
    }

    /**
     * 移除Activity对象
     *
     * @param activity
     * @return
     */
    private boolean removeActivity(Activity activity) {
        if (activities != null && activities.size() > 0) {
            return activities.remove(activity);
        }
        return false;
    }



    /**
     * 重置时间基准
     */
    private void resetBaseTimes() {
        bootElapsedBase = SystemClock.elapsedRealtime();
        wallClockBase = System.currentTimeMillis();
    }

    /**
     * 获取防篡改的当前时间（基于开机时间）
     */
    private long now() {
        // Example: with a base elapsed time of 1,000 and a wall base of 5,000, an elapsed time of
        // 4,000 returns 5,000 + 3,000 = 8,000. elapsedRealtime keeps counting through deep sleep
        // and ignores clock changes, so the result moves only with real time.
        long elapsed = SystemClock.elapsedRealtime();
        long timeDiff = elapsed - bootElapsedBase;
        return wallClockBase + timeDiff;
    }
    /**
     * 重新启动会话
     */
    private void restartSession() {
        // Notifies the listener before startSession, so onAppResumed fires on every reopen,
        // including the first one from init.
        log(strings_abroad.TextDecoder.decode(new byte[]{}, "") + sessionStartTime);
        if (listener != null) listener.onAppResumed();
        startSession();
    }

    /**
     * 开始新会话
     */
    private void startSession() {
        // 记录会话开始时间
        sessionStartTime = now();
        // 重置随机种子
        random.setSeed(System.currentTimeMillis() + SystemClock.elapsedRealtime());
        // Example: a start at 8,000 with nextInt returning 42 yields the id 800042; the random
        // part is 0 to 999 and is appended without padding. When newSession is false, the id and
        // firstSessionTime carry over, but the start time and the heartbeat timer still reset.
        if (newSession) {
            // 生成新的会话ID
            sessionId = sessionStartTime + "" + random.nextInt(1000);
            firstSessionTime = sessionStartTime;
        }
        // 重置心跳计时器
        lastHeartbeatTime = sessionStartTime;
        // 标记会话活跃
        sessionActive = true;
        // 调度心跳任务
        scheduleHeartbeat();
    }

    /**
     * 检查会话是否超时（无心跳超过间隔时间）
     */
    private void checkSessionTimeout() {
        long currentTime = now();
        // The limit is the interval plus a 10-second grace, so 30 s gives 40,000 ms. Setting
        // newSession before startSession forces a fresh id.
        if (currentTime - lastHeartbeatTime > (heartbeatIntervalSeconds + 10) * 1000) {
            // 心跳超时，会话失效
            newSession = true;
            startSession();  // 重新开始新会话
        }
    }


    /**
     * 结束会话并上报会话数据
     */
    private void endSession(String reason) {
        // A second stop, or a session already closed by the receiver, reports nothing here.
        if (!sessionActive) return;
        long endTime = now();

        if (listener != null) {
            // Duration counts from the latest start, which resets on resumes that reuse the id, so
            // several end reports can share one sessionId.
            long duration = endTime - sessionStartTime;
            log(strings_abroad.TextDecoder.decode(new byte[]{}, "") + reason
                    + strings_abroad.TextDecoder.decode(new byte[]{}, "") + duration);

            // 上报会话结束
            listener.onCustomEvent(
                    sessionId,
                    firstSessionTime,
                    duration
            );
        }
        // 标记会话结束
        sessionActive = false;
    }


    /**
     * 上报页面离开事件
     */
    private void reportPageLeave(String page) {
        // The heartbeat at the end runs whether or not the page report succeeds, so each pause
        // also closes the current heartbeat span and restarts the interval.
        try {
            if (!TextUtils.isEmpty(page)) {
                Long startTime;
                // Removing the entry keeps the map from growing with every visited page. A page
                // with no recorded start throws on unboxing, and the catch below skips its report.
                startTime = pageStartTimes.remove(page);
                long endTime = now();
                long duration = endTime - startTime;
                if (listener != null) {
                    // 上报页面浏览数据
                    reportPage(
                            sessionId,
                            firstSessionTime,
                            page,
                            startTime,
                            duration
                    );
                }
            }

        } catch (Exception e){

        }
        // 主动发送心跳以更新时长
        reportHeartbeat();
    }


    /**
     * 上报页面浏览事件
     */
    private void reportPage(String sessionId,long firstTime,String page,long startTime, long duration) {
        // Page views after endSession or the receiver has closed the session are dropped. The
        // caller has already checked that listener is not null.
        if (!sessionActive) return;
        listener.onEventDetail(sessionId,firstTime,page,startTime,duration);
    }

    /**
     * Handles the three actions registered in init. One only logs. Another reports a final
     * heartbeat if the session is open and then marks it inactive without calling endSession. The
     * third does nothing.
     */
    private class ActionReceiver extends BroadcastReceiver {

        private String action = null;

        @Override
        public void onReceive(Context context, Intent intent) {
            action = intent.getAction();
            if (strings_abroad.TextDecoder.decode(new byte[]{}, "").equals(action)) {
                Log.v(strings_abroad.TextDecoder.decode(new byte[]{}, ""), strings_abroad.TextDecoder.decode(new byte[]{}, ""));
            } else if(strings_abroad.TextDecoder.decode(new byte[]{}, "").equals(action)){
                Log.v(strings_abroad.TextDecoder.decode(new byte[]{}, ""), strings_abroad.TextDecoder.decode(new byte[]{}, ""));
                if (sessionActive) {
                    reportHeartbeat();
                }
                sessionActive = false;
            } else if(strings_abroad.TextDecoder.decode(new byte[]{}, "").equals(action)){

            }
        }
    }


    /**
     * 上报心跳
     */
    private void reportHeartbeat() {
        Log.v(TAG, strings_abroad.TextDecoder.decode(new byte[]{}, ""));
        // Rescheduling at the end happens even when the listener is missing or throws, so the
        // chain continues while the session stays active.
        try {
            long currentTime = now();
            // 计算两次心跳间隔
            if(null != listener) {
                // Duration is the span since the previous heartbeat or session start. For example,
                // a last mark at 8,000 and now at 38,000 reports 30,000 with start 8,000, then
                // moves the mark to 38,000. Without a listener the mark does not advance.
                long duration = currentTime - lastHeartbeatTime;
                listener.onTimedEvent(
                        sessionId,
                        firstSessionTime,
                        lastHeartbeatTime,
                        duration
                );
                // 更新最后心跳时间
                lastHeartbeatTime = currentTime;
                Log.v(TAG, strings_abroad.TextDecoder.decode(new byte[]{}, "") + duration);
            }
        } catch (Exception e){
            Log.e(TAG, strings_abroad.TextDecoder.decode(new byte[]{}, ""));
            e.printStackTrace();
        }

        // 调度下次心跳
        scheduleHeartbeat();
    }



    /**
     * 调度心跳任务
     */
    private void scheduleHeartbeat() {
        try {
            // Removing the pending run first means this call replaces a queued heartbeat rather
            // than adding a second one, restarting the countdown from now.
            AppHolder.getHandler().removeCallbacks(heartbeatRunnable);
        }catch (Exception e){}
        try {
            AppHolder.getHandler().postDelayed(heartbeatRunnable,
                    heartbeatIntervalSeconds * 1000);
        }catch (Exception e){}
    }



    private void setupApplication(Application application) {
    }

    private void releaseResources() {
    }
}
