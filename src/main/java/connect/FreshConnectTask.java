/*
 * Keeps the base order, so the addresses are raced in the order the manager stores them, under the
 * label fresh.
 */
package connect;

/** A race of all addresses as given, for a first start or after a long pause. */
class FreshConnectTask extends ConnectTask {
    FreshConnectTask(ConnectionManager owner) {
        super(owner);
    }

    @Override
    String getName() {
        return "fresh";
    }
}
