/*
 * Declares an abstract set of hooks for ad requests, sessions, sockets and events. Code reaches
 * the single active implementation through the public static instance field. The hooks build a
 * config, connect and open sessions, parse an endpoint, and look up state and context. They also
 * configure a TLS socket, deliver results, report events, and compare, validate and release
 * sessions.
 */
package provider;

import adcore.AdConfig;
import adcore.AdEndpoint;
import adcore.AdErrorInfo;
import adcore.AdEventSink;
import adcore.AdIdentity;
import adcore.AdPlacement;
import adcore.AdRequest;
import adcore.AdSetting;
import adcore.AdUnit;
import adcore.SecureConnection;

import adresult.AdResult;

import adsession.AdContext;
import adsession.AdSession;
import adsession.AdState;

import java.net.MalformedURLException;
import java.net.Socket;
import java.net.UnknownHostException;

import javax.net.ssl.SSLSocket;

public abstract class AdProvider {
    /**
     * Public and mutable, and null until an implementation is stored, so callers must not
     * dereference it earlier.
     */
    public static AdProvider instance;
    public static void initializeInstanceForTests() {
    // Instantiated only for its side effects.
    new AdRequest();
    }
    public abstract AdConfig createConfig(AdRequest adRequest, AdPlacement adPlacement);
    public abstract Socket connect(AdUnit adUnit, AdIdentity adIdentity, AdContext ctxt);
    public abstract AdSession openSession(AdUnit adUnit, AdIdentity adIdentity, AdContext ctxt, AdErrorInfo adErrorInfo);
    /**
     * Both checked exceptions reach the caller, one for a malformed address and one for a host
     * that cannot be resolved.
     */
    public abstract AdEndpoint parseEndpoint(String s) throws MalformedURLException, UnknownHostException;
    public abstract AdState getState(AdUnit ctxt);
    public abstract AdContext resolveContext(AdConfig adConfig);
    public abstract void configureSocket(SecureConnection secureConnection, SSLSocket sslsocket, boolean flag);
    public abstract void deliverResult(AdRequest.Listener listener, AdResult adResult);
    public abstract int getResultCode(AdSetting.Listener listener);
    /**
     * Two overloads report an event to an observer with either one or two strings.
     */
    public abstract void notifyEvent(AdEventSink.Observer observer, String s);
    public abstract void notifyEvent(AdEventSink.Observer observer, String s, String s1);
    public abstract boolean isSameIdentity(AdIdentity adIdentity, AdIdentity adIdentity1);
    public abstract boolean isSessionValid(AdUnit adUnit, AdSession adSession);
    public abstract void releaseSession(AdUnit adUnit, AdSession adSession);
}
