/*
 * data is created with the request, but its ids list starts null and must be assigned.
 */
package request;

import java.util.List;

import message.Event;

/** The ids of game records reported over the JSON socket. */
public class IdReportRequest extends Event {
    public static class Data {
        public List<Integer> ids;
    }

    public Data data = new Data();
}
