/*
 * Sorts a clone by descending total weight, leaving the manager's array untouched; Arrays.sort on
 * objects is stable, so addresses with equal weight keep their stored order.
 */
package connect;

import java.util.Arrays;

/** A race that starts with the addresses that won most often. */
class RecentConnectTask extends ConnectTask {
    RecentConnectTask(ConnectionManager owner) {
        super(owner);
    }

    @Override
    String getName() {
        return "recent";
    }

    @Override
    String[] order(String[] urls) {
        String[] sorted = urls.clone();
        Arrays.sort(sorted, (a, b) -> owner.totalWeight(b) - owner.totalWeight(a));
        return sorted;
    }
}
