/*
 * Callback that receives a single text message as a String.
 */
package realtime;

public interface MessageListener {
    void onMessage(String message);
}
