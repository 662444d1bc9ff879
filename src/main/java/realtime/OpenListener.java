/*
 * Callback with no arguments, signalling that a connection has opened.
 */
package realtime;

public interface OpenListener {
    void onOpen();
}
