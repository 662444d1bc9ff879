/*
 * Keeps one shared socket connection for the process. connect builds a list of endpoints from the
 * shared server table and hands it to the strategy loader, which reports back with a live
 * connection or a failure. The winning connection gets this object as its listener. Each socket
 * callback first checks that it comes from the current connection, so events from replaced
 * connections are dropped; the rest are forwarded to the event bus. setPreloadUrl marks the list
 * stale so the next connect rebuilds it.
 */
package socket;

import connection.SessionManager;

import domain.DomainRequest;
import domain.StrategyManager;

import net_abroad.NetRequest;
import net_abroad.NetResponse;

import transport.SocketListener;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import eventbus.EventBus;
import eventbus.EventType;

import com.appsflyer.SdkInitializer;
import com.appsflyer.SdkLog;
import com.appsflyer.AppHolder;
import com.appsflyer.GameServers;

import config.LaunchConfig;

import event.ControlEvent;
import event.StatusEvent;

import message.Event;
import message.IncomingMessage;

import settings.FeatureSettings;

import strings.StringDecoder;

import tracking.ConnectTracker;

import common.StorageUtils;
import util.UrlUtils;

public class SocketClient extends SocketListener {

  /**
   * Built lazily with one entry per server base and reused by later connect calls until
   * resetPending forces a rebuild.
   */
  String[] urls;
  private String url = "";
  /**
   * Set together with cachedUrl by setPreloadUrl, and both are cleared only after a successful
   * connection.
   */
  private boolean resetPending = false;
  private String cachedUrl = null;

  public String getUrl() {
    return url;
  }

  private static SocketClient instance;
  private DomainRequest connection;
  private static String TAG=StringDecoder.decode(new byte[] {  }, "");


  /**
   * Creates the instance on the first call and returns that same object afterwards.
   */
  public static SocketClient getInstance(){
    if (instance == null){
      instance = new SocketClient();
    }
    return instance;
  }



  // Picks the assigned URL first, then the cached one, then the default.
  private String resolveUrl() {
    String assignUrl = LaunchConfig.getAssignUrl();
    // parseUrl returns an empty string rather than null when there is no valid assigned URL, so
    // the fallback chain below continues.
    String useUrl = parseUrl(assignUrl);
    if (!TextUtils.isEmpty(useUrl)) {
      Log.v(TAG, StringDecoder.decode(new byte[] {  }, "") + useUrl);
    } else if (cachedUrl != null) {
      useUrl = cachedUrl;
      Log.v(TAG, StringDecoder.decode(new byte[] {  }, "") + useUrl);
    } else {
      useUrl = UrlUtils.getDefaultUrl();
      Log.v(TAG, StringDecoder.decode(new byte[] {  }, "") + useUrl);
    }
    return useUrl;
  }


  /**
   * Splits on a separator and keeps the last piece only if UrlUtils.isValidUrl accepts it. With
   * three pieces, only the third is checked, and a single piece yields an empty string.
   */
  private String parseUrl(String url){
    String useUrl="";
    if (TextUtils.isEmpty(url)) return useUrl;
    if (!TextUtils.isEmpty(url) && url.contains(StringDecoder.decode(new byte[] {  }, ""))) {
      String[] urlInfo = url.split(StringDecoder.decode(new byte[] {  }, ""));
      if (urlInfo.length > 1) {
        String assignUrl = urlInfo[urlInfo.length - 1];
        if (UrlUtils.isValidUrl(assignUrl)) {
          useUrl = assignUrl;
          return useUrl;
        }
      }
    }
    return useUrl;
  }


  public void connect() {


    if (resetPending) {
      urls = null;
    }
    if (urls == null) {
      urls = new String[GameServers.URLS.length];
      // The same suffix, chosen by the debug flag, is appended to every server base.
      String url =
              StorageUtils.isDebug(AppHolder.getContext()) ? StringDecoder.decode(new byte[] {  }, "") : StringDecoder.decode(new byte[] {  }, "");
      for (int i = 0; i < urls.length; i++) {
        urls[i] = GameServers.URLS[i] + url;
        if (FeatureSettings.getInstance().appendsAssignUrl()) {
          urls[i] += (StringDecoder.decode(new byte[] {  }, "") + resolveUrl());
        }

        if (FeatureSettings.getInstance().appendsExtraParam()) {
          // The extra parameter is joined with one of two strings, depending on whether the
          // resolved URL was already appended.
          if (FeatureSettings.getInstance().appendsAssignUrl()) {
            urls[i] += (StringDecoder.decode(new byte[] {  }, ""));
          } else {
            urls[i] +=
                (StringDecoder.decode(new byte[] {  }, ""));
          }
        }
      }
    }
    // The field is cleared before cancelling, so any callback from the old connection fails the
    // identity check and is ignored.
    final DomainRequest tmpConnection = this.connection;
    connection = null;
    if (tmpConnection != null) {
      tmpConnection.cancel();
    }
    ConnectTracker.getInstance().onConnectStart();
    StrategyManager.getInstance().load(urls, new StrategyManager.Listener() {
      @Override
      public void onSuccess(DomainRequest drConnection,
                                NetResponse response) {

        Log.v(StringDecoder.decode(new byte[] {  }, ""), StringDecoder.decode(new byte[] {  }, ""));

        ConnectTracker.getInstance().onConnectSuccess();
        // Clearing the flag keeps the built list for later connects, and clearing cachedUrl makes
        // resolveUrl skip the cache from now on.
        resetPending = false;
        cachedUrl = null;
        url = drConnection.getUrl();
        // Stored before onSocketOpen runs so that its identity check passes.
        connection = drConnection;
        drConnection.setListener(SocketClient.this);
        SocketClient.this.onSocketOpen(drConnection, response);
      }

      @Override
      public void onFailure() {
        // Passes null, which matches the field cleared above unless another attempt has since
        // succeeded, so SOCKET_CLOSED is dispatched.
        SocketClient.this.onSocketClosed(null, 0, "");
      }
    });
  }

  /**
   * Reads the field once so a concurrent clear cannot leave a null between the check and the send.
   */
  boolean send(String text) {
    NetRequest current = connection;
    if( current==null) return false;
    return current.send(text);
  }

  /**
   * Control and status events go out even before login, while other events are sent only when a
   * session is logged in.
   */
  public boolean sendEvent(Event dpEvent) {
    if (dpEvent instanceof ControlEvent
            || dpEvent instanceof StatusEvent
            || SessionManager.getInstance().isLoggedIn()) {
      return send(SdkInitializer.gson().toJson(dpEvent));
    }
    return false;
  }

  @Override
  public void onSocketOpen(NetRequest connection, NetResponse response) {
    if( this.connection !=connection) return;
    SdkLog.d(TAG, StringDecoder.decode(new byte[] {  }, ""));
    EventBus.getInstance().dispatch(EventType.SOCKET_OPEN, null);
  }

  @Override
  public void onSocketMessage(NetRequest connection, String message) {
    if( this.connection !=connection) return;
    SdkLog.d(TAG, StringDecoder.decode(new byte[] {  }, ""));
    IncomingMessage dto = SdkInitializer.gson().fromJson(message, IncomingMessage.class);
    // Keeps the raw JSON next to the parsed fields for listeners.
    dto.rawText = message;
    EventBus.getInstance().dispatch(EventType.MESSAGE_RECEIVED, dto);
  }

  @Override
  public void onSocketClosing(NetRequest connection, int code, String reason) {
    // Only logs, so the connection stays current until onSocketClosed or onSocketFailure clears
    // it.
    if( this.connection !=connection) return;
    SdkLog.d(TAG, StringDecoder.decode(new byte[] {  }, "") );

  }

  @Override
  public void onSocketClosed(NetRequest connection, int code, String reason) {
    if( this.connection !=connection) return;
    onClosed();

    SdkLog.d(TAG, StringDecoder.decode(new byte[] {  }, "") );

    EventBus.getInstance().dispatch(EventType.SOCKET_CLOSED, null);
  }
  /**
   * After this, send returns false and callbacks are ignored until the next connect stores a new
   * connection.
   */
  private void onClosed(){
    connection=null;
  }
  @Override
  public void onSocketFailure(NetRequest connection, Throwable throwable,
                          @Nullable NetResponse response) {
    if( this.connection !=connection) return;
    onClosed();
    SdkLog.d(TAG, StringDecoder.decode(new byte[] {  },
        "")  );
    EventBus.getInstance().dispatch(EventType.SOCKET_FAILED, null);
  }

  public void init(){

  }

  // Forces the URL list to be rebuilt on the next connect.
  public void setPreloadUrl(String cachedPreloadUrl) {
    // The cached URL is used only when no valid assigned URL is found.
    resetPending = true;
    cachedUrl = cachedPreloadUrl;
  }

}
