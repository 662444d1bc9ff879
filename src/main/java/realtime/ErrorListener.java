/*
 * Callback that receives an error reported as a text description.
 */
package realtime;

public interface ErrorListener {
    void onError(String error);
}
