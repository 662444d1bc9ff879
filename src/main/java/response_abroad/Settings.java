package response_abroad;

import java.util.List;

/** The tag settings the server sends; Settings2 carries the same data. */
public class Settings extends net.BaseResponse<Settings.Data> {
    public static class Data {
        public List<Settings2.Tag> tags;
    }
}
