package socket;

import connector.Connector;
import connector.ManagedConnection;

import transport.HandshakeResponse;
import transport.SocketConnection;
import transport.SocketListener;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import ixratra.EventBus;
import ixratra.EventType;

import com.appsflyer.CLXrint_abroad_2;
import com.appsflyer.T5eUY0z_abroad_2;
import com.appsflyer.drareRix_2;
import com.appsflyer.garriNix_2;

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

  String[] urls;
  private String url = "";
  private boolean resetPending = false;
  private String cachedUrl = null;

  public String getUrl() {
    return url;
  }

  private static SocketClient instance;
  private ManagedConnection connection;
  private static String TAG=StringDecoder.decode(new byte[] {  }, "");


  public static SocketClient getInstance(){
    if (instance == null){
      instance = new SocketClient();
    }
    return instance;
  }



  // Picks the assigned URL first, then the cached one, then the default.
  private String resolveUrl() {
    String assignUrl = LaunchConfig.getAssignUrl();
    String useUrl = "";
    if (!TextUtils.isEmpty(assignUrl)) {
      useUrl = parseUrl(assignUrl);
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
      urls = new String[garriNix_2.ZyDF5F3_abroad.length];
      String url =
              StorageUtils.isDebug(drareRix_2.getContext()) ? StringDecoder.decode(new byte[] {  }, "") : StringDecoder.decode(new byte[] {  }, "");
      for (int i = 0; i < urls.length; i++) {
        urls[i] = garriNix_2.ZyDF5F3_abroad[i] + url;
        if (FeatureSettings.getInstance().appendsAssignUrl()) {
          urls[i] += (StringDecoder.decode(new byte[] {  }, "") + resolveUrl());
        }

        if (FeatureSettings.getInstance().appendsExtraParam()) {
          if (FeatureSettings.getInstance().appendsAssignUrl()) {
            urls[i] += (StringDecoder.decode(new byte[] {  }, ""));
          } else {
            urls[i] +=
                (StringDecoder.decode(new byte[] {  }, ""));
          }
        }
      }
    }
    final SocketConnection tmpConnection = this.connection;
    connection = null;
    if (tmpConnection != null) {
      tmpConnection.cancel();
    }
    ConnectTracker.getInstance().onConnectStart();
    Connector.getInstance().connect(urls, new Connector.Callback() {
      @Override
      public void onConnected(ManagedConnection drConnection,
                                HandshakeResponse response) {

        Log.v(StringDecoder.decode(new byte[] {  }, ""), StringDecoder.decode(new byte[] {  }, ""));

        ConnectTracker.getInstance().onConnectSuccess();
        resetPending = false;
        cachedUrl = null;
        url = drConnection.getUrl();
        connection = drConnection;
        drConnection.setListener(SocketClient.this);
        SocketClient.this.onSocketOpen(drConnection, response);
      }

      @Override
      public void onFailed() {
        SocketClient.this.onSocketClosed(null, 0, "");
      }
    });
  }

  boolean send(String text) {
    SocketConnection current = connection;
    if( current==null) return false;
    return current.send(text);
  }

  public boolean sendEvent(Event dpEvent) {
    if (dpEvent instanceof ControlEvent
            || dpEvent instanceof StatusEvent
            || SessionState.getInstance().isReady()) {
      return send(CLXrint_abroad_2.xERM6Sc_abroad().toJson(dpEvent));
    }
    return false;
  }

  @Override
  public void onSocketOpen(SocketConnection connection, HandshakeResponse response) {
    if( this.connection !=connection) return;
    T5eUY0z_abroad_2.d(TAG, StringDecoder.decode(new byte[] {  }, ""));
    EventBus.getInstance().dispatch(EventType.SOCKET_OPEN, null);
  }

  @Override
  public void onSocketMessage(SocketConnection connection, String messgae) {
    if( this.connection !=connection) return;
    T5eUY0z_abroad_2.d(TAG, StringDecoder.decode(new byte[] {  }, ""));
    IncomingMessage dto = CLXrint_abroad_2.xERM6Sc_abroad().fromJson(messgae, IncomingMessage.class);
    dto.rawText = messgae;
    EventBus.getInstance().dispatch(EventType.MESSAGE_RECEIVED, dto);
  }

  @Override
  public void onSocketClosing(SocketConnection connection, int i, String s) {
    if( this.connection !=connection) return;
    T5eUY0z_abroad_2.d(TAG, StringDecoder.decode(new byte[] {  }, "") );

  }

  @Override
  public void onSocketClosed(SocketConnection connection, int i, String s) {
    if( this.connection !=connection) return;
    onClosed();

    T5eUY0z_abroad_2.d(TAG, StringDecoder.decode(new byte[] {  }, "") );

    EventBus.getInstance().dispatch(EventType.SOCKET_CLOSED, null);
  }
  private void onClosed(){
    connection=null;
  }
  @Override
  public void onSocketFailure(SocketConnection connection, Throwable throwable,
                          @Nullable HandshakeResponse response) {
    if( this.connection !=connection) return;
    onClosed();
    T5eUY0z_abroad_2.d(TAG, StringDecoder.decode(new byte[] {  },
        "")  );
    EventBus.getInstance().dispatch(EventType.SOCKET_FAILED, null);
  }

  public void init(){

  }

  // Forces the URL list to be rebuilt on the next connect.
  public void setPreloadUrl(String cachedPreloadUrl) {
    resetPending = true;
    cachedUrl = cachedPreloadUrl;
  }

}
