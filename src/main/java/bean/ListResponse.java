/*
 * BaseBean whose data is a List of Entry directly, not a Data class. Each entry has an id, a
 * status, a score, a label, a content Item and owner text. Two key constants come from
 * StringCipher.decrypt when the class is initialized.
 */
package bean;

import java.util.List;

public class ListResponse extends base_abroad.BaseBean<List<ListResponse.Entry>> {

    public class Entry {
        @annotations.FieldName("")
        public int id;
        @annotations.FieldName("")
        public int status;
        @annotations.FieldName("")
        public float score;
        @annotations.FieldName("")
        public String label;
        @annotations.FieldName("")
        public ContentResponse.Item item;
        @annotations.FieldName("")
        public OwnerInfo owner;
    }

    public class OwnerInfo {
        @annotations.FieldName("")
        public String text;
    }

    public final static String PRIMARY_KEY = cipher_abroad.StringCipher.decrypt(new byte[]{}, "");
    public final static String SECONDARY_KEY = cipher_abroad.StringCipher.decrypt(new byte[]{}, "");
}
