/*
 * Callback that receives a connection close code and its reason text.
 */
package realtime;

public interface CloseListener {
    void onClose(int code, String reason);
}
