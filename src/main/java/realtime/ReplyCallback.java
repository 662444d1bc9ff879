/*
 * A single method makes the type usable as a lambda, and one call receives both parts of the
 * reply.
 */
package realtime;

import protocol.Reply;

/** Receives the reply to a realtime request: its route and JSON payload. */
public interface ReplyCallback {
    void onReply(Reply reply);
}
