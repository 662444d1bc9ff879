/*
 * Single-method callback through which an error.RequestError is delivered.
 */
package request;

public interface ErrorListener {
    void onError(error.RequestError error);
}
