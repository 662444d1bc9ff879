package selreMex;

import java.util.List;

public class ListResponse extends base_abroad.BaseBean<List<ListResponse.Entry>> {

    public class Entry {
        @json_abroad.JsonField("")
        public int id;
        @json_abroad.JsonField("")
        public int status;
        @json_abroad.JsonField("")
        public float score;
        @json_abroad.JsonField("")
        public String label;
        @json_abroad.JsonField("")
        public ContentResponse.Item item;
        @json_abroad.JsonField("")
        public OwnerInfo owner;
    }

    public class OwnerInfo {
        @json_abroad.JsonField("")
        public String text;
    }

    public final static String PRIMARY_KEY = cipher_abroad.StringCipher.decrypt(new byte[]{}, "");
    public final static String SECONDARY_KEY = cipher_abroad.StringCipher.decrypt(new byte[]{}, "");
}
