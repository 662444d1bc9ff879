/*
 * Data is the payload type given to BaseResponse and holds a list of Tag entries, each a plain id,
 * name and value; the list may be null.
 */
package response_abroad;

import java.util.List;

/** The tag settings the server sends. */
public class Settings extends net.BaseResponse<Settings.Data> {
    public static class Data {
        public List<Settings.Tag> tags;
    }

    /** One tag the game is given: its id, name and value. */
    public static class Tag
    {
        public int id;
        public String name;
        public String value;
    }
}
