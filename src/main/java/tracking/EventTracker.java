/*
 * Collects app analytics events and feeds them into one EventQueue picked at startup, forwarding
 * some of them to the AdjustTracker and Umeng MobclickAgent SDKs. init(Application, String) must
 * run first: it stores a start timestamp, registers a session listener whose resume and pause
 * callbacks drive the queue, chooses the queue implementation from the data source, and sends
 * startup events. The track overloads either delegate to a fuller overload or check the queue,
 * wrap their arguments in an Events subtype and hand it to dispatch, which enqueues it with a
 * level string and an immediacy flag. The login methods write identity and server values through
 * StorageUtils on the AppHolder handler, then reset the queue's retry state.
 */
package tracking;

import common.StorageUtils;
import com.appsflyer.AppHolder;
import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.appsflyer.AdjustTracker;
import com.appsflyer.SdkLog;
import com.umeng.analytics.MobclickAgent;

import session.AppSessionTracker;
import session.SessionListener;
import uploader.EventBatcher;
import uploader.EventQueue;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;


public class EventTracker {
	/**
	 * The single queue that every event goes to. It is null until init builds it, and every entry
	 * point checks it. Once it is set, init returns early, so a later init never replaces it.
	 */
	private static EventQueue delegate;
	/**
	 * Log tag shared by every Log and SdkLog call in this class, decoded once when the class
	 * loads.
	 */
	private static String TAG = StringCodec.Decoder.decode(new byte[]{}, "");

    /**
     * Forwards an event id to AdjustTracker and swallows any exception, so a failure in that SDK
     * never stops the caller. Count events always reach it; string events reach it only when their
     * id has the decoded suffix.
     */
    private static void trackEvent(String eventName) {
        try {
            AdjustTracker.trackEvent(eventName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	public static void init(Application app) {
		// Uses a decoded default data source and otherwise behaves exactly like the two-argument
		// init.
		init(app, StringCodec.Decoder.decode(new byte[]{}, ""));
	}

	public static void init(final Application app, String dataSource) {
		// AppHolder.init runs on every call, before the guard, because the rest of the class reads
		// AppHolder.getContext and getHandler.
		AppHolder.init(app);
		// The guard only trips when a queue exists. If queue construction failed earlier, a second
		// init repeats everything, including registering another session listener.
		if (delegate != null) return;

		Log.v(TAG, StringCodec.Decoder.decode(new byte[]{}, ""));
		// Stores the current time in milliseconds under a decoded key, before any event is queued.
		StorageUtils.putAndCommitKey(
				AppHolder.getContext(),
				StringCodec.Decoder.decode(new byte[]{}, ""),
				System.currentTimeMillis());

        try {
            // The listener is registered before the queue is assigned, so its callbacks must
            // tolerate a null delegate. The surrounding try lets queue creation go ahead even if
            // registration throws.
            new AppSessionTracker().init(app, new SessionListener() {
                @Override
                public void onAppResumed() {
                    if (delegate != null) {
                        // An app-level resume maps to the queue's onStart, not onResume.
                        delegate.onStart();
                    }
                }

                @Override
                public void onAppPaused() {
                    // Goes through EventTracker.onPause, which logs an error instead of failing
                    // when no queue exists.
                    EventTracker.onPause();
                }

                @Override
                public void onActivityResumed(Activity act) {

                }

                @Override
                public void onActivityPaused(Activity act) {

                }

                @Override
                public void onCustomEvent(String userId, long levelId, long seconds) {
                    try {
                        // Reports seconds as the Umeng event value with an empty property map. The
                        // cast to int keeps only the low 32 bits, so values beyond int range wrap
                        // around.
                        MobclickAgent.onEventValue(
                                AppHolder.getContext()
                                , StringCodec.Decoder.decode(new byte[]{}, ""),
                                new HashMap<>(),
                                (int) seconds);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onTimedEvent(String userId, long levelId, long viewId, long useSeconds) {
                    try {
                        // The three SDK steps sit in separate try blocks, so a failure in one does
                        // not skip the others. This first report passes useSeconds as a raw int.
                        MobclickAgent.onEventValue(
                                AppHolder.getContext()
                                ,  StringCodec.Decoder.decode(new byte[]{}, ""),
                                new HashMap<>(),
                                (int) useSeconds);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        MobclickAgent.onEvent(AppHolder.getContext(),  StringCodec.Decoder.decode(new byte[]{}, ""));
                    } catch (Exception e) {}

                    try {
                        Map<String, Object> properties = new HashMap<>();
                        JSONObject attributes = new JSONObject();
                        attributes.put(StringCodec.Decoder.decode(new byte[]{}, ""), userId);
                        attributes.put( StringCodec.Decoder.decode(new byte[]{}, ""), levelId);
                        attributes.put( StringCodec.Decoder.decode(new byte[]{}, ""), viewId);
                        // Divides by 1000.0 before storing, so a useSeconds of 2500 is recorded as
                        // 2.5.
                        attributes.put( StringCodec.Decoder.decode(new byte[]{}, ""), useSeconds/1000.0);
                        properties.put(StringCodec.Decoder.decode(new byte[]{}, ""), attributes);
                        // Wraps the JSON object under one decoded key. Passing isImmediately true
                        // and isCheckFilter false skips EventFilter and asks the queue for
                        // immediate handling.
                        track(StringCodec.Decoder.decode(new byte[]{}, ""), properties, true,false);
                        Log.v(TAG, StringCodec.Decoder.decode(new byte[]{}, "") + (useSeconds/1000.0));
                    } catch (Exception e) {

                    }
                }

                @Override
                public void onEventDetail(String userId, long levelId, String viewType, long parentId, long useSeconds) {

                }
            });
        } catch (Exception e) {

        }

		try {
            // TextUtils.equals tolerates a null dataSource. A match selects uploader.EventManager
            // and any other value falls through to EventBatcher. If the constructor throws, the
            // exception is swallowed and the delegate stays null, so every later call logs an
            // error and returns.
            if(TextUtils.equals(dataSource, StringCodec.Decoder.decode(new byte[]{}, ""))) {
                delegate = new uploader.EventManager();
                Log.v(TAG, StringCodec.Decoder.decode(new byte[]{}, "") + dataSource);
            } else {
                delegate = new EventBatcher();
                Log.v(TAG, StringCodec.Decoder.decode(new byte[]{}, "") + dataSource);
            }
		} catch (Exception e) {
		}

        try {
            // The double-brace initializer creates an anonymous HashMap subclass holding two fixed
            // decoded entries. The event is queued unfiltered and not immediate.
            HashMap<String, Object> properties = new HashMap<String, Object>() {{
                put(StringCodec.Decoder.decode(new byte[]{}, ""), StringCodec.Decoder.decode(new byte[]{}, ""));
                put(StringCodec.Decoder.decode(new byte[]{}, ""), StringCodec.Decoder.decode(new byte[]{}, ""));
            }};
            track(StringCodec.Decoder.decode(new byte[]{}, ""), properties, false,false);
        } catch (Exception e) {
            e.printStackTrace();
        }

		// Sends a second startup event with a null map, immediately and unfiltered. It sits
		// outside any try, so an exception thrown here propagates out of init.
		track(StringCodec.Decoder.decode(new byte[]{}, ""), null, true,false);

        try {
            MobclickAgent.onEvent(AppHolder.getContext(),  StringCodec.Decoder.decode(new byte[]{}, ""));
            Log.v(TAG, StringCodec.Decoder.decode(new byte[]{}, ""));
        } catch (Exception e) {
            e.printStackTrace();
        }

	}



    /**
     * The double and float variants both fill the last four range fields with null. In the float
     * variant the value widens to double, so 0.1f arrives as 0.10000000149011612.
     */
    public static void track(String eventId, String recoId, String requestId, String btime, String duration, double timeDurationSumValue) {
        track(eventId, recoId, requestId, btime, duration, timeDurationSumValue, null, null, null, null);
    }

    public static void track(String eventId, String recoId, String requestId, String btime, String duration, float timeDurationSumValue) {
        track(eventId, recoId, requestId, btime, duration, timeDurationSumValue, null, null, null, null);
    }

    /**
     * Unlike the count and string paths, an empty eventId is not rejected here. The event goes
     * through the two-argument dispatch, which always requests immediate handling.
     */
    public static void track(String eventId, String recoId, String requestId, String btime, String duration, double timeDurationSumValue, String pos, String min, String max, String step) {
        if (delegate == null) {
            Log.e(TAG, StringCodec.Decoder.decode(new byte[]{}, ""));
            return;
        }

        Log.v(TAG, StringCodec.Decoder.decode(new byte[]{}, "")  + eventId
                + StringCodec.Decoder.decode(new byte[]{}, "") + recoId
                + StringCodec.Decoder.decode(new byte[]{}, "") + duration
                + StringCodec.Decoder.decode(new byte[]{}, "") + timeDurationSumValue);
        dispatch(StringCodec.Decoder.decode(new byte[]{}, ""), new Events.TrackEvent(
                eventId, recoId, requestId, btime, duration, timeDurationSumValue, pos, min, max, step));
    }

    /**
     * Follows the same path as the ten-argument version and also carries recoOrigin and
     * recoSource. The log line adds pos and recoOrigin.
     */
    public static void track(String eventId, String recoId, String requestId, String btime, String duration, double timeDurationSumValue, String pos, String min, String max, String step, String recoOrigin, String recoSource) {
        if (delegate == null) {
            Log.e(TAG, StringCodec.Decoder.decode(new byte[]{}, ""));
            return;
        }
        Log.v(TAG, StringCodec.Decoder.decode(new byte[]{}, "") + eventId
                + StringCodec.Decoder.decode(new byte[]{}, "") + recoId
                + StringCodec.Decoder.decode(new byte[]{}, "") + duration
                + StringCodec.Decoder.decode(new byte[]{}, "") + timeDurationSumValue
                + StringCodec.Decoder.decode(new byte[]{}, "") + pos
                + StringCodec.Decoder.decode(new byte[]{}, "") + recoOrigin);
        dispatch(StringCodec.Decoder.decode(new byte[]{}, ""), new Events.TrackEvent(
                eventId, recoId, requestId, btime, duration, timeDurationSumValue, pos, min, max, step, recoOrigin, recoSource));
    }
	/**
	 * Count events default to non-immediate queueing.
	 */
	public static void trackCount(final String eventId, final int count) {
		track(eventId, count, false);
	}

	public static void track(final String eventId, final int count, final boolean isImmediately) {
		if (delegate == null) {
			Log.e(TAG, StringCodec.Decoder.decode(new byte[]{}, ""));
			return;
		}
		Log.v(TAG, StringCodec.Decoder.decode(new byte[]{}, "") + eventId);
		// A null or empty id is logged and then dropped, after the delegate check. An accepted
		// count is enqueued first and then sent to AdjustTracker.
		if (TextUtils.isEmpty(eventId)) return;

		dispatch(StringCodec.Decoder.decode(new byte[]{}, ""), new Events.CountEvent(eventId, count), isImmediately);
        trackEvent(eventId);
	}




	public static void trackStringEvent(final String eventId, final String eventValue){
		track(eventId, eventValue, false);
	}
	public static void track(final String eventId, final String eventValue, final boolean isImmediately) {
		if (delegate == null) {
			Log.e(TAG, StringCodec.Decoder.decode(new byte[]{}, ""));
			return;
		}
		Log.v(TAG, StringCodec.Decoder.decode(new byte[]{}, "") + eventId);
		if (TextUtils.isEmpty(eventId)) return;

		dispatch(StringCodec.Decoder.decode(new byte[]{}, ""), new Events.StringEvent(eventId,eventValue), isImmediately);
		// Only ids that end with the decoded suffix are also sent to AdjustTracker. Every other id
		// goes to the queue alone.
		if(eventId.endsWith(StringCodec.Decoder.decode(new byte[]{}, ""))) {
			trackEvent(eventId);
		}
	}

	public static void track(final String eventId, final Map<String, Object> mapEventValue) {
		track(eventId, mapEventValue, false);
	}
	public static void track(final String eventId,
			final Map<String, Object> mapEventValue,
			boolean isImmediately) {
		// Public map overloads always apply the filter. Only internal calls in init and
		// onTimedEvent pass false to bypass it.
		track(eventId, mapEventValue, isImmediately, true);
	}

	public static void track(final String eventId,
							 final Map<String, Object> mapEventValue,
							 boolean isImmediately,
							 boolean isCheckFilter) {
		if (delegate == null) {
			Log.e(TAG, StringCodec.Decoder.decode(new byte[]{}, ""));
			return;
		}
		Log.v(TAG, StringCodec.Decoder.decode(new byte[]{}, ""));
		if (TextUtils.isEmpty(eventId)) return;
		// The EventFilter.Rules singleton sees both the id and the map. A rejected event is logged
		// by id and never reaches the queue.
		if(isCheckFilter && !EventFilter.Rules.getInstance().allowsMapEvent(eventId, mapEventValue)) {
			Log.v(TAG, StringCodec.Decoder.decode(new byte[]{}, "") + eventId);
			return;
		}
		dispatch(StringCodec.Decoder.decode(new byte[]{}, ""), new Events.MapEvent(eventId, mapEventValue), isImmediately);
	}

	public static void track(final String eventId, final JSONObject jsonEventValue){
		track(eventId,jsonEventValue, false);
	}
	/**
	 * JSON events skip both the empty-id check and the filter. Whatever id is given is enqueued as
	 * is.
	 */
	public static void track(final String eventId, final JSONObject jsonEventValue, boolean isImmediately){
		if (delegate == null) {
			Log.e(TAG, StringCodec.Decoder.decode(new byte[]{}, ""));
			return;
		}
		Log.v(TAG, StringCodec.Decoder.decode(new byte[]{}, ""));
		dispatch(StringCodec.Decoder.decode(new byte[]{}, ""), new Events.JsonEvent(eventId, jsonEventValue), isImmediately);
	}

	public static void trackFiltered(final String eventId, final String eventValue) {
		trackFiltered(eventId, eventValue, false);
	}
	/**
	 * String events sent this way always pass allowsStringEvent first and are wrapped as
	 * FilteredEvent rather than StringEvent.
	 */
	public static void trackFiltered(final String eventId, final String eventValue, final boolean isImmediately) {
		if (delegate == null) {
			Log.e(TAG, StringCodec.Decoder.decode(new byte[]{}, ""));
			return;
		}
		Log.v(TAG, StringCodec.Decoder.decode(new byte[]{}, ""));
		if (TextUtils.isEmpty(eventId)) return;
		if(!EventFilter.Rules.getInstance().allowsStringEvent(eventId,eventValue)){
			Log.v(TAG, StringCodec.Decoder.decode(new byte[]{}, "") + eventId);
			return;
		}
		dispatch(StringCodec.Decoder.decode(new byte[]{}, ""), new Events.FilteredEvent(eventId, eventValue), isImmediately);
	}

	public static void trackJsonString(final String eventId, final String jsonEventValue) {
		trackJsonString(eventId, jsonEventValue, false);
	}
	public static void trackJsonString(final String eventId, final String jsonEventValue, final boolean isImmediately) {
		if (delegate == null) {
			Log.e(TAG, StringCodec.Decoder.decode(new byte[]{}, ""));
			return;
		}
		Log.v(TAG, StringCodec.Decoder.decode(new byte[]{}, ""));
		try {
			// Malformed JSON throws JSONException here; it is printed and the event is dropped. A
			// valid object continues through the JSON overload, which checks the delegate a second
			// time.
			JSONObject json = new JSONObject(jsonEventValue);
			track(eventId, json, isImmediately);
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}
	}

	/**
	 * Defaults to immediate handling. Within this class only the detailed track overloads call it.
	 */
	private static void dispatch(String level, Events.Event event) {
		dispatch(level, event, true);
	}

	private static void dispatch(String level, Events.Event event, boolean isImmediately) {
		if (delegate == null) {
			Log.e(TAG, StringCodec.Decoder.decode(new byte[]{}, ""));
			return;
		}

		// The level string is passed through unchanged. This is the only place events enter the
		// queue.
		delegate.enqueue(level, event, isImmediately);
	}

	public static void flush() {
		// Reads the static field once, so the null check and flushNow use the same reference. With
		// no queue it returns silently, without the error log the other methods write.
		EventQueue delegate = EventTracker.delegate;
		if (delegate == null)
			return;
		delegate.flushNow();
	}

	public static void onLoginSuccess(final String uid, String server) {
		if (delegate == null) {
			Log.e(TAG, StringCodec.Decoder.decode(new byte[]{}, ""));
			return;
		}
		// Both the uid and the server must be non-empty, which also guarantees that charAt(length
		// - 1) below has a character to read.
		if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(server)) {
			Log.e(TAG, StringCodec.Decoder.decode(new byte[]{}, ""));
			return;
		}
		Log.v(TAG, StringCodec.Decoder.decode(new byte[]{}, ""));
		final String inUrl = server;

		// The string processing and storage writes are posted to the AppHolder handler instead of
		// running on the caller's thread. resetRetries runs only after all three values are
		// committed.
		AppHolder.getHandler().post(new Runnable() {
			@Override
			public void run() {
					SdkLog.v(TAG, StringCodec.Decoder.decode(new byte[]{}, "") + uid +
						StringCodec.Decoder.decode(new byte[]{}, "") + inUrl);

				String url = inUrl;
				// Strips at most one trailing slash, so "abc/" becomes "abc" but "abc//" becomes
				// "abc/".
				if (inUrl.charAt(inUrl.length() - 1) == '/') {
					url = url.substring(0, url.length() - 1);
				}

				StorageUtils.putAndCommitKey(AppHolder.getContext(), StringCodec.Decoder.decode(new byte[]{}, ""), url);
				// The trimmed url is stored as is. A copy with one decoded substring replaced is
				// stored separately along with the uid.
				String baseUrl = url.replace(StringCodec.Decoder.decode(new byte[]{}, ""), StringCodec.Decoder.decode(new byte[]{}, ""));
					SdkLog.v(TAG, StringCodec.Decoder.decode(new byte[]{}, "") + baseUrl);
				StorageUtils.putAndCommitKey(AppHolder.getContext(), StringCodec.Decoder.decode(new byte[]{}, ""), uid);
				StorageUtils.putAndCommitKey(AppHolder.getContext(), StringCodec.Decoder.decode(new byte[]{}, ""), baseUrl);

				delegate.resetRetries();
			}
		});
	}

	public static void onLoginSuccess(final long uid, final String token, final String url) {
		if (delegate == null) {
			Log.e(TAG, StringCodec.Decoder.decode(new byte[]{}, ""));
			return;
		}
		// A numeric uid of zero or below, or an empty token or url, is rejected with an error log
		// before anything is posted.
		if (uid <= 0 || TextUtils.isEmpty(token) || TextUtils.isEmpty(url)) {
			Log.e(TAG, StringCodec.Decoder.decode(new byte[]{}, ""));
			return;
		}
		Log.v(TAG, StringCodec.Decoder.decode(new byte[]{}, ""));

		AppHolder.getHandler().post(new Runnable() {
			@Override
			public void run() {
					// the token itself is not written to the log
					SdkLog.v(TAG, StringCodec.Decoder.decode(new byte[]{}, "")
                            + uid + StringCodec.Decoder.decode(new byte[]{}, "") + "***"
							+ StringCodec.Decoder.decode(new byte[]{}, "") + url);
				// Strips one trailing slash, removes one decoded substring, then replaces another,
				// producing the single base value stored below.
				String baseUrl = (url.charAt(url.length() - 1) == '/' ? url.substring(0, url.length() - 1) : url)
						.replace(StringCodec.Decoder.decode(new byte[]{}, ""), "")
						.replace(StringCodec.Decoder.decode(new byte[]{}, ""), StringCodec.Decoder.decode(new byte[]{}, ""));
					SdkLog.v(TAG, StringCodec.Decoder.decode(new byte[]{}, "") + baseUrl);
				StorageUtils.putAndCommitKey(AppHolder.getContext(), StringCodec.Decoder.decode(new byte[]{}, ""), baseUrl);
				// The uid is written twice, once as a long and once as its string form, before the
				// token is written. After that the queue's retries are reset.
				StorageUtils.putAndCommitKey(AppHolder.getContext(), StringCodec.Decoder.decode(new byte[]{}, ""), uid);
				StorageUtils.putAndCommitKey(AppHolder.getContext(), StringCodec.Decoder.decode(new byte[]{}, ""), "" + uid);
				StorageUtils.putAndCommitKey(AppHolder.getContext(), StringCodec.Decoder.decode(new byte[]{}, ""), token);
				delegate.resetRetries();
			}
		});
	}


	public static void setEnabled(boolean enabled) {
		// Logs the requested value before the delegate check, so the log shows it even when no
		// queue exists and nothing changes.
		Log.v(TAG, StringCodec.Decoder.decode(new byte[]{}, "") + enabled);
		if (delegate == null) {
			Log.e(TAG, StringCodec.Decoder.decode(new byte[]{}, ""));
			return;
		}
		delegate.setEnabled(enabled);
	}


	public static void setLogDebug(boolean isDebug){
		// Changes only SdkLog's debug flag, so it works before init.
		SdkLog.setDebug(isDebug);
	}

	private static void onResume() {
		Log.v(TAG, StringCodec.Decoder.decode(new byte[]{}, ""));
		// Forwards to the queue's onResume and is a silent no-op when no queue exists.
		if (delegate != null)
			delegate.onResume();
	}

    private static void onPause() {
        Log.v(TAG, StringCodec.Decoder.decode(new byte[]{}, ""));
        // Unlike onResume, a missing queue is reported as an error.
        if (delegate == null) {
            Log.e(TAG, StringCodec.Decoder.decode(new byte[]{}, ""));
            return;
        }
		delegate.onPause();
    }

    public static void init() {
	}

}
