/*
 * Races one WebSocket per manager address and settles on the first that opens. start builds a
 * DomainRequest for each URL in the order a subclass chooses. The shared done flag lets only the
 * first onSuccess record the winner, raise its weight through the owner, save, cancel the rest and
 * report onTaskSuccess. Failures and errors are counted, and onTaskFailure fires once that count
 * reaches the number of URLs with no winner. DomainRequest posts every callback to the main
 * thread, so done and failures are only touched there.
 */
package connect;

import domain.DomainRequest;

import net_abroad.NetCallback;
import net_abroad.NetRequest;
import net_abroad.NetResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * One race of the manager's addresses: a socket to each, the first to open wins (and gains weight), the others are
 * cancelled; when every one fails, the race fails.
 */
abstract class ConnectTask {
    /**
     * Holds the winning address once the race ends; it stays null until then.
     */
    static class Endpoint {
        String url;
    }

    final ConnectionManager owner;
    final Endpoint endpoint = new Endpoint();
    private final List<DomainRequest> requests = new ArrayList<>();
    private boolean done;
    private int failures;

    ConnectTask(ConnectionManager owner) {
        this.owner = owner;
    }

    abstract String getName();

    /** The order in which the addresses are tried. */
    String[] order(String[] urls) {
        return urls;
    }

    void start() {
        final String[] urls = order(owner.urls);
        for (final String url : urls) {
            requests.add(new DomainRequest(url, new NetCallback() {
                @Override
                public void onSuccess(NetRequest request, NetResponse response) {
                    // Any socket that opens after the winner is closed at once, so only one socket
                    // stays open.
                    if (done) {
                        request.cancel();
                        return;
                    }
                    done = true;
                    endpoint.url = url;
                    owner.addWeight(url).setWeight(1);
                    owner.save();
                    for (DomainRequest other : requests) {
                        if (other != request) {
                            // Cancelling moves each loser to CANCELLED, after which DomainRequest
                            // no longer reports to this callback, so losers never add to failures.
                            other.cancel();
                        }
                    }
                    owner.onTaskSuccess(ConnectTask.this, (DomainRequest) request, response);
                }

                @Override
                public void onFailure(NetRequest request, int code, String message) {
                    // Both ways of ending without opening count once toward the total.
                    failed(urls.length);
                }

                @Override
                public void onError(NetRequest request, Throwable error, NetResponse response) {
                    failed(urls.length);
                }
            }));
        }
    }

    private void failed(int total) {
        // Worked case with three URLs: if two fail and the third opens, done is set, failures
        // stops at 2 and nothing more is reported. If all three fail, the third failure makes
        // failures equal 3, the total, and onTaskFailure runs exactly once.
        if (++failures == total && !done) {
            owner.onTaskFailure(this);
        }
    }
}
