/*
 * DomainRequest, the implementation shown, calls at most one of these per socket, always on the
 * main thread and never after cancel.
 */
package net_abroad;

/** How a racing socket ends: it opened, the server closed it, or it failed. */
public interface NetCallback {
    void onSuccess(NetRequest request, NetResponse response);

    void onFailure(NetRequest request, int code, String message);

    void onError(NetRequest request, Throwable error, NetResponse response);
}
